/*
 * Plays back a recorded play list that is read from preferences. The main area switches between a
 * video player and a full image view, and a horizontal strip of thumbnails lists the media of the
 * current play item. initViews picks the first play item and calls loadPlayItem, which fills
 * thumbItems either from the item's own URLs or, for media type 1, from presigned object-store
 * URLs built on an io thread, then plays or shows the first entry. The play-list dialog and the
 * thumbnail adapter both lead back into loadPlayItem, playVideo and showImageItem, sharing
 * currentItem, currentIndex, selectedThumb and thumbItems. A saved screenshot goes to
 * SeeImageActivity, and a 301 result from it forwards the file, the selected thumb and the store
 * info to EventActivity.
 */
package garbezo.e_watch.ui.playrecord;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.helper.BitmapSaver;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.base.util.helper.CCPUploadArgs.PlayItem;
import garbezo.e_watch.base.util.helper.CCPUploadArgs.PlayList;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.ThumbItem;
import garbezo.e_watch.ui.Event.EventActivity;
import garbezo.e_watch.ui.view.ThumbListDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayRecordActivity extends AppCompatActivity {
    private Context context;
    @BindView(R.id.video_player)
    SampleVideo video_player;
    @BindView(R.id.rvList)
    RecyclerView mRvList;
    @BindView(R.id.iv_picture)
    ImageView mPicture;
    @BindView(R.id.tbPlayRecord)
    Toolbar tollbar;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivList)
    ImageView ivList;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;

    /**
     * Created in initViews, and its listener is released in onDestroy; it stays null when
     * initViews returns early on an empty play list.
     */
    public OrientationUtils orientationUtils;
    ThumbAdapter thumbAdapter;
    /**
     * The thumb last chosen from the strip or auto-selected by loadPlayItem; it is sent to
     * EventActivity as thumb_data.
     */
    private ThumbItem selectedThumb;
    ThumbListDialog thumbListDialog;

    /**
     * Backing list of ThumbAdapter. loadPlayItem clears and refills it, and the adapter indexes it
     * by position, so it must only change on the UI thread before a notify.
     */
    List<ThumbItem> thumbItems = new ArrayList<>();
    private PlayList playList;
    /**
     * The play item whose media is shown; its mediaType, date, shop and title drive loadPlayItem
     * and playVideo.
     */
    PlayItem currentItem;

    /**
     * Only read in the code shown and true by default; together with Lollipop or later it selects
     * the transition path in startPlayback and onBackPressed.
     */
    private boolean transitionEnabled = true;
    /**
     * Index into playList.items of the item picked in the dialog; onActivityResult uses it to pick
     * the title sent as ccp_type.
     */
    private int currentIndex = 0;
    /**
     * Tracks the fullscreen-button toggle; false means the toolbar and the strip are visible.
     */
    private boolean listHidden = false;
    private QueryStoreResult.DataBean storeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);
        ButterKnife.bind(this);
        context = this;

        // Null when the extra is missing; it supplies the shop UUID for object keys in
        // loadPlayItem and is forwarded to EventActivity.
        storeInfo = (QueryStoreResult.DataBean) getIntent().getSerializableExtra("store_info");
        initViews();
        setupPlayerListeners();
    }

    @OnClick({R.id.ivBack, R.id.ivList, R.id.tvShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack: {
                onBackPressed();
                break;
            }

            case R.id.ivList:
                showVideoList();
                break;

            case R.id.tvShare: {
                // The drawing cache is switched on only long enough to capture the picture shown
                // in mPicture.
                mPicture.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(mPicture.getDrawingCache());
                mPicture.setDrawingCacheEnabled(false);
                saveScreenshot(bitmap);
                break;
            }
        }
    }

    /**
     * All three failure paths (null bitmap, null saved file, FileNotFoundException) show the same
     * error toast. On success, SeeImageActivity is started with request code 300, which
     * onActivityResult waits for.
     */
    public void saveScreenshot(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                File savedFile = BitmapSaver
                        .saveBitmap(SystemUtils.getImageDir(), bitmap, true);

                if (savedFile != null) {
                    // open SeeImageActivity for result
                    Intent intent = new Intent(this, SeeImageActivity.class);
                    intent.putExtra("file_path", savedFile.getAbsolutePath());
                    startActivityForResult(intent, 300);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                } else {
                    Toast.makeText(this, getString(R.string.strScreenShotError), Toast.LENGTH_SHORT)
                            .show();
                }

            } catch (FileNotFoundException e) {
                Toast.makeText(this, getString(R.string.strScreenShotError), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, getString(R.string.strScreenShotError), Toast.LENGTH_SHORT).show();
        }
    }

    public void setupPlayerListeners() {
        // Each press flips listHidden: the first press hides the toolbar and the strip, the second
        // restores both.
        video_player.getFullscreenButton().setOnClickListener((view) -> {
            if (listHidden) {
                tollbar.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.VISIBLE);
                listHidden = false;
            } else {
                tollbar.setVisibility(View.GONE);
                mRvList.setVisibility(View.GONE);
                listHidden = true;
            }
        });

        // The player's event button takes a frame of the running video and sends it through
        // saveScreenshot, the same route as sharing a still image.
        video_player.setOnSampleVideoListener(new SampleVideo.OnEventClickListener() {
            @Override
            public void onEventClick() {
                // A screenshot is only taken for a non-negative state other than the error state;
                // every other state shows the play error toast instead.
                if (video_player.getCurrentState() >= 0 && video_player.getCurrentState() != GSYVideoPlayer.CURRENT_STATE_ERROR) {
                    // The frame comes back in a callback, and it is saved only then.
                    video_player.taskShotPic(new GSYVideoShotListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {
                            saveScreenshot(bitmap);
                        }
                    });
                } else {
                    Toast.makeText(PlayRecordActivity.this, getString(R.string.strPlayError), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initViews() {
        // The play list must be non-null here, because its items are read straight away.
        playList = PreferenceStore.getCCPVideoInfo();

        // Returning here skips the adapter, player and callback setup, so thumbAdapter and
        // orientationUtils stay null.
        if (playList.items.size() <= 0) {
            ToastUtils.showToast(this, "视频播放列表为空!");
            return;
        }

        // The first item is marked selected so the dialog shows it as the current item.
        currentItem = playList.items.get(0);
        playList.items.get(0).selected = true;
        tvTitleName.setText(currentItem.title);
        // loadPlayItem runs before thumbAdapter exists. Its only adapter call is in the subscriber
        // delivered on the main thread, which runs after this method has set the adapter.
        loadPlayItem(playList.items.get(0));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRvList.setLayoutManager(manager);

        thumbAdapter = new ThumbAdapter();

        mRvList.setAdapter(thumbAdapter);
        video_player.getTitleTextView().setVisibility(View.VISIBLE);
        video_player.setShowFullAnimation(true);

        video_player.getBackButton().setVisibility(View.GONE);
        // Only user type 1 sees the player's event button; the same check decides whether tvShare
        // is shown in showImageItem.
        if (PreferenceStore.getLoginResult().mData.mUserType == 1)
            video_player.getEventTextView().setVisibility(View.VISIBLE);
        else
            video_player.getEventTextView().setVisibility(View.GONE);

        orientationUtils = new OrientationUtils(this, video_player);
        video_player.setThumbPlay(false);
        video_player.setIsTouchWiget(true);

        // Of these callbacks, only onClickStartError does anything; the rest are empty.
        video_player.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                // The list is opened after a start error unless playback has completed.
                if (video_player.getCurrentState() != GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                    showVideoList();
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });

        // Runs last, after the views and player are set up.
        hideSystemUi();
    }

    private void hideSystemUi() {
        // Lay the content out full screen and hide the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void startPlayback() {
        // On Lollipop and later, the enter transition is held while the shared-element name is set
        // and playback starts, then released.
        if (transitionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(video_player, "IMG_TRANSITION");
            video_player.startPlayLogic();
            startPostponedEnterTransition();
        } else {
            video_player.startPlayLogic();
        }
    }

    public void showVideoList() {
        // The dialog is built once and reused, so its listener, size and gravity are set only on
        // the first call.
        if (thumbListDialog == null) {
            thumbListDialog = new ThumbListDialog(context);
            thumbListDialog.setItems(playList.items, new ThumbListDialog.ThumbSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // currentItem is updated before loadPlayItem, which reads mediaType and date
                    // from currentItem and not from its parameter.
                    currentItem = playList.items.get(position);

                    // Clearing the highlight and then the holder lets bindThumb highlight position
                    // 0 again when the new list is bound.
                    thumbAdapter.unhighlightSelected();
                    thumbAdapter.resetSelection();

                    if (video_player.isInPlayingState()) {
                        video_player.onVideoPause();
                    }
                    currentIndex = position;

                    // Only the chosen item stays flagged. For example, choosing position 2 of 4
                    // leaves items 0, 1 and 3 false; playVideo later passes these flags to the
                    // dialog.
                    for (PlayItem playItem : playList.items) {
                        playItem.selected = false;
                    }

                    playList.items.get(currentIndex).selected = true;

                    // The new item is loaded and the strip refreshed only when it has at least one
                    // URL.
                    if (currentItem.urls != null && currentItem.urls.length > 0) {
                        loadPlayItem(currentItem);
                        thumbAdapter.notifyDataSetChanged();
                    }

                }
            });

            // Worked size: the width is a fixed 180 dp, and the height is 70% of the screen
            // height, so a 1080-pixel-tall display gives 756 pixels; the dialog sits at the right
            // edge, centred vertically.
            Window dialogWindow = thumbListDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕分辨率
                lp.width = SizeUtils.dp2px(180);
                lp.height = (int) (d.heightPixels * 0.7);
            }

            dialogWindow.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            thumbListDialog.getWindow().setWindowAnimations(R.style.video_list_style);
        }

        // Every call shows the dialog, whether it is new or reused.
        thumbListDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only while it is visible, so a still image stays on screen without
        // its hidden video restarting.
        if (video_player.getVisibility() == View.VISIBLE) {
            video_player.onVideoResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is unconditional, whichever view is showing.
        video_player.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 300 from saveScreenshot with result 301 is handled; any other pair is
        // ignored. A 301 result is expected to carry file_path in its extras.
        switch (requestCode) {
            case 300:
                switch (resultCode) {
                    case 301: {
                        // back from SeeImageActivity
                        String filePath = data.getExtras().getString("file_path");
                        Intent intent = new Intent(this, EventActivity.class);
                        intent.putExtra("file_path", filePath);
                        intent.putExtra("thumb_data", selectedThumb);
                        intent.putExtra("store_info", storeInfo);
                        // The title of the item picked by currentIndex is sent as ccp_type, so it
                        // follows the last dialog choice, or item 0 if there has been none.
                        intent.putExtra("ccp_type", playList.items.get(currentIndex).title);
                        startActivity(intent);
                        break;
                    }
                }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The dialog size is recomputed because heightPixels changes with the orientation; the
        // width stays 180 dp.
        if (thumbListDialog != null) {
            Window dialogWindow = thumbListDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕分辨率
                lp.width = SizeUtils.dp2px(180);
                lp.height = (int) (d.heightPixels * 0.7);
            }

            dialogWindow.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The callback is detached and all videos are released before the activity finishes, so no
        // later player event runs the handlers set in initViews.
        video_player.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        if (transitionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            // Without the transition, finishing waits 500 ms and then uses a fade.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayRecordActivity.this.finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

    /**
     * Every row uses the same layout; the item type only controls the play icon and the click
     * action. selectedHolder is the one row drawn with the selected background.
     */
    public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {
        private int imageType = 0;
        private int videoType = 1;
        private ThumbHolder selectedHolder = null;

        @Override
        public long getItemId(int position) {
            return position - 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Images get view type 0 and everything else 1, though createThumbHolder inflates the
            // same layout for both.
            return (thumbItems.get(position).type == imageType) ? 0 : 1;
        }

        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createThumbHolder(parent, viewType);
        }

        public ThumbHolder createThumbHolder(ViewGroup parent, int viewType) {
            ThumbHolder holder;

            View view = LayoutInflater.from(context).inflate(R.layout.list_item_image, parent, false);
            holder = new ThumbHolder(view);

            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item_layout);
            holder.photo = (ImageView) view.findViewById(R.id.ivPhoto);
            holder.playIcon = (ImageView) view.findViewById(R.id.ivPlay);

            return holder;
        }

        @Override
        public void onBindViewHolder(ThumbHolder holder, int position) {
            bindThumb(holder, position);
        }

        public void bindThumb(ThumbHolder holder, final int position) {
            // Glide loads the entry's URL, which for the type-1 path is a presigned link with a
            // five-minute limit.
            Glide.with(context).load(thumbItems.get(position).url).into(holder.photo);

            if (thumbItems.get(position).type == imageType) {
                holder.playIcon.setVisibility(View.GONE);
            } else {
                holder.playIcon.setVisibility(View.VISIBLE);
            }

            // With no row selected, the first bind of position 0 highlights it; this happens on
            // first load and after resetSelection.
            if (position == 0 && selectedHolder == null) {
                holder.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_thumb_selected));
                selectedHolder = holder;
            }

            // The play icon is visible only on video rows, and pressing it always plays, whatever
            // the type.
            holder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedThumb = thumbItems.get(position);
                    playVideo(selectedThumb);

                    if (selectedHolder != null) {
                        selectedHolder.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_thumb_unselected));
                    }

                    holder.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_thumb_selected));
                    selectedHolder = holder;
                }
            });

            // A photo press moves the highlight to this row first, then shows the entry as an
            // image or plays it according to its type.
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedHolder != null) {
                        selectedHolder.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_thumb_unselected));
                    }

                    holder.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_thumb_selected));
                    selectedHolder = holder;

                    selectedThumb = thumbItems.get(position);
                    if (selectedThumb.type == imageType) {
                        showImageItem(selectedThumb);
                    } else {
                        playVideo(selectedThumb);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return thumbItems.size();
        }

        /**
         * Used by the dialog listener so that the first row of the next list is highlighted on
         * binding.
         */
        public void resetSelection() {
            selectedHolder = null;
        }

        /**
         * Only the background changes; selectedHolder is kept until resetSelection.
         */
        public void unhighlightSelected() {
            if (selectedHolder != null) {
                selectedHolder.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_thumb_unselected));
            }
        }

        class ThumbHolder extends RecyclerView.ViewHolder {
            ImageView photo;
            ImageView playIcon;
            RelativeLayout itemLayout;

            public ThumbHolder(View itemView) {
                super(itemView);
            }
        }
    }

    // Builds the thumbnail list for a play item and shows its first entry.
    public void loadPlayItem(PlayItem playItem) {
        // The list is emptied at once, so on the type-1 path the strip stays empty until the
        // subscriber adds the loaded entries.
        thumbItems.clear();

        String[] urls = playItem.urls;

        String names = playItem.names;
        // Names are comma separated and paired by index with urls; for example, names
        // "a.jpg,b.mp4" gives fileNames[1] = "b.mp4" for urls[1].
        String[] fileNames = names.split(",");

        try {
            // Both callers set currentItem to playItem before calling, so the test reads the same
            // item that is being loaded.
            if (currentItem.mediaType == 1) {
                // 获取百度云地址
                List<ThumbItem> loaded = new ArrayList<>();
                // A single emission carries the names; the map runs on an io thread and the result
                // arrives on the main thread.
                Observable.just(names)
                        .subscribeOn(Schedulers.io())//运行在新线程
                        .map(new Func1<String, ThumbItem>() {

                            @Override
                            public ThumbItem call(String sFileNames) {
                                // 使用ak，sk生成一个BosClient

                                try {
                                    // The client is built from the stored login config for each
                                    // load, with 5-second connection and socket timeouts.
                                    LoginResult.ConfigBean.BOSYunConfig mBosConfig = PreferenceStore.getLoginResult().mConfig.mBosConfig;
                                    BosClientConfiguration config = new BosClientConfiguration();
                                    config.setEndpoint(mBosConfig.mEndPoint);
                                    config.setCredentials(new DefaultBceCredentials(mBosConfig.mAK, mBosConfig.mSK));
                                    config.setConnectionTimeoutInMillis(5000);
                                    config.setSocketTimeoutInMillis(5000);

                                    BosClient client = new BosClient(config);

                                    // Entries are collected in loaded here. They join thumbItems,
                                    // and the adapter is notified, in the UI-thread callback.
                                    for (int i = 0; i < fileNames.length; i++) {
                                        ThumbItem thumbItem = new ThumbItem();
                                        thumbItem.setName(fileNames[i]);

                                        // A name ending in "mp4" becomes a video (type 1) and any
                                        // other an image (type 0); for example, "x.mp4" gives 1
                                        // and "x.jpg" gives 0. A name shorter than three
                                        // characters throws, and the catch below reports it.
                                        if (fileNames[i].substring(fileNames[i].length() - 3, fileNames[i].length())
                                                .equals("mp4")) {
                                            thumbItem.setType(1);
                                        } else {
                                            thumbItem.setType(0);
                                        }

                                        // The date is parsed and formatted again with the same
                                        // pattern, so the key uses the normalised form; a parse
                                        // failure throws ParseException, which is caught below.
                                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(currentItem.date);
                                        String dateFilename = new SimpleDateFormat("yyyy-MM-dd").format(date);

                                        // The key is the type folder, then the shop UUID, then the
                                        // date, then the file name, joined with the platform
                                        // separator.
                                        String objName = thumbItem.type == 0 ?
                                                "image" + File.separator + storeInfo.mShopUUID + File.separator + dateFilename + File.separator + fileNames[i] :
                                                "video" + File.separator + storeInfo.mShopUUID + File.separator + dateFilename + File.separator + fileNames[i];

                                        thumbItem.setmKey(objName);

                                        // 60 * 5 makes each link valid for 300 seconds, so a thumb
                                        // opened more than five minutes after loading may fail to
                                        // load.
                                        URL url = client.generatePresignedUrl(mBosConfig.mBucketName, objName, 60 * 5);

                                        Log.i("url.toString()", url.toString());
                                        if (!"".equals(url.toString())) {
                                            thumbItem.setUrl(url.toString());
                                            loaded.add(thumbItem);
                                        } else {
                                            runOnUiThread(() -> ToastUtils.showToast(PlayRecordActivity.this, "获取" + thumbItem.name + "百度云地址失败！"));
                                        }
                                    }


                                    // The first loaded entry becomes the one shown. With none
                                    // loaded, the code falls through to the failure toast and
                                    // emits null.
                                    if (loaded.size() > 0)
                                        return loaded.get(0);
                                } catch (final Exception e) {
                                    if (e != null) {
                                        // After an exception, this toast and the general failure
                                        // toast below are both shown.
                                        runOnUiThread(() -> ToastUtils.showToast(PlayRecordActivity.this, "百度地址查询异常:" + e.getMessage()));
                                    }
                                }

                                runOnUiThread(() -> ToastUtils.showToast(PlayRecordActivity.this, "百度云地址查询失败!"));
                                return null;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())//运行在UI线程中
                        .subscribe(tItem -> {
                            // The strip is refreshed here, on the UI thread, after the background
                            // mapping has filled loaded. Whether the first entry plays or is
                            // shown as a picture depends on its type; with none, nothing is shown.
                            thumbItems.addAll(loaded);
                            thumbAdapter.notifyDataSetChanged();
                            // A null item means nothing loaded, so the strip is refreshed but
                            // nothing is played or shown.
                            if (tItem == null) return;

                            if (tItem.type == 1) {
                                selectedThumb = tItem;
                                playVideo(selectedThumb);
                            } else {
                                selectedThumb = tItem;
                                showImageItem(selectedThumb);
                            }
                        }, throwable -> {
                            // Errors that escape the map's own catch are only logged.
                            throwable.printStackTrace();
                        });
            } else {
                // Here the type comes from the URL's last three characters: "jpg" or "png" make an
                // image, and anything else a video. fileNames needs at least as many entries as
                // urls, or the index error lands in the outer catch.
                for (int i = 0; i < urls.length; i++) {
                    String str = urls[i].substring(urls[i].length() - 3, urls[i].length());
                    if (str.equals("jpg") || str.equals("png")) {
                        ThumbItem mThumbItem = new ThumbItem(urls[i], fileNames[i], 0);
                        thumbItems.add(mThumbItem);
                    } else {
                        ThumbItem mThumbItem = new ThumbItem(urls[i], fileNames[i], 1);
                        thumbItems.add(mThumbItem);
                    }
                }

                // An empty urls array makes get(0) throw, which the outer catch turns into the
                // address-error toast.
                if (thumbItems.get(0).type == 1) {
                    selectedThumb = thumbItems.get(0);
                    playVideo(thumbItems.get(0));
                } else {
                    selectedThumb = thumbItems.get(0);
                    showImageItem(thumbItems.get(0));
                }
            }
        } catch (Exception e) {
            // This catch covers only the synchronous part; failures inside the io-thread map are
            // handled there.
            e.printStackTrace();
            ToastUtils.showToast(PlayRecordActivity.this, "播放文件地址异常,请检查相关数据;");
        }
    }

    public void showImageItem(ThumbItem thumb) {
        // The image view and the player swap visibility, and any playing video is paused, so only
        // one of them is active.
        mPicture.setVisibility(View.VISIBLE);
        video_player.setVisibility(View.GONE);

        if (video_player.isInPlayingState()) {
            video_player.onVideoPause();
        }

        Glide.with(context).load(thumb.url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Share becomes visible only after the image has loaded, and only for user type 1;
                // returning false lets Glide still set the drawable.
                if (PreferenceStore.getLoginResult().mData.mUserType == 1)
                    tvShare.setVisibility(View.VISIBLE);
                else
                    tvShare.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        })
                .into(mPicture);
    }

    private void playVideo(ThumbItem thumb) {
        // Share is hidden, because it applies only to still images.
        video_player.setVisibility(View.VISIBLE);
        mPicture.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);
        // The dialog, once built, is handed the list again so it shows the current selection
        // flags.
        if (thumbListDialog != null)
            thumbListDialog.updateItems(playList.items);

        // The display text is the shop, then the date, then a space and the title, with no
        // separator between shop and date.
        String displayName = currentItem.shop + currentItem.date + " " + currentItem.title;

        // displayName goes into playUrl's second parameter, which playUrl passes as the third
        // argument of setUpItems.
        playUrl(thumb.url, displayName, thumb.name, currentItem.title);
    }

    public void playUrl(String videoUrl, String videoPreviewUrl, String sourceName, String title) {
        // The player gets a list of one item for each playback.
        List<SampleVideo.VideoItem> videoList = new ArrayList<>();
        videoList.add(new SampleVideo.VideoItem(sourceName, title, videoUrl));

        video_player.setUpItems(videoList, true, videoPreviewUrl);

        // Playback starts only after setUpItems has set the player's items.
        startPlayback();
    }
}
