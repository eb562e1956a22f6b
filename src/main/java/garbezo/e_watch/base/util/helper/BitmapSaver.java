/*
 * Static helpers for local media files, clock-time checks and group paths. Both path builders turn
 * a list of groups into parent and name maps keyed by group ID, then hand them to joinGroups,
 * which walks from the lowest group up to the top. saveBitmap names each picture after the current
 * time, and getTimeFromFileName strips the extension to get that time back.
 */
package garbezo.e_watch.base.util.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import garbezo.e_watch.data.entity.GroupListResult;
import garbezo.e_watch.data.entity.VideoTapeListResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件、图片、时间和组织路径的工具方法
 */
public class BitmapSaver {

    private static final String GROUP_SEPARATOR = "/";

    /**
     * 目录下以ext结尾的文件名(withPath时为完整路径)，目录不存在时为空列表
     */
    public static List<String> getFileNames(String dir, String ext, boolean withPath) {
        List<String> names = new ArrayList<>();
        // listFiles gives null when dir is missing or is not a directory, which leaves the list
        // empty; subdirectories are skipped.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(ext)) {
                    names.add(withPath ? file.getAbsolutePath() : file.getName());
                }
            }
        }
        return names;
    }

    /**
     * 文件名去掉扩展名，即yyyyMMdd_HHmmssSSS时间，如20261216_101010123.jpg得20261216_101010123
     */
    public static String getTimeFromFileName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /**
     * "HH:mm:ss"形式的time是否在start和end之间(含两端)
     */
    public static boolean isTimeInRange(String time, String start, String end) {
        // Plain string comparison works only because the zero-padded form sorts like the clock,
        // e.g. "09:30:00" lies between "09:00:00" and "18:00:00".
        return time.compareTo(start) >= 0 && time.compareTo(end) <= 0;
    }

    /**
     * 录像记录所属的组织路径
     */
    public static String convertMenuList(List<VideoTapeListResult.ShopGroupMenu> menuList) {
        Map<Integer, Integer> parents = new LinkedHashMap<>();
        Map<Integer, String> names = new LinkedHashMap<>();
        if (menuList != null) {
            for (VideoTapeListResult.ShopGroupMenu menu : menuList) {
                parents.put(menu.mGrpID, menu.mGrpPID);
                names.put(menu.mGrpID, menu.mGrpName);
            }
        }
        return joinGroups(parents, names);
    }

    /**
     * 门店的组织架构路径
     */
    public static String getGroupPath(List<GroupListResult.DataBean> groups) {
        Map<Integer, Integer> parents = new LinkedHashMap<>();
        Map<Integer, String> names = new LinkedHashMap<>();
        for (GroupListResult.DataBean group : groups) {
            parents.put(group.mGrpID, group.mGrpPID);
            names.put(group.mGrpID, group.mGrpName);
        }
        return joinGroups(parents, names);
    }

    /**
     * 从最下层的组(不是任何组的上级)往上找到顶层，名字由上到下连接，如"总部/华东/上海"
     */
    private static String joinGroups(Map<Integer, Integer> parents, Map<Integer, String> names) {
        // The leaf is a group that no entry names as its parent; if several exist, the last one in
        // input order wins, and if none exists the path stays empty.
        Integer id = null;
        for (Integer grpID : parents.keySet()) {
            if (!parents.containsValue(grpID)) {
                id = grpID;
            }
        }
        String path = "";
        // Trace: 1 "总部" (parent 0), 2 "华东" (parent 1) and 3 "上海" (parent 2) start at 3 and prepend
        // names until parent 0 has no name, giving "总部/华东/上海". The step limit of names.size()
        // keeps a parent cycle from looping forever.
        for (int i = 0; id != null && names.containsKey(id) && i < names.size(); i++) {
            path = path.isEmpty() ? names.get(id) : names.get(id) + GROUP_SEPARATOR + path;
            id = parents.get(id);
        }
        return path;
    }

    /**
     * 门店名的索引字母：拼音的首字母，不是A-Z时为空(归入"#")
     */
    public static String getPinyin(String text) {
        // The whole text is converted with no separator and its first letter is uppercased, so
        // "上海店" gives "S"; text that starts with a digit or another symbol fails the A-Z match and
        // yields an empty string.
        String first = TextUtils.isEmpty(text) ? "" : Pinyin.toPinyin(text, "").substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "";
    }

    /**
     * 把图片以时间命名(yyyyMMdd_HHmmssSSS.jpg)存入dir，recycle为true时存完回收图片；保存失败返回null
     */
    public static File saveBitmap(String dir, Bitmap bitmap, boolean recycle) throws FileNotFoundException {
        new File(dir).mkdirs();
        // The name carries the time to the millisecond, in the form that getTimeFromFileName reads
        // back.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg");
        // A FileNotFoundException from opening the file propagates to the caller; a failed
        // compress or close returns null instead.
        FileOutputStream out = new FileOutputStream(file);
        boolean saved;
        try {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            saved = false;
        }
        // The bitmap is recycled whether or not saving succeeded, so a caller that passes true
        // must not draw it afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return saved ? file : null;
    }

    /**
     * 把下载的内容存为dir下的name文件
     */
    public static boolean save(byte[] bytes, String dir, String name) {
        File file = new File(dir, name);
        // The containing directory is created first so that the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
