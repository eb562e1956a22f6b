/*
 * Keeps app state in the default SharedPreferences, with each object serialized to JSON by Gson
 * under a fixed key and parsed back the same way. Byte arrays are stored as Base64 strings
 * instead. init must run before any other method, because all of them read the static preferences
 * field, which is null until then. Every write commits synchronously except saveBytes, which uses
 * apply.
 */
package garbezo.e_watch.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;

import garbezo.e_watch.base.util.helper.CCPUploadArgs.PlayList;
import garbezo.e_watch.data.entity.CCPListResult;
import garbezo.e_watch.data.entity.CCPTypeResult;
import garbezo.e_watch.data.entity.FirstGrpResult;
import garbezo.e_watch.data.entity.GetUserInfoResult;
import garbezo.e_watch.data.entity.GroupListResult;
import garbezo.e_watch.data.entity.IpPort;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.User;
import garbezo.e_watch.data.entity.UserGroupResult;

public class PreferenceStore {
    public static SharedPreferences preferences;


    public static void init(Context context) {
        // Any context of the app yields the same default preferences file, so init can be called
        // with the application context.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static User getUser() {
        String userJson = preferences.getString("user", "");
        // A missing key reads as an empty string, which Gson parses to null, so this returns null
        // until saveUser has run.
        return new Gson().fromJson(userJson, User.class);
    }

    public static void saveUser(User user) {
        String userJson = new Gson().toJson(user);
        preferences.edit().putString("user", userJson).commit();
    }

    public static void saveServerAddress(boolean isDefaultUrl, String ip, int port) {
        // Each value is committed in its own edit, so the three are written one after another
        // rather than as a single change.
        preferences.edit().putBoolean("isDefaultUrl", isDefaultUrl).commit();
        preferences.edit().putString("ip", ip).commit();
        preferences.edit().putInt("port", port).commit();
    }

    public static IpPort getServerAddress() {
        // Each key falls back on its own: a fresh install reads isDefaultUrl true, host
        // "server.example" and port 91.
        Boolean isDefaultUrl = preferences.getBoolean("isDefaultUrl", true);
        String ip = preferences.getString("ip", "server.example");
        int port = preferences.getInt("port", 91);
        return new IpPort(isDefaultUrl, ip, port);
    }

    public static void saveLoginResult(LoginResult loginResult) {
        String json = new Gson().toJson(loginResult);
        preferences.edit().putString("loginResult", json).commit();
    }


    public static void saveUserInfo(GetUserInfoResult getUserInfoResult) {
        String json = new Gson().toJson(getUserInfoResult);
        preferences.edit().putString("userInfo", json).commit();
    }


    public static LoginResult getLoginResult() {
        String json = preferences.getString("loginResult", "");
        // As with getUser, this is null until saveLoginResult has stored something.
        return new Gson().fromJson(json, LoginResult.class);

    }

    public static void saveUserGroupResult(UserGroupResult userGroupResult) {
        String json = new Gson().toJson(userGroupResult);
        preferences.edit().putString("userGroupResult", json).commit();
    }

    public static UserGroupResult getUserGroupResult() {
        String json = preferences.getString("userGroupResult", "");
        return new Gson().fromJson(json, UserGroupResult.class);

    }

    public static void saveGroupList(GroupListResult groupListResult) {
        String json = new Gson().toJson(groupListResult);
        // Keys are case-sensitive and mix styles ("GroupList" here, "userGroupResult" above), so
        // any reader must use the exact same string.
        preferences.edit().putString("GroupList", json).commit();
    }

    public static void saveQueryStoreResult(QueryStoreResult queryStoreResult) {
        String json = new Gson().toJson(queryStoreResult);
        preferences.edit().putString("QueryStoreResult", json).commit();
    }

    public static void saveCCPList(CCPListResult ccpListResult) {
        String json = new Gson().toJson(ccpListResult);
        preferences.edit().putString("CCPListResult", json).commit();
    }

    public static void saveCCPType(CCPTypeResult ccpTypeResult) {
        String json = new Gson().toJson(ccpTypeResult);
        preferences.edit().putString("CCPTypeResult", json).commit();
    }

    public static void saveCCPVideoInfo(PlayList playList) {
        String json = new Gson().toJson(playList);
        preferences.edit().putString("CCPVideoInfo", json).commit();
    }

    /**
     * Round-trips the object saved by saveCCPVideoInfo and returns null if nothing was saved.
     */
    public static PlayList getCCPVideoInfo() {
        String json = preferences.getString("CCPVideoInfo", "");
        return new Gson().fromJson(json, PlayList.class);
    }

    public static void saveBytes(String id, byte[] bytes) {
        // Base64 lets binary data fit in a string preference. apply updates the in-memory map at
        // once, so getBytes in the same process sees the value before it reaches disk.
        String base64String = EncodeUtils.base64Encode2String(bytes);
        preferences.edit().putString(id, base64String).apply();
    }


    public static byte[] getBytes(String id) {
        String base64String = preferences.getString(id, "");
        return EncodeUtils.base64Decode(base64String);
    }


    public static void saveFirstGrpResult(FirstGrpResult firstGrpResult) {
        String json = new Gson().toJson(firstGrpResult);
        preferences.edit().putString("FirstGrpResult", json).commit();
    }

    public static FirstGrpResult getFirstGrpResult() {
        String json = preferences.getString("FirstGrpResult", "");
        return new Gson().fromJson(json, FirstGrpResult.class);

    }


    /**
     * Kept in the stored login result, where the notice count reads it back.
     */
    public static void saveLastLogin(String time) {
        // This requires a stored login result; without one, getLoginResult returns null and the
        // next line throws NullPointerException.
        LoginResult loginResult = getLoginResult();
        loginResult.mData.mLastLogin = time;
        // Writing the whole object back keeps the other login fields as they were and changes only
        // the last-login time.
        saveLoginResult(loginResult);
    }

    public static void saveCurrentLoginTime(String text) {
        // The current login time is kept under its own key, separate from the last-login field
        // inside the login result.
        preferences.edit().putString("currentLoginTime", text).commit();
    }


}
