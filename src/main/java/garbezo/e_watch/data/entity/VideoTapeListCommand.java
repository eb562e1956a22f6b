/*
 * Builds a request for the recorded video list of a shop. The outer fields carry the device id,
 * platform, app version, an empty remark and the stored login's access token. Data carries the
 * server address, the shop UUID, the CCPID and a user id given by the caller rather than taken
 * from the login.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

public class VideoTapeListCommand extends ApiBase.BaseEntity {

    @SerializedName("DeviceId")
    public String mDeviceID;

    @SerializedName("Platform")
    public String mPlatform;

    @SerializedName("Version")
    public int mVersion;

    @SerializedName("Remark")
    public String mRemark;

    @SerializedName("AccessToken")
    public String mAccessToken;

    @SerializedName("Data")
    public DataBean mData;

    public VideoTapeListCommand(String shopUUID, int ccpID, int userID) {
        mData = new DataBean(shopUUID, ccpID, userID);

        mDeviceID = SystemUtils.getDeviceId();

        mPlatform = "Android";

        mVersion = SystemUtils.getVersionCode();

        mRemark = "";

        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
    }


    /**
     * A non-static inner class, so it can only be created through an instance of
     * VideoTapeListCommand, as the outer constructor does.
     */
    public class DataBean {

        @SerializedName("ServerIP")
        public String mServerIP;

        @SerializedName("ServerPort")
        public String mServerPort;

        @SerializedName("ShopUUID")
        public String mShopUUID; //当前登录门店UUID

        @SerializedName("CCPID")
        public int mCCPID;//大项ID规范

        @SerializedName("UserID")
        public int mUserID;

        public DataBean(String shopUUID, int ccpID, int userID) {
            mServerIP = PreferenceStore.getServerAddress().getIp();
            // The port is fixed at "9000" whatever the stored server address holds; only the IP is
            // read from that address.
            mServerPort = "9000";
            mShopUUID = shopUUID;
            mCCPID = ccpID;
            mUserID = userID;
        }
    }
}
