// Stand-in for GSYVideoPlayer's GSYVideoManager (not served for this build): owns the one android.media.MediaPlayer the player views share and passes its events to the view using it.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.IOException;

public class GSYVideoManager {
    private static MediaPlayer mediaPlayer;
    private static GSYBaseVideoPlayer listener;

    /**
     * Starts preparing url for view, drawing on surface if there is one yet. Call it after
     * releaseAllVideos, so that only one player exists.
     */
    public static MediaPlayer prepare(GSYBaseVideoPlayer view, String url, Surface surface) throws IOException {
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        listener = view;
        player.setOnPreparedListener(mp -> {
            if (listener != null) listener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.onAutoCompletion();
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) listener.onVideoSizeChanged(width, height);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError(what, extra);
            return true;
        });
        player.setDataSource(url);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.prepareAsync();
        return player;
    }

    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** The view that now shows the video and gets its events (the full-screen copy, or back). */
    public static GSYBaseVideoPlayer listener() {
        return listener;
    }

    public static void setListener(GSYBaseVideoPlayer view) {
        listener = view;
    }

    /** Stops and frees the player; the view that used it goes back to its normal state. */
    public static void releaseAllVideos() {
        GSYBaseVideoPlayer old = listener;
        listener = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (old != null) {
            old.onCompletion();
        }
    }
}
