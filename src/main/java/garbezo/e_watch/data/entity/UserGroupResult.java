/*
 * Maps a user group list response: a Code, Message and Remark envelope plus an ArrayList of
 * groups. Each group has numeric ids, a name, order and level numbers, address and contact
 * strings, an IsTqUrl int and a RemainNum string. The constructors let code build group entries
 * without JSON.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserGroupResult {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public ArrayList<DataBean> mData;

    public static class DataBean {

        @SerializedName("GrpID")
        public int mGrpID;
        @SerializedName("GrpPID")
        public int mGrpPID;
        @SerializedName("GrpName")
        public String mGrpName;
        @SerializedName("OrderNo")
        public int mOrderNo;
        @SerializedName("GrpLevel")
        public int mGrpLevel;
        @SerializedName("GrpAddress")
        public String mGrpAddress;
        @SerializedName("ContactName")
        public String mContactName;
        @SerializedName("ContactTel")
        public String mContactTel;
        @SerializedName("ContactEmail")
        public String mContactEmail;
        @SerializedName("GrpFirstID")
        public int mGrpFirstID;
        @SerializedName("IsTqUrl")
        public int mIsTqUrl;
        @SerializedName("RemainNum")
        public String mRemainNum;

        /**
         * Leaves every int at 0 and every string at null, for code that fills the fields one by
         * one.
         */
        public DataBean() {

        }

        /**
         * Sets only the two ids and the name; order, level, the contact fields, IsTqUrl and
         * RemainNum stay 0 or null. The parameters share the field names, so this. is needed to
         * reach the fields.
         */
        public DataBean(int mGrpID, int mGrpPID, String mGrpName) {
            this.mGrpName = mGrpName;
            this.mGrpID = mGrpID;
            this.mGrpPID = mGrpPID;
        }


        /**
         * Sets all twelve fields; because the parameters shadow the fields, dropping this. would
         * assign each parameter to itself.
         */
        public DataBean(int mGrpID, int mGrpPID, String mGrpName, int mOrderNo, int mGrpLevel, String mGrpAddress, String mContactName, String mContactTel, String mContactEmail, int mGrpFirstID, int mIsTqUrl, String mRemainNum) {
            this.mGrpID = mGrpID;
            this.mGrpPID = mGrpPID;
            this.mGrpName = mGrpName;
            this.mOrderNo = mOrderNo;
            this.mGrpLevel = mGrpLevel;
            this.mGrpAddress = mGrpAddress;
            this.mContactName = mContactName;
            this.mContactTel = mContactTel;
            this.mContactEmail = mContactEmail;
            this.mGrpFirstID = mGrpFirstID;
            this.mIsTqUrl = mIsTqUrl;
            this.mRemainNum = mRemainNum;
        }


    }
}
