/*
 * Builds the change-password request. The caller's DataBean, holding the user ID and the old and
 * new passwords, goes under Data, and the constructor adds device details from SystemUtils and the
 * access token of the stored login result.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

public class ModifyPasswordCommand {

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
    @SerializedName("Data")
    public DataBean mData;

    public ModifyPasswordCommand(DataBean data) {

        this.mData = data;

        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        // Requires a stored login result with a non-null mData. Otherwise this chained read throws
        // NullPointerException and the command cannot be built.
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
    }

    public static class DataBean {

        @SerializedName("UserId")
        public int    mUserID;
        @SerializedName("OldPwd")
        public String mOldPwd;
        /**
         * The new password is sent under the JSON key UserPwd, and the user ID under UserId rather
         * than UserID.
         */
        @SerializedName("UserPwd")
        public String mNewPwd;

        public DataBean(int userID, String oldPwd, String newPwd) {
            this.mUserID = userID;
            this.mOldPwd = oldPwd;
            this.mNewPwd = newPwd;
        }
    }
}
