/*
 * Collects device and app facts for other code. These include the package version name and code,
 * the telephony device id, and fixed folder paths under external storage. It also parses a
 * comma-separated integer list and picks a push channel name from the manufacturer or ROM. The
 * package and device-id lookups catch their exceptions and return fallback values, and system
 * properties are read by running the getprop shell command.
 */
package garbezo.e_watch.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import garbezo.e_watch.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class SystemUtils {
    /**
     * 获取app版本号
     */
    public static String getVersionName() {
        // This placeholder text is what callers get if the package lookup throws.
        String name = "版本不详";
        try {
            PackageInfo info = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            name = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取版本号code
     */
    public static int getVersionCode() {
        // The version code stays 0 when the package lookup fails.
        int code = 0;
        PackageInfo info = null;
        try {
            info = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            code = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String getDeviceId() {
        String DeviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            DeviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return DeviceId;

    }

    /**
     * 字符串中是否包含某个整形数
     */
    public static boolean containsInt(String str, int n) {
        // For example, containsInt("3,15,7", 15) splits into "3", "15" and "7" and returns true on
        // the second token. Tokens with spaces, or an empty str (which splits into one empty
        // token), make parseInt throw NumberFormatException.
        String[] numbers = Pattern.compile(",").split(str);
        for (String number : numbers) {
            if (Integer.parseInt(number) == n) {
                return true;
            }
        }
        return false;

    }

    /**
     * 获取视频文件存放的默认路径
     */
    public static String getVideoDir() {
        // All four folder paths share the root <external storage>/e-watch. They only build path
        // strings and do not create any directories.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "e-watch" + File.separator + "video";
    }

    /**
     * 获取图像文件存放的默认路径
     */
    public static String getImageDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "e-watch" + File.separator + "image";
    }

    /**
     * 获取外发文件存放的默认路径
     */
    public static String getShareDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "e-watch" + File.separator + "share";
    }

    /**
     * 获取文件存放的默认路径
     */
    public static String getFileDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "e-watch" + File.separator + "file";
    }

    /**
     * 获取系统定制信息
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // getprop prints the property's value, and only the first output line is read; an
            // unset property gives an empty line.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            // An IOException gives null, which isMiui treats the same as an empty value.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
        return line;
    }


    public static boolean isHuawei() {
        final String manufacturer = Build.MANUFACTURER;
        // contains is case-sensitive, so only a manufacturer string with uppercase "HUAWEI"
        // matches.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
    * 获取渠道名称
    */
    public static String getChannel() {
        String channel;
        // Huawei is checked first, so Huawei devices get "huawei" without spawning getprop. MIUI
        // is detected by a non-empty ro.miui.ui.version.name, and every other device gets "jpush".
        if (isHuawei()) {
            channel = "huawei";
        } else if (isMiui()) {
            channel = "xiaomi";
        } else {
            channel = "jpush";
        }
        return channel;

    }


}
