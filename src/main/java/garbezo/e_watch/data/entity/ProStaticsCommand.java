/*
 * Builds a statistics request. The caller supplies a group ID, a time range, a project ID and a
 * group ID string in a DataBean. The constructor wraps it with device fields from SystemUtils and
 * with the access token and user ID from the stored login result.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

public class ProStaticsCommand {

    @SerializedName("DeviceId")
    public String   mDeviceId;
    @SerializedName("Platform")
    public String   mPlatform;
    @SerializedName("Version")
    public int      mVersion;
    @SerializedName("Remark")
    public String   mRemark;
    @SerializedName("AccessToken")
    public String   mAccessToken;
    @SerializedName("UserId")
    public int      mUserId;
    @SerializedName("Data")
    public DataBean mData;

    public ProStaticsCommand(DataBean data) {
        this.mData = data;

        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        // This line and the next each call PreferenceStore.getLoginResult(), and both need its
        // mData to be non-null or construction fails with NullPointerException.
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mUserId = PreferenceStore.getLoginResult().mData.mUserID;

    }

    public static class DataBean {

        @SerializedName("GroupID")
        public int  mGroupID;

        /**
         * The start and end times are sent under the keys strStartTime and strEndTime, exactly as
         * passed. Nothing here checks their format or their order.
         */
        @SerializedName("strStartTime")
        public String mStartTime;
        @SerializedName("strEndTime")
        public String mEndTime;
        @SerializedName("ProjectID")
        public String mProjectID;
        /**
         * GrpID is a String sent alongside the int GroupID, so both keys appear in the JSON.
         */
        @SerializedName("GrpID")
        public String mGrpID;
        @SerializedName("UserId")
        public int    mUserId;

        public DataBean(int groupId, String startTime, String endTime, String projectId,
                        String grpId) {
            this.mGroupID = groupId;
            mStartTime = startTime;
            mEndTime = endTime;
            mProjectID = projectId;
            mGrpID = grpId;
            // The user ID is read again here, so UserId appears both at the top level and inside
            // Data.
            mUserId = PreferenceStore.getLoginResult().mData.mUserID;
        }
    }
}
