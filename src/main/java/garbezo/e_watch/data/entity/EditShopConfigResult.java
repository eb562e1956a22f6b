package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.BaseModel;

/*
【参数】           【必填】     【说明】
Code              是          响应代码,正常返回 0
Message           是          成功：封装后的返回值（包含错误信息)
Remark            是          备注
*/
public class EditShopConfigResult extends BaseModel.Entity {

    /**
     * Code 0 means success. On failure, Message carries the error text.
     */
    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
}
