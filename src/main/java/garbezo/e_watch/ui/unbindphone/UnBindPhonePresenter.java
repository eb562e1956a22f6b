package garbezo.e_watch.ui.unbindphone;

public class UnBindPhonePresenter extends IUnBindPhoneConstract.UnBindPhonePresenter {
    @Override
    void unbindPhone(String phoneNumber) {
        subscriptions.a(model.unbindPhone(phoneNumber).a(result -> {
            view.onUnbindResult(result);
        }, e -> {
            view.onUnbindError(e);
        }));
    }

    @Override
    public void onStart() {

    }
}
