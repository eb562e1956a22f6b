package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.BaseModel;

/*
【参数】             【必填】     【说明】
Code                是           成功与否
Message             是           封装后的返回值（包含错误信息）
Remark              是           备注
*/

public class EditUserResult extends BaseModel.Entity {

    /**
     * Code reports success or failure. Message holds the wrapped result or the error text.
     */
    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
}
