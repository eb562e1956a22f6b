/*
 * Presenter for the event center. Each request method builds a command, subscribes to the matching
 * model call and sends the result or error to one view callback. It adds each subscription to the
 * inherited subscriptions collection, and model and view come from the base class. Shop and
 * manager loads send the same request and differ only in their callbacks. buildImageParts turns
 * picked images into multipart form parts.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter;

import android.support.annotation.NonNull;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.orhanobut.logger.Logger;
import com.luck.picture.lib.entity.LocalMedia;

import garbezo.e_watch.data.entity.EventAddMessageCommand;
import garbezo.e_watch.data.entity.EventListCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EventCenterPresenter extends IEventCenterConstract.IEventCenterPresenter {

    @Override
    public void onStart() {

    }

    /**
     * fetch Events
     *
     * @param status    状态
     * @param pageSize  项目数量
     * @param pageIndex 页码
     */
    public void fetchShopEvents(String status, int pageSize, int pageIndex) {
        // The first-page loads call showLoading, and the load-more variants do not.
        // Here hideLoading is left to the view's result and error handlers.
        subscriptions.add(
                model.fetchEvents(new EventListCommand(new EventListCommand.DataBean(status, pageSize, pageIndex)))
                .doOnSubscribe(() -> view.showLoading())
                .subscribe(
                        result -> {
                            view.showShopEvents(result);
                        },
                        e -> {
                            view.showShopEventsError(e);
                        }
                ));
    }

    /**
     * Sends the same request as fetchShopEvents and routes the outcome to the manager callbacks,
     * which also hide the loading indicator.
     */
    public void fetchManagerEvents(String status, int pageSize, int pageIndex) {
        subscriptions.add(
                model.fetchEvents(new EventListCommand(new EventListCommand.DataBean(status, pageSize, pageIndex)))
                        .doOnSubscribe(() -> view.showLoading())
                        .subscribe(
                                result -> {
                                    view.showManagerEvents(result);
                                },
                                e -> {
                                    view.showManagerEventsError(e);
                                }
                        ));
    }

    /**
     * The load-more variants report to their own view callbacks, so paging errors stay apart from
     * first-load errors.
     */
    public void loadMoreManagerEvents(String status, int pageSize, int pageIndex) {
        // Shows no loading indicator, so the view's append and error handlers need not hide one.
        subscriptions.add(
                model.fetchEvents(new EventListCommand(new EventListCommand.DataBean(status, pageSize, pageIndex)))
                        .subscribe(
                                result -> {
                                    view.appendManagerEvents(result);
                                },
                                e -> {
                                    view.showMoreManagerEventsError(e);
                                }
                        ));
    }

    public void loadMoreShopEvents(String status, int pageSize, int pageIndex) {
        subscriptions.add(
                model.fetchEvents(new EventListCommand(new EventListCommand.DataBean(status, pageSize, pageIndex)))
                        .subscribe(
                                result -> {
                                    view.appendShopEvents(result);
                                },
                                e -> {
                                    view.showMoreShopEventsError(e);
                                }
                        ));
    }

    /**
     * Only the event, time, content, picture and the two users' ids and names are sent.
     * position, uIsManager and toUIsManager reach the view only on success.
     */
    public void addEventMessage(int position, int eventId, String time, String content, String pic, int uId, String uName, int toUId, String toUName, boolean uIsManager, boolean toUIsManager) {
        subscriptions.add(
                model.addEventMessage(new EventAddMessageCommand(new EventAddMessageCommand.DataBean(eventId, time, content, pic, uId, uName, toUId, toUName)))
                        .subscribe(
                                result -> {
                                    view.showAddMessageSuccess(position, result, eventId, time, content, pic, uId, uName, toUId, toUName, uIsManager, toUIsManager);
                                },
                                e -> {
                                    view.showAddMessageError(e);
                                }
                        ));
    }

    /**
     * Builds one multipart form part per image, named image0, image1, ...
     */
    public List<MultipartBody.Part> buildImageParts(List<LocalMedia> images) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // An empty list gives no parts. The index follows list order, so the third image becomes
        // "image2". Each image's compressed path is used, and new File throws NullPointerException
        // if that path is null.
        for (int i = 0; i < images.size(); i++) {
            parts.add(buildImagePart("image" + i, images.get(i).getCompressPath()));
        }
        return parts;
    }

    @NonNull
    private MultipartBody.Part buildImagePart(String name, String path) {
        File file = new File(path);
        // Logs the file size, which File.length reports as 0 for a file that does not exist.
        Logger.d(file.length());
        // Every part is labelled multipart/form-data, and the body is the file itself.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Logger.t("compress图路径----------").d(path);
        // The upload file name is the last segment of the path.
        return MultipartBody.Part.createFormData(name, file.getName(), requestBody);
    }

    /**
     * fetch StatisticUrl
     *
     */
    public void fetchStatisticUrl() {
        // Starts by showing a message, not the loading indicator, but still calls hideLoading on
        // both success and error.
        subscriptions.add(
                model.fetchStatisticUrl("EventStatistic")
                        .doOnSubscribe(() -> {
                            view.showMessage("正在获取网页地址");
                        })
                        .subscribe(
                                result -> {
                                    view.showStatisticUrl(result);
                                    view.hideLoading();
                                },
                                e -> {
                                    view.showStatisticError(e);
                                    view.hideLoading();
                                }
                        ));
    }
}
