/*
 * When this object is serialized, Gson writes the two fields under the keys UserName and UserPwd.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 账号与密码：登录时作为 Data 发送，也原样保存在本地用于自动登录
 */
public class User {
    @SerializedName("UserName")
    public String userName;
    @SerializedName("UserPwd")
    public String passWord;

    public User(String userName, String passWord) {
        this.userName = userName;
        this.passWord = passWord;
    }
}
