/*
 * Receives the group list as Code, Remark and Message plus a Data list of groups.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

import java.util.List;

/**
 * 分组列表
 */
public class GroupListResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int          mCode;
    @SerializedName("Remark")
    public String       mRemark;
    @SerializedName("Message")
    public String       mMessage;
    @SerializedName("Data")
    public List<DataBean> mData;

    /**
     * Each group has two int IDs, GrpPID and GrpID, and a GrpName string. Because it is declared
     * as a non-static inner class, building one by hand needs an enclosing GroupListResult
     * instance.
     */
    public class DataBean {

        @SerializedName("GrpPID")
        public int    mGrpPID;
        @SerializedName("GrpID")
        public int    mGrpID;
        @SerializedName("GrpName")
        public String mGrpName;
    }
}
