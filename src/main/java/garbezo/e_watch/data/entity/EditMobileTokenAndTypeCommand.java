/*
 * Request body that registers the device's push token and client type for the logged-in user. The
 * constructor takes the token and type and copies AccessToken and UserId from the stored login
 * result.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.BaseModel;
import garbezo.e_watch.base.util.PreferenceStore;

/*
【参数】           【必填】        【说明】
MobileToken       是              客户端Token
MobileType        是              客户端类型
AccessToken       是              用户登录的临时令牌
UserId            是              用户Id
*/

public class EditMobileTokenAndTypeCommand extends BaseModel.Entity {

    @SerializedName("MobileToken")
    public String mMobileToken;
    @SerializedName("MobileType")
    public String mMobileType;
    @SerializedName("AccessToken")
    public String mAccessToken;
    @SerializedName("UserId")
    public int mUserID;

    public EditMobileTokenAndTypeCommand(String deviceToken, String mobileType) {
        mMobileToken = deviceToken;
        mMobileType = mobileType;
        // Needs a stored login result; the chained read throws NullPointerException if the result
        // or its mData is null.
        mAccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
        mUserID = PreferenceStore.getLoginResult().mData.mUserID;
    }
}
