package garbezo.e_watch.ui.retrievepassword;

public class VerifyAccountPresenter extends IVerifyAccountConstract.VerifyAccountPresenter {

    @Override
    public void onStart() {

    }

    @Override
    void verifyAccount(String account) {
        mSubscriptions.add(mModel.requestVerifyAccount(account)
                .subscribe(result -> mView.onVerifyResult(result),
                        error -> mView.onVerifyError(error)));
    }
}
