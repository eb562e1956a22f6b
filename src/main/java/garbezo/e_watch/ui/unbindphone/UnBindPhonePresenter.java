/*
 * Subscribes to the model's unbind Observable and routes the result or the error to the matching
 * view callback. The subscription is kept in the inherited subscriptions collection.
 */
package garbezo.e_watch.ui.unbindphone;

public class UnBindPhonePresenter extends IUnBindPhoneConstract.UnBindPhonePresenter {
    @Override
    void unbindPhone(String phoneNumber) {
        subscriptions.add(model.unbindPhone(phoneNumber).subscribe(result -> {
            view.onUnbindResult(result);
        }, e -> {
            view.onUnbindError(e);
        }));
    }

    @Override
    public void onStart() {

    }
}
