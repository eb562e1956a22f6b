/*
 * Builds a user info request. The caller gives the phone, name and entry time, while the user id,
 * user type, position id and access token are copied from the stored login result.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.util.PreferenceStore;

public class UserInfoCommand {

    @SerializedName("UserId")
    public int UserId;
    @SerializedName("UserType")
    public int UserType;
    @SerializedName("UserTel")
    public String UserTel;
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("PositionID")
    public int PositionID;
    @SerializedName("EntryTime")
    public String EntryTime;
    @SerializedName("AccessToken")
    public String AccessToken;

    /**
     * Leaves all fields at 0 or null, for code that sets them directly.
     */
    public UserInfoCommand() {

    }

    /**
     * Reads the stored login result four times, so it must already hold data before this runs.
     */
    public UserInfoCommand(String tel, String name, String time) {
        UserId = PreferenceStore.getLoginResult().mData.mUserID;
        UserType = PreferenceStore.getLoginResult().mData.mUserType;
        UserTel = tel;
        UserName = name;
        PositionID = PreferenceStore.getLoginResult().mData.mPositionID;
        EntryTime = time;
        AccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
    }
}
