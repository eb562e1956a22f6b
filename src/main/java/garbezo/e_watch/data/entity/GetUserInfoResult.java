/*
 * Gson target for the user-detail reply. Code, Message and Remark describe the outcome, and Data
 * holds one user object rather than a list.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

/**
 * 获取用户信息
 */

public class GetUserInfoResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int      mCode;
    @SerializedName("Data")
    public DataBean mData;
    @SerializedName("Remark")
    public String   mRemark;
    @SerializedName("Message")
    public String   mMessage;

    /**
     * Name, picture, position ID, user type, entry time and access token for one user. EntryTime
     * stays a raw string and is never parsed here.
     */
    public static class DataBean {

        @SerializedName("UserName")
        public String mUserName;
        @SerializedName("EntryTime")
        public String mEntryTime;
        @SerializedName("PositionID")
        public int    mPositionID;
        @SerializedName("UserPic")
        public String mUserPic;
        @SerializedName("UserType")
        public int    mUserType;
        @SerializedName("UserID")
        public int    mUserID;
        @SerializedName("AccessToken")
        public String mAccessToken;
    }
}
