// Stand-in for pizidea AndroidImagePicker's GlideImgLoader (not served for this build), with the fork's variant that also shows a play mark on videos; loads through the served Glide 4.
package com.pizidea.imagepicker;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideImgLoader implements ImgLoader {

    @Override
    public void onPresentImage(ImageView imageView, String imageUri, int size) {
        RequestOptions options = RequestOptions.centerCropTransform();
        // A view not laid out yet reports size 0; Glide then sizes to the view itself.
        if (size > 0) options = options.override(size);
        Glide.with(imageView.getContext()).load(new File(imageUri)).apply(options).into(imageView);
    }

    /**
     * As above, and playIcon is shown only when imageUri is a video file.
     */
    public void onPresentImage(ImageView imageView, String imageUri, int size, ImageView playIcon) {
        playIcon.setVisibility(Util.isVideo(imageUri) ? View.VISIBLE : View.GONE);
        onPresentImage(imageView, imageUri, size);
    }
}
