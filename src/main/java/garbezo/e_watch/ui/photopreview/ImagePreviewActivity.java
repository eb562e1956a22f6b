/*
 * Pages through the shared image picker's items, starting at the key_pic_selected index, and lets
 * the user tick or untick each one. The picker singleton holds the selection. This screen listens
 * to it from initData until onDestroy to keep the confirm button's count current, and the preview
 * fragment reports each page change back through onPageChanged. Confirm finishes with RESULT_OK;
 * the back control finishes without setting a result.
 */
package garbezo.e_watch.ui.photopreview;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;

/**
 * 相册预览：从"key_pic_selected"页开始翻看，可勾选当前项。完成返回RESULT_OK，返回键直接关闭
 */
public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener,
        ImagePreviewFragment.PageChangeListener, AndroidImagePicker.OnImageSelectedChangeListener {
    AndroidImagePicker imagePicker;
    ImagePreviewFragment previewFragment;

    private TextView titleCount;
    private CheckBox checkBox;
    private TextView confirmButton;

    private int currentPosition = 0;
    private ImageItem currentItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initData() {
        imagePicker = AndroidImagePicker.getInstance();
        imagePicker.addOnImageSelectedChangeListener(this);
        titleCount = (TextView) findViewById(R.id.tv_title_count);
        checkBox = (CheckBox) findViewById(R.id.btn_check);
        confirmButton = (TextView) findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        findViewById(R.id.btn_backpress).setOnClickListener(this);
        // Called once by hand so the button reflects any selection made before this screen opened.
        onImageSelectChange(0, null, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit());

        previewFragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        // Passes the starting page to the fragment; it is 0 when the caller gave none.
        bundle.putInt("key_pic_selected", getIntent().getIntExtra("key_pic_selected", 0));
        previewFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, previewFragment).commit();
    }

    @Override
    public void onPageChanged(int pos, ImageItem item, boolean selected) {
        currentPosition = pos;
        currentItem = item;
        // pos is zero-based, so the first of 12 items reads "1/12".
        titleCount.setText((pos + 1) + "/" + previewFragment.images.size());
        checkBox.setChecked(selected);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.btn_backpress) {
            finish();
        } else if (v.getId() == R.id.btn_check && currentItem != null) {
            // The CheckBox has already toggled when onClick runs, so an unchecked box means the
            // user removed the item.
            if (!checkBox.isChecked()) {
                imagePicker.deleteSelectedImageItem(currentPosition, currentItem);
                return;
            }
            // The item is added first and tested afterwards, so the counts already include it.
            imagePicker.addSelectedImageItem(currentPosition, currentItem);
            // 与相册网格相同的数量限制：图片少于上限，视频最多1个
            boolean overLimit = currentItem.type == 0 ? imagePicker.selectedImageCount > imagePicker.getSelectLimit() - 1
                    : imagePicker.selectedVideoCount > 1;
            // With a limit of 9, adding a ninth image makes 9 > 8 and is rejected, so at most 8
            // images pass; a second video is rejected the same way. A rejected item is removed
            // again and its box unticked.
            if (overLimit) {
                imagePicker.deleteSelectedImageItem(currentPosition, currentItem);
                checkBox.setChecked(false);
                showToast(currentItem.type == 0 ? getString(R.string.image_select_limit, imagePicker.selectedImageCount)
                        : getString(R.string.video_select_limit, imagePicker.selectedVideoCount));
            }
        }
    }

    @Override
    public void onImageSelectChange(int position, ImageItem item, int selectedItemsCount, int maxSelectLimit) {
        // With nothing selected, the button is disabled and shows the plain label.
        if (selectedItemsCount > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText(getResources().getString(R.string.select_complete, selectedItemsCount, maxSelectLimit));
        } else {
            confirmButton.setText(getResources().getString(R.string.complete));
            confirmButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        imagePicker.removeOnImageItemSelectedChangeListener(this);
        super.onDestroy();
    }
}
