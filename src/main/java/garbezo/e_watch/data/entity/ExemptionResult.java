package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

/*
【参数】           【必填】     【说明】
Code              是          响应代码， 0 成功，
Message           是          ok
Remark            是          备注
*/
public class ExemptionResult {

    /**
     * Check Code against 0 before relying on the reply. Message and Remark are text only.
     */
    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
}
