/*
 * Holds the login reply that Gson builds from JSON. Data describes the signed-in user, Config
 * carries upload settings with a nested storage configuration, and Code, Message and Remark
 * describe the outcome. The commands in this package read mData.mAccessToken and mData.mUserID
 * through PreferenceStore.getLoginResult(), so those two fields supply the token and user ID of
 * later requests.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

/**
 * 登录结果实体
 */
public class LoginResult extends ApiBase.BaseEntity {

    @SerializedName("Data")
    public DataBean   mData;
    @SerializedName("Config")
    public ConfigBean mConfig;
    @SerializedName("Code")
    public int        mCode;
    @SerializedName("Message")
    public String     mMessage;
    @SerializedName("Remark")
    public String     mRemark;

    /**
     * Assigns each argument as given, with no null checks and no copying. The caller's DataBean
     * and ConfigBean objects are therefore shared with this result.
     */
    public LoginResult(DataBean data, ConfigBean config, int code, String message, String remark) {
        mData = data;
        mConfig = config;
        mCode = code;
        mMessage = message;
        mRemark = remark;
    }

    /**
     * One user's account record as returned at login. Times such as LoginTime, LastLogin and
     * EntryTime stay raw strings, and flags such as IsForbid, IsLogin, IsLock and AllowEdit are
     * plain ints kept exactly as sent. Neither constructor sets UserMenu or UserTel, so only Gson
     * fills them.
     */
    public static class DataBean {

        @SerializedName("UserMenu")
        public String mUserMenu;
        @SerializedName("UserTel")
        public String mUserTel;
        @SerializedName("Password")
        public String mPassword;
        @SerializedName("IsForbid")
        public int    mIsForbid;
        @SerializedName("LoginTime")
        public String mLoginTime;
        @SerializedName("ValidTime")
        public int    mValidTime;
        @SerializedName("BindIP")
        public String mBindIP;
        @SerializedName("BindMac")
        public String mBindMac;
        @SerializedName("LastLogin")
        public String mLastLogin;
        @SerializedName("ErrorTimes")
        public int    mErrorTimes;
        @SerializedName("IsLogin")
        public int    mIsLogin;
        @SerializedName("IsLock")
        public int    mIsLock;
        @SerializedName("AllowEdit")
        public int    mAllowEdit;
        @SerializedName("UserID")
        public int    mUserID;
        @SerializedName("UserAccount")
        public String mUserAccount;
        @SerializedName("RoleArray")
        public String mRoleArray;
        @SerializedName("UserType")
        public int    mUserType;
        /**
         * ShopConfigBean is a non-static inner class of LoginResult, so creating one outside Gson
         * needs an enclosing LoginResult instance.
         */
        @SerializedName("ShopConfig")
        public ShopConfigBean mShopConfig;
        @SerializedName("UserPic")
        public String mUserPic;
        @SerializedName("PositionID")
        public int    mPositionID;
        @SerializedName("PositionName")
        public String mPositionName;
        @SerializedName("GrpLevel")
        public int    mGrpLevel;
        @SerializedName("EntryTime")
        public String mEntryTime;
        @SerializedName("UserName")
        public String mUserName;
        @SerializedName("AccessToken")
        public String mAccessToken;
        @SerializedName("MobileType")
        public String mMobileType;
        @SerializedName("MobileToken")
        public String mMobileToken;

        /**
         * No-arg constructor for Gson. Every field starts at null or 0 until the JSON values are
         * applied.
         */
        public DataBean() {
        }

