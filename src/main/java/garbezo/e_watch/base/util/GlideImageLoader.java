/*
 * Adapts the image picker library's loader interface to Glide, turning a local file path into a
 * file Uri and loading it into the given ImageView.
 */
package garbezo.e_watch.base.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Both overrides load the file at path through the same Glide call chain.
 */
public class GlideImageLoader implements  com.lzy.imagepicker.loader.ImageLoader{

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Uri uri = Uri.fromFile(new File(path));
        // The width and height arguments are ignored. Glide.with(activity) ties the request to the
        // activity's lifecycle, so it stops when the activity is destroyed.
        Glide.with(activity).load(uri).into(imageView);
    }


    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Uri uri = Uri.fromFile(new File(path));
        Glide.with(activity).load(uri).into(imageView);

    }
}
