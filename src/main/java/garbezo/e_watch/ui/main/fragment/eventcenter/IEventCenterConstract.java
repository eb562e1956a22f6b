/*
 * Contract for the event center screen. IEventCenterPresenter fixes BasePresenter's type arguments
 * to the model and view interfaces here, so EventCenterPresenter's model and view fields have
 * these types. The view has separate callbacks for shop and manager lists, for first loads and
 * appended pages, and for success and error, which keeps each request's outcome apart.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter;

import rx.Observable;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.BasePresenter;
import garbezo.e_watch.base.BaseView;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EventAddMessageCommand;
import garbezo.e_watch.data.entity.EventListCommand;
import garbezo.e_watch.data.entity.EventListResult;
import garbezo.e_watch.data.entity.GetH5UrlResult;

public interface IEventCenterConstract {

    /**
     * Presenter
     */
    public abstract class IEventCenterPresenter extends BasePresenter<IEventCenterModel, IEventCenterView> {
    }

    /**
     * Model
     */
    public interface IEventCenterModel extends BaseModel {
        /**
         * The view decides whether results replace or append.
         */
        Observable<EventListResult> fetchEvents(EventListCommand command);

        Observable<CommonResult> addEventMessage(EventAddMessageCommand command);

        /**
         * type names the requested page, and the presenter passes "EventStatistic".
         */
        Observable<GetH5UrlResult> fetchStatisticUrl(String type);

    }

    /**
     * View
     */
    public interface IEventCenterView extends BaseView {

        /**
         * show loading
         */
        void showLoading();

        /**
         * hide loading
         */
        void hideLoading();


        /**
         * EventCenterPresenter calls this when the statistics URL request starts.
         */
        void showMessage(String message);


        void showShopEvents(EventListResult result);

        void showManagerEvents(EventListResult result);

        void showShopEventsError(Throwable e);

        void showManagerEventsError(Throwable e);

        void appendManagerEvents(EventListResult result);

        void appendShopEvents(EventListResult result);

        void showMoreManagerEventsError(Throwable e);

        void showMoreShopEventsError(Throwable e);

        /**
         * Gets back every sent field plus position, uIsManager and toUIsManager, so the item at position
         * can be updated from the request values.
         */
        void showAddMessageSuccess(int position, CommonResult result, int eventId, String time, String content, String pic, int uId, String uName, int toUId, String toUName, boolean uIsManager, boolean toUIsManager);

        void showAddMessageError(Throwable e);

        /**
         * Receives the statistics page result. The presenter calls hideLoading right after this
         * and after showStatisticError.
         */
        void showStatisticUrl(GetH5UrlResult result);

        void showStatisticError(Throwable e);
    }

}
