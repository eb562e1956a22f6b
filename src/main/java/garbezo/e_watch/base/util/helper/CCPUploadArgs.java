/*
 * Plain data holders shared by the checking screens: an upload record, the playback items and
 * their list, the two kinds of grid tile, and the report rows. Values live in public fields, and
 * the constructors only copy or combine their arguments, with no checks.
 */
package garbezo.e_watch.base.util.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查项(CCP)上传、回放和报表所用的数据项
 */
public class CCPUploadArgs {

    /**
     * 一次上传的记录信息，文件传完后由AddCCPCommand提交
     */
    public static class CCPUploadItem {
        public String shopUUID;
        public int ccpID;
        public String uploadTime;
        /**
         * 选中的结果(CCPItemName中的一项)
         */
        public String result;
        public String userAccount;
        /**
         * 第一个文件的本地路径
         */
        public String filePath;
        /**
         * 上传后返回的文件名，逗号分隔
         */
        public String fileNames;
        public String condition1;
        public String condition2;
        public String condition3;
        /**
         * 上传方式，1为BOS
         */
        public int uploadMethod;
        public boolean uploaded;
    }

    /**
     * 一条录像记录：urls与names(逗号分隔的文件名)按下标对应
     */
    public static class PlayItem implements Serializable {
        public String title;
        public String date;
        public String shop;
        public String[] urls;
        public String names;
        /**
         * 上传方式，1为BOS
         */
        public int mediaType;
        public String name;
        public String description;
        public boolean selected;

        /**
         * The list labels are built once here, so later changes to title or date leave name and
         * description as they were. Example: iNo 3, ccpName "Freezer" and conditionText "Cold"
         * give "3. Freezer Cold"; names receives the filePath argument and mediaType receives
         * uploadType.
         */
        public PlayItem(int iNo, String uploadTime, String uploader, String ccpName, String[] videoUrl,
                        String menuPath, String shopAlias, String filePath, String conditionText, int uploadType) {
            title = ccpName;
            date = uploadTime;
            shop = shopAlias;
            urls = videoUrl;
            names = filePath;
            mediaType = uploadType;
            // 切换列表中显示：序号、项目和条件，下一行是时间、上传人和组织路径
            name = iNo + ". " + ccpName + " " + conditionText;
            description = uploadTime + " " + uploader + " " + menuPath;
        }
    }

    /**
     * 播放列表，经PreferenceStore以json保存
     */
    public static class PlayList implements Serializable {
        /**
         * Starts empty rather than null, so callers can add to a new list at once.
         */
        public List<PlayItem> items = new ArrayList<>();
    }

    /**
     * 回放界面的网格项：type为ViewType.ITEM或ViewType.TYPE
     */
    public static class TypeItem {
        public int type;
        public int id;
        public String name;
        public int remainNum;
        public String pic;

        /**
         * Stores only type, id, name, remainNum and pic from its arguments.
         */
        public TypeItem(int type, int id, String name, int remainNum, int uploaded, int total, int ccpType, String pic) {
            this.type = type;
            this.id = id;
            this.name = name;
            this.remainNum = remainNum;
            this.pic = pic;
        }
    }

    /**
     * 上传界面的网格项：recordType为检查项或类型，subType为其ID，type为CCP类型(1、5...)，
     * count为已上传数
     */
    public static class CCPGridItem {
        public int recordType;
        public int subType;
        public String name;
        public int count;
        public int total;
        public int type;
        public String picUrl;

        /**
         * count is taken from the uploaded argument and remain is not stored, so a tile carries
         * count and total rather than what remains.
         */
        public CCPGridItem(int recordType, int subType, String name, int remain, int uploaded, int total, int type, String picUrl) {
            this.recordType = recordType;
            this.subType = subType;
            this.name = name;
            this.count = uploaded;
            this.total = total;
            this.type = type;
            this.picUrl = picUrl;
        }
    }

    /**
     * 报表行：单位名称、未上传数、需上传总数
     */
    public static class ReportRow {
        public boolean showFace;
        public String title;
        public String count;
        public String needCount;

        public ReportRow(boolean showFace, String title, String count, String needCount) {
            this.showFace = showFace;
            this.title = title;
            this.count = count;
            this.needCount = needCount;
        }
    }

    /**
     * 单项报表行：项目、未上传数、需上传总数、落差占比
     */
    public static class ReportRowWithTotal {
        public boolean showFace;
        public String title;
        public String count;
        public String normal;
        public String rate;

        public ReportRowWithTotal(boolean showFace, String title, String count, String normal, String rate) {
            this.showFace = showFace;
            this.title = title;
            this.count = count;
            this.normal = normal;
            this.rate = rate;
        }
    }

    /**
     * 网页CallStatistic传来的一天的统计：[{"name":..,"date":"yyyy-MM-dd","totalCount":..,"count":..}]
     */
    public static class ZxEntry {
        public String name;
        public String date;
        public int totalCount;
        public int count;
    }
}
