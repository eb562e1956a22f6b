/*
 * Hosts the album grid and returns the chosen items to whoever started it. On entry it clears the
 * selection held by the shared AndroidImagePicker singleton and places an ImagesGridFragment. It
 * then listens to that singleton so the confirm button tracks the selected count. A grid tap opens
 * ImagePreviewActivity at the tapped index. Every exit writes the selection and the incoming
 * "ccp_id" into the result intent: 888 for confirm or an OK result from the preview, 666 for back.
 */
package garbezo.e_watch.ui.photoalbum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.ui.photopreview.ImagePreviewActivity;

import java.io.Serializable;

public class ImagesAlbumActivity extends BaseActivity implements View.OnClickListener, com.pizidea.imagepicker.AndroidImagePicker.OnImageSelectedChangeListener {
    private static final String TAG = ImagesAlbumActivity.class.getSimpleName();
    com.pizidea.imagepicker.AndroidImagePicker imagePicker;

    private ImageView backButton;
    private TextView confirmButton;

    ImagesGridFragment gridFragment;

    /**
     * Read from the starting intent's "ccp_id" extra, defaulting to 0, and echoed back unchanged
     * in every result intent.
     */
    private int ccpId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_images_grid;
    }

    @Override
    public void initData() {
        ccpId = getIntent().getIntExtra("ccp_id", 0);
        imagePicker = com.pizidea.imagepicker.AndroidImagePicker.getInstance();
        // Clearing here makes the count shown on the button start from this screen's own picks on
        // the shared singleton.
        imagePicker.clearSelectedImages();
        confirmButton = (TextView) findViewById(R.id.btn_ok);
        backButton = (ImageView) findViewById(R.id.btn_backpress);

        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        gridFragment = new ImagesGridFragment();
        gridFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPreview(position);
            }
        });
        // The grid gets its click listener before it is attached, so every thumbnail tap reaches
        // openPreview with the index the fragment computes.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, gridFragment).commit();

        imagePicker.addOnImageSelectedChangeListener(this);
        // A manual call with the current count and limit, so the button text and enabled state are
        // right before the first real change event arrives.
        onImageSelectChange(0, null, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit());

    }

    @Override
    public void onBackPressed() {
        // Sets the 666 result while the selection is still in the picker; super.onBackPressed()
        // then finishes the activity with it.
        returnResult(666);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_ok) {
            if (imagePicker.getSelectedImages().size() < 1) {
                showToast("请选择文件");
            } else {
                // returnResult must run before finish() so the result is set while the activity is
                // still alive.
                returnResult(888);
                this.finish();
            }

        } else if (i == R.id.btn_backpress) {
            returnResult(666);
            this.finish();
        }
    }

    /**
     * Shared by back, confirm and preview-OK; the caller tells them apart only by resultCode,
     * since all three carry the same extras.
     */
    public void returnResult(int resultCode) {
        Intent intent = new Intent();
        // The cast picks the Serializable overload of putExtra, so the list returned by getSelectedImages() must
        // be serializable. The extras are written and setResult called before clearImageSets() runs.
        intent.putExtra("image_list", (Serializable) imagePicker.getSelectedImages());
        intent.putExtra("ccp_id", ccpId);
        setResult(resultCode, intent);
        imagePicker.clearImageSets();    // 这里需要清理用过的缓存
    }

    private void openPreview(int position) {
        Intent intent = new Intent();
        intent.putExtra("key_pic_selected", position);
        intent.setClass(this, ImagePreviewActivity.class);
        // The request code 2347 must match the check in onActivityResult, or the preview's OK
        // result is ignored.
        startActivityForResult(intent, 2347);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onImageSelectChange(int position, com.pizidea.imagepicker.bean.ImageItem item, int selectedItemsCount,
                                    int maxSelectLimit) {
        // With zero selected the button is disabled. onClick still checks getSelectedImages().size() < 1 and shows
        // a toast.
        if (selectedItemsCount > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText(getResources().getString(R.string.select_complete, selectedItemsCount,
                    maxSelectLimit));
        } else {
            confirmButton.setText(getResources().getString(R.string.complete));
            confirmButton.setEnabled(false);
        }
        Log.i(TAG, "=====EVENT:onImageSelectChange");
    }

    @Override
    protected void onDestroy() {
        // Undoes the addOnImageSelectedChangeListener(this) registration made in initView.
        imagePicker.removeOnImageItemSelectedChangeListener(this);
        // Runs after this activity's listener is removed, so the singleton's own teardown triggers
        // no more button updates here.
        imagePicker.onDestroy();
        Log.i(TAG, "=====removeOnImageItemSelectedChangeListener");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only preview request 2347 with RESULT_OK closes the album, with the selection as on
        // confirm.
        if (resultCode == RESULT_OK && requestCode == 2347) {
            returnResult(888);
            finish();
        }

    }

}
