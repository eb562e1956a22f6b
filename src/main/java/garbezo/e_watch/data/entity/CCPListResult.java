/*
 * Gson target for a reply whose Data holds an item list, a type list and a shop alias. Each type
 * also carries its own list of items under CpInfoList, so the same ItemBean shape is used both in
 * the flat ItemList and inside each type. All nested classes are static with implicit no-argument
 * constructors, so code can create them without an enclosing instance, and field initializers give
 * defaults for values not set.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

import java.util.ArrayList;

public class CCPListResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public DataBean mData;


    /**
     * Built by its no-argument constructor, a DataBean starts with two empty lists and an empty
     * alias rather than nulls.
     */
    public static class DataBean extends ApiBase.BaseEntity {
        @SerializedName("ItemList")
        public ArrayList<ItemBean> mItemBeanList = new ArrayList<ItemBean>();
        @SerializedName("TypeList")
        public ArrayList<TypeBean> mTypeBeanList = new ArrayList<TypeBean>();
        @SerializedName("ShopAlias")
        public String mShopAlias= "";

        /**
         * TypeBean and ItemBean are nested in DataBean, so their names are
         * CCPListResult.DataBean.TypeBean and CCPListResult.DataBean.ItemBean.
         */
        public static class TypeBean extends ApiBase.BaseEntity {

            @SerializedName("TypeID")
            public int mTypeID;
            @SerializedName("TypeName")
            public String mTypeName;
            @SerializedName("Remark")
            public String mRemark;
            @SerializedName("Pic")
            public String mPic;
            /**
             * Key is CpInfoList, not CCPInfoList; this list has no initializer and stays null
             * until assigned.
             */
            @SerializedName("CpInfoList")
            public ArrayList<ItemBean> mCCPInfoList;
        }

        public static class ItemBean extends ApiBase.BaseEntity {

            /**
             * Counts and codes default to 0, and the item name and picture start as empty strings;
             * mCCPName and every field from CCPItemNotice down have no initializer.
             */
            @SerializedName("CCPID")
            public int mCCPID = 0;
            @SerializedName("TotalNum")
            public int mTotalNum= 0;
            @SerializedName("Uploaded")
            public int mUploaded= 0;
            @SerializedName("CCPNum")
            public int mCCPNum= 0;
            @SerializedName("CCPName")
            public String mCCPName;
            @SerializedName("CCPItemName")
            public String mCCPItemName = "";
            @SerializedName("CCPType")
            public int mCCPType = 0;
            @SerializedName("ConditionLevel")
            public int mConditionLevel= 0;
            @SerializedName("Pic")
            public String mPic = "";

            @SerializedName("CCPItemNotice")
            public String mCCPItemNotice;
            @SerializedName("Condition1")
            public String mCondition1;
            @SerializedName("Condition2")
            public String mCondition2;
            @SerializedName("Condition3")
            public String mCondition3;

            @SerializedName("CycleType")
            public int mCycleType ;
            @SerializedName("CycleDay")
            public String mCycleDay ;
            @SerializedName("RemainNum")
            public int mRemainNum ;
            @SerializedName("RefCCPID")
            public int mRefCCPID ;
            @SerializedName("IsEnable")
            public int mIsEnable ;                   // 启用
            @SerializedName("StartTime")
            public String mStartTime ;              // 开始时间
            @SerializedName("EndTime")
            public String mEndTime ;                   // 结束时间
            @SerializedName("RemindTime")
            public String mRemindTime ;
            @SerializedName("RemindContent")
            public String mRemindContent ;
            @SerializedName("RemindType")
            public int mRemindType ;


        }



    }


}
