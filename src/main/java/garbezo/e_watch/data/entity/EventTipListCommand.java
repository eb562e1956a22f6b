/*
 * Request body asking for per-store event update counts for one user. Unlike the sibling commands,
 * the constructor takes the user id and access token as arguments instead of reading the stored
 * login result. It puts the user id only inside DataBean.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.util.SystemUtils;

/*
【参数】           【必填】      【说明】
AccessToken       是           用户登录的临时令牌
Size              否           每页显示条数
Current           否           页号
UserId            是           用户ID
*/
public class EventTipListCommand {

    @SerializedName("Data")
    public DataBean mData;
    @SerializedName("DeviceId")
    public String mDeviceId;
    @SerializedName("Platform")
    public String mPlatform;
    @SerializedName("Version")
    public int mVersion;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("AccessToken")
    public String mAccessToken;

    public EventTipListCommand(int userId, String accessToken) {
        mData = new DataBean(userId);

        mDeviceId = SystemUtils.getDeviceId();
        mPlatform = "Android";
        mVersion = SystemUtils.getVersionCode();
        mRemark = "";
        mAccessToken = accessToken; //用户登录的临时令牌
    }

    public static class DataBean {
        @SerializedName("UserId")
        public int mUserId; //用户ID
        @SerializedName("Size")
        public int mSize;// 每页显示条数
        @SerializedName("Current")
        public int mCurrent;// 页号

        public DataBean(int userId) {
            mUserId = userId;
            // Paging is fixed at Size 1000 and Current 0 for every instance; a caller that needs
            // another page must set the public fields after construction.
            mSize = 1000; //默认全部，不用管
            mCurrent = 0; //默认全部，不用管
        }
    }
}
