/*
 * Builds the outlet search request from a group ID and a shop ID-or-name text. The constructor
 * creates its own DataBean and fills the device fields, taking the user ID and access token from
 * the stored login result.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

/**
 * 网点查询
 */

public class QueryStoreCommand extends ApiBase.BaseEntity {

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

    public QueryStoreCommand(int grpId, String shopIdOrName) {
        // Sends Integer.MAX_VALUE (2147483647) as Size and 1 as Current. The query therefore asks
        // for the first page with the largest possible int page size, and callers cannot choose
        // the paging.
        mData = new DataBean(PreferenceStore.getLoginResult().mData.mUserID, grpId,
                             shopIdOrName, Integer.MAX_VALUE, 1);

        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        // Both PreferenceStore.getLoginResult() reads need a stored result with a non-null mData;
        // otherwise construction throws NullPointerException before any field after the failing
        // read is set.
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
    }

    public static class DataBean {

        @SerializedName("UserId")
        public int    mUserID;
        @SerializedName("GrpId")
        public int    mGrpID;
        @SerializedName("ShopIDOrName")
        public String mShopIDOrName;
        @SerializedName("Size")
        public int    mSize;
        @SerializedName("Current")
        public int    mCurrent;

        public DataBean(int userID, int grpID, String shopIDOrName, int size,
                        int current) {
            mUserID = userID;
            mGrpID = grpID;
            mShopIDOrName = shopIDOrName;
            mSize = size;
            mCurrent = current;
        }
    }
}
