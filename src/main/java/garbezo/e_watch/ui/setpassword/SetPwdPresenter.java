/*
 * Subscribes to the model's setPassword stream, passes a result to view.showResult and an error to
 * view.showError, and keeps the subscription in the inherited subscriptions container; onStart
 * does nothing.
 */
package garbezo.e_watch.ui.setpassword;

import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.RetrievePwdCommand;

public class SetPwdPresenter extends ISetPwdContract.SetPwdPresenter {

    @Override
    public void onStart() {

    }

    @Override
    void submitPassword(RetrievePwdCommand command) {
        subscriptions.add(model.setPassword(command).subscribe((BaseResult result) -> view.showResult(result),
                (Throwable throwable) -> view.showError(throwable)));
    }
}
