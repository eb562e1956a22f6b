/*
 * Request body for one page of events filtered by operate status. DataBean carries the page size,
 * page number and status from the caller, and adds the server address and current user id from
 * stored preferences. The envelope holds the device id, platform, version code, an empty remark
 * and the access token but, unlike the sibling commands, no top-level user id.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

/*
【参数】         【必填】     【说明】
Data            是          事件实体
    Current       是          页号
    OperateStatus 是          状态
    Size          是          每页显示条数
*/


public class EventListCommand {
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

    public EventListCommand(DataBean data) {
        mData = data;
        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
    }

    public static class DataBean {

        @SerializedName("Size")
        public int mSize;// 每页显示条数
        @SerializedName("Current")
        public int mCurrent;// 页号
        @SerializedName("OperateStatus")
        public String mOperateStatus;// 状态

        /**
         * These initializers run before the constructor body on every new DataBean and read the
         * stored server address and login result at that moment; a null address or login result
         * throws NullPointerException.
         */
        @SerializedName("ServerIP")
        public String mIP = PreferenceStore.getServerAddress().getIp();
        @SerializedName("ServerPort")
        public int mPort = PreferenceStore.getServerAddress().getPort();
        @SerializedName("UserId")
        public int mUserId = PreferenceStore.getLoginResult().mData.mUserID;

        public DataBean(String operateStatus, int size, int current) {
            mOperateStatus = operateStatus;
            mSize = size;
            mCurrent = current;
        }
    }
}
