// Stand-in for pizidea AndroidImagePicker's OnImagesLoadedListener (not served for this build).
package com.pizidea.imagepicker.data;

import com.pizidea.imagepicker.bean.ImageSet;

import java.util.List;

public interface OnImagesLoadedListener {
    void onImagesLoaded(List<ImageSet> imageSetList);
}
