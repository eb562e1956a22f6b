/*
 * Lists the .mp4 files in the app's video directory, each with a remark stored in DatabaseHelper,
 * in one of two modes chosen by the status_type extra. Mode 2 picks a file and returns its path to
 * the caller with result code 201. Any other mode lets the user record new videos and delete
 * files. Back and an upload pick both return 201 with ccp_id, file_path and is_select_file. A
 * finished recording opens a remark dialog, and saving the remark reloads the list shortly after.
 */
package garbezo.e_watch.ui.offlinevideo;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.DatabaseHelper;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.base.util.helper.BitmapSaver;
import garbezo.e_watch.ui.CameraRecord.CameraRecordActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OfflineVideoActivity extends BaseActivity {
    /**
     * Key under which DatabaseHelper records that the record-button guide has already been shown.
     */
    private final String guideKey = "offline";
    @BindView(R.id.tbOfflineVideo)
    Toolbar tbOfflineVideo;
    @BindView(R.id.rvVideoList)
    RecyclerView rvVideoList;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;

    private OfflineVideoAdapter<String> adapter;
    private Dialog remarkDialog;
    // 2: 选择文件上传; 其他: 管理本地录像
    private int statusType = 1;
    /**
     * Received from the caller and handed back in each result this screen sets.
     */
    private int ccpId = 0;
    /**
     * Shared with the adapter, which reads it directly; loadFileList refills this same list
     * instead of replacing it, so the adapter always sees the current rows.
     */
    private List<OfflineVideoAdapter.VideoFileItem<String>> videoItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_video;
    }

    @Override
    public void initData() {
        statusType = getIntent().getIntExtra("status_type", 1);
        ccpId = getIntent().getIntExtra("ccp_id", 0);

        setSupportActionBar(tbOfflineVideo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        rvVideoList.setLayoutManager(new LinearLayoutManager(this));
        // The header item fills the adapter's first row, and the adapter shows only its fileName
        // and remark.
        adapter = new OfflineVideoAdapter<>(context, new OfflineVideoAdapter.VideoFileItem<>("文件名称", "文件备注", "标题栏"), videoItems,
                statusType);


        rvVideoList.setAdapter(adapter);
        // Upload mode hides the record button. Otherwise the guide is shown once: it is marked as
        // shown before it appears, and it is posted so it runs after the button has been laid out.
        if (statusType == 2)
            ivRecord.setVisibility(View.GONE);
        else if (DatabaseHelper.needsGuide(guideKey)) {
            DatabaseHelper.markGuideShown(guideKey);
            ivRecord.post(() -> showGuide(ivRecord, getString(R.string.strGuide_Offline_Record), 1, 16, null));
        }

        // Listeners are attached before the first load, and loadFileList needs the adapter created
        // above.
        setAdapterListeners();
        loadFileList();

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back so the caller gets code 201 with is_select_file 0 and an empty
        // path, meaning nothing was chosen.
        Intent intent = new Intent();
        intent.putExtra("ccp_id", ccpId);
        intent.putExtra("file_path", "");
        intent.putExtra("is_select_file", 0);//是否有选择文件
        setResult(201, intent);
        finish();
    }

    @OnClick(R.id.ivRecord)
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ivBack:
                intent = new Intent();
                intent.putExtra("ccp_id", ccpId);
                intent.putExtra("file_path", "");
                intent.putExtra("is_select_file", 0);//是否有选择文件
                setResult(201, intent);
                finish();
                break;
            case R.id.ivRecord:
                // onActivityResult switches on the result code alone, so this request code is not
                // compared there.
                int requestCode = 100;//录制请求码
                intent = new Intent(this, CameraRecordActivity.class);
                // The recorder gets ccp_id 0 here, not this screen's ccpId.
                intent.putExtra("ccp_id", 0);
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }

    public void loadFileList() {
        videoItems.clear();
        // Rebuilds the rows from disk on each call: every .mp4 name in the video directory, paired
        // with the remark stored under that name.
        List<String> videoItemNames = BitmapSaver.getFileNames(SystemUtils.getVideoDir(), ".mp4", false);
        for (String videoItemName : videoItemNames) {
            String remark = DatabaseHelper.getVideoRemark(videoItemName);
            videoItems.add(new OfflineVideoAdapter.VideoFileItem<>(videoItemName, remark, ""));
        }
        adapter.notifyDataSetChanged();
    }

    public void setAdapterListeners() {
        // 删除回调监听器
        adapter.setDeleteListener(file -> {
            // Rebuilds the path from the directory and the bare file name the adapter passes back.
            File deleFile = new File(SystemUtils.getVideoDir() + File.separator + file);
            if (!deleFile.exists())
                ToastUtils.showToast(context, "请确保文件存在, 文件名：" + file);
            else {
                deleFile.delete();
                // The remark is removed under the same bare name it was saved with, so a later
                // file with that name starts without one.
                DatabaseHelper.deleteVideoRemark(deleFile.getName());
            }
            // Reloads in both branches, so a file that disappeared outside the app also drops out
            // of the list.
            loadFileList();
        });

        // 上传回调监听器
        adapter.setUploadListener(file -> {
            // Unlike back, this returns the full path with is_select_file 1, so the caller knows a
            // file was chosen.
            String strFilePath = SystemUtils.getVideoDir() + File.separator + file;
            File upFile = new File(strFilePath);
            if (!upFile.exists())
                ToastUtils.showToast(context, "请确保文件存在, 文件名：" + file);
            else {
                Intent intent = new Intent();
                intent.putExtra("ccp_id", ccpId);
                intent.putExtra("file_path", strFilePath);
                intent.putExtra("is_select_file", 1);//是否有选择文件
                setResult(201, intent);
                finish();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to CameraRecordActivity's result codes: 102 after a recording closes and 103 on a
        // recorder error.
        switch (resultCode) {
            case 102://关闭录制
                String filePath = data.getStringExtra("file_path");
                data.getIntExtra("ccp_id", 0);
                // Only a returned path opens the remark dialog. The dialog is keyed by the file
                // name without its directory, which matches the names loadFileList uses.
                if (filePath != null) {
                    File recodeFile = new File(filePath);
                    showRemarkDialog(recodeFile.getName());
                    Log.i("OfflineVideoActivity 录制", "视频路径" + filePath + " 文件大小:" + recodeFile.length());
                }
                break;
            case 103://录制出错
                ToastUtils.showToast(context, "调用像机出错!");
                break;
            default:
                break;
        }
    }

    public void showRemarkDialog(final String videoName) {
        // A new content view is inflated on every call, while the Dialog itself is created once
        // and reused.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_remark, null);
        if (remarkDialog == null) {
            remarkDialog = new Dialog(context, R.style.LoadingDialogStyle);
        }
        remarkDialog.setCancelable(true);
        remarkDialog.setCanceledOnTouchOutside(false);
        remarkDialog.setContentView(dialogView);

        Window loadingWindow = remarkDialog.getWindow();
        loadingWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParameter = loadingWindow.getAttributes();
        // Width is in pixels, not dp.
        layoutParameter.width = 500;

        final Window loadingActivity = getWindow();
        loadingActivity.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final WindowManager.LayoutParams activityParams = loadingActivity.getAttributes();
        // Dims the activity window to alpha 0.7 while the dialog is open. The dismiss listener
        // below restores full opacity, so cancelling the dialog also undoes the dim.
        activityParams.alpha = 0.7f;
        loadingActivity.setAttributes(activityParams);
        remarkDialog.setOnDismissListener(dialogInterface -> {
            activityParams.alpha = 1f;
            loadingActivity.setAttributes(activityParams);
        });

        EditText etRemark = (EditText) dialogView.findViewById(R.id.etRemark);
        Button btnConfirm = (Button) dialogView.findViewById(R.id.btnConfirm);

        btnConfirm.setOnClickListener(view -> {
            String remark = etRemark.getText().toString();

            // Saves even an empty remark, under the bare video name.
            DatabaseHelper.saveVideoRemark(videoName, remark);
            remarkDialog.dismiss();
            // 延时 100ms 后在主线程刷新列表
            Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(l -> loadFileList(), throwable -> throwable.printStackTrace());
        });
        remarkDialog.show();
    }
}
