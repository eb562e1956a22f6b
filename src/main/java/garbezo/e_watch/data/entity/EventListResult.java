/*
 * Gson-bound model of a paged event list reply that can also be passed between Android components.
 * DataBean holds the paging counters and the List of events, and each ListBean event carries its
 * RelayList of reply messages. ListBean and RelayListBean implement Parcelable by hand:
 * writeToParcel writes fields in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in exactly that order. Any field added to one must be added at
 * the same position in the other. DataBean and the outer result are not Parcelable.
 */
package garbezo.e_watch.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/*
【参数】             【必填】     【说明】
Code                是          响应代码,正常返回 0
Message             是          成功：封装后的返回值（包含错误信息)
Remark              是          备注
Data                是          查找结果（判断数量是否大于0，决定对应控件是否可用）
    List            是          全部事件
    PageCount       是          总记录数
    Current         是          当前页
    Size            是          每页显示条数
*/
public class EventListResult {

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
        public int mPageCount; // 总记录数
        @SerializedName("Current")
        public int mCurrent; // 当前页
        @SerializedName("Size")
        public int mSize; // 每页显示条数

        @SerializedName("List")
        public List<ListBean> mList;

        /**
         * An event as parsed by Gson and as passed in a Parcel; the Parcel form includes the
         * fields declared at the end of the class as well as those above.
         */
        public static class ListBean implements Parcelable {
            @SerializedName("CCPName")
            public String mCCPName; // CCP名称
            @SerializedName("EventID")
            public int mEventID; // 事件标识
            @SerializedName("CreatorID")
            public int mCreatorID; // 发起人ID
            @SerializedName("CreateTime")
            public String mCreateTime; // 创建时间
            @SerializedName("Content")
            public String mContent; // 事件内容
            @SerializedName("Pic")
            public String mPic; // 图片
            @SerializedName("OperateStatus")
            public int mOperateStatus; // 状态
            @SerializedName("UploadType")
            public int mUploadType;

            /**
             * Replies to this event; null when the key is absent from the JSON.
             */
            @SerializedName("RelayList")
            public List<RelayListBean> mRelayList;

            public static class RelayListBean implements Parcelable {
                @SerializedName("FromUserID")
                public int mFromUserID; // 发起者ID
                @SerializedName("FromUser")
                public String mFromUser;// 发起者
                @SerializedName("ReplyID")
                public int mReplyID; //回复编号
                @SerializedName("EventID")
                public int mEventID; // 回复事件ID
                @SerializedName("ReplyTime")
                public String mReplyTime; // 回复时间
                @SerializedName("ReplyContent")
                public String mReplyContent; // 回复内容
                @SerializedName("ToUserID")
                public int mToUserID; // 回复接受人ID
                @SerializedName("ToUser")
                public String mToUser; // 回复接受人
                @SerializedName("Pic")
                public String mPic; // 图片连接
                @SerializedName("FromUserIsManager")
                public int mFromUserIsManager;
                @SerializedName("ToUserIsManager")
                public int mToUserIsManager;

                /**
                 * The argument order differs from both the field order and the Parcel order, so
                 * match arguments by name when calling it; for example, replyID comes first here
                 * but fromUserID is first among the fields.
                 */
                public RelayListBean(int replyID, int eventID, String replyTime, String replyContent, int fromUserID, String fromUser, int toUserID, String toUser, String pic, int fromUserIsManager, int toUserIsManager) {
                    mFromUserID = fromUserID;
                    mFromUser = fromUser;
                    mReplyID = replyID;
                    mEventID = eventID;
                    mReplyTime = replyTime;
                    mReplyContent = replyContent;
                    mToUserID = toUserID;
                    mToUser = toUser;
                    mPic = pic;
                    mFromUserIsManager = fromUserIsManager;
                    mToUserIsManager = toUserIsManager;
                }

