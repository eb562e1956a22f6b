/*
 * Request body for editing the current user's profile. The caller supplies only the name, entry
 * time and picture path, and the constructor copies the token, id, user type and position id from
 * the stored login result so they match the session.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.util.PreferenceStore;

/*
【参数】           【必填】     【说明】
UserName          是           昵称
AccessToken       是           用户登录的临时令牌
EntryTime         是           入职时间
PositionID        是           职位ID
UserID            是           用户ID
UserPic           是           头像路径
UserType          是           用户类型
*/

public class EditUserCommand extends BaseModel.Entity {

    @SerializedName("UserName")
    public String mUserName;
    @SerializedName("AccessToken")
    public String mAccessToken;
    @SerializedName("EntryTime")
    public String mEntryTime;
    @SerializedName("UserPic")
    public String mUserPic;
    @SerializedName("UserID")
    public int mUserID;
    @SerializedName("UserType")
    public int mUserType;
    @SerializedName("PositionID")
    public int mPositionID;

    public EditUserCommand(String userName, String entryTime, String userPic) {
        mUserName = userName;
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mEntryTime = entryTime;
        mUserPic = userPic;
        mUserID = PreferenceStore.getLoginResult().mData.mUserID;
        // User type and position are not editable here; they are resent unchanged from the login
        // result.
        mUserType = PreferenceStore.getLoginResult().mData.mUserType;
        mPositionID = PreferenceStore.getLoginResult().mData.mPositionID;
    }
}
