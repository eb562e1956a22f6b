/*
 * Gson target for Code, Message and Remark; unlike its siblings it extends nothing.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

public class BaseResult {
    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
}
