// Stand-in for pizidea AndroidImagePicker's AndroidImagePicker (not served for this build), with the video counts of the fork the app uses: holds the loaded media sets and the selection, and tells listeners of each change.
package com.pizidea.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pizidea.imagepicker.bean.ImageItem;
import com.pizidea.imagepicker.bean.ImageSet;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AndroidImagePicker {
    private static AndroidImagePicker mInstance;

    /**
     * Fork state: how many pictures and videos are selected, and whether the preview pages over
     * the current set (0) or over the selection (1).
     */
    public int selectedImageCount = 0;
    public int selectedVideoCount = 0;
    public int previewMode = 0;

    private int selectLimit = 9;
    private boolean shouldShowCamera = true;
    private String mCurrentPhotoPath;
    private List<OnImageSelectedChangeListener> mImageSelectedChangeListeners = new ArrayList<>();
    private List<ImageSet> mImageSets;
    private int mCurrentSelectedImageSetPosition = 0;
    private final Set<ImageItem> mSelectedImages = new LinkedHashSet<>();

    public static AndroidImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (AndroidImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new AndroidImagePicker();
                }
            }
        }
        return mInstance;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public boolean isShouldShowCamera() {
        return shouldShowCamera;
    }

    /**
     * Where the last picture taken through the picker was saved.
     */
    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void addOnImageSelectedChangeListener(OnImageSelectedChangeListener l) {
        mImageSelectedChangeListeners.add(l);
    }

    public void removeOnImageItemSelectedChangeListener(OnImageSelectedChangeListener l) {
        mImageSelectedChangeListeners.remove(l);
    }

    private void notifyImageSelectedChanged(int position, ImageItem item) {
        // A copy, so a listener may unregister while being told.
        for (OnImageSelectedChangeListener l : new ArrayList<>(mImageSelectedChangeListeners)) {
            l.onImageSelectChange(position, item, mSelectedImages.size(), selectLimit);
        }
    }

    public List<ImageItem> getImageItemsOfCurrentImageSet() {
        return mImageSets == null ? null : mImageSets.get(mCurrentSelectedImageSetPosition).imageItems;
    }

    public void setImageSets(List<ImageSet> imageSets) {
        this.mImageSets = imageSets;
    }

    public void clearImageSets() {
        mImageSets = null;
    }

    public void setCurrentSelectedImageSetPosition(int position) {
        this.mCurrentSelectedImageSetPosition = position;
    }

    public void addSelectedImageItem(int position, ImageItem item) {
        if (mSelectedImages.add(item)) {
            if (item.type == 1) selectedVideoCount++; else selectedImageCount++;
        }
        notifyImageSelectedChanged(position, item);
    }

    public void deleteSelectedImageItem(int position, ImageItem item) {
        if (mSelectedImages.remove(item)) {
            if (item.type == 1) selectedVideoCount--; else selectedImageCount--;
        }
        notifyImageSelectedChanged(position, item);
    }

    public boolean isSelect(int position, ImageItem item) {
        return mSelectedImages.contains(item);
    }

    public int getSelectImageCount() {
        return mSelectedImages.size();
    }

    /**
     * A copy of the selection, in the order it was made.
     */
    public List<ImageItem> getSelectedImages() {
        return new ArrayList<>(mSelectedImages);
    }

    public void clearSelectedImages() {
        mSelectedImages.clear();
        selectedImageCount = 0;
        selectedVideoCount = 0;
    }

    /**
     * Drops the listeners and the loaded sets; the selection stays.
     */
    public void onDestroy() {
        mImageSelectedChangeListeners.clear();
        clearImageSets();
        mCurrentSelectedImageSetPosition = 0;
    }

    /**
     * Asks the media scanner to add the file, so galleries list it.
     */
    public static void galleryAddPic(Context ctx, String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(path)));
        ctx.sendBroadcast(mediaScanIntent);
    }

    public interface OnImageSelectedChangeListener {
        void onImageSelectChange(int position, ImageItem item, int selectedItemsCount, int maxSelectLimit);
    }
}
