/*
 * Shows one preview page. A host must call init before the fragment's views are created, because
 * onCreateView uses the loader passed there. A video starts in onCreateView and starts again once
 * prepared. Completion or an error stops it and shows the play button, and a tap on that button
 * reloads the path and plays again. onPause saves the position, and onResume seeks back to it
 * unless the play button is showing.
 */
package garbezo.e_watch.ui.photopreview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.pizidea.imagepicker.ImgLoader;

import garbezo.e_watch.R;

/**
 * Shows one item: type 0 as a still image, type 1 as a video with a replay button.
 */
public class SinglePreviewFragment extends Fragment implements View.OnClickListener {
    public Context context;
    ImgLoader imageLoader;

    ImageView imageView;
    VideoView videoView;
    ImageView playButton;
    private String url;
    /**
     * Milliseconds into the video, saved in onPause and used by onResume to play on from there.
     */
    private int pausedPosition = 0;
    com.pizidea.imagepicker.bean.ImageItem item = null;

    public void init(Context context, ImgLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "key_url" argument holding an ImageItem; the playback path comes from its path field.
        item = (com.pizidea.imagepicker.bean.ImageItem) getArguments().getSerializable("key_url");
        url = item.path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_single_preview, container, false);
        imageView = (ImageView) v.findViewById(R.id.ivImg);
        videoView = (VideoView) v.findViewById(R.id.videoView);
        playButton = (ImageView) v.findViewById(R.id.ivVideoPlayer);
        playButton.setOnClickListener(this);

        // A type other than 0 or 1 leaves all three views as the layout defines them.
        if (item.type == 0) { // 是否为图片
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            imageLoader.onPresentImage(imageView, url, imageView.getWidth());

        } else if (item.type == 1) { // 是否为视频
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            Log.i("SinglePreviewFragment", "url=" + url);
            videoView.setVideoPath(url);
            // start() can be called before the video is ready; the prepared listener below also
            // calls start once the source is loaded.
            videoView.start();
        }
        // Listeners are set for every item type, including images, where the video view is GONE
        // and no path was set.
        initPlayerListeners();
        return v;
    }

    public void initPlayerListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Fires on the first load and after each replay tap, since onClick sets the path
                // again.
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // stopPlayback releases the player, so a later replay must set the path again, as
                // onClick does.
                videoView.stopPlayback();
                playButton.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                videoView.stopPlayback();
                playButton.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener for it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivVideoPlayer) {
            // The path is set again because completion or error has already called stopPlayback.
            videoView.setVideoPath(url);
            videoView.start();
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays on from where onPause paused it, for example when the activity returns to the
        // foreground. A video that finished or failed (play button shown) stays stopped.
        if (!videoView.isPlaying() && playButton.getVisibility() != View.VISIBLE) {
            videoView.seekTo(pausedPosition);
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView.canPause()) {
            // The position is taken before pausing so onResume can seek back to the same spot.
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, for image pages too.
        videoView.stopPlayback();
    }

}
