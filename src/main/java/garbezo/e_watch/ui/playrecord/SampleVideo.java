/*
 * Extends the GSY standard player with an event button, a list of playable addresses and per-view
 * display settings: scale type, mirroring and the chosen address. Surface callbacks reapply
 * rotation and mirroring whenever the texture surface appears or resizes. Going fullscreen copies
 * these settings onto the new fullscreen player. Leaving fullscreen copies them back, sets up the
 * chosen address again and reapplies the scale type, so a choice made in either mode carries over.
 */
package garbezo.e_watch.ui.playrecord;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import garbezo.e_watch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的播放器，继承StandardGSYVideoPlayer
 */
public class SampleVideo extends StandardGSYVideoPlayer {

    //事件按钮
    private TextView eventView;
    /**
     * Null until set through setOnSampleVideoListener; while it is null, clicks on the event
     * button do nothing.
     */
    private OnEventClickListener eventListener;

    private List<VideoItem> items = new ArrayList<>();//列表中不同播放地址

    /**
     * Values 0 to 4 pick a GSY display type in applyShowType; any other value leaves the current
     * type unchanged.
     */
    private int showType = 0;//缩放类型  保存全屏时缩放类型
    /**
     * 0 is unflipped, 1 flips left to right and 2 flips top to bottom; any other value makes
     * applyTransform do nothing.
     */
    private int mirrorMode = 0;//镜像翻转  保存全屏时类型
    private int itemIndex = 0;//播放视频地址  保存全屏时的索引
    private String ratioName = "标准";//比例名称，全屏切换时带过去

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public interface OnEventClickListener {
        void onEventClick();
    }

    @Override
    protected void init(Context context) {
        // Runs after super.init so that getTitleTextView and the base player's views are set up
        // first.
        super.init(context);
        initEventView();
    }

    /**
     * 实例化事件按钮，设置监听
     */
    private void initEventView() {
        eventView = (TextView) findViewById(R.id.event);
        eventView.setOnClickListener(view -> {
            if (eventListener != null) {
                eventListener.onEventClick();
            }
        });

        //标题可滚动显示
        getTitleTextView().setSelected(true);
    }


    /**
     * 窗口大小改变时调用此方法，应用镜像变换
     *
     * @param surface 播放用的Surface
     * @param width   the new width
     * @param height  the new height
     */
    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        // Reapplied on each resize because the flip pivot is taken from the current width or
        // height.
        applyTransform();//应用翻转变换
    }

    /**
     * Surface可用时调用此方法，应用旋转和镜像变换
     *
     * @param surface 播放用的Surface
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        applyRotation();
        applyTransform();
    }

    /**
     * 处理镜像翻转
     */
    protected void applyTransform() {
        // Each flip scales by minus one about the view's centre line, so the image is reflected in
        // place instead of being moved off screen. For a width of 1080 the pivot is 540, and x 0
        // maps to 1080. Case 0 sets the identity, which undoes any earlier flip.
        switch (mirrorMode) {
            case 0://正常
                Matrix transformMatrix = new Matrix();
                transformMatrix.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transformMatrix);
                mTextureView.invalidate();
                break;
            case 1://水平翻转
                Matrix transformMatrix2 = new Matrix();
                transformMatrix2.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transformMatrix2);
                mTextureView.invalidate();
                break;
            case 2://垂直翻转
                Matrix transformMatrix3 = new Matrix();
                transformMatrix3.setScale(1, -1, 0, mTextureView.getHeight() / 2);
                mTextureView.setTransform(transformMatrix3);
                mTextureView.invalidate();
                break;
        }
    }

    /**
     * 设置播放地址信息
     */
    public boolean setUpItems(List<VideoItem> items, boolean cacheWithPlay, String title) {
        // items.get(itemIndex) throws on an empty list, or when the kept itemIndex is not below
        // the new list's size. The boolean returned is whatever the base setUp returns.
        this.items = items;
        return setUp(items.get(itemIndex).getUrl(), cacheWithPlay, title);
    }

    /**
     * 设置播放地址信息和缓存路径
     */
    public boolean setUpItemsCached(List<VideoItem> items, boolean cacheWithPlay, File cachePath, String title) {
        // resolveNormalVideoShow uses this overload to set up the same address again with the
        // cache path.
        this.items = items;
        return setUp(items.get(itemIndex).getUrl(), cacheWithPlay, cachePath, title);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The returned fullscreen player is a separate instance whose fields start at their
        // defaults, so the index, scale, mirror mode, list and ratio name are copied over before
        // its scale type is applied.
        SampleVideo sampleVideo = (SampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleVideo.itemIndex = this.itemIndex;
        sampleVideo.showType = this.showType;
        sampleVideo.mirrorMode = this.mirrorMode;
        sampleVideo.items = this.items;
        sampleVideo.ratioName = this.ratioName;

        sampleVideo.applyShowType();
        return sampleVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // gsyVideoPlayer is the fullscreen player being left; a null value skips the restore
        // below.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            SampleVideo sampleVideo = (SampleVideo) gsyVideoPlayer;
            //退出全屏需要把全屏时的值给带回来
            this.itemIndex = sampleVideo.itemIndex;
            this.showType = sampleVideo.showType;
            this.mirrorMode = sampleVideo.mirrorMode;
            this.ratioName = sampleVideo.ratioName;

            // items needs no copying back because the fullscreen player was given the same list
            // reference. Setting up again with the restored itemIndex and the base's cache flag,
            // cache path and title selects the address picked in fullscreen.
            setUpItemsCached(this.items, mCache, mCachePath, mTitle);

            //应用显示比例
            applyShowType();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_video;
    }

    /**
     * 处理旋转
     */
    private void applyRotation() {
        if (mHadPlay) {
            mTextureView.setRotation(mRotate);
            mTextureView.requestLayout();
        }
    }

    /**
     * 处理显示比例
     */
    private void applyShowType() {
        // Does nothing before the first playback. The type goes through the static GSYVideoType
        // setter, then changeTextureViewShowType and requestLayout make the texture view lay out
        // again; for example, showType 2 selects SCREEN_TYPE_4_3.
        if (mHadPlay) {
            if (showType == 1) {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
            } else if (showType == 2) {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
            } else if (showType == 3) {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
            } else if (showType == 4) {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
            } else if (showType == 0) {
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            }
            changeTextureViewShowType();
            if (mTextureView != null) {
                mTextureView.requestLayout();
            }
        }
    }

    /**
     * 自定义视频播放地址，含标题信息等
     */
    public static class VideoItem {
        private String title, subtitle, url;

        public VideoItem(String title, String subtitle, String url) {
            this.title = title;
            this.subtitle = subtitle;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * 获取事件按钮，用于设置其图标等
     */
    public TextView getEventTextView() {
        return this.eventView;
    }

    /**
     * 设置事件按钮的监听
     *
     * @param onSampleVideoListener 事件监听器
     */
    void setOnSampleVideoListener(OnEventClickListener onSampleVideoListener) {
        this.eventListener = onSampleVideoListener;
    }
}