        /**
         * Older positional form that leaves ShopConfig, PositionName, GrpLevel, MobileType,
         * MobileToken, UserMenu and UserTel at null or 0. Many adjacent parameters share the type
         * String or int, so swapped arguments still compile. For example, passing bindMac before
         * bindIP silently stores each value in the other field.
         */
        @Deprecated
        public DataBean(int userID, String userAccount, String password, int isForbid, String
                loginTime, int validTime,
                String bindIP, String bindMac, String lastLogin, int errorTimes, int isLogin,
                int isLock, int
                        allowEdit, String roleArray, int userType, String userPic,
                int positionID, String entryTime, String userName, String accessToken) {
            mUserID = userID;
            mUserAccount = userAccount;
            mPassword = password;
            mIsForbid = isForbid;
            mLoginTime = loginTime;
            mValidTime = validTime;
            mBindIP = bindIP;
            mBindMac = bindMac;
            mLastLogin = lastLogin;
            mErrorTimes = errorTimes;
            mIsLogin = isLogin;
            mIsLock = isLock;
            mAllowEdit = allowEdit;
            mRoleArray = roleArray;
            mUserType = userType;
            mUserPic = userPic;
            mPositionID = positionID;
            mEntryTime = entryTime;
            mUserName = userName;
            mAccessToken = accessToken;
        }

        /**
         * Full positional form that sets every field except UserMenu and UserTel. Compared with
         * the older form, it inserts shopConfig after userType, positionName after positionID and
         * grpLevel before entryTime, and it appends mobileType and mobileToken. Callers switching
         * forms must shift their arguments to match.
         */
        public DataBean(int userID, String userAccount, String password, int isForbid, String
                loginTime, int validTime,
                String bindIP, String bindMac, String lastLogin, int errorTimes, int isLogin,
                int isLock, int
                        allowEdit, String roleArray, int userType, ShopConfigBean shopConfig, String userPic,
                int positionID, String positionName,
                int grpLevel, String entryTime, String userName, String accessToken, String mobileType, String mobileToken) {
            mUserID = userID;
            mUserAccount = userAccount;
            mPassword = password;
            mIsForbid = isForbid;
            mLoginTime = loginTime;
            mValidTime = validTime;
            mBindIP = bindIP;
            mBindMac = bindMac;
            mLastLogin = lastLogin;
            mErrorTimes = errorTimes;
            mIsLogin = isLogin;
            mIsLock = isLock;
            mAllowEdit = allowEdit;
            mRoleArray = roleArray;
            mUserType = userType;
            mShopConfig = shopConfig;
            mUserPic = userPic;
            mPositionID = positionID;
            mPositionName = positionName;
            mGrpLevel = grpLevel;
            mEntryTime = entryTime;
            mUserName = userName;
            mAccessToken = accessToken;
            mMobileType = mobileType;
            mMobileToken = mobileToken;
        }
    }

    /**
     * Upload settings from the Config part of the reply: an int UploadMethod, a MediaToken string
     * and a nested storage config. Note that the JSON key is BosYunConfig while the field is
     * mBosConfig.
     */
    public class ConfigBean {

        @SerializedName("UploadMethod")
        public        int            mUploadMethod;
        @SerializedName("MediaToken")
        public        String         mMediaToken;
        @SerializedName("BosYunConfig")
        public        BOSYunConfig   mBosConfig;

        /**
         * AK, SK, BucketName and EndPoint arrive as strings and URLExpire as an int. Nothing here
         * validates or converts them.
         */
        public class BOSYunConfig {

            @SerializedName("SK")
            public String mSK;
            @SerializedName("BucketName")
            public String mBucketName;
            @SerializedName("AK")
            public String mAK;
            @SerializedName("EndPoint")
            public String mEndPoint;
            @SerializedName("URLExpire")
            public int    mURLExpire;

        }
    }

    /**
     * Shop details nested in the user record. ShopID is a String here, and StartTime, EndTime and
     * ClosingTime stay unparsed strings.
     */
    public class ShopConfigBean {

        @SerializedName("ShopUUID")
        public String mShopUUID;
        @SerializedName("ShopAlias")
        public String mShopAlias;
        @SerializedName("StartTime")
        public String mStartTime;
        @SerializedName("EndTime")
        public String mEndTime;
        @SerializedName("ShopID")
        public String mShopID;
        @SerializedName("ClosingTime")
        public String mClosingTime;
    }
}