                /**
                 * Returns 0 because none of the written fields is a file descriptor.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes in the order ReplyID, EventID, ReplyTime, ReplyContent, FromUserID,
                    // ToUserID, FromUser, ToUser, Pic, FromUserIsManager, ToUserIsManager; the
                    // Parcel constructor must read the same sequence, because a Parcel carries no
                    // field names.
                    dest.writeInt(mReplyID);
                    dest.writeInt(mEventID);
                    dest.writeString(mReplyTime);
                    dest.writeString(mReplyContent);
                    dest.writeInt(mFromUserID);
                    dest.writeInt(mToUserID);
                    dest.writeString(mFromUser);
                    dest.writeString(mToUser);
                    dest.writeString(mPic);
                    dest.writeInt(mFromUserIsManager);
                    dest.writeInt(mToUserIsManager);
                }

                /**
                 * Android requires this public static CREATOR field to rebuild RelayListBean from
                 * a Parcel; readList in ListBean goes through it when restoring mRelayList.
                 */
                public static final Creator<RelayListBean> CREATOR = new Creator<RelayListBean>() {
                    @Override
                    public RelayListBean createFromParcel(Parcel source) {
                        return new RelayListBean(source);
                    }

                    @Override
                    public RelayListBean[] newArray(int size) {
                        // Allocates an empty typed array of the requested size for Parcel's array
                        // reads.
                        return new RelayListBean[size];
                    }
                };

                /**
                 * Reads in the exact order writeToParcel wrote; swapping two reads of the same
                 * type would silently exchange their values, for example FromUserID and ToUserID.
                 */
                protected RelayListBean(Parcel in) {
                    mReplyID = in.readInt();
                    mEventID = in.readInt();
                    mReplyTime = in.readString();
                    mReplyContent = in.readString();
                    mFromUserID = in.readInt();
                    mToUserID = in.readInt();
                    mFromUser = in.readString();
                    mToUser = in.readString();
                    mPic = in.readString();
                    mFromUserIsManager = in.readInt();
                    mToUserIsManager = in.readInt();
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order is EventID, Operator, OperateTime, ReplyContent, ShopAlias, CCPName,
                // ShopUUID, FilePath, CreatorID, CreateTime, Content, Pic, OperateStatus,
                // UploadType, then the reply list; the Parcel constructor mirrors it.
                dest.writeInt(mEventID);

                dest.writeString(mOperator);
                dest.writeString(mOperateTime);
                dest.writeString(mReplyContent);

                dest.writeString(mShopAlias);
                dest.writeString(mCCPName);
                dest.writeString(mShopUUID);
                dest.writeString(mFilePath);
                dest.writeInt(mCreatorID);
                dest.writeString(mCreateTime);
                dest.writeString(mContent);
                dest.writeString(mPic);
                dest.writeInt(mOperateStatus);
                dest.writeInt(mUploadType);
                // writeList stores each RelayListBean through writeValue, which records its class
                // and calls its writeToParcel.
                dest.writeList(mRelayList);
            }

            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            /**
             * No-argument constructor for building an empty event in code; Gson also uses it when
             * present, leaving unset fields at their defaults.
             */
            public ListBean() {

            }

            protected ListBean(Parcel in) {
                mEventID = in.readInt();

                mOperator = in.readString();
                mOperateTime = in.readString();
                mReplyContent = in.readString();

                mShopAlias = in.readString();
                mCCPName = in.readString();
                mShopUUID = in.readString();
                mFilePath = in.readString();
                mCreatorID = in.readInt();
                mCreateTime = in.readString();
                mContent = in.readString();
                mPic = in.readString();
                mOperateStatus = in.readInt();
                mUploadType = in.readInt();

                // A fresh ArrayList is needed because readList appends into the list it is given;
                // the class loader of RelayListBean lets the Parcel find that class when
                // rebuilding each item.
                mRelayList = new ArrayList<>();
                in.readList(mRelayList, RelayListBean.class.getClassLoader());
            }

            /**
             * Fields declared after the constructors still take part in the JSON mapping and in
             * the Parcel order above.
             */
            @SerializedName("FilePath")
            public String mFilePath;
            @SerializedName("OperateTime")
            public String mOperateTime;
            @SerializedName("Operator")
            public String mOperator;
            @SerializedName("ShopUUID")
            public String mShopUUID;
            @SerializedName("ShopAlias")
            public String mShopAlias;
            @SerializedName("ReplyContent")
            public String mReplyContent;
        }
    }
}
