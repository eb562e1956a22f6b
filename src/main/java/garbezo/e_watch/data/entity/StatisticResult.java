/*
 * Maps a statistics response into a list of groups, each with its name, an isexemption string and
 * project names with an int count; it extends ApiBase.BaseEntity and declares the Code, Message
 * and Remark fields itself.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

import garbezo.e_watch.base.ApiBase;

import java.util.List;

public class StatisticResult extends ApiBase.BaseEntity {


    @SerializedName("Data")
    public List<DataBean> mData;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Message")
    public String mMessage;
    @SerializedName("Code")
    public int mCode;


    public class DataBean {
        @SerializedName("m_GroupName")
        public String mGroupName;
        @SerializedName("m_Project")
        public List<ProjectItem> mProjectList;
        @SerializedName("isexemption")
        public String mIsExemption;
    }

    public class ProjectItem {
        @SerializedName("ProjectName")
        public String mProjectName;
        @SerializedName("ProjectNum")
        public int mProjectNum;

    }
}
