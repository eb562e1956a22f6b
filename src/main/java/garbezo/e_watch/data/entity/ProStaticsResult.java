/*
 * Receives statistics as Code, Remark and Message plus a list of rows, each holding a CCPDate, a
 * Num and a TotalNum, all kept as strings.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProStaticsResult {

    @SerializedName("Code")
    public int                  mCode;
    @SerializedName("Remark")
    public String               mRemark;
    @SerializedName("Message")
    public String               mMessage;
    @SerializedName("Data")
    public ArrayList<DataBean>  mData;

    public static class DataBean {

        @SerializedName("CCPDate")
        public String mCCPDate;
        /**
         * Num and TotalNum are strings, so callers must parse them before doing any arithmetic.
         */
        @SerializedName("Num")
        public String mNum;
        @SerializedName("TotalNum")
        public String mTotalNum;
    }
}
