/*
 * Maps the video list response: a Code, Message and Remark envelope and a list of uploaded items.
 * Each item has shop, CCP item, upload and file fields, an array of video URLs and a list of group
 * menu entries.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

import java.util.List;

public class VideoTapeListResult extends ApiBase.BaseEntity {

    @SerializedName("Code")
    public int mCode;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Data")
    public List<DataBean> mDataList;

    public class DataBean {

        @SerializedName("ShopUUID")
        public String mShopUUID;
        @SerializedName("ShopAlias")
        public String mShopAlias;
        @SerializedName("CCPID")
        public int mCCPID;
        @SerializedName("CCPItemName")
        public String mCCPItemName;
        @SerializedName("CCPName")
        public String mCCPName;
        @SerializedName("UploadType")
        public int mUploadType;
        @SerializedName("iNo")
        public int mINo;
        @SerializedName("UploadTime")
        public String mUploadTime;
        @SerializedName("FilePath")
        public String mFilePath;
        @SerializedName("Condition1")
        public String mCondition1;
        @SerializedName("Condition2")
        public String mCondition2;
        @SerializedName("Condition3")
        public String mCondition3;
        @SerializedName("Uploader")
        public String mUploader;
        /**
         * The JSON array of URL strings is read into a plain array, so its length is fixed once
         * parsed, and it stays null if the key is absent.
         */
        @SerializedName("VideoUrl")
        public String[] mVideoUrl;
        @SerializedName("ShopGroupMenu")
        public List<ShopGroupMenu> mMenuList;
    }

    /**
     * Group entries attached to a result row, each with a numeric GrpID, a name and a numeric
     * GrpPID.
     */
    public class ShopGroupMenu {

        @SerializedName("GrpID")
        public int mGrpID;

        @SerializedName("GrpName")
        public String mGrpName;

        @SerializedName("GrpPID")
        public int mGrpPID;
    }
}
