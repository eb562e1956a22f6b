/*
 * Gson target with the same JSON keys as CCPListResult: Code, Message, Remark and a Data object
 * holding ItemList, TypeList and ShopAlias, where each type again holds items under CpInfoList.
 * The Java shapes differ: DataBean, TypeBean and ItemBean are non-static inner classes placed
 * directly in CCPTypeResult, and DataBean's lists are declared as List.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

import java.util.ArrayList;
import java.util.List;

public class CCPTypeResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public DataBean mData;


    /**
     * As an inner class, a DataBean made in code needs an enclosing CCPTypeResult; its no-argument
     * constructor starts both lists empty and the alias empty.
     */
    public class DataBean extends ApiBase.BaseEntity {
        @SerializedName("ItemList")
        public List<ItemBean> mItemBeanList = new ArrayList<ItemBean>();
        @SerializedName("TypeList")
        public List<TypeBean> mTypeBeanList = new ArrayList<TypeBean>();
        @SerializedName("ShopAlias")
        public String mShopAlias= "";
    }


    /**
     * Sibling of DataBean rather than nested in it, so TypeList entries are
     * CCPTypeResult.TypeBean.
     */
    public class TypeBean extends ApiBase.BaseEntity {

        @SerializedName("TypeID")
        public int mTypeID;
        @SerializedName("TypeName")
        public String mTypeName;
        @SerializedName("Remark")
        public String mRemark;
        @SerializedName("Pic")
        public String mPic;
        /**
         * Declared as ArrayList, unlike DataBean's List fields; no initializer, so null until
         * assigned.
         */
        @SerializedName("CpInfoList")
        public ArrayList<ItemBean> mCCPInfoList;
    }

    /**
     * Initializers sit only on the counts, codes, item name and picture; mCCPName and every field
     * from CCPItemNotice on start as null or 0.
     */
    public class ItemBean extends ApiBase.BaseEntity {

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
        public String mRemindTime ;         // 提醒时点
        @SerializedName("RemindContent")
        public String mRemindContent ;      // 提醒内容
        @SerializedName("RemindType")
        public int mRemindType ;
    }
}
