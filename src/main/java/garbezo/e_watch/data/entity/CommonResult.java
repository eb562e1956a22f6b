/*
 * Gson target for Code, Message and Remark with a readable toString.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

public class CommonResult {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;

    /**
     * For code 200, message OK and no remark this gives CommonResult{mCode=200, mMessage='OK',
     * mRemark='null'}.
     */
    @Override
    public String toString() {
        return "CommonResult{" +
                "mCode=" + mCode +
                ", mMessage='" + mMessage + '\'' +
                ", mRemark='" + mRemark + '\'' +
                '}';
    }
}
