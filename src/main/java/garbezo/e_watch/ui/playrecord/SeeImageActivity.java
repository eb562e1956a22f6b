/*
 * Shows one local image file, passed in the intent's file_path extra, in a zoomable PhotoView and
 * opens the share panel for it straight away. Tapping or clicking the image closes the screen, and
 * a long press opens the share panel again. Sharing to the circle target hands the path back to
 * the caller as the activity result; other targets receive a ShareParamImage built from the file.
 */
package garbezo.e_watch.ui.playrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamImage;
import com.bumptech.glide.Glide;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.share.ShareData;
import garbezo.e_watch.ui.view.BiliShare.BaseShareableActivity;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class SeeImageActivity extends BaseShareableActivity {


    @BindView(R.id.see_image)
    PhotoView mPhotoView;
    public String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_image);
        ButterKnife.bind(this);
        // getExtras() is null when the intent carries no extras, and this line then throws; an
        // absent key leaves filePath null.
        filePath = getIntent().getExtras().getString("file_path");
        loadImage();
    }


    public void loadImage() {
        Glide.with(this)
                .load(filePath)
                .into(mPhotoView);
        mPhotoView.setOnPhotoTapListener((view, x, y) -> finish());
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startShare(mPhotoView, true);
                // Returning false leaves the long press unconsumed after the share is started.
                return false;
            }
        });
        mPhotoView.setOnClickListener(v -> finish());

        // Posted so the share panel opens once the view has been attached and laid out, once per
        // onCreate.
        mPhotoView.post(() -> startShare(mPhotoView, true));
    }

    @Override
    public void onShareCircle(ShareData shareData) {
        super.onShareCircle(shareData);
        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent();
            intent.putExtra("file_path", filePath);
            // Returns the path to the caller with result code 301 and closes; an empty or null
            // path instead shows a toast and keeps the screen open.
            setResult(301, intent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.strShareError_NoPic), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onShareComplete(ShareData shareData, int status) {
        super.onShareComplete(shareData, status);
    }

    @Override
    public BaseShareParam getShareContent(ShareData shareData, SocializeMedia listener) {
        // The title, text and link are fixed; only the image changes, taken from filePath.
        BaseShareParam shareParam = new ShareParamImage("分享标题", "分享内容", "http://www.vendor.example");
        ((ShareParamImage) shareParam).setImage(buildShareImage());
        return shareParam;
    }

    private ShareImage buildShareImage() {
        File file = new File(filePath);
        return new ShareImage(file);
    }

}
