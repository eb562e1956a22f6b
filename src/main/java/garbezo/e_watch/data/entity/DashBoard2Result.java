/*
 * Gson-bound model of a dashboard reply: a status code, message and remark wrap a list of DataBean
 * nodes. Each node can hold its direct child nodes in NextData, so the reply forms a tree that
 * callers walk recursively. Each node also carries its own project counts and daily change rows.
 * Counts and flags arrive as Strings, so callers must parse them before doing arithmetic or
 * comparisons.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DashBoard2Result {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public List<DataBean> mData;

    /**
     * One node of the tree. mNextData is null when the key is absent from the JSON, so a recursive
     * walk must check it before descending.
     */
    public static class DataBean {
        // 当前用户所属标识
        @SerializedName("Grp")
        public String mGrp;
        // 部门ID
        @SerializedName("GrpID")
        public String mGrpID;
        // 此部门的直属子部门列表
        @SerializedName("NextData")
        public List<DataBean> mNextData;

        /**
         * 子店铺数
         */
        @SerializedName("ChildTotalCount")
        public String mChildTotalCount;
        /**
         * 项目列表
         */
        @SerializedName("m_Project")
        public List<MProjectBean> mProject;
        /**
         * 周末变动数据
         */
        @SerializedName("ZxList")
        public List<ZxListBean> mZxList;
        /**
         * 店铺名
         */
        @SerializedName("BrankName")
        public String mBrankName;
        /**
         * 部门名
         */
        @SerializedName("GrpPName")
        public String mGrpPName;
        /**
         * 是否是店铺
         */
        @SerializedName("IsShop")
        public String mIsShop;
        @SerializedName("m_GroupName")
        public String mGroupName;
        /**
         * 是否豁免店铺 0 否 ，1是
         */
        @SerializedName("isexemption")
        public String mIsexemption;

        /**
         * Implements Serializable and holds only Strings, so these rows can go through Java
         * serialization on their own; the enclosing DataBean does not implement it.
         */
        public static class ZxListBean implements Serializable {
            @SerializedName("CCPDate")
            public String mCCPDate;
            /**
             * 达排人数
             */
            @SerializedName("Num")
            public String mNum;
            /**
             * 总请假数
             */
            @SerializedName("TotalNum")
            public String mTotalNum;
        }

        public static class MProjectBean {
            /**
             * 项目名称
             */
            @SerializedName("ProjectName")
            public String mProjectName;
            /**
             * 项目总门店数
             */
            @SerializedName("ProjectTotalNum")
            public String mProjectTotalNum;
            /**
             * 需达排一个班的门店数
             */
            @SerializedName("ProjectNeedNum")
            public String mProjectNeedNum;
        }
    }
}
