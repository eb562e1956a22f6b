/*
 * Downloads the image at the intent's url extra through the shared API client, decodes it and
 * shows it; a click closes the screen.
 */
package garbezo.e_watch.ui.publicitydetail;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import butterknife.BindView;

import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.rx.RxSchedulers;

import java.io.IOException;

public class SeeImageActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image;

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_detail_image;
    }

    @Override
    public void initData() {
        image.setOnClickListener(view -> finish());

        // Whether the request fails or reading the body fails, the result is a toast with the
        // error message.
        ApiClient.getInstance().apiService.downloadUrl(getIntent().getStringExtra("url"))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(responseBody -> {
                    try {
                        byte[] bytes = responseBody.bytes();
                        // An empty body is ignored and leaves the view blank. decodeByteArray
                        // returns null for bytes it cannot decode, which also shows nothing.
                        if (bytes.length > 0) {
                            image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToast("查看大图异常，" + e.getMessage());
                    }
                }, throwable -> showToast("查看大图异常，" + throwable.getMessage()));
    }
}
