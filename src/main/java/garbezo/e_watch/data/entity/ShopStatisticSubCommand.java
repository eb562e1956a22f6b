/*
 * Builds the request body for a sub-level of shop statistics. It matches the main statistics
 * command, except that its Data also carries a GrpID string next to the numeric GroupID. The
 * constructor adds the device id, platform, app version and the stored login's token and user id
 * around the caller's data.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

public class ShopStatisticSubCommand {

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
    @SerializedName("Data")
    public DataBean mData;

    /**
     * Needs a saved login result with its data, since both the token and the user id are read from
     * it; Remark is sent empty.
     */
    public ShopStatisticSubCommand(DataBean bean) {
        mData = bean;
        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mUserId = PreferenceStore.getLoginResult().mData.mUserID;
    }

    public static class DataBean {

        @SerializedName("GroupID")
        public int mGroupID;
        @SerializedName("strStartTime")
        public String mstrStartTime;
        @SerializedName("strEndTime")
        public String mstrEndTime;
        @SerializedName("ProjectID")
        public String mProjectID;
        @SerializedName("GrpID")
        public String mGrpID;

        /**
         * Stores the values unchanged; nothing here checks that the start precedes the end or that
         * the two group ids agree.
         */
        public DataBean(int groupID, String strStartTime, String strEndTime, String projectID, String grpID) {
            mGroupID = groupID;
            mstrStartTime = strStartTime;
            mstrEndTime = strEndTime;
            mProjectID = projectID;
            mGrpID = grpID;
        }


    }
}
