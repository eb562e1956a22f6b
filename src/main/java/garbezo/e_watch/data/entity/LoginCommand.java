/*
 * Builds the login request. The caller's user payload is sent under Data, and the constructor
 * fills the device fields from SystemUtils, with the platform fixed to Android.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;
import garbezo.e_watch.base.util.SystemUtils;

/**
 * 登录请求实体
 */
public class LoginCommand extends ApiBase.BaseEntity{

    @SerializedName("DeviceId")
    public String    mDeviceId;
    @SerializedName("Platform")
    public String    mPlatform;
    @SerializedName("Version")
    public int       mVersion;
    @SerializedName("Remark")
    public String    mRemark;
    @SerializedName("AccessToken")
    public String    mAccessToken;
    @SerializedName("Data")
    public User      mUser;

    public LoginCommand(User user) {
        this.mUser = user;

        // Unlike the other commands here, this constructor reads nothing from PreferenceStore and
        // sends an empty AccessToken. That means it can be built before any login result is
        // stored.
        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        mAccessToken = "";
    }
}
