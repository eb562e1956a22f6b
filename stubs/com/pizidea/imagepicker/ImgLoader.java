// Stand-in for pizidea AndroidImagePicker's ImgLoader interface (not served for this build).
package com.pizidea.imagepicker;

import android.widget.ImageView;

public interface ImgLoader {
    void onPresentImage(ImageView imageView, String imageUri, int size);
}
