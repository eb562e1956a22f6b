/*
 * Gson target for a reply whose Data key holds a list of items, each with an ID and a name plus
 * two unannotated flags for checked and enabled state.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

import java.util.List;

public class CCPItemResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public List<DataBean> mDataList;

    /**
     * Static nested, so it can be created without a CCPItemResult instance.
     */
    public static class DataBean {

        @SerializedName("CCPID")
        public int mCCPID;

        @SerializedName("CCPName")
        public String mCCPName;
        public boolean mChecked = true;
        public boolean mEnable = true;

        public DataBean(int mCCPID, String mCCPName, boolean mChecked, boolean mEnable) {
            this.mCCPID = mCCPID;
            this.mCCPName = mCCPName;
            this.mChecked = mChecked;
            this.mEnable = mEnable;
        }

        public boolean isChecked() {
            return mChecked;
        }

        public void setChecked(boolean mChecked) {
            this.mChecked = mChecked;
        }

        public boolean isEnable() {
            return mEnable;
        }

        public void setEnable(boolean mEnable) {
            this.mEnable = mEnable;
        }
    }


}
