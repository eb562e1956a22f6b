package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

/*
【参数】             【必填】     【说明】
Code                是          响应代码,正常返回 0
Message             是          成功：封装后的返回值（包含错误信息)
Remark              是          备注
Data                是          事件
    CreatTime       是          创建时间
    CreatorID       是          创建人ID
    Content         是          事件内容，截取图片，录音，案例信息、选定人信息
    EventID         是          事件ID
    FilePath        是          文件保存路径
    Operator        是          责任人
    OperateStatus   是          责任状态
    OperateTime     是          责任事件
    Pic             是          图片路径
    ReplyContent    是          回复内容，完成更新事件回复
    ShopAlias       是          门店名称
    ShopUUID        是          门店id
*/

public class EventDetailResult {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public DataBean mData;

    /**
     * Holds one event. CreatorID and EventID are ints and ShopUUID is a string, as in
     * EventListResult.ListBean.
     */
    public static class DataBean {
        @SerializedName("EventID")
        public int mEventID;
        @SerializedName("ShopUUID")
        public String mShopUUID;
        @SerializedName("CreatorID")
        public int mCreatorID;
        @SerializedName("Content")
        public String mContent;
        @SerializedName("CreatTime")
        public String mCreatTime;
        @SerializedName("OperateStatus")
        public int mOperateStatus;
        @SerializedName("FilePath")
        public String mFilePath;
        @SerializedName("Operator")
        public String mOperator;
        @SerializedName("OperateTime")
        public String mOperateTime;
        @SerializedName("ReplyContent")
        public String mReplyContent;
        @SerializedName("Pic")
        public String mPic;
        @SerializedName("ShopAlias")
        public String mShopAlias;
    }
}
