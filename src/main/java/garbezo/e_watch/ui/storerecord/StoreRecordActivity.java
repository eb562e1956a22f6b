package garbezo.e_watch.ui.storerecord;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import butterknife.BindView;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.model.AbstractBceRequest;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.callback.BosProgressCallback;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectRequest;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import rx.Observable;

import garbezo.e_watch.Constants;
import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.base.util.DatabaseHelper;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.base.util.helper.BitmapSaver;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;
import garbezo.e_watch.data.entity.AddCCPResult;
import garbezo.e_watch.data.entity.CCPListResult;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.UpLoadVideoResult;
import garbezo.e_watch.ui.CameraRecord.CameraRecordActivity;
import garbezo.e_watch.ui.offlinevideo.OfflineVideoActivity;
import garbezo.e_watch.ui.photoalbum.ImagesAlbumActivity;
import garbezo.e_watch.ui.view.SelectAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * View side of the store-record screen; presenter and context are not declared here, so they come
 * from BaseActivity, which is parameterised with this screen's presenter and model types.
 */
public class StoreRecordActivity extends BaseActivity<StoreRecordPersenter,StoreRecordModel>
        implements IStoreRecordConstract.IStoreRecordView {
    /**
     * Serves both as the log tag and as the key under which DatabaseHelper records whether the
     * upload guide was shown, so the two uses are tied together.
     */
    private static final String TAG = "storerecord";

    @BindView(R.id.tbStoreRecord)
    Toolbar tbStoreRecord;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    /**
     * Grid of tiles fed from gridItems through gridAdapter; its first visible child is the anchor
     * for the one-time guide.
     */
    @BindView(R.id.gvStoreRecord)
    GridView gvStoreRecord;

    /**
     * Created in initData and handed to gridAdapter; refreshView clears and refills this same list
     * and then notifies the adapter.
     */
    private List<CCPUploadArgs.CCPGridItem> gridItems;
    /**
     * Its click listener receives the tile's record type and a sub-id, which is a CCP id for item
     * tiles and a type id for type tiles.
     */
    private StoreRecordAdapter gridAdapter;

    /**
     * These dialogs are created on first use and then reused; each show call inflates a fresh
     * layout and sets it as the content, which replaces the previous view and its listeners.
     */
    private Dialog uploadMethodDialog;
    private SelectAdapter uploadMethodAdapter;
    private Dialog selectDialog;
    private Dialog resultDialog;
    private Dialog progressDialog;

    /**
     * 当前网点信息
     */
    private QueryStoreResult.DataBean storeInfo;
    /**
     * 界面模式
     */
    private int viewMode = Constants.MODE_ALL;
    /**
     * 选中的大类
     */
    private int selectedTypeId = -1;
    /**
     * 条件选项计数
     */
    private int conditionIndex = 0;

    /**
     * Answers to the condition dialogs, stored by condition index; startUpload resets them to
     * three empty strings, and they are copied into condition1 to condition3 of uploadRequest when
     * the first file is validated.
     */
    private String[] conditionValues = {"","","",};
    /**
     * Result for the upload record, either the choice picked from the result list or the text
     * typed when mCCPNum is -1; startUpload empties it, and it stays empty when mCCPNum is 0
     * because no result dialog appears then.
     */
    private String resultText = "";
    /**
     * CCP项列表
     */
    private List<CCPListResult.DataBean.ItemBean> ccpItems = new ArrayList<>();
    /**
     * CCP类型列表
     */
    private List<CCPListResult.DataBean.TypeBean> ccpTypes = new ArrayList<>();
    /**
     * 上传方式
     */
    private List<Map<String, Object>> uploadMethods = new ArrayList<>();

    /**
     * Created in showUploadProgress and cancelled in dismissUploadProgress (or at destroy). While
     * running, it asks the presenter to refresh progress every 500 ms.
     */
    private Timer uploadVideoTimer = null;
    /**
     * 上传进度
     */
    private long uploadByte = 0;
    /**
     * 上传总量
     */
    private long totalByte = 1;

    /**
     * CCP请求项
     */
    private CCPUploadArgs.CCPUploadItem uploadRequest = new CCPUploadArgs.CCPUploadItem();

    /**
     * 当前上传的文件
     */
    private List<com.pizidea.imagepicker.bean.ImageItem> selectedImages = new ArrayList<>();
    /**
     * 当前上传的文件总量
     */
    private int totalNum = 0;
    /**
     * 当前上传文件序号
     */
    private int currentUploadIndex = 0;
    /**
     * 已上传文件名称
     */
    private StringBuilder fileName = new StringBuilder();

    /**
     * Time at which the first file of a batch passed validation; validateUploadFile sets it before
     * the BOS loop builds object keys from it, so every file of a batch uses the same day folder
     * and uploadTime.
     */
    private Date initialDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_record;
    }

    /**
     * Reads the store from the store_info extra, which must be present because its alias is read
     * at once, sets up the toolbar with no title and no up arrow, and binds a grid that starts
     * empty.
     */
    @Override
    public void initData() {
        storeInfo = (QueryStoreResult.DataBean)getIntent().getSerializableExtra("store_info");
        setSupportActionBar(tbStoreRecord);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        tvStoreName.setText(storeInfo.mShopAlias);
        // ccpItems and ccpTypes are still empty at this point, so the list is empty; tiles appear
        // only after showCCPList calls refreshView.
        gridItems = buildCCPItems(ccpItems,ccpTypes,viewMode,selectedTypeId);

        gridAdapter = new StoreRecordAdapter(this,gridItems);
        // An item tile starts the upload chain for that CCP id; a type tile switches to MODE_TYPE
        // for that type id and rebuilds the grid with animation. Other record types are ignored.
        gridAdapter.setOnItemClickListener((v, recordType, subType, name) -> {
            if(recordType == Constants.ITEM_CCP){
                startUpload(subType);
            }else if(recordType == Constants.ITEM_CCP_TYPE){
                viewMode = Constants.MODE_TYPE;
                selectedTypeId = subType;
                refreshView(true);
            }
        });
        gvStoreRecord.setAdapter(gridAdapter);

        //控件布局完成后显示引导
        gvStoreRecord.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener runs on every layout pass; the guide needs at least one laid-out
                // child to point at, so a pass over an empty grid does nothing.
                if(gvStoreRecord.getChildCount()>0){
                    int firstVisibleIndex = gvStoreRecord.getFirstVisiblePosition();
                    final View view = gvStoreRecord.getChildAt(firstVisibleIndex);
                    if(DatabaseHelper.needsGuide(TAG)){
                        // The guide is marked as shown before it is posted, so later layout passes
                        // cannot queue it again; posting delays showGuide until the anchor view
                        // has finished this layout.
                        DatabaseHelper.markGuideShown(TAG);
                        view.post(() -> showGuide(view, getString(R.string.strGuide_Record_Upload), 4, 4*8, null));
                    }
                }

            }
        });

    }

    /**
     * Rebuilds the two upload-method entries each time the method dialog opens, and clearing first
     * stops repeated opens from adding duplicates. The ITEM_INDEX values 1 and 2 match the indexes
     * that the dialog's select listener branches on.
     */
    public void loadUploadMethods() {
        uploadMethods.clear();
        Map<String, Object> item1 = new HashMap<>();
        item1.put("NAME",getString(R.string.strRecordVideo));
        item1.put("ITEM_INDEX",1);
        uploadMethods.add(item1);
        Map<String, Object> item2 = new HashMap<>();
        item2.put("NAME",getString(R.string.strOfflineVideo));
        item2.put("ITEM_INDEX",2);
        uploadMethods.add(item2);

    }

    /**
     * Entry point of the chain when an item is tapped. If the check refuses, its alert has already
     * been shown and nothing more happens; otherwise the answers from any earlier run are cleared
     * so the new record cannot inherit them, and the first condition dialog opens.
     */
    public void startUpload(int ccpID) {
        if(!checkUploadAllowed(ccpID)) return;

        conditionIndex = 0;
        conditionValues = new String[]{"","","",};
        resultText = "";
        showConditionDialog(ccpID,conditionIndex);

    }

    /**
     * Clears the image picker's shared selection and cancels the progress timer, so the timer
     * stops calling the presenter once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        com.pizidea.imagepicker.AndroidImagePicker.getInstance().clearSelectedImages();
        if(uploadVideoTimer != null) uploadVideoTimer.cancel();
        super.onDestroy();
    }

    /**
     * 弹出条件对话框
     */
    public void showConditionDialog(int ccpID,int conditionIndex){
        // Shows the dialog for one condition level and calls itself again from the select listener
        // until mConditionLevel answers are in, then opens the album. With mConditionLevel 2 the
        // order is dialog 0, then dialog 1, then index 2 reaches the level and openImageAlbum
        // runs; with 0 the album opens at once. An unknown CCP id ends the chain with a toast. The
        // header shows the field counter plus one over the level count, for example (2/3) on the
        // second of three.
        CCPListResult.DataBean.ItemBean ccpItem = findCCPItem(ccpID);
        if(ccpItem == null){
            ToastUtils.showToast(context,getString(R.string.strSelectError));
            return;
        }
        if(conditionIndex >= ccpItem.mConditionLevel){
            openImageAlbum(ccpID);
            return;
        }
        // This local string hides the conditionValues array field and holds the comma-separated
        // choices for this level. Only levels 0 to 2 have a source, so a higher level or an empty
        // condition string ends the chain with the condition error toast; this also keeps the
        // writes to the three-slot array within range.
        String conditionValues = "";
        switch(conditionIndex){
            case 0:
                conditionValues = ccpItem.mCondition1;
                break;
            case 1:
                conditionValues = ccpItem.mCondition2;
                break;
            case 2:
                conditionValues = ccpItem.mCondition3;
                break;
            default:break;
        }
        if(TextUtils.isEmpty(conditionValues)){
            ToastUtils.showToast(context,getString(R.string.strConditionError));
            return;
        }

        // No instructions are passed, so every option gets an empty INSTRUCTION.
        List<Map<String, Object>> conditions = parseConditions(conditionValues,"");
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.pop_selectview,null);
        if(selectDialog == null){
            selectDialog = new Dialog(context, R.style.LoadingDialogStyle);
        }
        // Back can cancel the dialog but a touch outside cannot; either way the chain simply
        // stops, and the answers collected so far stay in the field until the next startUpload.
        selectDialog.setCancelable(true);
        selectDialog.setCanceledOnTouchOutside(false);
        selectDialog.setContentView(view);
        Window window = selectDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width=500;
        view.findViewById(R.id.ivClose).setOnClickListener(v -> {
            selectDialog.dismiss();
        });
        // Dims the activity window to alpha 0.7 while the dialog is shown; the dismiss listener,
        // which is replaced on each show, restores alpha 1 whether the dialog closes through a
        // choice, the close icon or back.
        Window window2 = this.getWindow();
        window2.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window2.getAttributes();
        lp.alpha = 0.7f;
        window2.setAttributes(lp);
        selectDialog.setOnDismissListener(dialog -> {
            lp.alpha = 1f;
            window2.setAttributes(lp);
        });

        ((TextView)view.findViewById(R.id.tvTitle)).setText(ccpItem.mCCPName);
        ((TextView)view.findViewById(R.id.tvConditionLevel)).setText("("+(this.conditionIndex+1)+"/"+ccpItem.mConditionLevel+")");
        GridView gvView = view.findViewById(R.id.gvView);
        SelectAdapter adapter = new SelectAdapter(context,conditions,R.layout.list_selectitem,new String[]{},new int[]{});
        // When an option is picked, the answer goes into the current slot and the counter moves on
        // before the next level is shown. The reopening waits 200 ms after the dismiss, and
        // observeOn brings the callback back to the main thread because Observable.timer emits on
        // a background scheduler.
        adapter.setOnItemSelectListener((v, conditionValue, itemIndex) -> {
            this.conditionValues[this.conditionIndex++] = conditionValue;
            selectDialog.dismiss();
            Observable.timer(200L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(value -> {
                        showConditionDialog(ccpID,this.conditionIndex);
                    });

        });
        gvView.setAdapter(adapter);

        selectDialog.show();

    }

    /**
     * Opens the album with request code 1 and passes the store and ccp_id; onActivityResult reads
     * ccp_id back from the returned data for results 888 and 666.
     */
    public void openImageAlbum(int ccpID) {
        Intent intent = new Intent(this,ImagesAlbumActivity.class);
        intent.putExtra("store_info",storeInfo);
        intent.putExtra("ccp_id",ccpID);
        startActivityForResult(intent,1);

    }

    /**
     * 弹出结果对话框
     */
    public void showResultDialog(int ccpID){
        // Gets the result value and then uploads; mCCPNum chooses the form. 0 skips the dialog and
        // uploads at once, leaving resultText as startUpload set it; -1 shows a free-text field
        // together with the item's notice; any other value shows the comma-separated choices from
        // mCCPItemName. Every path ends in uploadImages, which copies resultText into the record.
        CCPListResult.DataBean.ItemBean ccpItem = findCCPItem(ccpID);
        if(ccpItem == null){
            ToastUtils.showToast(context,getString(R.string.strSelectError));
            return;
        }
        if(ccpItem.mCCPNum == 0){
            uploadImages(ccpID);
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.pop_selectresult,null);
        if(resultDialog == null){
            resultDialog = new Dialog(context, R.style.LoadingDialogStyle);
        }
        resultDialog.setCancelable(true);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setContentView(view);
        Window window = resultDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width=500;
        //弹出对话框后将背景设置成暗色
        Window window2 = this.getWindow();
        window2.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window2.getAttributes();
        lp.alpha = 0.7f;
        window2.setAttributes(lp);
        resultDialog.setOnDismissListener(dialog -> {
            lp.alpha = 1f;
            window2.setAttributes(lp);
        });
        //关闭按钮
        view.findViewById(R.id.ivClose).setOnClickListener(v -> resultDialog.dismiss());

        LinearLayout llView = (LinearLayout)view.findViewById(R.id.llView);
        GridView gvView = view.findViewById(R.id.gvView);
        if(ccpItem.mCCPNum == -1){
            gvView.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
            TextView tvError = (TextView)view.findViewById(R.id.tvError);
            EditText etResult = (EditText)view.findViewById(R.id.etResult);
            Button btnConfirm = (Button)view.findViewById(R.id.btnConfirm);
            Button btnCancel = (Button)view.findViewById(R.id.btnCancel);
            TextView tvInstruction = (TextView)view.findViewById(R.id.tvInstruction);

            // Confirm refuses an empty entry and shows the inline error instead. A non-empty entry
            // becomes resultText, and the upload starts on the main thread 200 ms after the
            // dismiss. Cancel only closes the dialog, so nothing is uploaded.
            btnConfirm.setOnClickListener(v -> {
                String result = etResult.getText().toString();
                if(TextUtils.isEmpty(result)){
                    if(tvError.getVisibility() == View.GONE) tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getString(R.string.strInputResult));
                }else {
                    tvError.setVisibility(View.GONE);
                    resultDialog.dismiss();
                    resultText = result;
                    Observable.timer(200L, TimeUnit.MILLISECONDS)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(value -> {
                                uploadImages(ccpID);
                            });
                }

            });

            btnCancel.setOnClickListener(v -> resultDialog.dismiss());

            String instruction = getCCPNotice(ccpID);
            if(TextUtils.isEmpty(instruction)){
                tvInstruction.setVisibility(View.GONE);
            }else {
                tvInstruction.setVisibility(View.VISIBLE);
                tvInstruction.setText(instruction);
            }
        }
        else{
            gvView.setVisibility(View.VISIBLE);
            llView.setVisibility(View.GONE);
            // Names and notices are split on commas and paired by position; for example, names
            // A,B,C with notices x,,y give A with x, B with an empty notice and C with y.
            List<Map<String, Object>> results = parseConditions(ccpItem.mCCPItemName,ccpItem.mCCPItemNotice);
            SelectAdapter adapter = new SelectAdapter(context,results,R.layout.list_selectitem,new String[]{},new int[]{});
            adapter.setOnItemSelectListener((v, result, position) -> {
                resultText = result;
                resultDialog.dismiss();
                Observable.timer(200L, TimeUnit.MILLISECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(value -> {
                            uploadImages(ccpID);
                        });
            });
            gvView.setAdapter(adapter);
        }

        resultDialog.show();

    }

    /**
     * 选择上传的方式
     */
    public void showUploadMethodDialog(int ccpID) {
        // Offers to record a new video (request 100) or to pick an offline one (request 200), and
        // passes ccp_id on so the result can name the item again. The dialog closes only when one
        // of the two indexes is chosen; closing it by hand ends the chain.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_selectview,null);
        if(uploadMethodDialog == null){
            uploadMethodDialog = new Dialog(context, R.style.LoadingDialogStyle);
        }
        uploadMethodDialog.setCancelable(true);
        uploadMethodDialog.setCanceledOnTouchOutside(false);
        uploadMethodDialog.setContentView(view);
        Window window = uploadMethodDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width=500;
        //弹出对话框后将背景设置成暗色
        Window window2 = this.getWindow();
        window2.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window2.getAttributes();
        lp.alpha = 0.7f;
        window2.setAttributes(lp);
        uploadMethodDialog.setOnDismissListener(dialog -> {
            lp.alpha = 1f;
            window2.setAttributes(lp);
        });
        //关闭按钮
        view.findViewById(R.id.ivClose).setOnClickListener(v -> uploadMethodDialog.dismiss());

        ((TextView)view.findViewById(R.id.tvTitle)).setText(getString(R.string.strUpLoadMethod));
        GridView gvView = view.findViewById(R.id.gvView);
        loadUploadMethods();
        uploadMethodAdapter = new SelectAdapter(context,uploadMethods,R.layout.list_selectitem,new String[]{},new int[]{});
        uploadMethodAdapter.setOnItemSelectListener((v, type, index) -> {
            if(index == 1){
                Intent intent = new Intent(StoreRecordActivity.this,CameraRecordActivity.class);
                intent.putExtra("ccp_id",ccpID);
                startActivityForResult(intent,100);
                uploadMethodDialog.dismiss();
            }
            else if(index == 2){
                Intent intent = new Intent(StoreRecordActivity.this,OfflineVideoActivity.class);
                intent.putExtra("status_type",2);
                intent.putExtra("ccp_id",ccpID);
                startActivityForResult(intent,200);
                uploadMethodDialog.dismiss();
            }
        });
        gvView.setAdapter(uploadMethodAdapter);

        uploadMethodDialog.show();

    }

    /**
     * 将ccp项和ccp类型转换成网格项
     * @param ccpItems  ccp项列表
     * @param ccpTypes  ccp类型列表
     * @param viewMode  视图模式
     * @param selectedType 当前选中的类型
     * @return ccpGridItems
     */
    public List<CCPUploadArgs.CCPGridItem> buildCCPItems(List<CCPListResult.DataBean.ItemBean> ccpItems, List<CCPListResult.DataBean.TypeBean> ccpTypes, int viewMode, int selectedType)
    {
        // In MODE_ALL the tiles are every loose item followed by one tile per type, keyed by the
        // type id, whose counts are totals over its items. In the other mode the tiles are the
        // items of the type whose id equals the selectedTypeId field, with no type tiles. For
        // example, a type whose items have remaining counts 2 and 3, uploaded counts 1 and 0, and
        // totals 3 and 3 gives a tile showing 5, 1 and 6; its type value is 5 if any item has type
        // 5, and 0 otherwise.
        List<CCPUploadArgs.CCPGridItem> ccpGridItems = new ArrayList<>();
        if(viewMode == Constants.MODE_ALL){
            for(CCPListResult.DataBean.ItemBean ccpItem : ccpItems){
                ccpGridItems.add(new CCPUploadArgs.CCPGridItem(Constants.ITEM_CCP,ccpItem.mCCPID,ccpItem.mCCPName,ccpItem.mRemainNum,ccpItem.mUploaded,ccpItem.mTotalNum,ccpItem.mCCPType,ccpItem.mPic));
            }
            for(CCPListResult.DataBean.TypeBean ccpType : ccpTypes){
                int remain = sumCCPCount(ccpType.mCCPInfoList,1);
                int uploaded = sumCCPCount(ccpType.mCCPInfoList,2);
                int total = sumCCPCount(ccpType.mCCPInfoList,3);
                int type = sumCCPCount(ccpType.mCCPInfoList,4);
                ccpGridItems.add(new CCPUploadArgs.CCPGridItem(Constants.ITEM_CCP_TYPE,ccpType.mTypeID,ccpType.mTypeName,remain,uploaded,total,type,ccpType.mPic));
            }
        }else{
            for(CCPListResult.DataBean.TypeBean ccpType : ccpTypes){
                if(ccpType.mTypeID == selectedTypeId) {
                    for (CCPListResult.DataBean.ItemBean ccpItem : ccpType.mCCPInfoList) {
                        ccpGridItems.add(new CCPUploadArgs.CCPGridItem(Constants.ITEM_CCP, ccpItem.mCCPID, ccpItem.mCCPName, ccpItem.mRemainNum, ccpItem.mUploaded, ccpItem.mTotalNum, ccpItem.mCCPType, ccpItem.mPic));
                    }
                }
            }
        }
        return ccpGridItems;
    }

    /**
     * 将逗号分隔的结果或条件值转换成列表
     * @param values 原始值
     * @param instructions 指示值
     * @return 转换完成的集合
     */
    public List<Map<String,Object>> parseConditions(String values, String instructions) {
        // Splitting on commas drops trailing empty pieces but keeps inner ones: a,b, gives two
        // options, and a,,b gives three with an empty middle one. An empty instructions string
        // splits into a single empty piece, so every option gets an empty INSTRUCTION. NAME holds
        // the piece and ITEM_INDEX its position counted from 1.
        String[] vlist = Pattern.compile(",").split(values);
        String[] ilist = Pattern.compile(",").split(instructions);
        List<Map<String,Object>> conditionValues = new ArrayList<>();
        for(int i=0;i<vlist.length;i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("NAME", vlist[i]);
            item.put("ITEM_INDEX", i + 1);
            if(i >= ilist.length || TextUtils.isEmpty(ilist[i])) {
                item.put("INSTRUCTION","");
            }else{
                item.put("INSTRUCTION", ilist[i]);
            }
            conditionValues.add(item);
        }
        return conditionValues;
    }

    /**
     * 判断上传是否允许
     */
    public boolean checkUploadAllowed(int ccpID){
        // An unknown id returns false with no message. An item with mTotalNum of 0 or less is
        // refused, and the alert names its mRefCCPID item when that item is found. An item whose
        // mUploaded has reached mTotalNum is refused unless its mCCPType is 5; for example, 3 of 3
        // uploaded is refused with type 1 but allowed with type 5.
        boolean result = false;
        CCPListResult.DataBean.ItemBean ccpItem = findCCPItem(ccpID);
        if(ccpItem != null) {
            if (ccpItem.mTotalNum <= 0) {
                String preCCPName = getCCPName(ccpItem.mRefCCPID);
                showAlert("禁止上传视频" + (TextUtils.isEmpty(preCCPName) ? "" : "，请先上传 " + preCCPName));
            } else if (ccpItem.mUploaded >= ccpItem.mTotalNum && ccpItem.mCCPType != 5) {
                showAlert("当前项视频上传次数已满");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 上传图片或者视频
     * @param ccpID CCP项的ID
     */
    private void uploadImages(int ccpID) {
        // Sends the batch in selectedImages in one of two ways, chosen by the login config's
        // mUploadMethod. A value of 1 uploads each file to a BOS bucket on a new thread; any other
        // value builds one multipart request and hands it to the presenter.
        List<MultipartBody.Part> parts = new ArrayList<>();
        final LoginResult.ConfigBean.BOSYunConfig bosConfig = PreferenceStore.getLoginResult().mConfig.mBosConfig;
        if(PreferenceStore.getLoginResult().mConfig.mUploadMethod == 1){
            Log.i(TAG,"百度云方式");
            // The network calls run off the main thread, and the worker reads selectedImages,
            // storeInfo and initialDate straight from the activity fields. Connection and socket
            // timeouts are both 5 s. Each outcome is reported through presenter.postUploadSuccess
            // or postUploadFailure instead of touching views directly.
            new Thread(() -> {
                // 初始化一个BosClient
                BosClientConfiguration config = new BosClientConfiguration();
                config.setEndpoint(bosConfig.mEndPoint);
                config.setCredentials(new DefaultBceCredentials(bosConfig.mAK,bosConfig.mSK));
                config.setConnectionTimeoutInMillis(5000);
                config.setSocketTimeoutInMillis(5000);
                BosClient client = new BosClient(config);
                // The bucket is created on first use if the account does not have it yet. A store
                // that cannot be reached or refuses the credentials fails the batch.
                try{
                    if(!client.doesBucketExist(bosConfig.mBucketName)){
                        client.createBucket(bosConfig.mBucketName);
                    }
                } catch (BceClientException e) {
                    presenter.postUploadFailure(new Throwable(e.getMessage()));
                    return;
                }
                // Files go one after another, and each success is reported separately. The first
                // invalid file or failed transfer reports a failure and ends the loop, so the
                // files after it are not sent.
                for(int index=0;index<selectedImages.size();index++){
                    com.pizidea.imagepicker.bean.ImageItem image = selectedImages.get(index);
                    File file = new File(image.path);
                    // Starts empty here, unlike on the HTTP path, so a failure message holds only
                    // the reason.
                    StringBuffer errorHint = new StringBuffer("");
                    UpLoadVideoResult result = new UpLoadVideoResult();

                    try{
                        //检验文件的有效性
                        if(validateUploadFile(file,ccpID,image,index,errorHint)) {
                            // postProgress(1) is sent once, before the first transfer; on this
                            // view, showProgress(1) opens the dialog and the timer. Because an
                            // invalid file ends the loop, index 0 is also the file that filled
                            // uploadRequest.
                            if(index == 0) presenter.postProgress(1);
                            Log.d(TAG, "currentUploadIndex=" + currentUploadIndex);
                            String objectKey;
                            String contentType;
                            // Object keys have the form kind/shop/day/name: a picture a.jpg for
                            // shop S1 goes to image/S1/<day of initialDate>/a.jpg, and a video
                            // goes under video/ with content type video/mp4. The whole batch is
                            // filed under the day on which its first file was validated.
                            if(image.type == 0){
                                objectKey = "image" + File.separator + storeInfo.mShopUUID
                                        +File.separator+new SimpleDateFormat("yyyy-MM-dd").format(initialDate)
                                        +File.separator+file.getName();
                                contentType = "application/jpg";
                            }else{
                                objectKey = "video" + File.separator + storeInfo.mShopUUID
                                        +File.separator+new SimpleDateFormat("yyyy-MM-dd").format(initialDate)
                                        +File.separator+file.getName();
                                contentType = "video/mp4";
                            }

                            PutObjectRequest putObjectRequest = new PutObjectRequest(bosConfig.mBucketName, objectKey, file);
                            ObjectMetadata metadata = new ObjectMetadata();
                            metadata.setContentType(contentType);
                            putObjectRequest.setObjectMetadata(metadata);

                            // The SDK reports the bytes sent so far and the total for the current
                            // file. The two shared counters are overwritten for each file, so the
                            // bar that refreshUpload draws shows the file in progress, not the
                            // whole batch.
                            putObjectRequest.setProgressCallback(new BosProgressCallback() {
                                @Override
                                public void onProgress(AbstractBceRequest abstractBceRequest, long progress, long total) {
                                    updateProgress((PutObjectRequest) abstractBceRequest,progress,total);
                                }

                                public void updateProgress(PutObjectRequest putObjectRequest, long progress, long total) {
                                    super.onProgress(putObjectRequest, progress, total);
                                    uploadByte = progress;// 已上传的字节数
                                    totalByte = total;    // 总字节数
                                }
                            });


                            // putObject blocks this worker until the file is stored. The file name
                            // then becomes the message of the success result, and that is the
                            // value showUploadResult appends to fileName.
                            PutObjectResponse response = client.putObject(putObjectRequest);
                            Log.e(TAG, "eTag=" + response.getETag());
                            result.mMessage = file.getName();
                            presenter.postUploadSuccess(result);
                        }else{
                            presenter.postUploadFailure(new Throwable(errorHint.toString()));
                            break;
                        }
                    } catch (BceServiceException e) {
                        if(e != null){
                            errorHint.append(e.getMessage());
                            presenter.postUploadFailure(new Throwable(errorHint.toString()));
                        }
                        break;
                    } catch (BceClientException e) {
                        if(e != null){
                            e.printStackTrace();
                            errorHint.append(e.getMessage());
                            presenter.postUploadFailure(new Throwable(errorHint.toString()));
                        }
                        break;
                    }

                }
            }).start();

        }else{
            Log.i(TAG,"http方式");
            // Builds one multipart part for each valid file. Validation is given parts.size()
            // rather than the loop index, so the first accepted file fills uploadRequest even when
            // earlier files were rejected. Pictures are named image plus the loop index and every
            // video is named video; for example, three pictures with the second one invalid give
            // parts image0 and image2. Rejected files are skipped without a message unless none is
            // accepted.
            for(int index=0;index<selectedImages.size();index++){
                com.pizidea.imagepicker.bean.ImageItem image = selectedImages.get(index);
                File file = new File(image.path);
                // A new hint is made for each file, starting with the generic upload error, so
                // only the last file's hint can reach the toast.
                StringBuffer errorHint = new StringBuffer(getString(R.string.strUploadException));
                if(validateUploadFile(file,ccpID,image,parts.size(),errorHint)){
                    RequestBody body = RequestBody.create(MultipartBody.FORM, file);
                    if(image.type == 0) {
                        parts.add(MultipartBody.Part.createFormData("image"+index, file.getName(), body));
                    }else{
                        parts.add(MultipartBody.Part.createFormData("video", file.getName(), body));
                    }
                }
                // The single request is sent only after the last file and only if at least one
                // part was valid; otherwise the last file's reason is shown.
                if(index == selectedImages.size()-1 && parts.size() > 0) {
                    Log.d(TAG, "partList=" + parts.size());
                    presenter.uploadVideo(storeInfo.mShopUUID,parts);
                }else if(index == selectedImages.size()-1){
                    ToastUtils.showToast(context,errorHint.toString());
                }
            }
        }

    }

    /**
     * 上传时检验文件有效性
     */
    public boolean validateUploadFile(File file,int ccpID,com.pizidea.imagepicker.bean.ImageItem image,int index,StringBuffer errorHint){
        // Checks a file in a fixed order and stops at the first failure, appending the reason to
        // errorHint and returning false. The file must exist, sit directly in the app's image or
        // video folder according to its type, belong to a known CCP id, and carry a name timestamp
        // inside the current working day. A video in the wrong folder also raises an alert.
        boolean result = false;
        if(!file.exists()){
            errorHint.append(getString(R.string.strFileNoExist)+image.path);
            return result;
        }
        //检测图片和视频是否位于应用目录
        if(image.type==0){
            // The folder is the path up to the last separator, so /a/b/c.jpg gives /a/b; it must
            // equal the app folder exactly, which means files in subfolders fail as well.
            if(!image.path.substring(0,image.path.lastIndexOf(File.separator)).equals(SystemUtils.getImageDir())){
                errorHint.append("上传图片不正确");
                return result;
            }
        }else{
            if(!image.path.substring(0,image.path.lastIndexOf(File.separator)).equals(SystemUtils.getVideoDir())){
                showAlert("上传视频不正确");
                errorHint.append("上传视频不正确");
                return result;
            }
        }

        if(findCCPItem(ccpID) == null){
            errorHint.append(getString(R.string.strSelectError));
            return result;
        }

        // The timestamp is taken from the file name and must parse as yyyyMMdd_HHmmssSSS; a name
        // that does not parse ends in the catch below.
        String fileName = BitmapSaver.getTimeFromFileName(file.getName());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date())+" ";
        String cur = new SimpleDateFormat("HH:mm:ss").format(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

        try {
            Date fileTime = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").parse(fileName);
            Date start;
            Date end;
            // The working day runs from 05:00 to 23:59:59. Between midnight and 05:00 the window
            // is yesterday 05:00 to today 05:00: at 03:00 a file stamped 22:00 the evening before
            // passes, while at 10:00 a file stamped 04:00 that morning is refused as out of time.
            if (BitmapSaver.isTimeInRange(cur, "00:00:00", "05:00:00")) {
                start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(yesterday + " 05:00:00");
                end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(today + " 05:00:00");
            } else {
                start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(today + " 05:00:00");
                end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(today + " 23:59:59");
            }
            if (fileTime.getTime() < start.getTime() || fileTime.getTime() > end.getTime()) {
                errorHint.append(getString(R.string.strFileDateTimeOut));
                return result;
            }

        } catch (Exception e) {
            errorHint.append(getString(R.string.strFileDateError));
            return result;
        }

        // Only the first valid file (index 0; the HTTP path passes the number of files already
        // accepted) fills the request record. Later files of the batch reuse it, so the time,
        // result and conditions are those of this moment.
        if(index == 0) {
            // uploaded is cleared and fileNames emptied, so a record left from an earlier batch
            // cannot go out with old names. The other fields come from the current chain state
            // (resultText and conditionValues) and from the logged-in account and config.
            initialDate = new Date();
            uploadRequest.uploaded = false;
            uploadRequest.filePath = image.path;
            uploadRequest.ccpID = ccpID;
            uploadRequest.shopUUID = storeInfo.mShopUUID;
            uploadRequest.fileNames = "";
            uploadRequest.result = resultText;
            uploadRequest.userAccount = PreferenceStore.getLoginResult().mData.mUserAccount;
            uploadRequest.uploadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(initialDate);
            uploadRequest.condition1 = conditionValues[0];
            uploadRequest.condition2 = conditionValues[1];
            uploadRequest.condition3 = conditionValues[2];
            uploadRequest.uploadMethod = PreferenceStore.getLoginResult().mConfig.mUploadMethod;
        }
        result = true;
        return result;
    }

    /**
     * The progress dialog cannot be cancelled by back or by an outside touch, so only
     * dismissProgressDialog closes it. Unlike the selection dialogs, it leaves the window alpha at
     * 1. The title shows files done over the batch size, for example 0/3, and the bar starts from
     * the shared byte counters.
     */
    public void showProgressDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress,null);
        if(progressDialog == null){
            progressDialog = new Dialog(context, R.style.LoadingDialogStyle);
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(view);
        Window window = progressDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        Window window2 = this.getWindow();
        window2.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window2.getAttributes();
        lp.alpha = 1f;
        window2.setAttributes(lp);
        progressDialog.setOnDismissListener(dialog -> {
            lp.alpha = 1f;
            window2.setAttributes(lp);
        });
        ((TextView) view.findViewById(R.id.tvTitle)).setText(currentUploadIndex +"/"+ totalNum);
        ((TextView) view.findViewById(R.id.tvProgress)).setText("0%");
        ProgressBar pbProgress = (ProgressBar) view.findViewById(R.id.progressBar);
        pbProgress.setProgress((int) uploadByte);
        pbProgress.setMax((int) totalByte);
        progressDialog.show();
    }

    /**
     * Needs showProgressDialog to have run first, because progressDialog is created there.
     */
    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * 合并计算ccp项列表
     * @param items ccp项
     * @param type 列表累加类型
     * @return 计算结果
     */
    public int sumCCPCount(List<CCPListResult.DataBean.ItemBean> items, int type){
        // Combines one field over the items: type 1 adds up remaining counts, 2 uploaded counts
        // and 3 totals, while type 4 returns 5 if any item has mCCPType 5 and 0 otherwise. Other
        // types and an empty list give 0. For example, remaining counts 2, 0 and 4 add up to 6.
        int result = 0;
        for(CCPListResult.DataBean.ItemBean item : items){
            if(type == 1){
                result += item.mRemainNum;
            }
            else if(type == 2){
                result += item.mUploaded;
            }
            else if(type == 3){
                result += item.mTotalNum;
            }
            else if(type == 4){
                if (item.mCCPType == 5) {
                    result = 5;
                }
            }
        }
        return result;
    }

    /**
     * 根据ccpID在ccp列表中查找ccp项
     * @param ccpID ccp项ID
     * @return 查找结果
     */
    public CCPListResult.DataBean.ItemBean findCCPItem(int ccpID){
        // Searches the loose items first and returns the first match there. Otherwise it scans
        // every type; the break leaves only the inner loop, so when several types hold the same
        // id, the item from the last of them is returned. It returns null when the id is found
        // nowhere, and several callers then show strSelectError.
        CCPListResult.DataBean.ItemBean result = null;
        boolean exists=false;
        for(CCPListResult.DataBean.ItemBean item : ccpItems){
            if(item.mCCPID == ccpID){
                exists = true;
                result = item;
                break;
            }
        }
        if(!exists){
            for(CCPListResult.DataBean.TypeBean type : ccpTypes){
                for(CCPListResult.DataBean.ItemBean item : type.mCCPInfoList){
                    if(item.mCCPID == ccpID){
                        result = item;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 在ccp类型列表中查找ccp类型
     * @param typeID ccp类型ID
     * @return 查找结果
     */
    public CCPListResult.DataBean.TypeBean findCCPType(int typeID){
        // Returns the first type with the id, or null; refreshView shows a toast for null.
        for(CCPListResult.DataBean.TypeBean type : ccpTypes){
            if(type.mTypeID == typeID) return type;
        }
        return null;
    }

    /**
     * 从列表中查找CCP项，并获取名称
     * @param ccpID CCP项ID
     * @return 查找结果
     */
    public String getCCPName(int ccpID){
        // Returns an empty string for an unknown id, which checkUploadAllowed uses to leave the
        // name hint out.
        CCPListResult.DataBean.ItemBean item = findCCPItem(ccpID);
        if(item != null) return item.mCCPName;
        return "";
    }

    /**
     * 从列表中查找CCP项，并获取指示词
     * @param ccpID CCP项ID
     * @return 查找结果
     */
    public String getCCPNotice(int ccpID){
        // Returns the item's mCCPItemNotice, or an empty string for an unknown id; the free-text
        // result dialog hides the instruction when it is empty.
        CCPListResult.DataBean.ItemBean item = findCCPItem(ccpID);
        if(item != null) return item.mCCPItemNotice;
        return "";
    }

    /**
     * Only ivBack is handled. In the full grid it leaves the screen like back; inside a type it
     * returns to the full grid with animation. Other ids do nothing.
     */
    public void OnClick(View v) {
        switch(v.getId()){
            case R.id.ivBack:
                if(viewMode == Constants.MODE_ALL){
                    onBackPressed();
                }
                else{
                    viewMode = Constants.MODE_ALL;
                    selectedTypeId = -1;
                    refreshView(true);
                }
                break;
        }
    }

    /**
     * 加载视图样式
     */
    public void refreshView(boolean isAnim) {
        // Updates the title and the grid for the current viewMode. In type mode an unknown
        // selectedTypeId shows a toast and returns before the grid is touched, so the old tiles
        // stay. Taps pass true to animate; list reloads from showCCPList pass false, so a data
        // refresh does not play the animation.
        if(viewMode == Constants.MODE_ALL){
            tvStoreName.setText(storeInfo.mShopAlias);
        }else{
            CCPListResult.DataBean.TypeBean type = findCCPType(selectedTypeId);
            if(type == null){
                ToastUtils.showToast(context,"大类信息错误，请检查相关数据！");
                return;
            }
            tvStoreName.setText(type.mTypeName);
        }
        gridItems.clear();
        gridItems.addAll(buildCCPItems(ccpItems,ccpTypes,viewMode,selectedTypeId));
        gridAdapter.notifyDataSetChanged();
        if(isAnim){
            YoYo.with(Techniques.FadeInDown).duration(500).playOn(tvStoreName);
            YoYo.with(Techniques.FadeInRight).duration(500).playOn(gvStoreRecord);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is recording, 200 is offline video and 1 is the album. With a photo or
        // is_select_file 1 the file becomes the batch and the flow moves on to the result dialog.
        // Otherwise the upload method dialog opens again for the same ccp_id, as it does when the
        // album is left without a choice.
        if(requestCode == 100){
            switch (resultCode){
                // In selectFile, 101 maps to file type 0 and 102 to type 1; 103 only shows the
                // camera error toast and ends the chain.
                case 101:
                case 102:
                    String filePath = data.getStringExtra("file_path");
                    int ccpID = data.getIntExtra("ccp_id",0);
                    if(resultCode == 101 || data.getIntExtra("is_select_file",0) == 1){
                        Log.i("StoreRecordActivity 录制","视频路径"+filePath+" 文件大小:"+new File(filePath).length());
                        selectFile(filePath, resultCode == 101 ? 0 : 1);
                        showResultDialog(ccpID);

                    }else{
                        showUploadMethodDialog(ccpID);
                    }
                    break;
                case 103:
                    ToastUtils.showToast(context,"调用像机出错!");
                    break;
            }
        }else if(requestCode == 200){
            switch (resultCode){
                case 201:
                    // Offline videos always enter the batch as type 1; results other than 201 are
                    // ignored.
                    String filePath = data.getStringExtra("file_path");
                    int ccpID = data.getIntExtra("ccp_id",0);
                    if(data.getIntExtra("is_select_file",0) == 1){
                        selectFile(filePath, 1);
                        showResultDialog(ccpID);
                    }else{
                        showUploadMethodDialog(ccpID);
                    }
                    Log.i("StoreRecordActivity 文件","视频路径"+filePath+" 文件大小:"+new File(filePath).length());
                    break;
            }
        }else if(requestCode == 1){
            switch (resultCode){
                case 888:
                    // The counters are reset before image_list is read. A missing or empty list
                    // ends the chain with no message; a list of n files sets totalNum to n.
                    totalNum = 0;
                    currentUploadIndex = 0;
                    selectedImages = (List<com.pizidea.imagepicker.bean.ImageItem>)data.getSerializableExtra("image_list");
                    if(selectedImages != null && selectedImages.size()>0){
                        showResultDialog(data.getIntExtra("ccp_id",0));
                        totalNum = selectedImages.size();
                        Log.i(TAG, "totalNum="+totalNum);
                    }
                    break;
                case 666:
                    showUploadMethodDialog(data.getIntExtra("ccp_id",0));
                    break;
            }
        }

    }

    /**
     * A recorded or picked file (type 0 picture, 1 video) is the whole batch.
     */
    private void selectFile(String filePath, int type) {
        // Resetting the counters here makes the progress title start at 0/1; the name and
        // lastModified are read from the file on disk at this moment.
        totalNum = 1;
        currentUploadIndex = 0;
        selectedImages = new ArrayList<>();
        selectedImages.add(new com.pizidea.imagepicker.bean.ImageItem(filePath, new File(filePath).getName(), new File(filePath).lastModified(), type));
    }

    /**
     * Inside a type, back returns to the full grid instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if(viewMode == Constants.MODE_ALL) {
            super.onBackPressed();
        }else{
            viewMode = Constants.MODE_ALL;
            selectedTypeId = -1;
            refreshView(true);
        }

    }

    /**
     * Gives an empty string when no store was received, so callers get a value rather than null.
     */
    @Override
    public String getStoreId() {
        return (storeInfo==null)?"":storeInfo.mShopUUID;
    }

    /**
     * Both message methods pass through to BaseActivity's loading dialog.
     */
    @Override
    public void showMessage(String msg) {
        showLoadingDialog(msg,false);
    }


    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Opens the progress dialog and starts a Timer that calls presenter.refreshUpload after 100 ms
     * and then every 500 ms until dismissUploadProgress cancels it. The task runs on the Timer's
     * own thread, so it reaches the view only through the presenter.
     */
    public void showUploadProgress() {
        Log.d(TAG, "showUploadVideoProgress()");
        showProgressDialog();
        uploadVideoTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                presenter.refreshUpload();
            }
        };
        uploadVideoTimer.schedule(task, 100, 500);
    }

    /**
     * Closes the dialog and stops the timer; this relies on showUploadProgress having created
     * both.
     */
    public void dismissUploadProgress() {
        Log.d(TAG, "dismissUploadVideoProgress()");
        dismissProgressDialog();
        uploadVideoTimer.cancel();
    }

    /**
     * Redraws the dialog from the shared counters. The percentage is uploadByte * 100 / totalByte
     * in whole numbers, so 512 of 2048 bytes shows 25%; totalByte starts at 1, so the divisor is
     * not zero before the first callback. The title shows files finished over the batch size, for
     * example 1/3, and synchronized keeps overlapping refreshes on this activity in sequence.
     */
    @Override
    public synchronized void refreshUpload() {
        Log.d(TAG, "setProgressData()");
        ((TextView) progressDialog.findViewById(R.id.tvTitle)).setText(currentUploadIndex +"/"+ totalNum);
        ((TextView) progressDialog.findViewById(R.id.tvProgress)).setText(String.valueOf(uploadByte * 100 / totalByte) + "%");
        ProgressBar pbProgress = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
        pbProgress.setProgress((int) uploadByte);
        pbProgress.setMax((int) totalByte);
    }

    /**
     * Type 1 opens progress and any other value closes it; the BOS path sends 1 before its first
     * file, and showUploadResult and showUploadError send 0.
     */
    @Override
    public void showProgress(int type) {
        Log.d(TAG, "controlUploadVideoProgress(int controlID)" + type);
        if (type==1) showUploadProgress();
        else dismissUploadProgress();
    }

    /**
     * Code 1 replaces both lists and rebuilds the grid without animation; empty lists still
     * replace the old ones after the toast. Code 6 opens the offline dialog, and any other code
     * shows the server message and keeps the old lists.
     */
    @Override
    public void showCCPList(CCPListResult result) {
        if(result.mCode == 1){
            if(result.mData.mItemBeanList.size() ==0 && result.mData.mTypeBeanList.size() ==0 ){
                ToastUtils.showToast(context,"获取类型数量为0");
            }
            ccpItems.clear();
            ccpItems.addAll(result.mData.mItemBeanList);
            ccpTypes.clear();
            ccpTypes.addAll(result.mData.mTypeBeanList);
            refreshView(false);
        }else if(result.mCode == 6) {
            showOfflineDialog();
        }else{
            showAlert("获取CCP列表失败，原因："+result.mMessage);
        }
    }

    /**
     * Any transport error in the list request is shown as a list failure with the network hint.
     */
    @Override
    public void showError(Throwable err) {
        showAlert("获取CCP列表失败，"+getString(R.string.strCheckNetwork));
    }

    /**
     * Each call counts one processed file, and on the BOS path reaching totalNum closes progress.
     * On the BOS path the names build up with a trailing comma, as in a.jpg,b.jpg, and after the
     * last file that final comma is cut to give a.jpg,b.jpg before addCCP sends the record. The
     * HTTP path takes the server message as fileNames directly.
     */
    @Override
    public void showUploadResult(UpLoadVideoResult result) {
        currentUploadIndex++;
        Log.d(TAG, "currentUploadIndex=" + currentUploadIndex+"------totalNum="+totalNum);
        if(uploadRequest.uploadMethod == 1 && currentUploadIndex == totalNum) presenter.postProgress(0);
        if (result.mCode == 1) {
            Log.i("storerecord", "文件上传成功！返回信息:" + result.mMessage);
            if(PreferenceStore.getLoginResult().mConfig.mUploadMethod == 1){
                fileName.append(result.mMessage+",");
                if(currentUploadIndex == totalNum) {
                    uploadRequest.fileNames = fileName.toString().substring(0, fileName.toString().length() - 1);
                    uploadRequest.uploaded = true;
                    Log.i(TAG, "文件信息：" + fileName.toString().substring(0, fileName.toString().length() - 1));
                    Log.i(TAG, "文件信息：" + fileName.toString());
                    presenter.addCCP(uploadRequest);
                }
            }else{
                uploadRequest.fileNames = result.mMessage;
                uploadRequest.uploaded = true;
                presenter.addCCP(uploadRequest);
            }

        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            ToastUtils.showToast(context,"上传文件失败，原因:" + result.mMessage);
        }
    }

    @Override
    public void showUploadError(Throwable err) {
        Log.e(TAG,"文件上传失败，"+err.getMessage());
        // An error still counts as one processed file, and it closes the BOS progress dialog (the
        // HTTP path shows none). The batch ends here, so the names collected so far are dropped.
        currentUploadIndex++;
        fileName.delete(0,fileName.length());
        if(uploadRequest.uploadMethod == 1) presenter.postProgress(0);
        ToastUtils.showToast(context,"文件上传失败，"+err.getMessage());
    }

    /**
     * The collected names are cleared whatever the code. Files are matched by name alone, without
     * their folder, against the comma-split fileNames; the list reload is requested before the
     * deletion runs. Code 6 opens the offline dialog, and other failures keep the files and show
     * the server message.
     */
    @Override
    public void showAddCCPResult(AddCCPResult result) {
        fileName.delete(0,fileName.length());
        if (result.mCode == 1) {
            presenter.loadCCPList(getStoreId());
            // After the record is stored, the local files it names are deleted (files left out of
            // the batch stay), and the list and store state are refreshed.
            for(com.pizidea.imagepicker.bean.ImageItem image : selectedImages){
                File file = new File(image.path);
                if(file.exists() && Arrays.asList(uploadRequest.fileNames.split(",")).contains(file.getName())) {
                    file.delete();
                }
            }
            presenter.postStoreUpdate(storeInfo.mShopID);
            ToastUtils.showToast(context,"文件信息上传成功!");
            uploadRequest.uploaded = false;
        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            ToastUtils.showToast(context,"文件信息上传失败，原因:" + result.mMessage);
        }
    }

    /**
     * A failed record request clears the names and the uploaded flag but deletes nothing, so the
     * picked files stay on disk.
     */
    @Override
    public void showAddCCPError(Throwable err) {
        fileName.delete(0,fileName.length());
        Log.e("TAG","文件信息上传失败，原因:" + err.getMessage());
        ToastUtils.showToast(context,"文件信息上传失败，"+getString(R.string.strCheckNetwork));
        uploadRequest.uploaded = false;
    }
}
