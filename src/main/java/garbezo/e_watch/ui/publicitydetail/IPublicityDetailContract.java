/*
 * Groups the model, view and presenter types of the publicity detail screen; none of them adds
 * members beyond its base type.
 */
package garbezo.e_watch.ui.publicitydetail;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;

public interface IPublicityDetailContract {

    interface PublicityDetailModel extends BaseModel {
    }

    interface PublicityDetailView extends BaseView {
    }

    abstract class PublicityDetailPresenter extends BasePresenter<PublicityDetailModel, PublicityDetailView> {
    }
}
