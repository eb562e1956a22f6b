package garbezo.e_watch.ui.main.fragment.eventcenter;

import android.support.annotation.NonNull;

import b.ab;
import b.v;
import b.w;

import com.f.a.f;
import com.luck.picture.lib.entity.LocalMedia;

import garbezo.e_watch.data.entity.EventAddMessageCommand;
import garbezo.e_watch.data.entity.EventListCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EventCenterPresenter extends IEventCenterConstract.IEventCenterPresenter {

    @Override
    public void detachView() {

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
        subscription.a(
                model.fetchEvents(new EventListCommand(new EventListCommand.DataBean(status, pageIndex, pageSize)))
                .a(() -> view.showLoading())
                .a(
                        result -> {
                            view.showEvents(result);
                        },
                        e -> {
                            view.showFirstError(e);
                        }
                ));
    }

    public void fetchMoreEvents(String status, int pageIndex, int pageSize) {
        subscription.a(
                model.fetchMoreEvents(new EventListCommand(new EventListCommand.DataBean(status, pageIndex, pageSize)))
                        .a(() -> view.showLoading())
                        .a(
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
        subscription.a(
                model.fetchEvents(new EventListCommand(new EventListCommand.DataBean(status, pageIndex, pageSize)))
                        .a(
                                result -> {
                                    view.showRefreshedEvents(result);
                                },
                                e -> {
                                    view.showRefreshError(e);
                                }
                        ));
    }

    public void refreshMoreEvents(String status, int pageIndex, int pageSize) {
        subscription.a(
                model.fetchMoreEvents(new EventListCommand(new EventListCommand.DataBean(status, pageIndex, pageSize)))
                        .a(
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
        subscription.a(
                model.addEventMessage(new EventAddMessageCommand(new EventAddMessageCommand.DataBean(locationId, messageId, eventId, userId, messageType, content, status, remark)))
                        .a(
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
    public List<w.b_2> buildImageParts(List<LocalMedia> images) {
        List<w.b_2> parts = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            parts.add(buildImagePart("image" + i, images.get(i).c()));
        }
        return parts;
    }

    @NonNull
    private w.b_2 buildImagePart(String name, String path) {
        File file = new File(path);
        // The file length is only logged. Nothing here checks that the file exists.
        f.a(file.length());
        ab requestBody = ab.create(v.a("multipart/form-data"), file);
        f.a("compress图路径----------").a((Object) path);
        // The form field uses the given name, and the upload file name is the file's own name.
        return w.b_2.a(name, file.getName(), requestBody);
    }

    /**
     * fetch StatisticUrl
     *
     */
    public void fetchStatisticUrl() {
        // Requests the URL of type "EventStatistic". hideLoading runs on both success and error,
        // after the view's own callback.
        subscription.a(
                model.fetchStatisticUrl("EventStatistic")
                        .a(() -> {
                            view.showMessage("正在获取网页地址");
                        })
                        .a(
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
