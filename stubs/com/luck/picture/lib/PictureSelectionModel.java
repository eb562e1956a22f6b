// Stand-in for PictureSelector's PictureSelectionModel (served only as an AndroidX build): collects the gallery options and starts the system's picker for a result.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;

public class PictureSelectionModel {
    private final PictureSelectionConfig config;
    private final PictureSelector selector;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        config = PictureSelectionConfig.getCleanInstance();
        config.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        config.outputCameraPath = outputCameraPath;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        config.enablePreview = enable;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        config.enPreviewVideo = enable;
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        config.enablePreviewAudio = enable;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel imageFormat(String suffixType) {
        config.suffixType = suffixType;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        config.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        config.compressSavePath = path;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        config.overrideWidth = width;
        config.overrideHeight = height;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspectRatioX = x;
        config.aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        config.hideBottomControls = hide;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        config.cropCompressQuality = quality;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        config.minimumCompressSize = sizeKb;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        config.freeStyleCropEnabled = enable;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        config.circleDimmedLayer = enable;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        config.showCropFrame = show;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        config.showCropGrid = show;
        return this;
    }

    public PictureSelectionModel openClickSound(boolean open) {
        config.openClickSound = open;
        return this;
    }

    /** Opens the system's picker; its result comes back to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        // The library opens its own gallery screen, but this stub sends ACTION_GET_CONTENT to the
        // system's picker. Theme, span count, camera, preview, crop, GIF, zoom, override size,
        // output path and click-sound options are stored but change nothing. Only mimeType,
        // selectionMode and what obtainMultipleResult reads later (maxSelectNum, compress,
        // compressSavePath, minimumCompressSize) have an effect.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(config.mimeType == PictureMimeType.ofImage() ? "image/*" : config.mimeType == PictureMimeType.ofVideo() ? "video/*" : "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The library stops the user at maxSelectNum while picking. Here the picker may return
        // more, and the extra items are dropped only when the result is read.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.selectionMode == PictureConfig.MULTIPLE);
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
