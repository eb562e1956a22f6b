package garbezo.e_watch;

/**
 * 巡查拍摄播放网格的层级和格子类型
 * ROOT lists the loose items plus one tile per type, CHILD the items of the selected type. An
 * ITEM tile opens its recordings, a TYPE tile drills into its type.
 */
public class ViewType {
    public static final int ROOT = 0;
    public static final int CHILD = 1;

    public static final int ITEM = 0;
    public static final int TYPE = 1;
}
