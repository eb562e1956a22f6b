/*
 * Gson-bound model of the dashboard summary reply. Each DataBean describes one department: its
 * name, its store total, a StatInfo list with one entry per child department or store group, and
 * its own project counts and change rows. StatInfoBean repeats the project and change lists for
 * each child, reusing the sibling MProjectBean and ZxListBean types, so both levels are read with
 * the same types. Numeric counts and the IsShop and exemption flags are Strings that callers must
 * parse.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DashBoardResult {

    // 状态码
    @SerializedName("Code")
    public int mCode;
    /**
     * 返回的消息
     */
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public List<DataBean> mData;

    public static class DataBean {

        /**
         * 当前部门的名字
         */
        @SerializedName("CurGrpName")
        public String mCurGrpName;
        /**
         * 当前部门的总门店数
         */
        @SerializedName("TotalCount")
        public String mTotalCount;
        /**
         * 状态信息, 门店信息相关
         */
        @SerializedName("StatInfo")
        public List<StatInfoBean> mStatInfo;
        /**
         * Read as an int, unlike the String counts around it; when the key is missing, Gson leaves
         * it at 0.
         */
        @SerializedName("m_FirstID")
        public int mFirstID;
        /**
         * 周末变动信息
         */
        @SerializedName("ZxList")
        public List<ZxListBean> mZxList;
        @SerializedName("m_Project")
        public List<MProjectBean> mm_Project;

        /**
         * Per-child entry whose project and change lists use the enclosing DataBean's nested
         * types, so code that reads the department-level lists can read a child's lists the same
         * way.
         */
        public static class StatInfoBean {
            /**
             * 部门或者门店组的ID
             */
            @SerializedName("GrpID")
            public String mGrpID;
            /**
             * 部门或者门店组的名字
             */
            @SerializedName("GrpPName")
            public String mGrpPName;
            /**
             * 部门或者门店组的子门店数量
             */
            @SerializedName("ChildTotalCount")
            public String mChildTotalCount;
            @SerializedName("m_GroupName")
            public String mm_GroupName;
            /**
             * 是否是店铺
             */
            @SerializedName("IsShop")
            public String mIsShop;
            /**
             * 是否是豁免店铺 0 否 ,1是
             */
            @SerializedName("isexemption")
            public String misexemption;
            /**
             * 门店信息相关里面的项目里面的集合
             */
            @SerializedName("m_Project")
            public List<MProjectBean> mm_Project;
            /**
             * 本周周一~周五的考勤情况
             *
             * @see DataBean.ZxListBean
             */
            @SerializedName("ZxList")
            public List<ZxListBean> mZxList;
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

        /**
         * Also has a three-argument constructor, so client code can build rows directly alongside
         * those Gson parses.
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

            /**
             * Arguments map one to one onto the date, reached count and total fields, in that
             * order.
             */
            public ZxListBean(String CCPDate, String num, String totalNum) {
                mCCPDate = CCPDate;
                mNum = num;
                mTotalNum = totalNum;
            }
        }


    }
}
