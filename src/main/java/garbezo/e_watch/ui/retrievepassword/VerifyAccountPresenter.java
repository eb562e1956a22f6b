/*
 * Carries out the account check by subscribing to the model's request and passing its result or
 * its error to the view.
 */
package garbezo.e_watch.ui.retrievepassword;

public class VerifyAccountPresenter extends IVerifyAccountConstract.VerifyAccountPresenter {

    @Override
    public void onStart() {

    }

    @Override
    void verifyAccount(String account) {
        subscriptions.add(model.requestVerifyAccount(account)
                .subscribe(result -> view.onVerifyResult(result),
                        error -> view.onVerifyError(error)));
    }
}
