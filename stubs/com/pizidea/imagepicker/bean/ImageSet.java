// Stand-in for pizidea AndroidImagePicker's ImageSet (not served for this build): one folder of media items.
package com.pizidea.imagepicker.bean;

import java.util.ArrayList;
import java.util.List;

public class ImageSet {
    public String name;
    public String path;
    public List<ImageItem> imageItems = new ArrayList<>();
}
