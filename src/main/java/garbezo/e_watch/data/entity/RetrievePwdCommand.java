/*
 * Request body for password retrieval, holding a user name and password under the keys UserName
 * and UserPwd, with no device fields or access token.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

public class RetrievePwdCommand
{
    @SerializedName("UserName")
    public String UserName;
    @SerializedName("UserPwd")
    public String UserPwd;

    public RetrievePwdCommand(String userName, String userPwd)
    {
        UserName = userName;
        UserPwd = userPwd;
    }
}
