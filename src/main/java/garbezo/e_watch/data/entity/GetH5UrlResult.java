/*
 * Holds a Gson-mapped reply whose Data is a single plain string rather than an object, next to the
 * usual Code, Message and Remark fields.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

public class GetH5UrlResult extends ApiBase.BaseEntity{

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public String mData;
}
