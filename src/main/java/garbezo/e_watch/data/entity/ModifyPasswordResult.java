/*
 * Gson target for the change-password reply, which carries only Code, Message and Remark and has
 * no Data part.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

public class ModifyPasswordResult {

    @SerializedName("Code")
    public int    mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
}
