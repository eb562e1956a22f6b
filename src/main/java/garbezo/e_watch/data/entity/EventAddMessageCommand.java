/*
 * Request body that posts a reply message on an event. The caller builds a DataBean with the event
 * id, reply time, text, picture, and the sender and recipient ids and names. The constructor wraps
 * it and adds the shared envelope: device id, platform, version code, an empty remark, and the
 * token and user id from the stored login result.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

public class EventAddMessageCommand {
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

    public EventAddMessageCommand(DataBean data) {
        mData = data;
        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        // Comes from the login result, independent of the FromUserID the caller puts in DataBean.
        mUserId = PreferenceStore.getLoginResult().mData.mUserID;
    }

    /**
     * Static nested class, so it can be built before the command and passed in; the constructor
     * arguments follow the field order.
     */
    public static class DataBean {
        @SerializedName("EventID")
        public int mEventID;
        @SerializedName("ReplyTime")
        public String mReplyTime;
        @SerializedName("ReplyContent")
        public String mReplyContent;
        @SerializedName("Pic")
        public String mPic;
        @SerializedName("FromUserID")
        public int mFromUserID;
        @SerializedName("FromUser")
        public String mFromUser;
        @SerializedName("ToUserID")
        public int mToUserID;
        @SerializedName("ToUser")
        public String mToUser;


        public DataBean(int eventID, String replyTime, String replyContent, String pic, int fromUserID, String fromUser, int toUserID, String toUser) {
            mEventID = eventID;
            mReplyTime = replyTime;
            mReplyContent = replyContent;
            mPic = pic;
            mFromUserID = fromUserID;
            mFromUser = fromUser;
            mToUserID = toUserID;
            mToUser = toUser;
        }
    }

}
