/*
 * Integer codes for the shop checking grid: which screen mode is shown and which kind each tile
 * is.
 */
package garbezo.e_watch;

/**
 * 门店盘点网格的常量
 */
public class Constants {
    /**
     * 界面模式：全部（CCP项和大类），某一大类下的CCP项
     */
    public static final int MODE_ALL = 0;
    public static final int MODE_TYPE = 1;

    /**
     * 网格项类型：CCP项，CCP大类
     */
    public static final int ITEM_CCP = 0;
    public static final int ITEM_CCP_TYPE = 1;
}
