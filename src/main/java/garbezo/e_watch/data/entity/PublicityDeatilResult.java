/*
 * Gson target for a single publicity item. Data holds its title, content, ID and creator and
 * updater details, next to Code, Remark and Message.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

public class PublicityDeatilResult {

    @SerializedName("Data")
    public DataBean Data;
    @SerializedName("Code")
    public int      Code;
    @SerializedName("Remark")
    public String   Remark;
    @SerializedName("Message")
    public String   Message;

    /**
     * Uses the same fields and keys as PublicityListResult's ListBean. GrpID is a String while ID
     * and the two user IDs are ints, and both times stay raw strings.
     */
    public static class DataBean {

        @SerializedName("Title")
        public String Title;
        @SerializedName("Content")
        public String Content;
        @SerializedName("ID")
        public int    ID;
        @SerializedName("GrpID")
        public String GrpID;
        @SerializedName("UpdateTime")
        public String UpdateTime;
        @SerializedName("UpdateUserID")
        public int    UpdateUserID;
        @SerializedName("CreateTime")
        public String CreateTime;
        @SerializedName("CreateUserID")
        public int    CreateUserID;
        @SerializedName("CreateUserName")
        public String CreateUserName;
    }
}
