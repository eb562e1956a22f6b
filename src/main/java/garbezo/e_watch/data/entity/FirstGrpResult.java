/*
 * Gson maps a JSON reply onto this class: an int Code, Message and Remark strings, and a Data
 * array whose items each carry an int group ID and a group name.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FirstGrpResult {

    @SerializedName("Code")
    public int          mCode;
    @SerializedName("Data")
    public List<DataBean> mDataList;
    @SerializedName("Remark")
    public String       mRemark;
    @SerializedName("Message")
    public String       mMessage;


    public static class DataBean {

        @SerializedName("GrpID")
        public int mGrpID;
        @SerializedName("GrpName")
        public String mGrpName;
    }
}
