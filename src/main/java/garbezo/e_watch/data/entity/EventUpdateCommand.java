/*
 * Request body that changes an event's responsible person, time, reply text and status. The caller
 * builds the DataBean, and the constructor wraps it with the device id, platform, version code, an
 * empty remark, and the token and user id from the stored login result. It must only be built once
 * that result is stored.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

/*
【参数】             【必填】     【说明】
AccessToken         是          用户登录的临时令牌
Data                是          事件实体
    EventID         是          事件ID
    Operator        是          责任人
    OperateTime     是          责任事件
    ReplyContent    是          回复内容
    OperateStatus   是          回复状态
*/

public class EventUpdateCommand {
    @SerializedName("Data")
    public DataBean mData;
    @SerializedName("DeviceId")
    public String mDeviceId;
    @SerializedName("Platform")
    public String mPlatform;
    @SerializedName("Version")
    public int mVersion;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("AccessToken")
    public String mAccessToken;
    @SerializedName("UserId")
    public int mUserId;

    public EventUpdateCommand(DataBean data) {
        mData = data;
        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        // Both reads call getLoginResult again; a null result or a null mData throws
        // NullPointerException here.
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mUserId = PreferenceStore.getLoginResult().mData.mUserID;
    }

    /**
     * Static nested class, so callers can build it first; the constructor arguments follow the
     * field order, with the status code last as an int.
     */
    public static class DataBean {
        @SerializedName("EventID")
        public int mEventID;
        @SerializedName("Operator")
        public String mOperator;
        @SerializedName("OperateTime")
        public String mOperateTime;
        @SerializedName("ReplyContent")
        public String mReplyContent;
        @SerializedName("OperateStatus")
        public int mOperateStatus;

        public DataBean(int eventID, String operator, String operateTime, String replyContent, int operateStatus) {
            mEventID = eventID;
            mOperator = operator;
            mOperateTime = operateTime;
            mReplyContent = replyContent;
            mOperateStatus = operateStatus;
        }
    }
}
