/*
 * Shows a paged list of work-order events for the logged-in user and lets the user reply to them
 * with text and up to three images. The user type picks between the manager and shop endpoints on
 * the presenter, and the presenter calls back into the show, append and error methods here. A
 * status filter and a page index are kept as fields; refresh, filter changes and returning from
 * ReplyActivity reset the index to 1 and rebuild the adapter, while load-more appends pages.
 * Replies go through a bottom popup; a layout listener measures the keyboard and scrolls the
 * target item so the replied-to row stays above it.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.MultipartBody;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.api.LegacyApiClient;
import garbezo.e_watch.base.BaseFragment;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EventListResult;
import garbezo.e_watch.data.entity.EventUpdateCommand;
import garbezo.e_watch.data.entity.GetH5UrlResult;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.main.fragment.eventcenter.preview.PreviewImageActivity;
import garbezo.e_watch.ui.main.fragment.eventcenter.reply.ReplyActivity;
import garbezo.e_watch.ui.main.fragment.eventcenter.statistics.EventStatisticActivity;
import garbezo.e_watch.ui.view.ColorClickableSpan;
import garbezo.e_watch.ui.view.ItemDividerDecoration;
import garbezo.e_watch.ui.view.MyListView;
import garbezo.e_watch.ui.view.ScrollSpeedLinearLayoutManger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 移动工单
 */

