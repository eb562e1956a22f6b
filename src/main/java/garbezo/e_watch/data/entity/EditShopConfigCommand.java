/*
 * Request body that sends a store's start, end and closing times. The constructor wraps those
 * values in a DataBean and fills the common envelope: device id, the fixed platform string, app
 * version code and an empty remark. It also copies the access token and user id from the stored
 * login result, which must exist when the constructor runs.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

public class EditShopConfigCommand extends BaseModel.Entity {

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
    public int mUserID;

    //构造函数
    public EditShopConfigCommand(String shopUUID, String startTime, String endTime, String closingTime) {
        // DataBean is a non-static inner class, so it can only be created through an enclosing
        // command, as done here.
        mData = new DataBean(shopUUID, startTime, endTime, closingTime);
        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        // Sent as an empty string rather than left null, so Gson still writes the Remark key into
        // the JSON.
        mRemark = "";
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mUserID = PreferenceStore.getLoginResult().mData.mUserID;
    }


    public class DataBean {

        @SerializedName("ShopUUID")
        public String mShopUUID;
        @SerializedName("StartTime")
        public String mStartTime;
        @SerializedName("EndTime")
        public String mEndTime;
        @SerializedName("ClosingTime")
        public String mClosingTime;

        public DataBean(String shopUUID, String startTime, String endTime, String closingTime) {
            mShopUUID = shopUUID;
            mStartTime = startTime;
            mEndTime = endTime;
            mClosingTime = closingTime;
        }
    }
}
