/*
 * Groups the personal screen's model, view and presenter contracts; only the view adds an
 * operation, which displays a user name, while the model and presenter add nothing to their bases.
 */
package garbezo.e_watch.ui.main.fragment.persional;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;

public interface IPersionalConstract {


    interface IPersionalModel extends BaseModel {

    }

    interface IPersionalView extends BaseView {

        void showUserName(Object userName);
    }

    abstract class IPersionalPresenter extends BasePresenter<IPersionalModel, IPersionalView> {
    }
}
