// Stand-in for LuckSiege's PictureSelector (served only as an AndroidX build, whose create() takes an androidx Fragment): opens the system's picker for the chosen media and turns the result intent back into LocalMedia files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** Kept for reading picked content: URIs back, since obtainMultipleResult gets only the intent. */
    private static Context appContext;
    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * The picked files of a result intent: a LocalMedia list put under EXTRA_RESULT_SELECTION, or
     * the URIs a system picker returns (file: URIs are used in place, content: URIs are copied to
     * the compress path). At most maxSelectNum of the last opened gallery; compressed when it asked.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        Serializable selection = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (selection instanceof List) {
            result.addAll((List<LocalMedia>) selection);
        } else {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = "file".equals(uri.getScheme()) || uri.getScheme() == null ? uri.getPath() : copyToLocal(uri, config);
                if (path != null) result.add(new LocalMedia(path, config.mimeType));
            }
        }
        while (result.size() > config.maxSelectNum) result.remove(result.size() - 1);
        if (config.isCompress) {
            for (LocalMedia media : result) compress(media, config);
        }
        return result;
    }

    private static File outputDir(PictureSelectionConfig config) {
        File dir = config.compressSavePath != null ? new File(config.compressSavePath) : appContext.getCacheDir();
        dir.mkdirs();
        return dir;
    }

    private static String copyToLocal(Uri uri, PictureSelectionConfig config) {
        if (appContext == null) return null;
        File file = new File(outputDir(config), "picked_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment().replaceAll("[^A-Za-z0-9._-]", "_"));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Images from minimumCompressSize KB up are re-encoded as JPEG; smaller ones are kept as they are. */
    private static void compress(LocalMedia media, PictureSelectionConfig config) {
        File source = new File(media.getPath());
        if (source.length() < config.minimumCompressSize * 1024L) return;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) return;
        File target = new File(outputDir(config), "compress_" + System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                media.setCompressPath(target.getAbsolutePath());
                media.setCompressed(true);
            }
        } catch (Exception ignored) {
            // The original file stays the upload source.
        } finally {
            bitmap.recycle();
        }
    }
}
