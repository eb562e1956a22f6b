/*
 * Stores two kinds of small records through LitePal's DataSupport. The first is a free-text remark
 * keyed by a video file name, and the second is a per-key record that decides whether a guide
 * image still needs showing. Writes go through saveOrUpdate with the same key condition that reads
 * use, and reads take the first matching row.
 */
package garbezo.e_watch.base.util;

import garbezo.e_watch.data.entity.DBShowGuide;
import garbezo.e_watch.data.entity.DBVideoRemark;

import org.litepal.crud.DataSupport;

public class DatabaseHelper {

    //   视频备注
    public static void saveVideoRemark(String videoFileName, String remark) {
        DBVideoRemark dbVideoRemark = new DBVideoRemark(videoFileName, remark);
        // saveOrUpdate updates the rows whose filename matches, or inserts a new row when none
        // match, so saving again for the same file replaces its remark instead of adding a row.
        dbVideoRemark.saveOrUpdate("filename = ?", videoFileName);

    }

    public static String getVideoRemark(String videoFileName) {
        DBVideoRemark dbVideoRemark = DataSupport.where("filename = ?", videoFileName).findFirst(DBVideoRemark.class);
        if (dbVideoRemark == null) {
            // A file with no stored row gives an empty string rather than null, so callers can
            // show the result directly.
            return "";
        }
        return dbVideoRemark.getRemark();
    }

    public static void deleteVideoRemark(String videoFileName) {
        DataSupport.deleteAll(DBVideoRemark.class, "filename = ?", videoFileName);
    }

    //     引导图
    public static boolean needsGuide(String keyName) {
        DBShowGuide dbShowGuide = DataSupport.where("keyname = ?", keyName).findFirst(DBShowGuide.class);
        if (dbShowGuide != null) {
            return !dbShowGuide.isHasGuide();
        }
        // A key that was never marked has no row, so the guide is needed. After markGuideShown,
        // the answer depends on the stored hasGuide flag.
        return true;
    }


    public static void markGuideShown(String keyName) {
        DBShowGuide dbShowGuide = new DBShowGuide(keyName);
        dbShowGuide.saveOrUpdate("keyname = ?", keyName);
    }


}
