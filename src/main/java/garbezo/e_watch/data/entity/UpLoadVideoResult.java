/*
 * Holds an upload video response; Code starts at 1 and the texts at empty strings, so fields
 * missing from the parsed JSON keep those values.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

public class UpLoadVideoResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int mCode = 1;
    @SerializedName("Message")
    public String mMessage = "";
    @SerializedName("Remark")
    public String mRemark = "";
}
