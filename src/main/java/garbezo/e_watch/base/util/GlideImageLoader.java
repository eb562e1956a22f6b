package garbezo.e_watch.base.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.a.a.c_2;

import java.io.File;

/**
 * Both overrides load the file at path through the same c_2 call chain.
 */
public class GlideImageLoader implements  com.lzy.imagepicker.b.a_2{

    @Override
    public void a(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path is wrapped as a file Uri.
        Uri uri = Uri.fromFile(new File(path));
        c_2.a(activity).a(uri).a(imageView);
    }


    @Override
    public void b(Activity activity, String path, ImageView imageView, int width, int height) {
        Uri uri = Uri.fromFile(new File(path));
        c_2.a(activity).a(uri).a(imageView);

    }
}