public class EventCenterFragment extends BaseFragment<EventCenterPresenter, EventCenterModel> implements BaseQuickAdapter.RequestLoadMoreListener, IEventCenterConstract.IEventCenterView {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvEventStatistic)
    TextView mEventStatistic;
    @BindView(R.id.rg)
    RadioGroup mGroup;
    @BindView(R.id.rb1)
    RadioButton mRb1;
    @BindView(R.id.rb2)
    RadioButton mRb2;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.rlBodyLayout)
    RelativeLayout mBodyLayout;

    /**
     * Set in initView to the custom speed manager; the keyboard listener and measureReplyOffset
     * use it to find and scroll the reply target.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Holds the list from the last full load; showAddMessageSuccess appends a new reply to the
     * bean at the reply position in this list.
     */
    private List<EventListResult.DataBean.ListBean> eventList;

    /**
     * Multipart image parts built from selectedMedia; when empty or null, submitReply sends text
     * only, otherwise it uploads these first.
     */
    private List<MultipartBody.Part> uploadParts;
    /**
     * Becomes true after the first successful load, so onHiddenChanged does not reload each time
     * the fragment is shown again.
     */
    private boolean loaded = false;

    /**
     * Static final, so the server address is read once when the class is first used; later changes
     * to the stored address do not affect this base URL.
     */
    private static final String imageBaseUrl = "http://" + PreferenceStore.getServerAddress().getIp()
            + ":9000/upload/workimg/";
    /**
     * Total page count from the last full load; onLoadMoreRequested stops once pageIndex reaches
     * it.
     */
    private int pageCount;

    private EventListAdapter adapter;
    private EditText replyEditText;
    private ImageView previewImage1, previewImage2, previewImage3;

    /**
     * How many more images the picker may return; kept as 3 minus the current selection and reset
     * to 3 when the popup closes.
     */
    private int remainingPicCount = 3;
    /**
     * Operation-status filter sent with every list request: "0" for the first radio button, "0,1"
     * for the second.
     */
    private String statusFilter = String.valueOf(0);


    /**
     * 1-based page number of the last requested page; load-more increments it and the load-more
     * error handlers step it back.
     */
    private int pageIndex = 1;
    /**
     * The reply popup currently shown; a new one is built for each reply and dismissed after a
     * successful post.
     */
    private PopupWindow replyPopup;
    /**
     * Pixel correction from measureReplyOffset that lines up the bottom of the replied-to row,
     * added last in computeScrollOffset.
     */
    private int replyOffset = 0;


    /**
     * 用于记录用户当前回复的对象 包含是否正在回复、所在父布局的position以及在listview中的position
     */
    public class ReplyTarget {
        /**
         * True while the reply popup is open; the keyboard listener scrolls only in this state,
         * and the popup's dismiss listener clears it.
         */
        boolean isActive;
        /**
         * Adapter position of the event item being replied to.
         */
        int position;
        /**
         * Index of the replied-to row inside the item's inner reply list; 0 when replying to the
         * event itself.
         */
        int childPosition;
    }

    /**
     * Images picked for the current reply, in order; their count (at most 3) decides how many
     * preview slots are shown.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Height of the target item view, measured in measureReplyOffset and subtracted in
     * computeScrollOffset.
     */
    private int itemHeight = 0;
    /**
     * Last measured keyboard height in pixels; the listener reacts only when a new measurement
     * differs from it.
     */
    private int keyboardHeight = 0;
    //如果输入法切换 会更改
    private int rootHeight = 0;
    /**
     * Fixed pixel margin in the scroll-offset formula; reset to the same 60 on every keyboard
     * change.
     */
    private int extraOffset = 60;
    private ReplyTarget replyTarget = new ReplyTarget();

    /**
     * Trimmed text of the last submitted reply; the upload callback reads it after the images
     * finish uploading.
     */
    private String replyContent = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_center;
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // Must be created before setupKeyboardListener runs, since the layout callback reads it to
        // scroll.
        layoutManager = new ScrollSpeedLinearLayoutManger(activity);

        mRefresh.setColorSchemeResources(R.color.colorAccent);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addItemDecoration(new ItemDividerDecoration(Color.parseColor("#E0E0E0")));
        mRb1.setText("未改善事项");
        mRb2.setText("全部事项");

        // Registers the global layout listener once per view creation; it fires on every layout
        // pass of the body layout.
        setupKeyboardListener();
        //如果当前登录的是管理员用户
        if (PreferenceStore.getLoginResult().mData.mUserType==1){
            mEventStatistic.setVisibility(View.VISIBLE);
            mEventStatistic.setOnClickListener(v->presenter.fetchStatisticUrl());
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forces portrait every time visibility changes, hidden or shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!hidden) {
            if (!loaded) {
                // The first load happens when the fragment is first shown, not in initView; it
                // repeats on each show until a load succeeds.
                loadEventsByUserType(PreferenceStore.getLoginResult().mData.mUserType);
            }
        }
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh starts again from page 1; the response replaces the adapter, dropping
        // appended pages.
        mRefresh.setOnRefreshListener(() -> {
            pageIndex = 1;
            loadEventsByUserType(PreferenceStore.getLoginResult().mData.mUserType);
        });


        mGroup.setOnCheckedChangeListener((group, checkedId) -> {
            pageIndex = 1;
            // Changing the tab both swaps the filter and reloads from page 1, so the list and
            // badge match the checked tab.
            statusFilter = checkedId == R.id.rb1 ? "0" : "0,1";
            loadEventsByUserType(PreferenceStore.getLoginResult().mData.mUserType);
        });
    }

    /**
     * 根据用户类型加载工单
     */
    public void loadEventsByUserType(int userType) {
        // Type 1 uses the manager endpoint, type 2 the shop endpoint, both with a page size of 10;
        // any other type only gets a toast and no request.
        switch (userType) {
            case 1:
                presenter.fetchManagerEvents(statusFilter, 10, pageIndex);
                break;
            case 2:
                presenter.fetchShopEvents(statusFilter, 10, pageIndex);
                break;
            default:
                showToast("无类型用户");
        }
    }

    @Override
    public void showShopEvents(EventListResult result) {
        // The spinner stops whether or not the code reports success.
        mRefresh.setRefreshing(false);
        // A code other than 1 leaves the current list and adapter untouched.
        if (result.mCode != 1) {
            activity.showToast("获取事件单失败,Error:" + result.mMessage);
        } else {
            loaded = true;
            eventList = result.mData.mList;
            // The badge is updated only on the first tab, where the list shows unimproved items;
            // mRemark holds the count as text, and empty gives 0, e.g. "7" sets the badge to 7.
            if (mRb1.isChecked()) {
                ((MainActivity) activity).updateBadge(!TextUtils.isEmpty(result.mRemark) ? Integer.parseInt
                        (result.mRemark) : 0);
            }
            this.pageCount = result.mData.mPageCount;
            // A new adapter is built for every full load, so load-more state restarts with it.
            adapter = new EventListAdapter(R.layout.list_eventlist_item, eventList);
            adapter.setOnLoadMoreListener(this, mRecycler);
            mRecycler.setAdapter(adapter);
            // If the first page does not fill the screen, load-more is switched off so
            // onLoadMoreRequested is not triggered by a short list.
            adapter.disableLoadMoreIfNotFullPage();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the ReplyActivity result; a successful status change there reloads from page
        // 1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            loadEventsByUserType(PreferenceStore.getLoginResult().mData.mUserType);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // Each picker or preview return reopens the keyboard on the popup's text field, which
            // still exists because the popup stays open.
            activity.popupInputMethodWindow(replyEditText);
            // New picks are appended to the existing ones; the picker's max count was set to the
            // remaining slots, so the total stays at most 3.
            selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
            remainingPicCount = 3 - selectedMedia.size();
            updatePreviewImages();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            activity.popupInputMethodWindow(replyEditText);
            if (data == null) return;
            ArrayList<Integer> index = data.getIntegerArrayListExtra("index");
            if (index.size() > 0) {
                for (int i = 0; i < index.size(); i++) {
                    // intValue makes Java call List.remove(int) by position instead of
                    // remove(Object), which would look for an Integer element and remove nothing.
                    selectedMedia.remove(index.get(i).intValue());
                }
                remainingPicCount = 3 - selectedMedia.size();
                updatePreviewImages();
            }
        }
    }

    private void updatePreviewImages() {
        // Rebuilds the upload parts from the current selection so submitReply always sends what
        // the previews show.
        uploadParts = presenter.buildImageParts(selectedMedia);
        // All three slots are hidden first, then only the first n shown, so removing an image also
        // hides its stale slot.
        previewImage1.setVisibility(View.GONE);
        previewImage2.setVisibility(View.GONE);
        previewImage3.setVisibility(View.GONE);
        if (ObjectUtils.isNotEmpty(selectedMedia)) {
            switch (selectedMedia.size()) {
                case 1:
                    previewImage1.setVisibility(View.VISIBLE);
                    // Previews load the compressed file path, matching the picker's compress(true)
                    // setting.
                    Glide.with(activity)
                            .load(new File(selectedMedia.get(0).getCompressPath())).into
                            (previewImage1);
                    break;
                case 2:
                    previewImage1.setVisibility(View.VISIBLE);
                    previewImage2.setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .load(new File(selectedMedia.get(0).getCompressPath())).into
                            (previewImage1);
                    Glide.with(activity)
                            .load(new File(selectedMedia.get(1).getCompressPath())).into
                            (previewImage2);
                    break;
                case 3:
                    previewImage1.setVisibility(View.VISIBLE);
                    previewImage2.setVisibility(View.VISIBLE);
                    previewImage3.setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .load(new File(selectedMedia.get(0).getCompressPath())).into
                            (previewImage1);
                    Glide.with(activity)
                            .load(new File(selectedMedia.get(1).getCompressPath())).into
                            (previewImage2);
                    Glide.with(activity)
                            .load(new File(selectedMedia.get(2).getCompressPath())).into
                            (previewImage3);
                    break;
            }

        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showManagerEvents(EventListResult result) {
        mRefresh.setRefreshing(false);

        if (result.mCode != 1) {
            activity.showToast("获取事件单失败,Error:" + result.mMessage);
        } else {
            loaded = true;
            // Like showShopEvents, this replaces the list and adapter with the returned page.
            eventList = result.mData.mList;
            if (mRb1.isChecked()) {
                ((MainActivity) activity).updateBadge(!TextUtils.isEmpty(result.mRemark) ? Integer
                        .parseInt
                        (result.mRemark) : 0);
            }

            this.pageCount = result.mData.mPageCount;

            adapter = new EventListAdapter(R.layout.list_eventlist_item, result.mData.mList);
            adapter.setOnLoadMoreListener(this, mRecycler);
            mRecycler.setAdapter(adapter);
            adapter.disableLoadMoreIfNotFullPage();
        }
    }

    @Override
    public void showManagerEventsError(Throwable e) {
        mRefresh.setRefreshing(false);
        activity.showToast("获取事件单失败,Error:" + e.getMessage());
        Logger.t("获取事件单失败：").d(e.getMessage());
    }

    @Override
    public void showLoading() {
        mRefresh.setRefreshing(true);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void appendManagerEvents(EventListResult result) {
        // Load-more is ended before the result is checked, so the adapter can request another page
        // even after a failed code.
        adapter.loadMoreComplete();
        mRefresh.setEnabled(true);
        if (result.mCode == 1) {
            adapter.addData(result.mData.mList);
        } else if (result.mCode == 6) {
            activity.showOfflineDialog();
        } else {
            showToast("获取失败,Error:" + result.mMessage);
        }
    }


    @Override
    public void showMoreManagerEventsError(Throwable e) {
        // Steps back the page that failed so the next load-more asks for the same page again.
        pageIndex--;
        mRefresh.setEnabled(true);
        // loadMoreFail lets the adapter offer a retry, which calls onLoadMoreRequested and
        // re-increments pageIndex.
        adapter.loadMoreFail();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void appendShopEvents(EventListResult result) {
        mRefresh.setEnabled(true);
        if (result.mCode == 1) {
            adapter.addData(result.mData.mList);
        } else if (result.mCode == 6) {
            activity.showOfflineDialog();
        } else {
            showToast("获取失败" + (":,Error:" + result.mMessage));
        }
        // Unlike the manager variant, load-more is completed only after the data or error is
        // handled.
        adapter.loadMoreComplete();
    }

    @Override
    public void showMoreShopEventsError(Throwable e) {
        pageIndex--;
        mRefresh.setEnabled(true);
        adapter.loadMoreFail();
    }


    @Override
    public void showAddMessageSuccess(int position, CommonResult result, int eventId, String time, String
            content, String pic, int uId, String uName, int toUId, String toUName, boolean uIsManager, boolean
                                              toUIsManager) {
        // Dismisses the dialog opened by the image upload in submitReply; a text-only post did not
        // show it.
        activity.dismissLoadingDialog();
        if (result.mCode == 1) {
            // Walks the list only to find the bean at the given position; the reply is appended
            // locally instead of reloading the page.
            for (int i = 0; i < eventList.size(); i++) {
                EventListResult.DataBean.ListBean bean = eventList.get(i);
                if (position == i) {
                    // mRemark from the post result is parsed to int and passed as the first
                    // constructor argument; the booleans become 1 or 0 flags.
                    bean.mRelayList.add(new EventListResult.DataBean.ListBean.RelayListBean(Integer.parseInt
                            (result.mRemark), eventId, time, content, uId, uName
                            , toUId, toUName, pic, uIsManager ? 1 : 0, toUIsManager ? 1 : 0));
                }
            }
            // Only this item is rebound, so its inner reply list is rebuilt with the new row.
            adapter.notifyItemChanged(position);
            // Dismissing runs the popup's dismiss listener, which clears the image selection and
            // the reply target.
            replyPopup.dismiss();
            uploadParts = null;
        } else if (result.mCode == 6) {
            activity.showOfflineDialog();
        } else {
            showToast(result.mMessage);
        }
    }

    @Override
    public void showAddMessageError(Throwable e) {
        showToast("评论失败,Error:" + e.getMessage());
        activity.dismissLoadingDialog();
    }


    @Override
    public void showShopEventsError(Throwable e) {
        mRefresh.setRefreshing(false);
        activity.showToast("获取事件单失败,Error:" + e.getMessage());
    }

    @Override
    public void showStatisticUrl(GetH5UrlResult result) {
        // An empty URL from the server falls back to a page on port 89 of the stored server
        // address.
        String webUrl = TextUtils.isEmpty(result.mData)? "http://" + PreferenceStore.getServerAddress()
                .getIp() + ":89/PhoneCCPEvent/Index":result.mData;

        Intent intent = new Intent(getContext(),EventStatisticActivity.class);
        intent.putExtra("web_url",webUrl);
        // The current status filter goes along, so the statistics page can use the same tab
        // selection.
        intent.putExtra("oper_status",statusFilter);
        startActivity(intent);
    }

    @Override
    public void showStatisticError(Throwable throwable) {
        showToast("获取网页地址失败，"+getString(R.string.strCheckNetwork));
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }


    /**
     * Binds each event card: its inner reply list, images, status text and the click actions for
     * reply, status change and image popups.
     */
    public class EventListAdapter extends BaseQuickAdapter<EventListResult.DataBean.ListBean, BaseViewHolder> {

        EventListAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EventListResult.DataBean.ListBean item) {
            // The nested list is kept from taking touch focus while still requesting focus, so
            // item clicks reach the rows.
            MyListView lv_replyList = (MyListView) helper.getView(R.id.lv_replyList);
            lv_replyList.setFocusableInTouchMode(false);
            lv_replyList.requestFocus();
            List<EventListResult.DataBean.ListBean.RelayListBean> relayList = item.mRelayList;
            // INVISIBLE rather than GONE keeps the list's space even when there are no replies.
            lv_replyList.setVisibility(ObjectUtils.isEmpty(relayList) ? View.INVISIBLE : View.VISIBLE);
            lv_replyList.setAdapter(new CommonAdapter<EventListResult.DataBean.ListBean.RelayListBean>
                    (getActivity(), R.layout.item_workquan_reply, relayList) {

                @Override
                public int getCount() {
                    return relayList == null ? 0 : relayList.size();
                }

                @Override
                protected void convert(ViewHolder holder, EventListResult.DataBean.ListBean.RelayListBean bean, int mPosition) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    // The author name is coloured by buildClickableName: red when the author is
                    // the event creator, otherwise by the author's manager flag.
                    spannable.append(buildClickableName
                            (bean.mFromUser, String.valueOf(bean.mFromUserID), item.mCreatorID == bean
                                    .mFromUserID, bean.mFromUserIsManager));
                    // A target user ID of 0 marks a reply to the event itself, so no " 回复 " target
                    // name is added.
                    if (bean.mToUserID != 0) {
                        spannable.append(" 回复 ");
                        spannable.append(buildClickableName(bean.mToUser, String.valueOf(bean.mToUserID), item
                                .mCreatorID == bean.mToUserID, bean.mToUserIsManager));
                    }
                    spannable.append(": ");
                    spannable.append(bean.mReplyContent == null ? "" : bean.mReplyContent);
                    TextView tv_reply = holder.getView(R.id.tv_reply);
                    tv_reply.setText(spannable);
                    holder.setOnClickListener(R.id.tv_reply, (View v) -> {
                        // Users cannot reply to their own rows; only rows written by someone else
                        // open the reply popup.
                        if (relayList.get(mPosition).mFromUserID != PreferenceStore.getLoginResult().mData
                                .mUserID) {
                            // helper.getAdapterPosition is read at click time, so the popup gets
                            // the item's current position even if the holder was recycled.
                            showReplyPopup(v, item, helper.getAdapterPosition(), mPosition, false);
                        } else {
                            Logger.d("不能回复自己！！！！！");
                        }
                    });

                    LinearLayout ll_images = holder.getView(R.id.ll_images);
                    // mPic holds comma-separated file names; each is joined to imageBaseUrl, e.g.
                    // "a.png,b.png" gives two URLs.
                    String[] photos = bean.mPic.split(",");

                    holder.setOnClickListener(R.id.image1, v -> {
                        // Each image click is guarded by the photo count, so a slot beyond the
                        // available names does nothing.
                        if (photos.length >= 1) {
                            activity.showImagePopupUrl(R.layout.pop_see_larage_image, R.layout.fragment_event_center,
                                    imageBaseUrl + photos[0]);
                        }
                    });

                    holder.setOnClickListener(R.id.image2, v -> {
                        if (photos.length >= 2) {
                            activity.showImagePopupUrl(R.layout.pop_see_larage_image, R.layout.fragment_event_center,
                                    imageBaseUrl + photos[1]);
                        }

                    });

                    holder.setOnClickListener(R.id.image3, v -> {
                        if (photos.length >= 3) {
                            activity.showImagePopupUrl(R.layout.pop_see_larage_image, R.layout.fragment_event_center,
                                    imageBaseUrl + photos[2]);
                        }
                    });

                    // An empty picture string hides the whole image row before the photo count is
                    // looked at.
                    if (TextUtils.isEmpty(bean.mPic)) {
                        ll_images.setVisibility(View.GONE);
                    } else {
                        ll_images.setVisibility(View.VISIBLE);
                        Logger.d(Arrays.toString(photos));
                        // The count selects how many slots load; with one photo, slots two and
                        // three are set to GONE.
                        switch (photos.length) {
                            case 1:
                                Glide.with(getActivity()).load(imageBaseUrl + photos[0]).into
                                        ((ImageView) holder.getView(R.id.image1));
                                holder.getView(R.id.image2).setVisibility(View.GONE);
                                holder.getView(R.id.image3).setVisibility(View.GONE);
                                break;
                            case 2:
                                Glide.with(getActivity()).load(imageBaseUrl + photos[0]).into
                                        ((ImageView) holder.getView(R.id.image1));
                                Glide.with(getActivity()).load(imageBaseUrl + photos[1]).into
                                        ((ImageView) holder.getView(R.id.image2));
                                holder.getView(R.id.image3).setVisibility(View.GONE);
                                break;
                            case 3:
                                Glide.with(getActivity()).load(imageBaseUrl + photos[0]).into
                                        ((ImageView) holder.getView(R.id.image1));
                                Glide.with(getActivity()).load(imageBaseUrl + photos[1]).into
                                        ((ImageView) holder.getView(R.id.image2));
                                Glide.with(getActivity()).load(imageBaseUrl + photos[2]).into
                                        ((ImageView) holder.getView(R.id.image3));
                                break;
                        }
                    }
                }
            });


            // The status value after the label is coloured: red for 0 (not improved), green for
            // any other value.
            SpannableStringBuilder eventStatus = new SpannableStringBuilder("改善状态：");
            int beginIndex = eventStatus.length();
            ForegroundColorSpan colorSpan;
            if (item.mOperateStatus == 0) {
                eventStatus.append("未改善");
                colorSpan = new ForegroundColorSpan(Color.RED);
            } else {
                eventStatus.append("已改善");
                colorSpan = new ForegroundColorSpan(Color.GREEN);
            }
            // The span starts after the label, so only the status word is coloured.
            eventStatus.setSpan(colorSpan, beginIndex, eventStatus.length
                    (), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.shopName, ObjectUtils.isEmpty(item.mShopAlias) ? "null" : item.mShopAlias);
            // The last three characters of the file path decide the label: "mp4" gets the video
            // label, anything else the image label.
            if (item.mFilePath.substring(item.mFilePath.length() - 3, item.mFilePath.length()).equals("mp4")) {
                helper.setText(R.id.videoName, "视频名称：" + item.mFilePath);
            } else {
                helper.setText(R.id.videoName, "图片名称：" + item.mFilePath);
            }
            helper.setText(R.id.checkType, "巡检类型：" + item.mCCPName);
            helper.setText(R.id.eventDes, "事项描述：" + item.mContent);
            helper.setText(R.id.publishDate, "发布时间：" + item.mCreateTime);
            helper.setText(R.id.eventStatus, eventStatus);
            // With false, setGone hides the feedback line; its text is still set below.
            helper.setGone(R.id.replyMsg, false);
            helper.setText(R.id.replyMsg, "反馈信息：" + item.mReplyContent);
            // Processing time is shown only for status 1; otherwise setVisible leaves it invisible
            // but still in the layout.
            helper.setVisible(R.id.dealTime, item.mOperateStatus == 1);
            helper.setText(R.id.dealTime, "处理时间：" + item.mOperateTime);

            Glide.with(getActivity()).load(item.mPic).into((ImageView) helper.getView(R.id.imageView));
            helper.setOnClickListener(R.id.imageView, v -> activity.showImagePopupUrl(R.layout.pop_see_larage_image, R.layout
                    .fragment_event_center, item.mPic));
            // An event-level reply passes child position 0 and isEventReply true, so the hint uses
            // the operator name and no target user is set.
            helper.setOnClickListener(R.id.reply, (View v) -> showReplyPopup(v, item, helper.getAdapterPosition(), 0, true));
            helper.setOnClickListener(R.id.eventStatus, v -> {
                // Only the creator of an unimproved event gets the confirm dialog that marks it
                // improved directly.
                if (PreferenceStore.getLoginResult().mData.mUserID == item.mCreatorID && item.mOperateStatus ==
                        0) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("你要修改本事件状态为已改善吗?")
                            .setPositiveButton("确定", (dialogInterface, i) -> updateEventStatus(item))
                            .setNegativeButton("取消", null)
                            .create();
                    dialog.show();
                    // Styling is applied after show(), once the dialog's views exist.
                    activity.styleDialog(dialog);
                } else if (item.mOperateStatus == 0) {
                    // Others send their improvement text from ReplyActivity; its result reloads the list.
                    startActivityForResult(new Intent(activity, ReplyActivity.class).putExtra("item", item), 100);
                }
            });
        }
    }


    private void updateEventStatus(EventListResult.DataBean.ListBean item) {
        // Sends status 1 with the current time and the event's existing reply content, then
        // refetches from page 1, as the list is rebuilt from the page fetched.
        ApiClient.getInstance().apiService.updateEvent(new EventUpdateCommand(new EventUpdateCommand.DataBean(item.mEventID
                , PreferenceStore.getLoginResult().mData.mUserName,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()),
                item.mReplyContent, 1)))
                .compose(RxSchedulers.applySchedulers()).subscribe(result -> {
            // Code 1 means the update was accepted; any other code only shows the message.
            if (result.mCode == 1) {
                showToast("修改成功");
                pageIndex = 1;
                presenter.fetchManagerEvents(statusFilter, 10, pageIndex);
            } else {
                showToast("修改失败,Error:" + result.mMessage);
            }
        }, err -> showToast("修改失败,Error:" + err.getMessage()));
    }


    @NonNull
    private SpannableString buildClickableName(String name, String id, boolean isManager, int userType) {
        // Red is used when the third argument is true; otherwise a fourth argument of 1 gives dark
        // orange and anything else black.
        int color_manager = Color.RED;
        int color_normal =
                userType == 1 ? getResources().getColor(android.R.color.holo_orange_dark) : Color.BLACK;
        int finalColor = isManager ? color_manager : color_normal;


        SpannableString fromUserName = new SpannableString(name);
        // The whole name is clickable; clicking only shows and logs the name and ID.
        fromUserName.setSpan(new ColorClickableSpan(getContext(), finalColor) {
            @Override
            public void onClick(View widget) {
                showToast("name:" + name + "id:" + id);
                Logger.d("name:" + name + "id:" + id);
            }
        }, 0, fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return fromUserName;
    }


    @Override
    public void onLoadMoreRequested() {
        mRefresh.setEnabled(false);
        // Load more stops once pageIndex reaches pageCount; with pageCount 3 and pageIndex 3,
        // nothing is requested. Pull-to-refresh is disabled during the request so it cannot reset
        // pageIndex midway; the load-more result and error handlers turn it back on.
        if (pageIndex >= pageCount) {
            adapter.loadMoreEnd(false);
            mRefresh.setEnabled(true);
        } else {
            pageIndex++;
            if (PreferenceStore.getLoginResult().mData.mUserType == 1) { //管理员
                presenter.loadMoreManagerEvents(statusFilter, 10, pageIndex);
            } else {
                presenter.loadMoreShopEvents(statusFilter, 10, pageIndex);
            }
        }
    }

    /**
     * Watches layout changes of the body to work out the keyboard height from the visible window
     * frame.
     */
    private void setupKeyboardListener() {
        mBodyLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    //获取当前根视图在屏幕上显示的大小
                    Rect r = new Rect();
                    mBodyLayout.getWindowVisibleDisplayFrame(r);

                    int statusBarHeight = BarUtils.getStatusBarHeight();
                    int screenHeight = mBodyLayout.getRootView()
                            .getHeight();
                    // The frame top is pinned to the status-bar height so the visible height
                    // leaves out only the status bar.
                    if (r.top != statusBarHeight) {
                        r.top = statusBarHeight;
                    }
                    // Example: root height 1920, status bar 60 and frame bottom 1100 give a
                    // visible height of 1040 and a keyboard height of 880.
                    int keyboardHeightNow = (screenHeight - (r.bottom - r.top));
                    if (keyboardHeightNow != keyboardHeight) {
                        keyboardHeight = keyboardHeightNow;
                        rootHeight = screenHeight;
                        extraOffset = 60;
                        //如果还有评论在正在输入 这需要去滚动listview
                        if (keyboardHeightNow >= 250 && layoutManager != null && replyTarget.isActive) {
                            layoutManager.scrollToPositionWithOffset(replyTarget.position,
                                    computeScrollOffset(replyTarget));
                        }
                    }
                });
    }


    /**
     * Gives the offset from the list top at which the target item is placed so the replied-to row
     * sits just above keyboard and popup.
     */
    private int computeScrollOffset(ReplyTarget target) {

        // Example: root 1920, item 400, keyboard 800, group 120, toolbar 150, extra 60, 5dp as 15
        // px and replyOffset -100 give 1920-400-800-120-150-60-15-100 = 275; inactive gives 0.
        return !target.isActive ? 0 : rootHeight - itemHeight - keyboardHeight - mGroup
                .getHeight() - mToolbar.getHeight() -
                extraOffset - SizeUtils.dp2px(5.0F) + replyOffset;
    }


    private void measureReplyOffset() {

        // The layout manager holds only visible children, so the target's child index is its
        // adapter position minus the first visible position, e.g. 5 - 3 = 2.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();

        View parent = layoutManager.getChildAt(replyTarget.position - firstPosition);

        // If the item is not on screen its view cannot be measured, so the correction is dropped.
        if (parent == null) {
            replyOffset = 0;
            return;
        }
        itemHeight = parent.getHeight();

        MyListView lv_replyList = (MyListView) parent.findViewById(R.id.lv_replyList);

        // For an event-level reply with no rows, the offset stays 0 and the item itself is lined
        // up.
        if (lv_replyList.getAdapter()
                .getCount() > 0) {
            View child = lv_replyList.getChildAt(replyTarget.childPosition);
            // A missing row view returns early, leaving replyOffset at its previous value.
            if (child == null) return;
            // Starts from minus the row height, then adds the space below the row at each level up
            // to the item view.
            replyOffset = 0 - child.getHeight();
            View offParent;
            // Example: row of 50 px with bottom 300 in a 400 px list, and that list with bottom
            // 900 in a 1000 px item: -50 + 100 + 100 = 150.
            do {
                int bottom = child.getBottom();
                offParent = (View) child.getParent();

                if (offParent != null) {
                    replyOffset += offParent.getHeight() - bottom;
                }
                child = offParent;
            } while (offParent != null && offParent != parent);
        } else {
            replyOffset = 0;
        }
    }

    /**
     * @param targetView   回复锚点view
     * @param item         目标事件
     * @param mPosition    在外层的位置
     * @param childPosition 在lv里面的位置
     * @param isEventReply 是否对事件
     */
    private void showReplyPopup(View targetView, EventListResult.DataBean.ListBean item, final int mPosition,
                                final int childPosition, boolean isEventReply) {
        // Any parts from an earlier popup are cleared so a new reply starts without images.
        uploadParts = null;
        activity.popupInputMethodWindow(targetView);
        replyTarget.isActive = true;
        replyTarget.position = mPosition;
        replyTarget.childPosition = childPosition;
        // Measuring runs after the target fields are set, since measureReplyOffset reads them.
        measureReplyOffset();

        View popview = LayoutInflater.from(getActivity())
                .inflate(R.layout.pop_workquan_reply, null);
        View anchorView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_event_center, null);
        replyPopup = new PopupWindow(popview, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        replyEditText = (EditText) popview.findViewById(R.id.reply);
        // For a reply to a row, the hint uses that row's author, read by child position from the
        // item's reply list.
        replyEditText.setHint("回复" + (isEventReply ? item.mOperator : item.mRelayList.get
                (childPosition).mFromUser));
        replyEditText.setHintTextColor(Color.LTGRAY);
        // Limits input to 100 characters and also applies the activity's own filter.
        replyEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), activity.inputFilter});
        // The preview fields are reassigned to the new popup's views, so updatePreviewImages
        // always draws into the open popup.
        previewImage1 = (ImageView) popview.findViewById(R.id.iv1);
        previewImage2 = (ImageView) popview.findViewById(R.id.iv2);
        previewImage3 = (ImageView) popview.findViewById(R.id.iv3);
        previewImage1.setOnClickListener(v -> previewImage(0));
        previewImage2.setOnClickListener(v -> previewImage(1));
        previewImage3.setOnClickListener(v -> previewImage(2));
        popview.findViewById(R.id.send)
                .setOnClickListener(v -> submitReply(item, mPosition, childPosition, isEventReply, replyEditText));
        popview.findViewById(R.id.addImage)
                .setOnClickListener(v -> pickImages());
        // A background drawable is set together with outside-touchable, so touching outside the
        // popup closes it.
        replyPopup.setBackgroundDrawable(new BitmapDrawable());
        replyPopup.setOutsideTouchable(true);
        replyPopup.setAnimationStyle(R.style.PopWindowAnimStyleAlphaIn);
        // Resize mode lets the popup sit above the keyboard instead of behind it.
        replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        replyPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // Closing the popup in any way resets the target and the image selection; uploadParts is
        // not cleared here but at the next popup or after a post.
        replyPopup.setOnDismissListener(() -> {
            replyTarget.isActive = false;
            selectedMedia.clear();
            remainingPicCount = 3;
        });
    }


    private void previewImage(int index) {
        ArrayList<String> path = new ArrayList<>();
        for (int i = 0; i < selectedMedia.size(); i++) {
            // The original paths are sent, not the compressed ones used for the previews; index
            // picks the image to open first.
            path.add(selectedMedia.get(i).getPath());
        }

        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putStringArrayListExtra("preview", path);
        intent.putExtra("index", index);
        // The result comes back as request code 101 in onActivityResult with the indexes to
        // remove.
        startActivityForResult(intent, 101);
    }


    private void pickImages() {
        // Guards the full case, since a max of zero remaining slots would be passed to the picker
        // otherwise.
        if (selectedMedia.size() >= 3) {
            showToast("你最多可选择3张图片");
            return;
        }
        // Picker results arrive in onActivityResult under CHOOSE_REQUEST; at most
        // remainingPicCount images, with camera photos and compressed copies saved to the same
        // folder.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()).theme(R.style.picture_default_style).maxSelectNum
                (remainingPicCount)
                .imageSpanCount(4).setOutputCameraPath(getImageSavePath()).selectionMode(PictureConfig.MULTIPLE).previewImage(true).previewVideo(false).enablePreviewAudio
                (false).isCamera(true).imageFormat(".png").isZoomAnim(true).compressSavePath(getImageSavePath()).enableCrop(false)
                .compress(true).glideOverride(160, 160).withAspectRatio(1, 1).hideBottomControls(true).cropCompressQuality(5)
                .minimumCompressSize(100).isGif(false).freeStyleCropEnabled(true).circleDimmedLayer(false)
                .showCropFrame(true).showCropGrid(true).openClickSound(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private String getImageSavePath() {
        // Camera shots and compressed images go to an "eCCP" folder under DCIM on external
        // storage, created on first use.
        File path = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "eCCP");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath();
    }

    /**
     * 提交文字和图片咨询信息
     */
    private void submitReply(EventListResult.DataBean.ListBean item, int mPosition, int childPosition, boolean
            isEventReply, EditText replyEditText) {

        replyContent = replyEditText.getText().toString()
                .trim();
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date
                ());
        // Without images the text is required; with images, empty text is allowed and sent as "".
        if (ObjectUtils.isEmpty(uploadParts)) {
            if (ObjectUtils.isEmpty(replyContent)) {
                showToast("回复内容不能为空");
            } else {
                int uId = PreferenceStore.getLoginResult().mData.mUserID;
                // Manager name is the position name plus "-" plus the user name, or the account if
                // the name is empty; other users get shop ID plus "-" plus shop alias.
                String uName = PreferenceStore.getLoginResult().mData.mUserType == 1 ? PreferenceStore
                            .getLoginResult().mData.mPositionName + "-" + (TextUtils.isEmpty(PreferenceStore.getLoginResult()
                        .mData.mUserName) ? PreferenceStore.getLoginResult()
                        .mData.mUserAccount : PreferenceStore.getLoginResult().mData
                        .mUserName) : PreferenceStore.getLoginResult().mData.mShopConfig.mShopID
                            + "-" + PreferenceStore.getLoginResult().mData
                            .mShopConfig.mShopAlias;
                // A reply to the event has target ID 0 and empty name; a reply to a row targets
                // that row's author.
                int toUId = isEventReply ? 0 : item.mRelayList
                        .get(childPosition).mFromUserID;
                String toUName = isEventReply ? "" : item.mRelayList.get(childPosition)
                        .mFromUser;
                boolean uIsManager = PreferenceStore.getLoginResult().mData.mUserType == 1;
                // Event-level replies always mark the target as a manager; otherwise the target
                // row's manager flag decides.
                boolean toUIsManager = isEventReply || item.mRelayList.get(childPosition)
                        .mFromUserIsManager == 1;
                // Text-only posts send an empty picture string and show no loading dialog, so the
                // dismiss in the result handlers has nothing to close.
                presenter.addEventMessage(mPosition, item.mEventID, dateTime, replyContent, "",
                        uId, uName, toUId, toUName, uIsManager, toUIsManager);
            }
        } else {
            // Images are uploaded first with the media token from the login result; the post is
            // sent only after the upload succeeds.
            LegacyApiClient.getInstance()
                    .uploadService
                    .uploadMultipleFiles(uploadParts, PreferenceStore.getLoginResult()
                            .mConfig.mMediaToken)
                    .compose(RxSchedulers.applySchedulers()).doOnSubscribe(() -> activity.showLoadingDialog("回复中", false))
                    .subscribe(result -> {
                        activity.dismissLoadingDialog();
                        if (result.mCode != 1) {
                            if (result.mCode == 6) activity.showOfflineDialog();
                            else showToast("上传图片失败,Error:" + result.mMessage);
                            return;
                        }
                        int uId = PreferenceStore.getLoginResult().mData.mUserID;
                        String uName = PreferenceStore.getLoginResult().mData.mUserType == 1 ? PreferenceStore
                                .getLoginResult().mData.mPositionName + "-" + (TextUtils.isEmpty(PreferenceStore.getLoginResult()
                                .mData.mUserName) ? PreferenceStore.getLoginResult().mData.mUserAccount :
                                PreferenceStore.getLoginResult().mData.mUserName) :
                                PreferenceStore.getLoginResult().mData.mShopConfig.mShopID + "-" +
                                PreferenceStore.getLoginResult().mData
                                .mShopConfig.mShopAlias;
                        int toUId = isEventReply ? 0 : item.mRelayList.get(childPosition).mFromUserID;
                        String toUName = isEventReply ? "" : item.mRelayList.get(childPosition).mFromUser;
                        boolean uIsManager = PreferenceStore.getLoginResult().mData.mUserType == 1;
                        boolean toUIsManager = isEventReply || item.mRelayList.get(childPosition)
                                .mFromUserIsManager == 1;
                        // The upload result's mRemark becomes the picture field of the post, the
                        // same comma-joined names the adapter later splits.
                        presenter.addEventMessage(mPosition, item.mEventID, dateTime, TextUtils.isEmpty
                                (replyContent) ? "" : replyContent, result.mRemark, uId,
                                uName, toUId, toUName, uIsManager, toUIsManager
                        );
                    }, err -> {
                        // A failed upload sends no post and leaves the popup open with its images,
                        // so the user can send again.
                        activity.dismissLoadingDialog();
                        showToast("上传图片失败,Error:" + err.getMessage());
                    });
        }
    }

}
