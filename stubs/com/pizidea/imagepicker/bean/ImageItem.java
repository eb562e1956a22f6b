// Stand-in for pizidea AndroidImagePicker's ImageItem (not served for this build), with the video type of the fork the app uses.
package com.pizidea.imagepicker.bean;

import java.io.Serializable;

/**
 * One picture or video file. type is 0 for a picture and 1 for a video. Two items are equal when
 * they name the same file.
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
    public long time;
    public int type;

    public ImageItem(String path, String name, long time, int type) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equalsIgnoreCase(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
