/*
 * Turns a captured file into an event record. The screen shows the store, file name, event type
 * and a preview taken from intent extras. On submit it uploads the image and then creates the
 * event with the resulting URL. A non-empty description is required. The submit time is fixed in
 * createTime before the upload, so the storage path and the event share one timestamp. When the
 * stored login config's upload method is 1, the image goes straight to BOS on an io thread and
 * yields a presigned URL; otherwise it is posted as multipart through the presenter. Both routes
 * meet in onUploadResult, which calls createEvent, and that outcome returns through
 * onAddEventResult or onCreateEventError.
 */
package garbezo.e_watch.ui.Event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.data.entity.AddEventResult;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.ThumbItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventActivity extends BaseActivity<EventPresenter, EventModel>
        implements IEventConstract.IEventView {

    @BindView(R.id.tvNameLabel)
    TextView tvNameLabel;

    @BindView(R.id.tvShopName)
    TextView tvShopName;

    @BindView(R.id.tvVideoName)
    TextView tvVideoName;

    @BindView(R.id.ivEventPic)
    ImageView ivEventPic;

    @BindView(R.id.tvTypeName)
    TextView tvTypeName;

    @BindView(R.id.etDescription)
    EditText etDescription;

    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.btnCreateEvent)
    Button btnCreateEvent;

    @BindView(R.id.btnCancel)
    Button btnCancel;

    private QueryStoreResult.DataBean storeInfo;
    private ThumbItem thumbItem;
    private String filePath;
    private String ccpType;

    /**
     * Set once per submit in OnClick with the pattern yyyy-MM-dd HH:mm:ss. uploadToBos reads it
     * for the date folder, and onUploadResult passes it on as the event's create time.
     */
    private String createTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_event;
    }

    @Override
    public void initData() {
        // The store_info, thumb_data and file_path extras must be present, because each is
        // dereferenced below without a null check.
        storeInfo = (QueryStoreResult.DataBean) getIntent().getSerializableExtra("store_info");
        thumbItem = (ThumbItem) getIntent().getSerializableExtra("thumb_data");
        filePath = getIntent().getStringExtra("file_path");
        ccpType = getIntent().getStringExtra("ccp_type");
        // Type 0 labels the file as an image; any other value labels it as a video.
        if (thumbItem.type == 0)
            tvNameLabel.setText(getString(R.string.strImageName));
        else
            tvNameLabel.setText(getString(R.string.strVideoName));
        tvShopName.setText(storeInfo.mShopAlias);
        tvVideoName.setText(thumbItem.name);
        tvTypeName.setText(ccpType);

        ivEventPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The preview is loaded from the local file path, the same path that uploadImage later
        // sends.
        ivEventPic.setImageURI(Uri.fromFile(new File(filePath)));
    }


    @OnClick({R.id.btnCreateEvent, R.id.btnCancel, R.id.ivEventPic})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.ivEventPic:
                showImagePopupUrl(R.layout.pop_see_larage_image, R.layout.activity_event, filePath);
                break;
            case R.id.btnCreateEvent:
                // The description is trimmed first, so input of only spaces counts as empty; that
                // case only reveals the error text and uploads nothing.
                if (TextUtils.isEmpty(etDescription.getText().toString().trim()))
                    tvError.setVisibility(View.VISIBLE);
                else {
                    // The time is captured before the upload starts, so a slow upload does not
                    // shift the event's recorded time.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    createTime = formatter.format(new Date());
                    uploadImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request carries the store UUID, file name, logged-in user id, the given time, the
     * trimmed description and the image URL, with event type fixed at 0. uploadMethod is forwarded
     * exactly as read from the login config.
     */
    public void createEvent(String imageUrl, int uploadMethod, String time) {
        presenter.createEvent(storeInfo.mShopUUID,
                thumbItem.name,
                PreferenceStore.getLoginResult().mData.mUserID,
                time,
                etDescription.getText().toString().trim(),
                imageUrl,
                0, uploadMethod);
    }

    public void uploadImage() {
        File file = new File(filePath);
        // The upload method is read from the stored login result on every submit, so a changed
        // config takes effect on the next tap.
        if (PreferenceStore.getLoginResult().mConfig.mUploadMethod == 1) {
            // Observable.just emits the file once. map runs uploadToBos on an io thread because of
            // subscribeOn, and the URL or error is delivered on the main thread.
            Observable.just(file)
                    .map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            File uploadFile = (File) o;
                            return uploadToBos(uploadFile);
                        }

                        public String uploadToBos(File file) {
                            String msg = "";
                            LoginResult.ConfigBean.BOSYunConfig bosConfig =
                                    PreferenceStore.getLoginResult().mConfig.mBosConfig;
                            try {
                                Date dt = new Date();
                                try {
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // If createTime cannot be parsed, dt keeps the current time,
                                    // so the date folder falls back to today.
                                    dt = formatter.parse(createTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                BosClientConfiguration config = new BosClientConfiguration();
                                config.setEndpoint(bosConfig.mEndPoint);
                                config.setCredentials(new DefaultBceCredentials(bosConfig.mAK, bosConfig.mSK));
                                // Both connect and socket timeouts are 5000 ms, so a stalled
                                // network fails after about 5 seconds per step.
                                config.setConnectionTimeoutInMillis(5000);
                                config.setSocketTimeoutInMillis(5000);
                                BosClient client = new BosClient(config);
                                // The bucket is created when it does not exist, so the put below
                                // always targets an existing bucket.
                                if (!client.doesBucketExist(bosConfig.mBucketName)) {
                                    client.createBucket(bosConfig.mBucketName);
                                }
                                String bosFilePath = "image" + File.separator +
                                        storeInfo.mShopUUID + File.separator +
                                        new SimpleDateFormat("yyyy-MM-dd").format(dt) + File.separator +
                                        file.getName();

                                PutObjectRequest putObjectRequest = new PutObjectRequest(
                                        bosConfig.mBucketName, bosFilePath, file);
                                ObjectMetadata metadata = new ObjectMetadata();
                                // The content type is always image/jpeg, whatever the file's
                                // actual format.
                                metadata.setContentType("image/jpeg");
                                putObjectRequest.setObjectMetadata(metadata);
                                client.putObject(putObjectRequest).getETag();
                                // 60 * 60 * 24 * 365 = 31,536,000, the number of seconds in 365
                                // days, is given as the link's validity.
                                return client.generatePresignedUrl(bosConfig.mBucketName, bosFilePath, 60 * 60 * 24 * 365).toString();

                            } catch (BceServiceException e) {
                                if (e != null) {
                                    msg = e.getMessage();
                                }
                            } catch (BceClientException e) {
                                if (e != null) {
                                    e.printStackTrace();
                                    msg = e.getMessage();
                                }
                            }
                            // This line is reached only after a BOS service or client exception
                            // was caught; msg stays empty if the exception carried no message.
                            throw new RuntimeException(msg);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> showProgress("上传图片"))
                    .subscribe(imageUrl -> {
                        hideProgress();
                        // The URL is wrapped as a CommonResult with code 1 and the URL in mRemark,
                        // the same fields the multipart path's server response is read from, so
                        // onUploadResult treats both routes alike.
                        CommonResult result = new CommonResult();
                        result.mCode = 1;
                        result.mRemark = (String) imageUrl;
                        result.mMessage = "";
                        onUploadResult(result);
                    }, error -> {
                        hideProgress();
                        // new Throwable(cause) takes cause.toString() as its message, so the toast
                        // shows text like "java.lang.RuntimeException: <SDK message>".
                        onUploadError(new Throwable((Throwable) error));
                    });
        } else {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("picture", file.getName(), fileBody);
            presenter.uploadPicture(part);
        }
    }

    @Override
    public void onUploadResult(CommonResult result) {
        // Code 1 means the upload succeeded, and mRemark holds the image URL on either route; any
        // other code only shows the server message.
        if (result.mCode == 1)
            createEvent(result.mRemark, PreferenceStore.getLoginResult().mConfig.mUploadMethod, createTime);
        else
            showToast(result.mMessage);
    }

    @Override
    public void onUploadError(Throwable t) {
        showToast("上传图片失败， 原因:" + t.getMessage());
    }

    @Override
    public void onAddEventResult(AddEventResult result) {
        // The screen closes only on success; on failure it stays open with the entered
        // description.
        if (result.mCode == 1) {
            showToast("生成事件单成功！");
            finish();
        } else {
            showToast("生成事件单失败， 原因:" + result.mMessage);
        }
    }

    @Override
    public void onCreateEventError(Throwable t) {
        showToast("生成事件单失败， 请检查网络！");
    }

    @Override
    public void showProgress(String msg) {
        showLoadingDialog(msg, false);
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }
}
