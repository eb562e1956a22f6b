/*
 * Gson target for a reply's Code, Message and Remark keys, field for field like AddCCPResult.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

public class AddEventResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
}
