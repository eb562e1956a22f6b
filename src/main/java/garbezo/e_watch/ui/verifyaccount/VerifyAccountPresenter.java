/*
 * Subscribes to the model's account check, passing each result to showVerifyResult and any error
 * to showVerifyError. The subscription is kept in the inherited subscriptions collection.
 */
package garbezo.e_watch.ui.verifyaccount;

public class VerifyAccountPresenter extends IVerifyAccountConstract.VerifyAccountPresenter {
    @Override
    void verifyAccount(String account) {
        subscriptions.add(model.verifyAccount(account).subscribe(result -> {
            view.showVerifyResult(result);
        },e -> {
            view.showVerifyError(e);
        }));
    }

    @Override
    public void onStart() {

    }
}
