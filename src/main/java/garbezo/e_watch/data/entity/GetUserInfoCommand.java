/*
 * Request body for fetching one user's details, carrying only the user ID, which is written to
 * JSON under the key UserID.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

/**
 * 获取用户信息
 */

public class GetUserInfoCommand extends ApiBase.BaseEntity {

    @SerializedName("UserID")
    public int mUserID;

    public GetUserInfoCommand(int userID) {
        mUserID = userID;
    }


}
