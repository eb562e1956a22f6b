package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
【参数】           【必填】      【说明】
Code              是           响应代码,正常返回 0
Message           是           成功：封装后的返回值（包含错误信息)
Remark            是           备注
Data              是           查找结果（判断数量是否大于0，决定对应控件是否可用）
List              是               统计内容
    ShopAlias     是               门店名称
    EventUpdateNum是               同步数
    ShopUUID      是               门店ID
    Current       是           页号
    PageCount     是           总页数
    Size          是           每页显示条数
*/
public class EventTipListResult {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public DataBean mData;

    public static class DataBean {

        @SerializedName("PageCount")
        public int mPageCount; // 总页数
        @SerializedName("Current")
        public int mCurrent; // 当前页
        @SerializedName("Size")
        public int mSize; // 每页条数

        /**
         * Null when the reply omits List, so check before reading.
         */
        @SerializedName("List")
        public ArrayList<DataItem> mList; //统计内容
    }

    /**
     * One shop's count of updated events. It is declared in the result itself, not inside
     * DataBean, so refer to it as EventTipListResult.DataItem.
     */
    public static class DataItem {
        @SerializedName("ShopUUID")
        public String mShopUUID;  //门店ID
        @SerializedName("ShopAlias")
        public String mShopAlias;  //门店名称
        @SerializedName("EventUpdateNum")
        public int mEventUpdateNum;  //同步数

        public DataItem(String shopUUID, String shopAlias, int eventUpdateNum) {
            mShopUUID = shopUUID;
            mShopAlias = shopAlias;
            mEventUpdateNum = eventUpdateNum;
        }
    }

}
