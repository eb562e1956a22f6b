/*
 * Turns the event view's requests into model calls and routes each outcome back to the view,
 * showing progress while a call runs. Every subscription is added to the inherited subscriptions
 * collection. The view, the model and that collection all come from the base presenter.
 */
package garbezo.e_watch.ui.Event;

import okhttp3.MultipartBody;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.AddEventCommand;

public class EventPresenter extends IEventConstract.IEventPresenter {

    @Override
    public void onStart() {
    }

    public void createEvent(String shopUUID,
                            String name,
                            int userId,
                            String createTime,
                            String description,
                            String filePath,
                            int eventType,
                            int uploadMethod) {
        // The arguments are packed into AddEventCommand in the order received. Both callbacks hide
        // progress before reporting, so the view never sees a result while the dialog is still
        // showing.
        subscriptions.add(model.addEvent(new AddEventCommand(shopUUID, name, userId, createTime, description, filePath, eventType, uploadMethod))
                .doOnSubscribe(() -> view.showProgress("正在生成事件单"))
                .subscribe(result -> {
                    view.hideProgress();
                    view.onAddEventResult(result);
                }, error -> {
                    view.hideProgress();
                    view.onCreateEventError(error);
                }));
    }

    /**
     * The media token is read from the stored login result at call time. The progress is hidden
     * before the result reaches the view, which may show the next progress.
     */
    public void uploadPicture(MultipartBody.Part part) {
        subscriptions.add(model.uploadPicture(part,
                PreferenceStore.getLoginResult().mConfig.mMediaToken)
                .doOnSubscribe(() -> view.showProgress("上传图片"))
                .subscribe(result -> {
                    view.hideProgress();
                    view.onUploadResult(result);
                }, error -> {
                    // On error the view is notified first and progress is hidden afterwards, the
                    // reverse of the success order.
                    view.onUploadError(error);
                    view.hideProgress();
                }));
    }
}
