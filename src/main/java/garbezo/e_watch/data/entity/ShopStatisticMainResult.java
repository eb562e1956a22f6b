/*
 * Maps the main shop statistics response: a Code, Message and Remark envelope around a list of
 * groups. Each group has a total, a per-date ZxList and its project rows. All nested types
 * implement Serializable, so the result can go through Java serialization as a whole.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopStatisticMainResult implements Serializable {


    @SerializedName("Data")
    public List<DataBean> mData;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Code")
    public int mCode;

    public static class DataBean implements Serializable {


        @SerializedName("GroupName")
        public String mGroupName;
        /**
         * The group total arrives as a string, unlike GroupID, which is an int, so callers parse
         * it before comparing or summing.
         */
        @SerializedName("TotalNum")
        public String mTotalNum;
        @SerializedName("ZxList")
        public ArrayList<ZxListBean> mZxList;
        @SerializedName("m_Project")
        public ArrayList<MProjectBean> m_Project;
        /**
         * Kept apart from mGroupName: this field is read from the JSON key m_GroupName, the other
         * from GroupName.
         */
        @SerializedName("m_GroupName")
        public String m_GroupName;

        @SerializedName("GrpID")
        public String mGrpID;
        @SerializedName("isexemption")
        public String misexemption;
        @SerializedName("GroupID")
        public int mGroupID;


        public static class ZxListBean implements Serializable {

            @SerializedName("CCPDate")
            public String mCCPDate;
            @SerializedName("Num")
            public String mNum;
            @SerializedName("TotalNum")
            public String mTotalNum;

        }

        public static class MProjectBean implements Serializable {

            @SerializedName("CCPID")
            public int mCCPID;
            @SerializedName("ProjectName")
            public String mProjectName;
            @SerializedName("ProjectNeedNum")
            public String mProjectNeedNum;
            /**
             * TotalNum is an int, while ProjectNeedNum and ProjectTotalNum are strings.
             */
            @SerializedName("TotalNum")
            public int mTotalNum;
            @SerializedName("ProjectTotalNum")
            public String mProjectTotalNum;

        }
    }
}
