/*
 * Shows a shop's capture categories in a grid with two levels. The root shows top-level items plus
 * one tile per type, and choosing a type drills into that type's items. showTypes keeps the
 * fetched data in itemBeans and typeBeans, and refresh rebuilds the shared items list from them
 * using level and selectedTypeId. Choosing an item asks the presenter for its video tapes.
 * showVideoTapes turns the reply into a play list, stores it and starts PlayRecordActivity.
 */
package garbezo.e_watch.ui.recordview;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import garbezo.e_watch.R;
import garbezo.e_watch.ViewType;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.base.util.helper.BitmapSaver;
import garbezo.e_watch.base.util.helper.CCPUploadArgs;
import garbezo.e_watch.data.entity.CCPTypeResult;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.VideoTapeListResult;
import garbezo.e_watch.ui.playrecord.PlayRecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查拍摄播放
 */

public class RecordViewActivity extends BaseActivity<RecordViewPersenter, RecordViewModel> implements
        IRecordViewConstract.IRecordViewView {

    @BindView(R.id.gvVideoType)
    GridView gvVideoType;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tbRecordView)
    Toolbar tbRecordView;
    private RecordViewAdapter adapter;
    /**
     * Current depth, ViewType.ROOT or ViewType.CHILD. Together with selectedTypeId it decides what
     * refresh shows and what back does.
     */
    private int level = ViewType.ROOT;
    /**
     * Type id chosen at the child level, reset to -1 at the root.
     */
    private int selectedTypeId = -1;
    /**
     * Backing list handed to the adapter. refresh clears and refills this same instance, because
     * the adapter keeps the reference.
     */
    private List<CCPUploadArgs.TypeItem> items = new ArrayList<>();
    private List<CCPTypeResult.ItemBean> itemBeans = new ArrayList<>();
    private List<CCPTypeResult.TypeBean> typeBeans = new ArrayList<>();
    /**
     * Read from the store_info extra in initData. Later methods dereference it, so that extra must
     * be present.
     */
    private QueryStoreResult.DataBean storeInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_view;
    }

    @Override
    public void initData() {
        storeInfo = (QueryStoreResult.DataBean) getIntent().getSerializableExtra("store_info");
        tvTitle.setText(storeInfo.mShopAlias + "-" + getString(R.string.strRecordView));
        setSupportActionBar(tbRecordView);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        adapter = new RecordViewAdapter(context, items);
        // ITEM tiles request tapes for their id. TYPE tiles switch to the child level for that
        // type and redraw with animation. Other types are ignored.
        adapter.setOnTypeClickListener((view, type, id, name) -> {
            if (type == ViewType.ITEM) {
                presenter.queryVideoTapes(storeInfo.mShopUUID, id);
            } else if (type == ViewType.TYPE) {
                level = ViewType.CHILD;
                selectedTypeId = id;
                refresh(true);
            }

        });
        gvVideoType.setAdapter(adapter);
    }


    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onBackPressed() {

        // Only the root level finishes the screen. From a type, back resets to the root and
        // redraws.
        if (level == ViewType.ROOT)
            super.onBackPressed();
        else {
            level = ViewType.ROOT;
            selectedTypeId = -1;
            refresh(true);
        }
    }

    /**
     * If the selected type can't be found, this shows a toast and returns, leaving the title and
     * grid as they were. Otherwise it rebuilds the grid and notifies the adapter.
     */
    public void refresh(boolean enableAnimation) {

        if (level == ViewType.ROOT) {
            tvTitle.setText(storeInfo.mShopAlias);
        } else {
            CCPTypeResult.TypeBean type = findTypeById(selectedTypeId);
            if (type == null) {
                ToastUtils.showToast(context, "大类信息错误，请检查相关数据！");
                return;
            } else
                tvTitle.setText(type.mTypeName);
        }
        items.clear();
        items.addAll(buildItems(itemBeans, typeBeans, level, selectedTypeId));
        adapter.notifyDataSetChanged();
        if (enableAnimation) {
            YoYo.with(Techniques.FadeInDown)
                    .duration(500L)
                    .playOn(tvTitle);
            YoYo.with(Techniques.FadeInRight)
                    .duration(500L)
                    .playOn(gvVideoType);
        }
    }

    /**
     * At the root, this emits one ITEM per top-level item, then one TYPE per type with counts
     * summed over that type's items. For example, two items and three types give five tiles in
     * that order. Otherwise it emits the items of every type whose id equals selectedId.
     */
    public List<CCPUploadArgs.TypeItem> buildItems(List<CCPTypeResult.ItemBean> items,
                                                   List<CCPTypeResult.TypeBean> types, int level, int selectedId) {
        List<CCPUploadArgs.TypeItem> itemList = new ArrayList<>();
        if (level == ViewType.ROOT) {
            for (CCPTypeResult.ItemBean item : items) {
                itemList.add(new CCPUploadArgs.TypeItem(ViewType.ITEM, item.mCCPID, item.mCCPName, item
                        .mRemainNum, item
                        .mUploaded, item.mTotalNum, item.mCCPType, item.mPic));
            }
            for (CCPTypeResult.TypeBean type : types) {
                int remainNum = sumItemStat(type.mCCPInfoList, 1);
                int uploaded = sumItemStat(type.mCCPInfoList, 2);
                int totalNum = sumItemStat(type.mCCPInfoList, 3);
                int ccpType = sumItemStat(type.mCCPInfoList, 4);
                itemList.add(new CCPUploadArgs.TypeItem(ViewType.TYPE, type.mTypeID, type.mTypeName,
                        remainNum, uploaded, totalNum, ccpType, type
                        .mPic));
            }
        } else {
            for (CCPTypeResult.TypeBean type : types) {
                if (type.mTypeID == selectedId) {
                    for (CCPTypeResult.ItemBean item : type.mCCPInfoList) {
                        itemList.add(new CCPUploadArgs.TypeItem(ViewType.ITEM, item.mCCPID, item
                                .mCCPName, item
                                .mRemainNum, item
                                .mUploaded, item.mTotalNum, item.mCCPType, item.mPic));
                    }
                }
            }
        }
        return itemList;
    }

    /**
     * Selectors 1, 2 and 3 sum remaining, uploaded and total counts. Selector 4 returns 5 when
     * some item has mCCPType 5, and 0 otherwise. An empty list or any other selector gives 0. For
     * example, remaining counts 2 and 3 give 5 for selector 1.
     */
    public int sumItemStat(List<CCPTypeResult.ItemBean> items, int type) {
        int stats = 0;
        for (CCPTypeResult.ItemBean item : items) {
            if (type == 1) {
                stats += item.mRemainNum;
            } else if (type == 2) {
                stats += item.mUploaded;
            } else if (type == 3) {
                stats += item.mTotalNum;
            } else if (type == 4) {
                if (item.mCCPType == 5) {
                    stats = 5;
                }
            }
        }
        return stats;
    }

    /**
     * Linear search that returns the first type with this id, or null when none matches, as for
     * -1.
     */
    public CCPTypeResult.TypeBean findTypeById(int id) {
        CCPTypeResult.TypeBean type = null;
        for (CCPTypeResult.TypeBean t : typeBeans) {
            if (t.mTypeID == id) {
                type = t;
                break;
            }
        }
        return type;
    }

    @Override
    public String getShopUuid() {
        return storeInfo.mShopUUID;
    }

    @Override
    public void showLoading(String strTip) {
        super.showLoadingDialog(strTip, false);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Code 1 with data replaces both stored lists and redraws without animation. If both lists are
     * empty, the old data stays and only a toast shows. Code 6 opens the offline dialog, and any
     * other code toasts the server message.
     */
    @Override
    public void showTypes(CCPTypeResult result) {
        if (result.mCode == 1) {
            if (result.mData.mItemBeanList.size() == 0
                    && result.mData.mTypeBeanList.size() == 0) {
                ToastUtils.showToast(this, "加载类型数量为0");
            } else {
                itemBeans.clear();
                itemBeans.addAll(result.mData.mItemBeanList);
                typeBeans.clear();
                typeBeans.addAll(result.mData.mTypeBeanList);
                refresh(false);

            }
        } else if (result.mCode == 6) {
            super.showOfflineDialog();
        } else {
            ToastUtils.showToast(this, "加载类型失败，原因：" + result.mMessage);
        }
    }

    @Override
    public void showTypeError(Throwable throwable) {
        ToastUtils.showToast(this, "加载类型失败，" + getString(R.string.strCheckNetwork));
    }

    @Override
    public void showVideoTapes(VideoTapeListResult result) {
        if (result.mCode == 1) {
            if (result.mDataList.size() == 0) {
                ToastUtils.showToast(this, "没有可播放的数据!");
            } else {
                CCPUploadArgs.PlayList playList = new CCPUploadArgs.PlayList();
                for (VideoTapeListResult.DataBean item : result.mDataList) {
                    // Joins the trimmed conditions with '-' and skips a blank second or third one,
                    // so 'A', ' ', 'C' become 'A-C'. The first condition is kept even when it is
                    // blank.
                    String conditionText = item.mCondition1.trim();
                    if (!TextUtils.isEmpty(item.mCondition2.trim())) {
                        conditionText += "-" + item.mCondition2.trim();
                    }
                    if (!TextUtils.isEmpty(item.mCondition3.trim())) {
                        conditionText += "-" + item.mCondition3.trim();
                    }
                    playList.items.add(new CCPUploadArgs.PlayItem(
                            item.mINo, item.mUploadTime,
                            item.mUploader, item.mCCPName, item.mVideoUrl,
                            BitmapSaver.convertMenuList(item.mMenuList), item.mShopAlias,
                            item.mFilePath, conditionText, item.mUploadType
                    ));
                }

                // The player gets the list through PreferenceStore, so it is saved before the
                // activity starts. Only store_info goes in the intent.
                PreferenceStore.saveCCPVideoInfo(playList);
                Intent inPR = new Intent(context, PlayRecordActivity.class);
                inPR.putExtra("store_info",storeInfo);
                context.startActivity(inPR);
            }
        } else if (result.mCode == 6) {
            super.showOfflineDialog();
        } else {
            ToastUtils.showToast(this, "获取播放列表失败，原因：" + result.mMessage);
        }
    }

    @Override
    public void showVideoTapeError(Throwable throwable) {
        ToastUtils.showToast(this, "获取播放列表失败，" + getString(R.string.strCheckNetwork));
    }
}
