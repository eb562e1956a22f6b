package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

/*
【参数】           【必填】     【说明】
Code              是          验证码
UserID            是          ID
ShopUUID          是          门店UUID
Exemption         是          是否豁免
*/
public class ExemptionCommand {

    @SerializedName("UserID")
    public int mUserID;
    @SerializedName("ShopUUID")
    public String mShopUUID;
    @SerializedName("Exemption")
    public int mExemption;
    @SerializedName("Code")
    public String mCode;

    /**
     * Parameters share the field names, so "this." is required. Without it, the assignments would
     * hit the parameters and leave the fields unset.
     */
    public ExemptionCommand(int mUserID, String mShopUUID, int mExemption, String mCode) {
        this.mUserID = mUserID;
        this.mShopUUID = mShopUUID;
        this.mExemption = mExemption;
        this.mCode = mCode;
    }
}
