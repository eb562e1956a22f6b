/*
 * Builds the request for a page of publicity items. The caller sets the time range, title, select
 * type, page size and page number. DataBean adds the user ID, and the constructor adds device
 * fields and the access token, both taken from the stored login result.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;

public class PublicityCommand extends ApiBase.BaseEntity {
    @SerializedName("DeviceId")
    public String DeviceId;
    @SerializedName("Platform")
    public String Platform;
    @SerializedName("Version")
    public int    Version;
    @SerializedName("Remark")
    public String Remark;
    @SerializedName("AccessToken")
    public String AccessToken;
    @SerializedName("Data")
    public DataBean Data;

    public PublicityCommand(DataBean data) {
        Data = data;
        DeviceId = SystemUtils.getDeviceId();
        Platform = "Android";
        Version = SystemUtils.getVersionCode();
        Remark = "";
        // Like the DataBean constructor, this needs a stored login result with a non-null mData,
        // or construction stops with NullPointerException.
        AccessToken = PreferenceStore.getLoginResult().mData.mAccessToken;
    }

    public static class DataBean {

        @SerializedName("StartTime")
        public String StartTime;
        @SerializedName("EndTime")
        public String EndTime;
        @SerializedName("Title")
        public String Title;
        @SerializedName("SelectType")
        public int    SelectType;
        @SerializedName("Size")
        public int    Size;
        @SerializedName("Current")
        public int    Current;
        @SerializedName("UserId")
        public int    UserId;

        /**
         * Size and Current are passed through unchanged, and PublicityListResult carries Size,
         * Current and PageCount under the same key names. UserId is not a parameter; it is read
         * from the stored login result, so a caller cannot query for another user.
         */
        public DataBean(String startTime, String endTime, String title, int selectType, int size,
                        int current) {
            StartTime = startTime;
            EndTime = endTime;
            Title = title;
            SelectType = selectType;
            Size = size;
            Current = current;
            UserId = PreferenceStore.getLoginResult().mData.mUserID;
        }
    }
}
