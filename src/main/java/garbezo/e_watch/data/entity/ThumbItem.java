package garbezo.e_watch.data.entity;

import java.io.Serializable;

/**
 * One picture or video of a play item, as shown in the thumbnail strip. It travels to
 * EventActivity as the thumb_data extra.
 */
public class ThumbItem implements Serializable {
    public String url;
    public String name;
    /**
     * 0 图片, 1 视频
     */
    public int type;
    /**
     * BOS object key (image|video/<ShopUUID>/<date>/<name>) when the item lives in the cloud
     */
    public String mKey;

    public ThumbItem() {
    }

    public ThumbItem(String url, String name, int type) {
        this.url = url;
        this.name = name;
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }
}
