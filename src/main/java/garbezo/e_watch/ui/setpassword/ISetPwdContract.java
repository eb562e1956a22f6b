/*
 * Declares the view, model and presenter roles for setting a new password. The presenter's
 * submitPassword sends a RetrievePwdCommand through the model's setPassword, and the view then
 * receives either a BaseResult or a Throwable.
 */
package garbezo.e_watch.ui.setpassword;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.RetrievePwdCommand;

public interface ISetPwdContract {

    interface ISetPwdView extends BaseView{
        void showResult(BaseResult result);
        void showError(Throwable throwable);
    }

    interface ISetPwdModel extends BaseModel{
        /**
         * 提交服务器修改密码
         */
        Observable<BaseResult> setPassword(RetrievePwdCommand command);
    }

    abstract class SetPwdPresenter extends BasePresenter<ISetPwdModel,ISetPwdView>{
        /**
         * 向服务器提交修改密码
         */
        abstract void submitPassword(RetrievePwdCommand command);
    }
}
