// Stand-in for cjt2325 CameraView's FileUtil (not served for this build).
package com.cjt2325.cameralibrary.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    /**
     * Saves b as yyyyMMdd_HHmmssSSS.jpg (the time it was taken) in dir (a name that is not absolute lies under the
     * shared storage) and returns the file's path, or "" when it cannot be written.
     */
    public static String saveBitmap(String dir, Bitmap b) {
        File folder = dir.startsWith(File.separator) ? new File(dir) : new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        File jpeg = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return jpeg.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
