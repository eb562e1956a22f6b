/*
 * Subscribes to the model's password request and shows loading once the subscription starts. On
 * either a result or an error it hides loading before passing the outcome to the view. The
 * subscription is added to the base class's subscriptions.
 */
package garbezo.e_watch.ui.modifypassword;

public class ModifyPasswordPresenter extends IModifyPasswordConstract.IModifyPasswordPresenter {
    @Override
    public void onStart() {

    }

    public void modifyPassword(int userID, String oldPwd, String newPwd) {
        subscriptions.add(model.modifyPassword(userID, oldPwd, newPwd)
                .doOnSubscribe(() -> view.showLoading("修改密码..."))
                .subscribe(result -> {
                    view.dismissLoading();
                    view.showModifyResult(result);
                }, throwable -> {
                    view.dismissLoading();
                    view.showError(throwable);
                }));
    }
}
