/*
 * Maps the sub-level shop statistics response: a Code, Message and Remark envelope and a list of
 * group rows, each with a total, per-date counts and project rows. It has the same shape as the
 * main result, except that groups have no GroupName and per-date rows have no TotalNum of their
 * own.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopStatisticSubResult implements Serializable {


    @SerializedName("Data")
    public List<DataBean> mData;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Code")
    public int mCode;

    public static class DataBean implements Serializable {


        @SerializedName("TotalNum")
        public String mTotalNum;
        @SerializedName("ZxList")
        public ArrayList<ZxListBean> mZxList;
        @SerializedName("m_Project")
        public ArrayList<MProjectBean> m_Project;
        @SerializedName("m_GroupName")
        public String m_GroupName;

        @SerializedName("GrpID")
        public String mGrpID;
        @SerializedName("isexemption")
        public String misexemption;
        @SerializedName("GroupID")
        public int mGroupID;


        /**
         * Each row pairs a date string with a count string; both stay as text from the JSON.
         */
        public static class ZxListBean implements Serializable {

            @SerializedName("CCPDate")
            public String mCCPDate;
            @SerializedName("Num")
            public String mNum;

        }

        /**
         * ProjectNeedNum and ProjectTotalNum are strings while TotalNum is an int, so mixing them
         * in arithmetic needs parsing.
         */
        public static class MProjectBean implements Serializable {

            @SerializedName("CCPID")
            public int mCCPID;
            @SerializedName("ProjectName")
            public String mProjectName;
            @SerializedName("ProjectNeedNum")
            public String mProjectNeedNum;
            @SerializedName("TotalNum")
            public int mTotalNum;
            @SerializedName("ProjectTotalNum")
            public String mProjectTotalNum;

        }
    }
}
