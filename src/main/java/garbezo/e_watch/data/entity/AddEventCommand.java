/*
 * Builds the JSON request body that adds one event: a Data object with shop, file, creator, time,
 * content, picture, status and upload type, wrapped in the same header keys as AddCCPCommand.
 * Either constructor fills the header from SystemUtils and the stored login result at creation
 * time.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

public class AddEventCommand extends ApiBase.BaseEntity {
    @SerializedName("Data")
    public DataBean mData;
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

    /**
     * DataBean is a non-static inner class, so a caller needs an existing AddEventCommand to
     * create the bean passed here; the bean is stored by reference, not copied.
     */
    public AddEventCommand(DataBean dataBean) {
        mData = dataBean;
        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mUserID = PreferenceStore.getLoginResult().mData.mUserID;
    }

    /**
     * Same header setup as the first constructor, but creates the bean itself; creatorId goes to
     * CreatorID and is independent of the UserId read from the login result.
     */
    public AddEventCommand(
            String shopUUID,
            String filePath,
            int creatorId,
            String createTime,
            String content,
            String pic,
            int operateStatus,
            int uploadType) {
        mData = new DataBean(shopUUID, filePath, creatorId, createTime, content, pic, operateStatus, uploadType);
        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        // These two reads need a stored login result with non-null mData, or a
        // NullPointerException is thrown.
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mUserID = PreferenceStore.getLoginResult().mData.mUserID;
    }

    public class DataBean {

        @SerializedName("ShopUUID")
        public String mShopUUID;
        @SerializedName("FilePath")
        public String mFilePath;
        @SerializedName("CreatorID")
        public int mCreatorID;
        @SerializedName("CreateTime")
        public String mCreateTime;
        @SerializedName("Content")
        public String mContent;
        @SerializedName("Pic")
        public String mPic;
        @SerializedName("OperateStatus")
        public int mOperateStatus;
        @SerializedName("UploadType")
        public int mUploadType;


        public DataBean(String shopUUID, String filePath, int creatorID, String createTime, String content,
                        String pic, int operateStatus, int uploadType) {
            mShopUUID = shopUUID;
            mFilePath = filePath;
            mCreatorID = creatorID;
            mCreateTime = createTime;
            mContent = content;
            mPic = pic;
            mOperateStatus = operateStatus;
            mUploadType = uploadType;
        }
    }
}
