// Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (not served for this build): a FrameLayout that inflates the app's player layout, plays one address through GSYVideoManager's MediaPlayer on a TextureView, keeps the library's play states and can show itself full screen.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected TextureView mTextureView;
    protected FrameLayout mTextureViewContainer;
    protected Surface mSurface;
    /** MediaPlayer already turns the picture as the file says, so no extra rotation: 0. */
    protected int mRotate;
    protected boolean mHadPlay;
    protected boolean mCache;
    protected File mCachePath;
    protected String mUrl;
    protected String mTitle;
    protected int mCurrentState;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mShowFullAnimation = true;
    protected VideoAllCallBack mVideoAllCallBack;

    private boolean mPauseBeforePrepared;
    private int mVideoWidth, mVideoHeight;
    private boolean mActionBar, mStatusBar;
    /** Set on a full-screen copy: the player it came from. */
    private GSYBaseVideoPlayer mNormalPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    /** The player layout. It holds the ids the player looks up: surface_container (a FrameLayout for the picture), title, back, fullscreen and start. */
    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        FrameLayout container = (FrameLayout) findLibraryView("surface_container");
        mTextureViewContainer = container != null ? container : this;
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The library's views live in the app's layout, so their ids are the app's: looked up by name. */
    protected View findLibraryView(String idName) {
        return findViewById(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    /**
     * Takes the address to play. The address this view is already playing is kept playing and
     * false is returned (e.g. back from full screen); otherwise the old playback stops.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (url.equals(mUrl) && ownsPlayer() && isInPlayingState()) {
            return false;
        }
        if (ownsPlayer()) {
            GSYVideoManager.releaseAllVideos();
        }
        mUrl = url;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        GSYVideoManager.releaseAllVideos();
        mPauseBeforePrepared = false;
        mVideoWidth = mVideoHeight = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            GSYVideoManager.prepare(this, mUrl, mSurface);
        } catch (Exception e) {
            // A bad address or a source the platform cannot open.
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING && ownsPlayer()) {
            GSYVideoManager.getMediaPlayer().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && ownsPlayer()) {
            GSYVideoManager.getMediaPlayer().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public boolean isInPlayingState() {
        return mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE
                && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setVideoAllCallBack(VideoAllCallBack mVideoAllCallBack) {
        this.mVideoAllCallBack = mVideoAllCallBack;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
    }

    private boolean ownsPlayer() {
        return GSYVideoManager.listener() == this && GSYVideoManager.getMediaPlayer() != null;
    }

    // ---- MediaPlayer events, passed on by GSYVideoManager ----

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING || !ownsPlayer()) {
            return;
        }
        mHadPlay = true;
        if (mPauseBeforePrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            GSYVideoManager.getMediaPlayer().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    /** The player was released (releaseAllVideos): back to the normal state. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        changeTextureViewShowType();
    }

    // ---- picture ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        onSurfaceAvailable(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        onSurfaceSizeChanged(mSurface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (ownsPlayer()) {
            GSYVideoManager.getMediaPlayer().setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Each new frame is drawn by the TextureView itself; taskShotPic reads the latest one.
        mHadPlay = mHadPlay || mCurrentState == CURRENT_STATE_PLAYING;
    }

    public void onSurfaceAvailable(Surface surface) {
        if (ownsPlayer()) {
            GSYVideoManager.getMediaPlayer().setSurface(surface);
        }
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        changeTextureViewShowType();
    }

    /** Sizes the picture in its container after GSYVideoType's show type and the video's ratio. */
    protected void changeTextureViewShowType() {
        int width = mTextureViewContainer.getWidth(), height = mTextureViewContainer.getHeight();
        int type = GSYVideoType.getShowType();
        float ratio = type == GSYVideoType.SCREEN_TYPE_16_9 ? 16f / 9 : type == GSYVideoType.SCREEN_TYPE_4_3 ? 4f / 3
                : mVideoHeight > 0 ? (float) mVideoWidth / mVideoHeight : 0;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        if (type == GSYVideoType.SCREEN_MATCH_FULL || ratio == 0 || width == 0 || height == 0) {
            lp.width = lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if ((width > height * ratio) == (type == GSYVideoType.SCREEN_TYPE_FULL)) {
            // full fills the wider side and crops; the others fit inside
            lp.width = width;
            lp.height = (int) (width / ratio);
        } else {
            lp.height = height;
            lp.width = (int) (height * ratio);
        }
        mTextureView.setLayoutParams(lp);
    }

    /** Hands the current frame to the listener; before any frame is drawn, the view as it looks. */
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener) {
        Bitmap frame = mTextureView.isAvailable() ? mTextureView.getBitmap() : null;
        if (frame == null) {
            frame = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            draw(new Canvas(frame));
        }
        gsyVideoShotListener.getBitmap(frame);
    }

    // ---- full screen ----

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /**
     * Shows a copy of this player (same class, made with (Context, Boolean)) over the activity's
     * content; it takes over the playback. actionBar / statusBar hide those bars meanwhile.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        ViewGroup vp = (ViewGroup) activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (Exception e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.mNormalPlayer = this;
        full.mActionBar = actionBar;
        full.mStatusBar = statusBar;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.setUp(mUrl, mCache, mCachePath, mTitle);
        full.mHadPlay = mHadPlay;
        full.mVideoWidth = mVideoWidth;
        full.mVideoHeight = mVideoHeight;
        full.setStateAndUi(mCurrentState);
        if (ownsPlayer()) {
            GSYVideoManager.setListener(full);
        }
        showBars(activity, actionBar, statusBar, false);
        vp.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mShowFullAnimation) {
            full.setAlpha(0f);
            full.animate().alpha(1f).setDuration(300);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** On a full-screen copy: closes it and gives the playback back to the player it came from. */
    protected void quitWindowFullscreen() {
        GSYBaseVideoPlayer normal = mNormalPlayer;
        showBars((Activity) getContext(), mActionBar, mStatusBar, true);
        normal.resolveNormalVideoShow(this, (ViewGroup) getParent(), this instanceof GSYVideoPlayer ? (GSYVideoPlayer) this : null);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, normal);
        }
    }

    /** Removes the full-screen view oldF from vp and takes the playback state back from it. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            if (GSYVideoManager.listener() == gsyVideoPlayer) {
                GSYVideoManager.setListener(this);
                if (mSurface != null && ownsPlayer()) {
                    GSYVideoManager.getMediaPlayer().setSurface(mSurface);
                }
            }
            mHadPlay = gsyVideoPlayer.mHadPlay;
            setStateAndUi(gsyVideoPlayer.mCurrentState);
        }
    }

    private static void showBars(Activity activity, boolean actionBar, boolean statusBar, boolean show) {
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (show) bar.show();
                else bar.hide();
            }
        }
        if (statusBar) {
            if (show) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
