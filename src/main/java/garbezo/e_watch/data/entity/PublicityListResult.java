/*
 * Receives one page of publicity items. Data holds the paging values Size, Current and PageCount
 * plus the List of items, while Code, Remark and Message describe the outcome. The outer class and
 * both nested beans extend ApiBase.BaseEntity.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

import java.util.List;

public class PublicityListResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int        Code;
    @SerializedName("Data")
    public DataBean   Data;
    @SerializedName("Remark")
    public String     Remark;
    @SerializedName("Message")
    public String     Message;

    public static class DataBean extends ApiBase.BaseEntity{

        @SerializedName("Size")
        public int          Size;
        @SerializedName("Current")
        public int          Current;
        @SerializedName("PageCount")
        public int          PageCount;
        /**
         * Inside DataBean, the simple name List in an expression means this field rather than
         * java.util.List. Type positions such as List<ListBean> still mean the interface.
         */
        @SerializedName("List")
        public List<ListBean> List;

        /**
         * Shares its keys with the DataBean of PublicityDeatilResult, so one item maps the same
         * way in the list reply and the detail reply.
         */
        public static class ListBean extends ApiBase.BaseEntity{

            @SerializedName("Title")
            public String Title;
            @SerializedName("Content")
            public String Content;
            @SerializedName("ID")
            public int    ID;
            @SerializedName("GrpID")
            public String GrpID;
            @SerializedName("UpdateTime")
            public String UpdateTime;
            @SerializedName("UpdateUserID")
            public int    UpdateUserID;
            @SerializedName("CreateTime")
            public String CreateTime;
            @SerializedName("CreateUserID")
            public int    CreateUserID;
            @SerializedName("CreateUserName")
            public String CreateUserName;
        }
    }
}
