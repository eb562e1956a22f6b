package garbezo.e_watch.ui.photoalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.pizidea.imagepicker.GlideImgLoader;
import com.pizidea.imagepicker.Util;
import com.pizidea.imagepicker.data.OnImagesLoadedListener;
import com.pizidea.imagepicker.widget.SuperCheckBox;

import garbezo.e_watch.R;
import garbezo.e_watch.ui.CameraRecord.CameraRecordActivity;

import java.util.List;

/**
 * Grid of picker items, optionally led by a camera cell at position 0. It registers as a selection
 * listener in onCreate and unregisters in onDestroy.
 */
public class ImagesGridFragment extends Fragment implements com.pizidea.imagepicker.AndroidImagePicker.OnImageSelectedChangeListener, OnImagesLoadedListener {
    private static final String TAG = ImagesGridFragment.class.getSimpleName();

    ImageGridAdapter adapter;
    GlideImgLoader imageLoader;
    com.pizidea.imagepicker.AndroidImagePicker imagePicker;
    Activity activity;
    List<com.pizidea.imagepicker.bean.ImageSet> images;

    GridView gridView;
    int itemWidth;

    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        imagePicker = com.pizidea.imagepicker.AndroidImagePicker.getInstance();
        imagePicker.addOnImageSelectedChangeListener(this); // 添加监听选择数量变化
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images_grid, null);
        // 每行三列
        itemWidth = (activity.getWindowManager().getDefaultDisplay().getWidth() - Util.dp2px(activity, 2) * 2) / 3;
        gridView = (GridView) view.findViewById(R.id.gridview);
        imageLoader = new GlideImgLoader();

        com.pizidea.imagepicker.data.impl.LocalDataSource provider = new com.pizidea.imagepicker.data.impl.LocalDataSource(activity);
        // Passes this fragment as the OnImagesLoadedListener callback to the provider.
        provider.provideMediaItems(this);

        return view;
    }

    /**
     * 设置GridView的点击事件
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.itemClickListener = l;
    }

    /**
     * 选择状态变化接口
     */
    @Override
    public void onImageSelectChange(int position, com.pizidea.imagepicker.bean.ImageItem item, int selectedItemsCount,
                                    int maxSelectLimit) {
        // updateItems keeps the current items when getImageItemsOfCurrentImageSet() is null or empty, but it always redraws, so
        // the check marks refresh either way.
        adapter.updateItems(com.pizidea.imagepicker.AndroidImagePicker.getInstance().getImageItemsOfCurrentImageSet());
        Log.i(TAG, "=====EVENT:onImageSelectChange");
    }

    /**
     * 是否显示拍照项
     */
    private boolean showCameraItem() {
        return imagePicker.isShouldShowCamera();
    }

    public void onImagesLoaded(List<com.pizidea.imagepicker.bean.ImageSet> images) {
        this.images = images;
        // Only the first entry of the list feeds the grid, through its imageItems field. The list must be
        // non-empty; onResume checks this before calling.
        adapter = new ImageGridAdapter(activity, images.get(0).imageItems);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        List<com.pizidea.imagepicker.bean.ImageSet> temp = com.pizidea.imagepicker.data.impl.LocalDataSource.loadMediaItems(activity);
        // A null or empty result leaves the existing adapter and the picker's album data
        // untouched.
        if (temp != null && temp.size() > 0) {
            onImagesLoaded(temp);
            // 设置专辑数据
            com.pizidea.imagepicker.AndroidImagePicker.getInstance().setImageSets(temp);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        imagePicker.removeOnImageItemSelectedChangeListener(this); // 移除监听选择数量变化
        super.onDestroy();
    }

    class ImageGridAdapter extends BaseAdapter {
        Context context;
        List<com.pizidea.imagepicker.bean.ImageItem> items;

        public ImageGridAdapter(Context c, List<com.pizidea.imagepicker.bean.ImageItem> dataList) {
            this.items = dataList;
            this.context = c;
        }

        class GridViewHolder {
            ImageView thumbView;
            ImageView playView;
            SuperCheckBox checkBox;
            View checkPanel;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) { // 显示不同的Item样式
            // The camera cell exists only at position 0 and only while isShouldShowCamera() is true. Every image
            // position then shifts up by one.
            if (showCameraItem() && position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return getImage(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Example: 10 items with the camera cell shown gives a count of 11. getImage(0) is
            // null and getImage(1) is items.get(0).
            return showCameraItem() ? items.size() + 1 : items.size();
        }

        public com.pizidea.imagepicker.bean.ImageItem getImage(int position) {
            return showCameraItem() ? (position == 0 ? null : items.get(position - 1)) : items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) { // 拍照
                // The camera cell ignores convertView and is inflated fresh each time. Having two
                // view types keeps a camera view from being recycled into the image branch, which
                // reads its tag as a GridViewHolder.
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_camera, parent, false);
                convertView.setTag(null);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent recorderStartIntent = new Intent(context, CameraRecordActivity.class);
                        recorderStartIntent.putExtra("ccp_id", 0);
                        // Started from the fragment with request code 100, always with ccp_id 0.
                        startActivityForResult(recorderStartIntent, 100);
                    }
                });
            } else { // 图片
                GridViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.image_grid_item, null);
                    holder = new GridViewHolder();
                    holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_thumb);
                    holder.playView = (ImageView) convertView.findViewById(R.id.iv_player);
                    holder.checkBox = (SuperCheckBox) convertView.findViewById(R.id.iv_thumb_check);
                    holder.checkPanel = convertView.findViewById(R.id.thumb_check_panel);
                    convertView.setTag(holder);
                } else {
                    holder = (GridViewHolder) convertView.getTag();
                }

                final com.pizidea.imagepicker.bean.ImageItem item = getImage(position);
                final GridViewHolder finalHolder = holder;
                holder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (item.type == 0) { // 是图片类型
                            // This runs after the box has already toggled. When selectedImageCount is at least getSelectLimit()
                            // (selectedImageCount > getSelectLimit() - 1), a box that just became checked is unchecked again and
                            // the toast shows that count. Example: with a limit of 9 and 9 selected, the tap is
                            // reverted.
                            if (imagePicker.selectedImageCount > imagePicker.getSelectLimit() - 1) {
                                if (finalHolder.checkBox.isChecked()) {
                                    finalHolder.checkBox.toggle();
                                    // 超过数量时弹窗提示
                                    String msg = getResources().getString(R.string.image_select_limit,
                                            imagePicker.selectedImageCount);
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else { // 是视频类型
                            // For videos the revert happens whenever selectedVideoCount is above 1.
                            if (imagePicker.selectedVideoCount > 1) {
                                if (finalHolder.checkBox.isChecked()) {
                                    finalHolder.checkBox.toggle();
                                    // 超过数量时弹窗提示
                                    String msg = getResources().getString(R.string.video_select_limit,
                                            imagePicker.selectedVideoCount);
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

                // 重置CheckBox状态
                holder.checkBox.setOnCheckedChangeListener(null);
                // The listener was detached just above, so setting the state of a recycled row
                // does not call addSelectedImageItem() or deleteSelectedImageItem() on the picker for the row being rebound.
                if (imagePicker.isSelect(position, item)) {
                    holder.checkBox.setChecked(true);
                    holder.thumbView.setSelected(true);
                } else {
                    holder.checkBox.setChecked(false);
                    holder.thumbView.setSelected(false);
                }

                holder.thumbView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        com.pizidea.imagepicker.AndroidImagePicker.getInstance().setCurrentSelectedImageSetPosition(0);
                        // Example: with the camera cell shown, grid position 1 is sent as 0, which
                        // becomes the preview's "key_pic_selected" index; without it, as 1.
                        itemClickListener.onItemClick(gridView, finalHolder.thumbView, showCameraItem() ? position - 1 : position, position);
                    }
                });
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Also fires for the toggle() calls in the limit check above, so a
                            // reverted tap reaches deleteSelectedImageItem(position, item).
                            imagePicker.addSelectedImageItem(position, item);
                        } else {
                            imagePicker.deleteSelectedImageItem(position, item);
                        }
                    }
                });

                com.pizidea.imagepicker.bean.ImageItem image = getImage(position);
                imageLoader.onPresentImage(holder.thumbView, image.path, itemWidth, holder.playView);
            }

            return convertView;
        }

        /**
         * 刷新数据列表
         *
         * @param dataList 新的数据列表
         */
        public void updateItems(List<com.pizidea.imagepicker.bean.ImageItem> dataList) {
            // A null or empty list keeps the current items.
            if (dataList != null && dataList.size() > 0) {
                items = dataList;
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera cell's request 100 is handled here: 101 brings a picture, 102 a video. The
        // returned path must be non-empty for an item to be built.
        String path = data == null ? null : data.getStringExtra("file_path");
        if (requestCode == 100 && (resultCode == 101 || resultCode == 102)) {
            if (!TextUtils.isEmpty(path)) {
                // notify system
                com.pizidea.imagepicker.AndroidImagePicker.galleryAddPic(activity, path);
                com.pizidea.imagepicker.bean.ImageItem image = new com.pizidea.imagepicker.bean.ImageItem(path, "",
                        -1L, resultCode == 101 ? 0 : 1);

                imagePicker.clearSelectedImages();
                // -1 is passed as the position because the new item has no grid position.
                imagePicker.addSelectedImageItem(-1, image); // 通知拍完照片
            } else {
                Log.i(TAG, "didn't save to your path");
            }
        }
    }

}
