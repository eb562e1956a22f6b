/*
 * Maps a dashboard response for groups. Gson fills the Code, Message and Remark envelope and a
 * Data list in which each group carries its projects, its child-group statistics and a list of
 * per-date counts. Child groups repeat the parent group's shape, and both levels use the top-level
 * DayNum type for their ZxList entries. Every class in the tree implements Serializable, which
 * Java serialization needs for the nested beans as well as the root.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopDashBoardResult implements Serializable {


    @SerializedName("Data")
    public List<DataBean> mData;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Code")
    public int mCode;

    public static class DataBean implements Serializable {

        @SerializedName("m_GroupName")
        public String mGroupName;
        @SerializedName("isexemption")
        public String mIsExemption;
        @SerializedName("GrpID")
        public String mGrpID;
        @SerializedName("GrpPName")
        public String mGrpPName;
        /**
         * Declared as ArrayList rather than List, so Gson creates an ArrayList here, while the
         * child level's m_Project is a plain List.
         */
        @SerializedName("m_Project")
        public ArrayList<MProjectBean> mProject;
        @SerializedName("ChildStatistic")
        public List<ChildDataBean> mChildStatistic;
        /**
         * The JSON key ZxList is read into DayNum entries, each holding a date string and its
         * count as a string.
         */
        @SerializedName("ZxList")
        public List<DayNum> mDayNumbers;

        /**
         * Lets code build a group entry directly instead of through JSON; the lists passed in are
         * stored by reference, not copied.
         */
        public DataBean(String groupName, String isExemption, String grpID, String grpPName, ArrayList<MProjectBean> project, List<ChildDataBean> childStatistic, List<DayNum> dayNumbers) {
            mGroupName = groupName;
            mIsExemption = isExemption;
            mGrpID = grpID;
            mGrpPName = grpPName;
            mProject = project;
            mChildStatistic = childStatistic;
            mDayNumbers = dayNumbers;
        }

        public static class MProjectBean implements Serializable {

            @SerializedName("ProjectName")
            public String mProjectName;
            /**
             * ProjectNum and TotalNum are ints, while the per-date Num values in DateBean are
             * strings, so Num must be parsed before any arithmetic.
             */
            @SerializedName("ProjectNum")
            public int mProjectNum;
            @SerializedName("TotalNum")
            public int mTotalNum;
            @SerializedName("ProyList")
            public List<DateBean> mProyList;

            public static class DateBean implements Serializable {

                @SerializedName("CCPDate")
                public String mCCPDate;
                @SerializedName("Num")
                public String mNum;


            }
        }

        public static class ChildDataBean implements Serializable {

            @SerializedName("groupPName")
            public String mGroupPName;
            @SerializedName("GrpID")
            public String mGrpID;
            @SerializedName("isexemption")
            public String mIsExemption;
            @SerializedName("m_GroupName")
            public String mGroupName;
            @SerializedName("m_Project")
            public List<MProjectBeanX> mProject;
            @SerializedName("ZxList")
            public List<DayNum> mDayNumbers;

            public static class MProjectBeanX implements Serializable {
                @SerializedName("ProjectName")
                public String mProjectName;
                @SerializedName("TotalNum")
                public int mTotalNum;
                @SerializedName("ProjectNum")
                public int mProjectNum;
                /**
                 * Entries are typed as MProjectBean.DateBean, so parent and child project rows
                 * share one date-count type.
                 */
                @SerializedName("ProyList")
                public List<MProjectBean.DateBean> mProyList;

                public static class DateBean implements Serializable {

                    @SerializedName("CCPDate")
                    public String mCCPDate;
                    @SerializedName("Num")
                    public String mNum;

                }
            }


        }
    }

    /**
     * Used by both DataBean and ChildDataBean for ZxList; the constructor lets code make a row
     * from a date string and a count string.
     */
    public static class DayNum implements Serializable {
        public DayNum(String ccpDate, String num) {
            mCCPDate = ccpDate;
            mNum = num;
        }

        @SerializedName("CCPDate")
        public String mCCPDate;
        @SerializedName("Num")
        public String mNum;
    }

}
