/*
 * Declares a model, view and abstract presenter with the same shape as the other contract, but
 * none of them has any operation.
 */
package garbezo.e_watch.ui.recordview;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;

public interface IRecordViewConstrct {


    interface IRecordViewModel extends BaseModel{
    }

    interface IRecordViewView extends BaseView{}

    abstract class IRecordViewPersenter extends BasePresenter<IRecordViewModel,IRecordViewView> {
    }
}
