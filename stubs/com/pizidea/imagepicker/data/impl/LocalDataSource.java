// Stand-in for pizidea AndroidImagePicker's LocalDataSource (not served for this build): lists the pictures and videos of the device's shared storage.
package com.pizidea.imagepicker.data.impl;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.Util;
import com.pizidea.imagepicker.bean.ImageItem;
import com.pizidea.imagepicker.bean.ImageSet;
import com.pizidea.imagepicker.data.OnImagesLoadedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Media come from the MediaStore; where it knows none (no media scanner, as on a JVM host), the
 * shared storage is walked instead. Set 0 holds every item, newest first, then one set per folder.
 */
public class LocalDataSource {
    private final Context mContext;

    public LocalDataSource(Context ctx) {
        this.mContext = ctx;
    }

    public void provideMediaItems(OnImagesLoadedListener loadedListener) {
        List<ImageSet> imageSets = loadMediaItems(mContext);
        loadedListener.onImagesLoaded(imageSets);
        AndroidImagePicker.getInstance().setImageSets(imageSets);
    }

    public static List<ImageSet> loadMediaItems(Context ctx) {
        List<ImageItem> all = new ArrayList<>();
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE};
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ","
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int type = cursor.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 1 : 0;
                all.add(new ImageItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2) * 1000, type));
            }
            cursor.close();
        }
        if (all.isEmpty()) {
            // When the MediaStore lists nothing, this stub walks shared storage itself, going at
            // most 6 folders deep and skipping names that start with a dot; the library's
            // LocalDataSource reads its items only from the MediaStore.
            collect(Environment.getExternalStorageDirectory(), 0, all);
        }
        Collections.sort(all, (a, b) -> Long.compare(b.time, a.time));

        List<ImageSet> imageSets = new ArrayList<>();
        ImageSet allSet = new ImageSet();
        allSet.name = "全部";
        allSet.path = "/";
        allSet.imageItems = all;
        imageSets.add(allSet);
        for (ImageItem item : all) {
            String folder = new File(item.path).getParent();
            ImageSet folderSet = null;
            for (ImageSet set : imageSets) {
                if (set != allSet && set.path.equals(folder)) folderSet = set;
            }
            if (folderSet == null) {
                folderSet = new ImageSet();
                folderSet.path = folder;
                folderSet.name = new File(folder).getName();
                imageSets.add(folderSet);
            }
            folderSet.imageItems.add(item);
        }
        return imageSets;
    }

    private static void collect(File dir, int depth, List<ImageItem> out) {
        File[] files = dir.listFiles();
        if (files == null || depth > 6) return;
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) {
                collect(file, depth + 1, out);
            } else if (Util.isImage(path) || Util.isVideo(path)) {
                out.add(new ImageItem(path, file.getName(), file.lastModified(), Util.isVideo(path) ? 1 : 0));
            }
        }
    }
}
