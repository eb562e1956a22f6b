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
     * @param pageIndex 页码
     * @param pageSize  项目数量
     */
    public void fetchEvents(String status, int pageIndex, int pageSize) {
        // The first-page and more-events loads call showLoading, and the refresh variants do not.
        // Here hideLoading is left to the view's result and error handlers.
        subscriptions.add(
                model.fetchEvents(new EventListCommand(new EventListCommand.DataBean(status, pageIndex, pageSize)))
                .doOnSubscribe(() -> view.showLoading())
                .subscribe(
                        result -> {
                            view.showEvents(result);
                        },
                        e -> {
                            view.showFirstError(e);
                        }
                ));
    }

    public void fetchMoreEvents(String status, int pageIndex, int pageSize) {
        subscriptions.add(
                model.fetchMoreEvents(new EventListCommand(new EventListCommand.DataBean(status, pageIndex, pageSize)))
                        .doOnSubscribe(() -> view.showLoading())
                        .subscribe(
                                result -> {
                                    view.appendEvents(result);
                                },
                                e -> {
                                    view.showMoreEventsError(e);
                                }
                        ));
    }

    /**
     * The refresh variants report to their own view callbacks, so refresh errors stay apart from
     * first-load and paging errors.
     */
    public void refreshEvents(String status, int pageIndex, int pageSize) {
        subscriptions.add(
                model.fetchEvents(new EventListCommand(new EventListCommand.DataBean(status, pageIndex, pageSize)))
                        .subscribe(
                                result -> {
                                    view.showRefreshedEvents(result);
                                },
                                e -> {
                                    view.showRefreshError(e);
                                }
                        ));
    }

    public void refreshMoreEvents(String status, int pageIndex, int pageSize) {
        subscriptions.add(
                model.fetchMoreEvents(new EventListCommand(new EventListCommand.DataBean(status, pageIndex, pageSize)))
                        .subscribe(
                                result -> {
                                    view.appendRefreshedEvents(result);
                                },
                                e -> {
                                    view.showRefreshMoreError(e);
                                }
                        ));
    }

    /**
     * Only the location, message, event, user, type, content, status and remark fields are sent.
     * position, isReply and isPublic reach the view only on success.
     */
    public void addEventMessage(int position, int locationId, String messageId, String eventId, String userId, int messageType, String content, int status, String remark, boolean isReply, boolean isPublic) {
        subscriptions.add(
                model.addEventMessage(new EventAddMessageCommand(new EventAddMessageCommand.DataBean(locationId, messageId, eventId, userId, messageType, content, status, remark)))
                        .subscribe(
                                result -> {
                                    view.showAddMessageSuccess(position, result, locationId, messageId, eventId, userId, messageType, content, status, remark, isReply, isPublic);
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
        for (int i = 0; i < images.size(); i++) {
            parts.add(buildImagePart("image" + i, images.get(i).getCompressPath()));
        }
        return parts;
    }

    @NonNull
    private MultipartBody.Part buildImagePart(String name, String path) {
        File file = new File(path);
        // The file length is only logged. Nothing here checks that the file exists.
        Logger.d(file.length());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Logger.t("compress图路径----------").d(path);
        // The form field uses the given name, and the upload file name is the file's own name.
        return MultipartBody.Part.createFormData(name, file.getName(), requestBody);
    }

    /**
     * fetch StatisticUrl
     *
     */
    public void fetchStatisticUrl() {
        // Requests the URL of type "EventStatistic". hideLoading runs on both success and error,
        // after the view's own callback.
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
