/*
 * Builds the request body for shop statistics. The caller supplies a group id, start and end time
 * strings and a project id as Data. The constructor wraps that data with the device id, platform,
 * app version and the stored login's access token and user id. Gson serializes it under the
 * capitalized keys shown.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

public class ShopStatisticCommand {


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
     * Reads the stored login result twice, so one must already be saved with its data before this
     * runs; Remark is always sent as an empty string.
     */
    public ShopStatisticCommand(DataBean bean) {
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

        public DataBean(int groupID, String strStartTime, String strEndTime, String projectID) {
            mGroupID = groupID;
            mstrStartTime = strStartTime;
            mstrEndTime = strEndTime;
            mProjectID = projectID;
        }

    }
}
