/*
 * Builds a request to update the user's name and entry time. The access token and user id come
 * from the stored login result, which must already be saved with its data when the constructor
 * runs.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;
import garbezo.e_watch.base.util.PreferenceStore;

public class UpdateUserCommand extends ApiBase.BaseEntity {

    @SerializedName("UserName")
    public String mUserName;
    @SerializedName("AccessToken")
    public String mAccessToken;
    @SerializedName("EntryTime")
    public String mEntryTime;
    @SerializedName("UserID")
    public int mUserID;

    public UpdateUserCommand(String userName, String time) {
        mUserName = userName;
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mEntryTime = time;
        mUserID = PreferenceStore.getLoginResult().mData.mUserID;
    }
}
