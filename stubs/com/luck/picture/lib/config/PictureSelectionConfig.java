// Stand-in for PictureSelector's PictureSelectionConfig (served only as an AndroidX build): the options of the last opened gallery, read back when its result is taken.
package com.luck.picture.lib.config;

public final class PictureSelectionConfig {
    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public int mimeType = PictureMimeType.ofImage();
    public int themeStyleId;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int imageSpanCount = 4;
    public String outputCameraPath;
    public String compressSavePath;
    public String suffixType = ".jpg";
    public boolean isCamera = true;
    public boolean isCompress;
    public boolean enableCrop;
    public boolean isGif;
    public int minimumCompressSize;
    public int cropCompressQuality = 90;
    public int overrideWidth, overrideHeight, aspectRatioX, aspectRatioY;
    public boolean enablePreview, enPreviewVideo, enablePreviewAudio, zoomAnim = true, hideBottomControls;
    public boolean freeStyleCropEnabled, circleDimmedLayer, showCropFrame, showCropGrid, openClickSound;

    public static PictureSelectionConfig getCleanInstance() {
        // A new object replaces the shared one, so a config fetched earlier keeps its old options.
        // The library instead resets its single instance in place.
        instance = new PictureSelectionConfig();
        return instance;
    }

    public static PictureSelectionConfig getInstance() {
        return instance;
    }
}
