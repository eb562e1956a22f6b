/*
 * Receives the position list reply. Gson fills Code, Remark and Message, and Data becomes an
 * ArrayList of entries, each holding a sort code, a position ID and a position name.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

import java.util.ArrayList;

/**
 * 获取职位列表
 */

public class GetPositionResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public    int          mCode;
    @SerializedName("Remark")
    public    String       mRemark;
    @SerializedName("Message")
    public    String       mMessage;
    @SerializedName("Data")
    public    ArrayList<DataBean> mData;

    /**
     * SortCode arrives as an int, and nothing here orders the list by it, so any sorting is left
     * to the caller.
     */
    public static class DataBean {

        @SerializedName("SortCode")
        public int    mSortCode;
        @SerializedName("PositionID")
        public int    mPositionID;
        @SerializedName("PositionName")
        public String mPositionName;
    }
}
