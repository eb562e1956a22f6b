/*
 * Shows stores in one of two modes chosen by the stored login's user type. Type 1 gets a
 * searchable list sorted by pinyin with an index bar, pull-to-refresh and an organization tree
 * picker. Any other type gets a single-store panel with play, record and publicity buttons, a
 * badge and its group path. Presenter calls such as queryStores, queryGroupTreePath,
 * queryUserGroup, editShopConfig and updateUserInfo answer through the IStoreListView callbacks
 * here, which update the shared fields groupId, stores, storeInfo, shopConfig and userData. One
 * second after initView, a dialog asks for missing shop times or missing user name and entry time.
 */
package garbezo.e_watch.ui.main.fragment.storelist;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;

import rx.Observable;

import garbezo.e_watch.App;
import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseFragment;
import garbezo.e_watch.base.util.DatabaseHelper;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.base.util.helper.BitmapSaver;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EditShopConfigResult;
import garbezo.e_watch.data.entity.GroupListResult;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.StoreItem;
import garbezo.e_watch.data.entity.UserGroupResult;
import garbezo.e_watch.service.BadgeIntentService;
import garbezo.e_watch.ui.infopublicity.InfoPublicityActivity;
import garbezo.e_watch.ui.recordview.RecordViewActivity;
import garbezo.e_watch.ui.storerecord.StoreRecordActivity;
import garbezo.e_watch.ui.view.EditTextWithDel;
import garbezo.e_watch.ui.view.IndexBar.IndexBar;
import garbezo.e_watch.ui.view.tree.GroupTreeNode;
import garbezo.e_watch.ui.view.tree.TreeListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class StoreListFragment
        extends BaseFragment<StoreListPresenter, StoreListModel>
        implements IStoreListConstract.IStoreListView
{
    @BindView(R.id.etSearchStore)
    EditTextWithDel etSearchStore;

    @BindView(R.id.indexBar)
    IndexBar indexBar;

    @BindView(R.id.tvToast)
    TextView tvToast;

    @BindView(R.id.rvStoreList)
    RecyclerView recyclerView;
    /**
     * Kept as a field so the index bar can scroll by position and onStoresSearched can read the
     * visible range.
     */
    LinearLayoutManager layoutManager;

    @BindView(R.id.rlManager)
    RelativeLayout rlManager;

    @BindView(R.id.llStore)
    LinearLayout llStore;

    @BindView(R.id.rlStoreInfo)
    RelativeLayout rlStoreInfo;
    /**
     * Wraps the same list object as stores, so setStores changes the data in place and callers
     * must call notifyDataSetChanged afterwards.
     */
    StoreItemAdapter adapter;

    @BindView(R.id.srlStoreList)
    SwipeRefreshLayout mSwipeRefreshLayout;


    @BindView(R.id.ivPlay)
    ImageView ivPlay;

    @BindView(R.id.ivRecord)
    ImageView ivRecord;


    /**
     * Created only for user types other than 1, so it stays null for type 1; the null checks
     * before setBadgeNumber depend on this.
     */
    Badge badgeView;

    /**
     * 0 means nothing chosen, -1 a branch node and a positive value a leaf's group id. Search and
     * pull-to-refresh also send this value, so they reuse the last confirmed or clicked group.
     */
    public int groupId = 0;
    public String groupPath = "";
    /**
     * Set true only by a successful group path result; onHiddenChanged stops asking for the path
     * once it is true.
     */
    public boolean groupLoaded = false;
    @BindView(R.id.etGroupPath)
    EditText etGroupPath;
    @BindView(R.id.ivExemption)
    ImageView ivExemption;
    @BindView(R.id.tvStoreItemID)
    TextView tvStoreItemID;
    @BindView(R.id.tvStoreItemName)
    TextView tvStoreItemName;
    @BindView(R.id.ibOrganize)
    ImageView mIBOrganize;
    @BindView(R.id.tvInfoPublicity)
    TextView mInfoPublicity;

    /**
     * First store of the latest successful result. It stays null until one arrives, and the play
     * and record buttons check it before starting an activity.
     */
    private QueryStoreResult.DataBean storeInfo;

    private ArrayList<GroupTreeNode> treeNodes = new ArrayList<>();
    private Dialog organizeDialog;

    private final String tag  = "storelist";

    private TreeListAdapter treeAdapter;

    /**
     * The adapter holds this exact instance, so it is never reassigned, only cleared and refilled.
     */
    private List<StoreItem<QueryStoreResult.DataBean>> stores  =  new ArrayList<>();

    /**
     * Read from the login result at the end of initView. The shop time dialog edits it before the
     * server answers, and onEditShopConfigSuccess saves it.
     */
    private LoginResult.ShopConfigBean shopConfig;
    private Dialog timeSetDialog;
    private Dialog nameDialog;
    /**
     * Set by showUserInfoDialog. Its save button changes it, and onUpdateUserSuccess writes it
     * back into the stored login result.
     */
    private LoginResult.DataBean userData;

    /**
     * Today's date taken in initView and used as the date picker's starting day; month is
     * zero-based as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        initRecyclerView();

        initIndexBar();

        initSwipeRefresh();

        initDate();

        // Returns true for every action, so the keyboard event is always consumed, but only
        // search, go and unspecified actions start a query.
        etSearchStore.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                    actionId == EditorInfo.IME_ACTION_GO) {
                presenter.queryStores(groupId, etSearchStore.getText().toString());
            }
            return true;
        });


        // Non-type-1 users see one store, so the search box, organize button and list area are
        // hidden and the badge is attached to the record icon.
        if (PreferenceStore.getLoginResult().mData.mUserType != 1) {  //隐藏组织结构获取按钮
            etSearchStore.setVisibility(View.GONE);
            mIBOrganize.setVisibility(View.INVISIBLE);
            rlManager.setVisibility(View.GONE);
            llStore.setVisibility(View.VISIBLE);
            mInfoPublicity.setVisibility(View.VISIBLE);
            badgeView = new QBadgeView(getContext()).bindTarget(rootView.findViewById(R.id.ivRecord));
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setBadgeTextSize(16, true);
            badgeView.setGravityOffset(0, false);

            // Fires once after 1000 ms on the main thread. showShopTimeDialog builds and shows its
            // dialog only when a shop time is blank.
            Observable.timer(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(l1 -> {
                        showShopTimeDialog();
                    }, Throwable::printStackTrace);
        } else {
            etGroupPath.setVisibility(View.GONE);
            rlManager.setVisibility(View.VISIBLE);
            llStore.setVisibility(View.GONE);
            mInfoPublicity.setVisibility(View.GONE);

            // Same one-second delay, but it opens the name and entry time dialog, which shows only
            // when one of those is blank.
            Observable.timer(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(l1 -> {
                        showUserInfoDialog();
                    }, Throwable::printStackTrace);
        }

        // Runs synchronously in initView on the main thread, so it is set before either timer
        // callback on the main thread can read it.
        shopConfig = PreferenceStore.getLoginResult().mData.mShopConfig;
    }

    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StoreItemAdapter(getContext(), stores);
        // Whenever the adapter reports a row's views, type 1 users get the play-button guide;
        // showGuide itself makes sure it appears only once.
        adapter.setItemListener((recordView, playView) -> {
            if (PreferenceStore.getLoginResult().mData.mUserType == 1) {
                showGuide(playView, getString(R.string.strGuide_StoreList_Play));
            }

        });

        // Runs on every layout pass. Once at least two rows exist, it points the guide at the
        // second row's play icon.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (recyclerView.getChildCount() >= 2) {
                    View view = recyclerView.getChildAt(1);
                    if (view != null) {
                        if (PreferenceStore.getLoginResult().mData.mUserType == 1) {
                            showGuide(view.findViewById(R.id.ivPlay), getString(R.string.strGuide_StoreList_Play));
                        }
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }


    private void initIndexBar() {

        indexBar.setSelectedIndexTextView(tvToast);


        // Linear scan for the first store whose first word equals the touched index. The list is
        // sorted, so that item starts the section. If nothing matches, the scroll position stays
        // as it is.
        indexBar.setOnIndexChangedListener(s -> {
            for (int i = 0; i < stores.size(); i++) {
                StoreItem<QueryStoreResult.DataBean> storeItem = stores.get(i);
                if (s.equals(storeItem.getFirstWord())) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        });
    }


    public void initSwipeRefresh() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorWhite));   //设置背景
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary));     //设置转圈的圈圈
        // Pull-to-refresh repeats the search query with the current groupId and search text.
        mSwipeRefreshLayout.setOnRefreshListener(() -> presenter.queryStores(groupId, etSearchStore.getText().toString()));           //下拉刷新
    }


    /**
     * Only seeds the date picker's start date; it is not refreshed later, so the date stays as it
     * was at view creation.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @OnClick({R.id.ibOrganize, R.id.ivPlay, R.id.ivRecord, R.id.tvInfoPublicity})
    public void OnClick(View view) {


        switch (view.getId()) {

            // The organize branch rebuilds the dialog's content on every click and reuses a single
            // Dialog instance.
            case R.id.ibOrganize:

                // 0 means nothing picked and -1 a branch; Confirm refuses both. Reopening the
                // dialog always clears the previous pick.
                groupId = 0;

                View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_organize, null);
                if (organizeDialog == null) {
                    organizeDialog = new Dialog(getActivity(), R.style.LoadingDialogStyle);
                }
                organizeDialog.setCancelable(true);
                organizeDialog.setCanceledOnTouchOutside(true);
                organizeDialog.setContentView(popView);
                Window window = organizeDialog.getWindow();
                window.setGravity(Gravity.START);
                window.setWindowAnimations(R.style.PopWindowAnimStyleAlphaIn);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);


                //背景设置遮罩色彩
                Window window1 = activity.getWindow();
                // Dims the activity window to 0.7 alpha while the dialog is up. The dismiss
                // listener restores 1.0 on the same params object lp1.
                window1.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams lp1 = window1.getAttributes();  //透明度
                lp1.alpha = 0.7f; //0.0-1.0
                window1.setAttributes(lp1);
                organizeDialog.setOnDismissListener(dialog -> {
                    lp1.alpha = 1.0f;
                    window1.setAttributes(lp1);
                });


                Button confirm = popView.findViewById(R.id.btnConfirm);
                confirm.setOnClickListener(v -> {
                    // groupId <= 0 covers both "nothing picked" (0) and "branch picked" (-1).
                    if ((groupId <= 0)) {
                        ToastUtils.showToast(App.getContext(), "请选择一个组织之后，再点击确定!");
                    } else {

                        // A confirmed group loads its stores with an empty search filter, and the
                        // chosen path is shown in etGroupPath.
                        presenter.queryStores(groupId,"");

                        etGroupPath.setText(groupPath);

                        organizeDialog.dismiss();
                    }
                });

                Button refresh = popView.findViewById(R.id.btnRefresh);
                // The groups are fetched again from the server. On success, onUserGroupsLoaded
                // saves them and clicks ibOrganize, which rebuilds this dialog from the new tree
                // and resets groupId.
                refresh.setOnClickListener(v -> {  //刷新
                    presenter.queryUserGroup();
                });

                Button cancel = popView.findViewById(R.id.btnCancel);
                cancel.setOnClickListener(v -> {
                    organizeDialog.dismiss();
                });


                ListView lvMenu = popView.findViewById(R.id.lvMenu);

                // The list gets screen height divided by 1.4 and truncated, e.g. 1920 / 1.4 = 1371
                // px.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(ScreenUtils.getScreenHeight()/1.4));
                lvMenu.setLayoutParams(lp);


                // If building the tree throws, the toast is shown and the method returns before
                // the dialog is shown.
                try {
                    treeNodes = buildGroupTree();
                } catch (Exception e) {
                    showToast("组织架构为空");
                    return ;
                }


                treeAdapter = new TreeListAdapter(lvMenu, getActivity(), treeNodes, 1, R.mipmap.tree_ex,
                        R.mipmap.tree_ec, true);

                // Only a leaf sets a real group id and path. Clicking a branch stores -1 and an
                // empty path, so Confirm refuses it.
                treeAdapter.setOnTreeNodeClickListener((node, position) -> {
                    if (node.isLeaf()) {
                        groupId = (Integer) node.getId();
                        groupPath = node.getPath();
                    } else {
                        groupId = -1;
                        groupPath = "";
                    }
                }) ;


                lvMenu.setAdapter(treeAdapter);


                organizeDialog.show();


                break;

            case R.id.ivPlay:
                // storeInfo is sent as the "store_info" extra to the playback screen; without a
                // loaded store, only a toast appears.
                if (storeInfo != null) {
                    Intent intent = new Intent(getContext(), RecordViewActivity.class);
                    intent.putExtra("store_info", storeInfo);
                    getContext().startActivity(intent);
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.strNoStoreInfo));
                }
                break;

            case R.id.ivRecord:
                // Same check and extra as the play button, but it opens the store record screen.
                if (storeInfo != null) {
                    Intent intent = new Intent(getContext(), StoreRecordActivity.class);
                    intent.putExtra("store_info", storeInfo);
                    getContext().startActivity(intent);
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.strNoStoreInfo));
                }
                break;

            case R.id.tvInfoPublicity:
                startActivity(new Intent(getActivity(), InfoPublicityActivity.class));
                break;
        }
    }


    //构造组织树节点, 跳过第6级
    public  ArrayList<GroupTreeNode> buildGroupTree() throws Exception  {
        // Reads the stored group result and keeps its order. Any exception, for example from a
        // missing result, goes to the caller, which OnClick turns into the empty-organization
        // toast.
        ArrayList<GroupTreeNode> ts = new ArrayList<>();

        ArrayList<UserGroupResult.DataBean> groupList = PreferenceStore.getUserGroupResult().mData;

        for (int i = 0; i < groupList.size(); i++) {
            UserGroupResult.DataBean dt = groupList.get(i);
            if (dt.mGrpLevel != 6)
                ts.add(new GroupTreeNode(dt.mGrpID, dt.mGrpPID, dt.mGrpName,dt));
        }

        return ts;
    }


    /**
     * Converts server stores into StoreItems keyed by alias and its pinyin. convertSortList
     * returns a map with "keys" for the index bar and "sortList" for the rows. The adapter is not
     * notified here.
     */
    public void setStores(ArrayList<QueryStoreResult.DataBean> data) {
        ArrayList<StoreItem<QueryStoreResult.DataBean>> sourceList = new ArrayList<>();
        for (QueryStoreResult.DataBean dataBean : data) {
            StoreItem<QueryStoreResult.DataBean> storeItem = new StoreItem<>(
                    dataBean.mShopAlias,
                    BitmapSaver.getPinyin(dataBean.mShopAlias),
                    dataBean);
            sourceList.add(storeItem);
        }


        Map<String, Object> dataMap = StoreItem.convertSortList(sourceList);

        // The keys come back as Object[] and are converted with toString so the index bar gets a
        // String[].
        Object[] keyArr = (Object[]) dataMap.get("keys");
        String[] keys = new String[keyArr.length];
        for (int i = 0; i < keyArr.length; i++) {
            keys[i] = keyArr[i].toString();
        }
        indexBar.setIndex(keys);

        // Cleared and refilled in place because the adapter holds this list object.
        stores.clear();
        stores.addAll((List<StoreItem<QueryStoreResult.DataBean>>) dataMap.get("sortList"));

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every time the fragment is shown or hidden, the activity is locked to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!hidden) {
            // Non-type-1 users request the group path each time the fragment becomes visible,
            // until one request succeeds and sets groupLoaded.
            if (!groupLoaded) {
                if (PreferenceStore.getLoginResult().mData.mUserType != 1) { //用户类型非管理员
                    presenter.queryGroupTreePath();
                }
            }
        }
    }

    @Override
    public void showLoading(String tip) {
        // Only the swipe spinner is used for this loading state; the tip text is ignored.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showProgress(String description) {
        showLoadingDialog(getContext(), description, false);
    }

    @Override
    public void onRefreshFinished() {
        mSwipeRefreshLayout.setRefreshing(false);
        dismissLoadingDialog();
    }


    @Override
    public void onStoresLoaded(QueryStoreResult result) {

        // Across these callbacks, code 1 is success and code 6 goes to showOfflineDialog. Any other
        // code shows the server message.
        if (result.mCode == 1) {
            ArrayList<QueryStoreResult.DataBean> resultList = result.mData;
            // Type 1 rebuilds the whole sorted list. An empty result shows a toast and hides the
            // index bar so it has no letters to show.
            if (PreferenceStore.getLoginResult().mData.mUserType == 1) { //用户类型为管理员
                setStores(resultList);
                if ( (stores.size() == 0) || (stores == null)  ) {
                    activity.showToast("没有门店信息");
                    indexBar.setVisibility(View.INVISIBLE);

                } else {
                    indexBar.setVisibility(View.VISIBLE);
                }
                // Needed because setStores changed the adapter's list without notifying it.
                adapter.notifyDataSetChanged();


            } else {
                // Other user types show only the first store. An empty result hides the panel but
                // leaves storeInfo as it was.
                if (resultList.size() > 0) {
                    rlStoreInfo.setVisibility(View.VISIBLE);
                    storeInfo = resultList.get(0);
                    tvStoreItemID.setText(storeInfo.mShopID);
                    tvStoreItemName.setText(storeInfo.mShopAlias);
                    if (storeInfo.mExemption == 1) {
                        ivExemption.setVisibility(View.VISIBLE); //免疫时显示图标
                    } else {
                        ivExemption.setVisibility(View.GONE);
                    }


                    // The in-app badge and BadgeIntentService both get today's count,
                    // mTodayNeedNum.
                    if (badgeView != null)
                        badgeView.setBadgeNumber(storeInfo.mTodayNeedNum); //门店盘点实时更新角标
                    activity.startService(new Intent(activity, BadgeIntentService.class).putExtra("badgeCount", storeInfo.mTodayNeedNum));
                } else {
                    rlStoreInfo.setVisibility(View.GONE);
                }
                // After every successful load, non-type-1 users also refresh their group path.
                presenter.queryGroupTreePath();


            }
        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            activity.showToast("获取门店列表失败，原因：" + result.mMessage);
        }
    }

    @Override
    public void onLoadStoresError(Throwable e) {
        activity.showToast("获取门店列表异常, " + getString(R.string.strCheckNetwork));

    }


    @Override
    public void onGroupListLoaded(GroupListResult result) {
        // Success marks the path as loaded and shows it as text built by BitmapSaver.getGroupPath.
        if (result.mCode == 1) {
            groupLoaded = true;
            etGroupPath.setText(BitmapSaver.getGroupPath(result.mData));
        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            activity.showToast("获取组织构架路径失败，原因："
                    + result.mMessage);

        }
    }

    @Override
    public void onGroupListError(Throwable e) {
        activity.showToast("获取组织构架路径失败，" + getString(R.string.strCheckNetwork));
    }

    @Override
    public void onStoreItemChanged(Object o) {
        // The value is turned into text with String.valueOf, so a null arrives at queryStore as
        // "null".
        presenter.queryStore(String.valueOf(o));
    }


    @Override
    public void onStoresSearched(QueryStoreResult result) {

        // Only updates counts and never rebuilds the list. Failure codes and empty results are
        // ignored without any message.
        if (result.mCode == 1) {
            ArrayList<QueryStoreResult.DataBean> resultList = result.mData;
            LoginResult.ShopConfigBean shopConfig = PreferenceStore.getLoginResult().mData.mShopConfig;

            if (resultList.size() > 0) {
                storeInfo = resultList.get(0);

                if (PreferenceStore.getLoginResult().mData.mUserType == 1) {           //用户类型为管理员
                    // For type 1, the row is found by UUID. The yesterday count is written into
                    // its bean so it stays correct when the row is bound again.
                    int position = adapter.findPositionByUuid(storeInfo.mShopUUID);
                    if (position >= 0) {
                        int start = layoutManager.findFirstVisibleItemPosition();
                        int end = layoutManager.findLastVisibleItemPosition();
                        StoreItem<QueryStoreResult.DataBean> sameItem = adapter.getStoreItems().get(position);
                        QueryStoreResult.DataBean bean = sameItem.getBean();
                        bean.mYesterdayNeedNum = storeInfo.mYesterdayNeedNum;

                        // Only a visible row has a view to update directly. Other rows pick up the
                        // new bean value when they scroll into view.
                        if ((position >= start) && (position <= end)) {
                            // getChildAt counts from the first visible row, so position 12 with
                            // the first visible at 10 is child 2.
                            View view = recyclerView.getChildAt(position - start);
                            if (view != null) {
                                StoreItemAdapter.StoreViewHolder holder = (StoreItemAdapter.StoreViewHolder) recyclerView.getChildViewHolder(view);
                                holder.badgeView.setBadgeNumber(storeInfo.mYesterdayNeedNum);
                            }
                        }
                    }

                } else {
                    if (badgeView != null)
                        badgeView.setBadgeNumber(storeInfo.mTodayNeedNum); //门店盘点实时更新角标
                    activity.startService(new Intent(activity, BadgeIntentService.class).putExtra("badgeCount", storeInfo.mTodayNeedNum));

                }
            }

        }

    }

    @Override
    public void onSearchError(Throwable e) {
    }


    @Override
    public void onEditShopConfigSuccess(EditShopConfigResult result) {
        // The server answered, so the shopConfig already edited in the save handler is written
        // into the stored login result.
        if (result.mCode == 1) { //设置店铺营业时间成功
            LoginResult loginResult = PreferenceStore.getLoginResult();
            loginResult.mData.mShopConfig = shopConfig;
            PreferenceStore.saveLoginResult(loginResult);

        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            activity.showToast("设置门店时间失败，原因："
                    + result.mMessage);
        }
    }

    @Override
    public void onEditShopConfigError(Throwable e) {
        activity.showToast("设置门店时间失败，" + getString(R.string.strCheckNetwork));
    }


    @Override
    public void onUserGroupsLoaded(UserGroupResult result) {
        if (result.mCode == 1) {
            // The groups are saved before the click, because the click's buildGroupTree reads them
            // back from storage.
            PreferenceStore.saveUserGroupResult(result);
            mIBOrganize.performClick();

        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            showToast("获取组织架构失败，原因：" + result.mMessage);
        }
    }

    @Override
    public void onUserGroupsError(Throwable e) {
        Log.e(tag, "获取组织架构异常, 原因：" + e.getMessage());
        showToast("获取组织架构异常，" + getString(R.string.strCheckNetwork));
    }


    @Override
    public void onUpdateUserSuccess(CommonResult result) {
        // The userData already changed by the save button becomes the stored login's data.
        if (result.mCode == 1) { //修改个人信息成功
            LoginResult loginResult = PreferenceStore.getLoginResult();
            loginResult.mData = userData;
            PreferenceStore.saveLoginResult(loginResult);

        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            showToast("修改个人信息异常，原因："
                    + result.mMessage);
        }
    }

    @Override
    public void onUpdateUserError(Throwable e) {
        Log.e(tag, "修改个人信息异常, 原因：" + e.getMessage());
        showToast("修改个人信息异常，" + getString(R.string.strCheckNetwork));
    }

    public void showGuide(View view, String guide) {
        // The key is built by appendIndex from tag and user type, so each user type sees this
        // guide once. It is marked shown before it appears, so later calls skip it even if the
        // layout never runs.
        if (DatabaseHelper.needsGuide(appendIndex(tag, PreferenceStore.getLoginResult().mData.mUserType))) {

            DatabaseHelper.markGuideShown(appendIndex(tag, PreferenceStore.getLoginResult().mData.mUserType));

            // Waits for the next global layout so the target view has been measured. The listener
            // removes itself first so the guide runs only once, using the removal method that
            // suits the API level.
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            showGuide(view, guide, 1, 16, null);
                        }
                    });
        }
    }


    public void showShopTimeDialog() {
        LoginResult.ShopConfigBean shopConfig = PreferenceStore.getLoginResult().mData.mShopConfig;
        // The dialog appears only if start, end or closing time is blank after trimming; otherwise
        // nothing happens.
        if ((TextUtils.isEmpty(shopConfig.mStartTime.trim())) ||
                (TextUtils.isEmpty(shopConfig.mEndTime.trim())) ||
                (TextUtils.isEmpty(shopConfig.mClosingTime.trim()))   ) {

            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_timeset, null);
            if (timeSetDialog == null) {
                timeSetDialog = new Dialog(getActivity(), R.style.LoadingDialogStyle);
            }
            // Cannot be cancelled by back or an outside touch, so the user has to save valid times
            // to close it.
            timeSetDialog.setCancelable(false);
            timeSetDialog.setCanceledOnTouchOutside(false);
            timeSetDialog.setContentView(popView);
            Window window = timeSetDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.PopWindowAnimStyleAlphaIn);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);


            //背景设置遮罩色彩
            Window windowMask = activity.getWindow();
            windowMask.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lpa = windowMask.getAttributes();  //透明度
            lpa.alpha = 0.7f; //0.0-1.0
            windowMask.setAttributes(lpa);
            timeSetDialog.setOnDismissListener(dialog -> {
                lpa.alpha = 1.0f;
                windowMask.setAttributes(lpa);
            });


            TextView tvStartTime = (TextView) popView.findViewById(R.id.tvBusinessStartTime);
            tvStartTime.setText(shopConfig.mStartTime.trim());
            tvStartTime.setOnClickListener(v -> {
                // Each picker opens at 00:00 in 24-hour mode and writes HH:mm:00, e.g. 9 and 5
                // become "09:05:00".
                new TimePickerDialog(getContext(),  (view, h, m) -> {
                    tvStartTime.setText(String.format("%02d", h) + ":" + String.format("%02d", m) + ":00");
                }, 0, 0, true).show();
            });

            TextView tvEndTime = (TextView) popView.findViewById(R.id.tvBusinessEndTime);
            tvEndTime.setText(shopConfig.mEndTime.trim());
            tvEndTime.setOnClickListener(v -> {
                new TimePickerDialog(getContext(),  (view, h, m) -> {
                    tvEndTime.setText(String.format("%02d", h) + ":" + String.format("%02d", m) + ":00");
                }, 0, 0, true).show();
            });


            TextView tvClosingTime = (TextView) popView.findViewById(R.id.tvClosingTime);
            tvClosingTime.setText(shopConfig.mClosingTime.trim());
            tvClosingTime.setOnClickListener(v -> {
                new TimePickerDialog(getContext(),  (view, h, m) -> {
                    tvClosingTime.setText(String.format("%02d", h) + ":" + String.format("%02d", m) + ":00");
                }, 0, 0, true).show();
            });

            TextView tvError = (TextView) popView.findViewById(R.id.tvError);
            tvError.setVisibility(View.GONE);

            Button save = popView.findViewById(R.id.btnSave);
            save.setOnClickListener(v -> {


                String strStartTime = tvStartTime.getText().toString();
                String strEndTime = tvEndTime.getText().toString();
                String strClosingTime = tvClosingTime.getText().toString();


                if (validateShopTimes(strStartTime,
                        strEndTime,
                        strClosingTime,
                        tvError)
                        ) {
                    // The local shopConfig in this method shadows the field, so "this." is needed
                    // here. The field is the object onEditShopConfigSuccess writes back into the
                    // stored login result. It is updated now, before the server answers, and is
                    // persisted only if the answer has code 1.
                    this.shopConfig.mShopUUID = shopConfig.mShopUUID;
                    this.shopConfig.mStartTime = strStartTime;
                    this.shopConfig.mEndTime = strEndTime;
                    this.shopConfig.mClosingTime = strClosingTime;
                    // The presenter gets the UUID from the freshly read local config, together
                    // with the three texts that passed validation.
                    presenter.editShopConfig(shopConfig.mShopUUID, strStartTime, strEndTime, strClosingTime);
                    // Dismissing also runs the dismiss listener, which restores the activity
                    // window's alpha.
                    timeSetDialog.dismiss();
                }
            });

            timeSetDialog.show();


        }
    }


    public void showUserInfoDialog() {
        userData = PreferenceStore.getLoginResult().mData;
        // Shown only when the stored user name or entry time is blank after trimming.
        if ((TextUtils.isEmpty(userData.mUserName.trim())) ||
                (TextUtils.isEmpty(userData.mEntryTime.trim())) ) {

            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_name_entrytime, null);
            if (nameDialog == null) {
                nameDialog = new Dialog(getActivity(), R.style.LoadingDialogStyle);
            }
            nameDialog.setCancelable(false);
            nameDialog.setCanceledOnTouchOutside(false);
            nameDialog.setContentView(popView);
            Window window = nameDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.PopWindowAnimStyleAlphaIn);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);


            //背景设置遮罩色彩
            Window windowMask = activity.getWindow();
            windowMask.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lpa = windowMask.getAttributes();  //透明度
            lpa.alpha = 0.7f; //0.0-1.0
            windowMask.setAttributes(lpa);
            nameDialog.setOnDismissListener(dialog -> {
                lpa.alpha = 1.0f;
                windowMask.setAttributes(lpa);
            });


            LinearLayout llPosition = popView.findViewById(R.id.llPosition);
            // The position row and head tip are hidden, so the shared layout asks only for name
            // and entry time.
            llPosition.setVisibility(View.GONE);
            TextView headTip = popView.findViewById(R.id.tvHeadTip);
            headTip.setVisibility(View.GONE);
            final EditText etName = popView.findViewById(R.id.etName);
            etName.setText(userData.mUserName.trim());


            TextView tvEntryTime = (TextView) popView.findViewById(R.id.tvEntryTime);
            tvEntryTime.setText(userData.mEntryTime.trim());
            tvEntryTime.setOnClickListener(v -> {


                // The lambda's year parameter shadows the field. The zero-based month gets 1
                // added, and month and day get a leading zero below 10, so month 2, day 7 gives
                // year-03-07.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        0, (datePicker, year, monthOfYear, dayOfMonth) -> {
                    // 设置日期

                    tvEntryTime.setText(year + "-" +
                            (String.valueOf(monthOfYear + 1).length() < 2  ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" +
                            (String.valueOf(dayOfMonth).length() < 2  ? "0" + dayOfMonth : dayOfMonth));

                }, year, month, day);
                datePickerDialog.show();


            });


            Button save = popView.findViewById(R.id.btnManageSave);
            save.setOnClickListener(v -> {

                String userName = etName.getText().toString();
                String entryTime = tvEntryTime.getText().toString();


                // Both values must be non-blank after trimming. The untrimmed name is still what
                // gets stored and sent.
                if ((userName.trim().length() > 0) &&
                        (entryTime.trim().length() > 0)
                        ) {
                    // userData is changed before the server answers and is saved only when the
                    // answer has code 1.
                    userData.mUserName = userName;
                    userData.mEntryTime = entryTime;
                    presenter.updateUserInfo(userName, entryTime);
                    nameDialog.dismiss();
                } else {
                    ToastUtils.showToast(getActivity(), "内容不能为空");
                }
            });

            nameDialog.show();
        }
    }


    /**
     * Returns true when the times are acceptable. Checks run in order
     * and only the first failure is shown in tvError. The start time must lie between 05:00:00 and
     * 13:00:00. The closing time must fall between 18:00:00 and 23:59:59, or between 00:00:00 and
     * 05:00:00 when it is after midnight. The end time is checked only for being blank.
     */
    private boolean validateShopTimes(String startTime, String endTime, String closingTime,  TextView tvError) {
        boolean valid = true;
        String errStr = "";
        // The blank checks run in the order start, end, closing, so the user sees the first
        // missing field's error.
        if (TextUtils.isEmpty(startTime.trim())) {
            valid = false;
            errStr = getString(R.string.strErrorStartTime);
        } else if (TextUtils.isEmpty(endTime.trim())) {
            valid = false;
            errStr = getString(R.string.strErrorEndTime);
        } else if (TextUtils.isEmpty(closingTime.trim())) {
            valid = false;
            errStr = getString(R.string.strErrorClosingTime);
        } else if (!BitmapSaver.isTimeInRange(startTime, "05:00:00", "13:00:00")) {
            valid = false;
            errStr = getString(R.string.strStartTimeNotInRanageFormat);
        } else if ((!BitmapSaver.isTimeInRange(closingTime, "18:00:00", "23:59:59")) &&
                (!BitmapSaver.isTimeInRange(closingTime, "00:00:00", "05:00:00"))
                ) {
            valid = false;
            errStr = getString(R.string.strCloseTimeNotInRanageFormat);
        }


        // On failure the error text is shown and the dialog stays open; on success the caller
        // dismisses the dialog, so nothing is reset here.
        if (!valid) {
            tvError.setText(errStr);
            tvError.setVisibility(View.VISIBLE);
        }
        return valid;
    }
}
