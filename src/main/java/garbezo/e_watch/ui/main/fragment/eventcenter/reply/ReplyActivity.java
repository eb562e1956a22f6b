/*
 * Displays the event passed as the "item" parcelable extra and lets the user send a reply of at
 * most 80 characters. Submitting sends an update command built from the event ID, the logged-in
 * user name and the reply text, with its schedulers supplied by RxSchedulers. A response code of 1
 * sets RESULT_OK and closes the screen, while any other code or an error shows a toast with the
 * message. Tapping the picture opens a larger popup of it, and cancel closes the screen without
 * setting a result.
 */
package garbezo.e_watch.ui.main.fragment.eventcenter.reply;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.data.entity.EventListResult;
import garbezo.e_watch.data.entity.EventUpdateCommand;

public class ReplyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.shopName)
    TextView mShopName;
    @BindView(R.id.imageView)
    ImageView mPic;
    @BindView(R.id.videoName)
    TextView mVideoName;
    @BindView(R.id.checkType)
    TextView mCheckType;
    @BindView(R.id.eventDes)
    TextView mEventDes;
    @BindView(R.id.publishDate)
    TextView mPublishDate;
    @BindView(R.id.et_replyMsg)
    EditText mReplyMsg;
    @BindView(R.id.sure)
    Button mCommit;
    @BindView(R.id.cancel)
    Button mCancel;

    /**
     * Assigned in initData, and read again on submit and on a picture tap.
     */
    private EventListResult.DataBean.ListBean item;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        item = getIntent().getParcelableExtra("item");
        mShopName.setText(item.mShopAlias);
        Glide.with(this).load(item.mPic).into(mPic);
        mVideoName.setText("视频名称：" + item.mFilePath);
        mCheckType.setText("巡检类型：" + item.mCCPName);
        mEventDes.setText("事件描述：" + item.mContent);
        mPublishDate.setText("发布时间：" + item.mCreateTime);
        // Both filters apply to every edit: the length filter caps the text at 80 characters, and
        // inputFilter filters the input as well.
        mReplyMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80), inputFilter});
        mCancel.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.ivBack:
                super.onBackPressed();
                break;
            case R.id.imageView:
                showImagePopupUrl(R.layout.pop_see_larage_image, R.layout.activity_reply, item.mPic);
                break;
            case R.id.sure:
                // TextUtils.isEmpty checks only for zero length, so a reply made only of spaces is
                // still sent.
                if (TextUtils.isEmpty(mReplyMsg.getText().toString())) {
                    showToast("请输入改善信息");
                    return;
                }
                // The third and fifth command fields are always sent as null and 0 from this
                // screen.
                ApiClient.getInstance().apiService
                        .updateEvent(new EventUpdateCommand(new EventUpdateCommand.DataBean(item.mEventID, PreferenceStore.getLoginResult().mData.mUserName
                                , null, mReplyMsg.getText().toString(), 0)))
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(commitResult -> {
                            if (commitResult.mCode == 1) {
                                showToast("提交成功");
                                // The result is set before the screen closes, so the caller
                                // receives RESULT_OK.
                                setResult(RESULT_OK);
                                super.onBackPressed();
                            } else
                                showToast("提交失败:" + commitResult.mMessage);
                        }, err -> showToast("提交失败:" + err.getMessage()));
                break;
        }
    }
}
