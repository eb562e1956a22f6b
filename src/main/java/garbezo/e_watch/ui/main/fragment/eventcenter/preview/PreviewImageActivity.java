/*
 * Shows the image paths passed in the "preview" intent extra as a swipeable pager that opens at
 * the "index" extra, and lets the user delete the page on screen after a confirmation dialog. A
 * deletion removes the path from the list that the inner adapter also reads, and records the
 * position the page had at that moment. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page so the images match the shortened list. On back, the
 * recorded positions are returned as the "index" result extra.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter.preview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.SizeUtils;
import com.orhanobut.logger.Logger;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public class PreviewImageActivity extends BaseActivity {
    @BindView(R.id.vp_preview)
    ViewPager mViewPager;
    @BindView(R.id.tb_preview)
    Toolbar mToolbar;
    private ArrayList<String> imagePaths;
    private ImagePagerAdapter adapter;
    /**
     * Positions are relative to the list as it stood at each deletion, not the original order:
     * deleting page 1 of [a, b, c] twice records [1, 1], meaning b and then c.
     */
    private ArrayList<Integer> deletedIndexes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initData() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getStringArrayListExtra returns null when the extra is absent, and getCount treats a
        // null list as zero pages.
        imagePaths = getIntent().getStringArrayListExtra("preview");
        adapter = new ImagePagerAdapter(this);
        mViewPager.setPageMargin(SizeUtils.dp2px(10));
        mViewPager.setAdapter(adapter);
        // Must run after setAdapter, because the pager can only move to a page its adapter
        // reports.
        mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    public void onBackPressed() {
        Intent ai = new Intent();
        // The list is stored as a Serializable extra, so the caller reads it back under "index" in
        // deletion order.
        ai.putExtra("index", deletedIndexes);
        setResult(RESULT_OK, ai);
        for (int i = 0; i < deletedIndexes.size(); i++) {
            Logger.d(deletedIndexes.get(i));
        }
        super.onBackPressed();
    }

    @OnClick(R.id.delete)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage("你要删除本张图吗？")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("删除", (di, i) -> {

                            // Removal, recording and refresh follow this order so that the
                            // recorded position and the rebuilt pages both refer to the list
                            // without the deleted path.
                            int currentItem = mViewPager.getCurrentItem();
                            imagePaths.remove(currentItem);
                            deletedIndexes.add(currentItem);
                            // The pager is refreshed only while an image remains.
                            // Otherwise the screen returns its result and closes.
                            if (imagePaths.size() > 0) adapter.notifyDataSetChanged();
                            else onBackPressed();
                        }).create();
                dialog.show();
                // Runs after show, because an AlertDialog creates its views only when it is shown.
                styleDialog(dialog);
                break;
        }
    }


    /**
     * Serves pages from the activity's imagePaths and keeps pages taken off the pager for reuse.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private Context context;
        /**
         * Queue of detached page views; destroyItem appends to it and instantiateItem takes from
         * its front.
         */
        private LinkedList<View> views;


        ImagePagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            views = new LinkedList<>();
        }

        //优先复用已回收的视图，没有则新建
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            ViewHolder holder;
            if (views.size() == 0) {
                holder = new ViewHolder();
                // Inflated without a parent because instantiateItem attaches the view to the
                // container itself.
                view = inflater.inflate(R.layout.item_preview, null);
                holder.imageView = view.findViewById(R.id.iv_viewpager);
                view.setTag(holder);
            } else {
                view = views.removeFirst();
                holder = (ViewHolder) view.getTag();
            }
            // The image is loaded on every call, so a reused view shows the path for its new
            // position rather than its old one.
            Glide.with(context).load(imagePaths.get(position)).into(holder.imageView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // The view is queued only after it leaves the container, so no view is ever attached
            // twice.
            views.add(view);
        }

        //刷新数据时重建所有页面
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return imagePaths == null ? 0 : imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }
}
