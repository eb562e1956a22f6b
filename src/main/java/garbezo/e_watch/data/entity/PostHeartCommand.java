/*
 * Minimal request body pairing an int UserId with a string Code. Unlike most commands here, it
 * adds no device fields or access token.
 */
package garbezo.e_watch.data.entity;

import com.google.gson.annotations.SerializedName;

public class PostHeartCommand {
    @SerializedName("UserId")
    public int    mUserId;
    @SerializedName("Code")
    public String mCode;

    public PostHeartCommand(int userId, String code) {
        this.mUserId = userId;
        this.mCode = code;
    }
}
