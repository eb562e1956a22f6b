/*
 * Builds the JSON request body that uploads one item: the constructor copies an upload item from
 * CCPUploadArgs into the nested Data object and fills the shared header keys (Platform, Version,
 * UserId, AccessToken, DeviceId, Remark). Gson writes each public field under its @SerializedName
 * key. Header values are read once at construction, so the object holds the login and device state
 * of that moment.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;

public class AddCCPCommand extends ApiBase.BaseEntity {

    @SerializedName("Platform")
    public String mPlatform;
    @SerializedName("Version")
    public int mVersion;
    @SerializedName("UserId")
    public int mUserID;
    @SerializedName("AccessToken")
    public String mAccessToken;
    @SerializedName("DeviceId")
    public String mDeviceId;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public DataBean mData;

    /**
     * Reads the stored login result twice and dereferences its mData each time, so a login result
     * with data must already be stored; otherwise this throws NullPointerException.
     */
    public AddCCPCommand(CCPUploadArgs.CCPUploadItem uploadItem) {
        mData = new DataBean(uploadItem) ;
        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mUserID = PreferenceStore.getLoginResult().mData.mUserID;
    }

    public class DataBean {
        @SerializedName("ShopUUID")
        public String mShopUUID;
        @SerializedName("CCPID")
        public int mCCPID;
        @SerializedName("UploadTime")
        public String mUpLoadTime;
        @SerializedName("CCPItemName")
        public String mCCPItemName;
        @SerializedName("Uploader")
        public String mUpLoader;
        @SerializedName("FilePath")
        public String mFilePath;
        @SerializedName("Condition1")
        public String mCondition1;
        @SerializedName("Condition2")
        public String mCondition2;
        @SerializedName("Condition3")
        public String mCondition3;
        @SerializedName("UploadType")
        public int mUploadType;

        /**
         * Copies values, not the item itself, with some renames: result goes to CCPItemName,
         * userAccount to Uploader, fileNames to FilePath and uploadMethod to UploadType.
         */
        public DataBean(CCPUploadArgs.CCPUploadItem uploadItem) {
            mShopUUID = uploadItem.shopUUID;
            mCCPID =  uploadItem.ccpID;
            mUpLoadTime = uploadItem.uploadTime;
            mCCPItemName = uploadItem.result;
            mUpLoader = uploadItem.userAccount;
            mFilePath = uploadItem.fileNames;
            mCondition1 = uploadItem.condition1;
            mCondition2 = uploadItem.condition2;
            mCondition3 = uploadItem.condition3;
            mUploadType = uploadItem.uploadMethod;
        }
    }
}
