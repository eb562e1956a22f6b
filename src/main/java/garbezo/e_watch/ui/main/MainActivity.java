/*
 * Hosts the main screen: a bottom navigation bar whose tabs switch fragments inside one container,
 * plus the view side of the presenter's calls. initData builds the tab labels, sets up the bar,
 * shows the first fragment and only then installs the tab listener. The tab mapping, the default
 * tab and the default fragment all depend on isManager, which is fixed when the activity is
 * created. Fragments are created the first time they are needed and then kept; they are hidden or
 * shown through the shared fragmentTransaction field. Server results arrive through the IMainView
 * callbacks, which save data to PreferenceStore, update the event badge, or show dialogs and
 * toasts.
 */
package garbezo.e_watch.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.blankj.utilcode.util.BarUtils;

import garbezo.e_watch.R;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.DialogHelper;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.base.util.ToastUtils;
import garbezo.e_watch.data.entity.BaseResult;
import garbezo.e_watch.data.entity.CommonResult;
import garbezo.e_watch.data.entity.EventTipListResult;
import garbezo.e_watch.data.entity.UserGroupResult;
import garbezo.e_watch.ui.infopublicity.InfoPublicityActivity;
import garbezo.e_watch.ui.main.fragment.dashboard.DashboardFragment;
import garbezo.e_watch.ui.main.fragment.eventcenter.EventCenterFragment;
import garbezo.e_watch.ui.main.fragment.persional.PersonalFragment;
import garbezo.e_watch.ui.main.fragment.reportform.ReportFormFragment;
import garbezo.e_watch.ui.main.fragment.storelist.StoreListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter, MainModel> implements IMainConstract.IMainView {

    @BindView(R.id.Bottom_Navigation_Bar)
    BottomNavigationBar mBottomNavigationBar;

    private long lastSwitchTime;
    private long lastBackPressTime;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private EventCenterFragment eventCenterFragment;
    private StoreListFragment storeListFragment;
    private ReportFormFragment reportFormFragment;
    private PersonalFragment personalFragment;
    private DashboardFragment dashboardFragment;
    /**
     * Badge on the event tab. It is null until setupBottomBar runs, so updateBadge must not be
     * called before initData.
     */
    private TextBadgeItem badgeItem;
    private Context mContext = this;

    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private int barHeight = 44;
    private float alpha = .75f;
    private List<EventTipListResult.DataItem> eventTipList = new ArrayList<>();
    /**
     * Read once, when the activity object is constructed, from the saved login result. User type 1
     * gets the extra dashboard tab at index 0, and every later tab index shifts up by one.
     */
    private boolean isManager = PreferenceStore.getLoginResult().mData.mUserType == 1;
    private final String logTag = "main";
    private int requestCode = 100;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        // The four labels follow the non-manager tab order. For managers the dashboard label is
        // inserted at index 0, giving five, and setupBottomBar reads them by index.
        List<String> list = new ArrayList<String>();
        list.add("工作圈");
        list.add("门店");
        list.add("报表");
        list.add("我的");
        if (isManager) list.add(0, "仪表");
        // The bar must exist before the listener is attached. The first fragment is shown directly
        // here rather than through the listener, which is only set afterwards.
        setupBottomBar(list);
        showDefaultFragment();
        setTabSelectListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* 显示默认的fragment */
    private void showDefaultFragment() {
        // Like the bar: non-managers start on the store list, managers (type 1) on the dashboard.
        fragmentManager = getSupportFragmentManager();
        // A new transaction is opened because a committed one cannot be committed again.
        // hideAllFragments works on this field, so it must be assigned before that call.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (!isManager) {
            if (storeListFragment == null) {
                storeListFragment = new StoreListFragment();
                fragmentTransaction.add(R.id.flContainer, storeListFragment);
            }
            // At startup no other fragment exists yet, so this hides only the one just added. The
            // show call in the same transaction then makes it visible.
            hideAllFragments();
            fragmentTransaction.show(storeListFragment).commit();
        } else {
            if (dashboardFragment == null) {
                dashboardFragment = new DashboardFragment();
                fragmentTransaction.add(R.id.flContainer, dashboardFragment);
            }
            hideAllFragments();
            fragmentTransaction.show(dashboardFragment).commit();
        }
        lastSwitchTime = System.currentTimeMillis();
    }

    /**
     * Adds a hide to the current transaction for each fragment created so far, including the one
     * about to be shown; null fragments are skipped. Callers then add a show for the target.
     * Because both steps are in one transaction, the target ends up visible and all others hidden.
     * The returned transaction is stored back into the field so the chain stays on the same
     * object.
     */
    private void hideAllFragments() {
        fragmentTransaction = (eventCenterFragment == null ? fragmentTransaction : fragmentTransaction.hide(eventCenterFragment));
        fragmentTransaction = (storeListFragment == null ? fragmentTransaction : fragmentTransaction.hide(storeListFragment));
        fragmentTransaction = (reportFormFragment == null ? fragmentTransaction : fragmentTransaction.hide(reportFormFragment));
        fragmentTransaction = (personalFragment == null ? fragmentTransaction : fragmentTransaction.hide(personalFragment));
        fragmentTransaction = (dashboardFragment == null ? fragmentTransaction : fragmentTransaction.hide(dashboardFragment));
    }

    // 横屏和竖屏之间切换的事件处理
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity declares it handles itself. Landscape
        // hides both the status bar and the bottom bar, and portrait brings both back. The
        // dashboard is adjusted only if it has already been created.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时设置全屏
            BarUtils.setStatusBarVisibility(this, false);
            mBottomNavigationBar.setVisibility(View.GONE);
            if (dashboardFragment != null) {
                dashboardFragment.shrinkWebView();
                dashboardFragment.hideToolbar();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时不设置全屏
            BarUtils.setStatusBarVisibility(this, true);
            mBottomNavigationBar.setVisibility(View.VISIBLE);
            if (dashboardFragment != null) {
                dashboardFragment.expandWebView();
                dashboardFragment.showToolbar();
            }
        }
    }

    private void setTabSelectListener() {
        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Each tap opens one transaction, which is committed once after the switch. A
                // position with no matching case commits an empty transaction.
                fragmentTransaction = fragmentManager.beginTransaction();
                // Case numbers follow the tab order from setupBottomBar. Non-managers use the
                // four-tab mapping. Managers (type 1) use the five-tab one, with the dashboard at
                // 0.
                if (!isManager) {
                    switch (position) {
                        case 0:
                            if (eventCenterFragment == null) {
                                eventCenterFragment = new EventCenterFragment();
                                fragmentTransaction.add(R.id.flContainer, eventCenterFragment);
                            }
                            hideAllFragments();
                            fragmentTransaction.show(eventCenterFragment);
                            break;
                        case 1:
                            if (storeListFragment == null) {
                                storeListFragment = new StoreListFragment();
                                fragmentTransaction.add(R.id.flContainer, storeListFragment);
                            }
                            hideAllFragments();
                            fragmentTransaction.show(storeListFragment);
                            break;
                        case 2:
                            if (reportFormFragment == null) {
                                reportFormFragment = new ReportFormFragment();
                                fragmentTransaction.add(R.id.flContainer, reportFormFragment);
                            }
                            hideAllFragments();
                            fragmentTransaction.show(reportFormFragment);
                            break;
                        case 3:
                            if (personalFragment == null) {
                                personalFragment = new PersonalFragment();
                                fragmentTransaction.add(R.id.flContainer, personalFragment);
                            }
                            hideAllFragments();
                            fragmentTransaction.show(personalFragment);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            if (dashboardFragment == null) {
                                dashboardFragment = new DashboardFragment();
                                // Here the dashboard is added with its class name as a tag so it
                                // can be found by that tag. The startup path in
                                // showDefaultFragment adds it without one, and the other fragments
                                // are never tagged.
                                fragmentTransaction.add(R.id.flContainer, dashboardFragment, DashboardFragment.class.getName());
                            }
                            hideAllFragments();
                            fragmentTransaction.show(dashboardFragment);
                            break;
                        case 1:
                            if (eventCenterFragment == null) {
                                eventCenterFragment = new EventCenterFragment();
                                fragmentTransaction.add(R.id.flContainer, eventCenterFragment);
                            }
                            hideAllFragments();
                            fragmentTransaction.show(eventCenterFragment);
                            break;
                        case 2:
                            if (storeListFragment == null) {
                                storeListFragment = new StoreListFragment();
                                fragmentTransaction.add(R.id.flContainer, storeListFragment);
                            }
                            hideAllFragments();
                            fragmentTransaction.show(storeListFragment);
                            break;
                        case 3:
                            if (reportFormFragment == null) {
                                reportFormFragment = new ReportFormFragment();
                                fragmentTransaction.add(R.id.flContainer, reportFormFragment);
                            }
                            hideAllFragments();
                            fragmentTransaction.show(reportFormFragment);
                            break;
                        case 4:
                            if (personalFragment == null) {
                                personalFragment = new PersonalFragment();
                                fragmentTransaction.add(R.id.flContainer, personalFragment);
                            }
                            hideAllFragments();
                            fragmentTransaction.show(personalFragment);
                            break;
                    }
                }
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Shows the count as badge text, or hides the badge when the count is 0; for example, 3
     * displays "3". Both user types take the same steps, because the same badge object sits on the
     * event tab in either layout. Negative counts are also shown as text.
     */
    public void updateBadge(int count) {
        if (isManager) {
            if (count == 0) {
                badgeItem.hide();
            } else {
                badgeItem.show();
                badgeItem.setText(String.valueOf(count));
            }
        } else {
            if (count == 0) {
                badgeItem.hide();
            } else {
                badgeItem.show();
                badgeItem.setText(String.valueOf(count));
            }
        }
    }

    /* 初始化底部 Bar */
    public void setupBottomBar(List<String> items) {

        // One badge is built per setup and attached only to the event tab, at index 0 in the
        // four-tab layout or 1 in the five-tab one. setHideOnSelect(false) keeps it visible while
        // that tab is selected.
        badgeItem = new TextBadgeItem()
                .setBorderWidth(4)
                .setAnimationDuration(200)
                .setBackgroundColorResource(android.R.color.holo_red_light)
                .setHideOnSelect(false)
                .setText("");

        //设置选中图案和未选中的图案
        if (!isManager) {
            // items must hold at least four labels here, and five in the manager branch, read by
            // position. First selection 1 is the store tab, matching the fragment
            // showDefaultFragment shows.
            mBottomNavigationBar
                    .addItem(new BottomNavigationItem(R.drawable.event_normal, items.get(0)).
                            setInactiveIcon(ContextCompat.getDrawable(mContext, R.drawable.event_disable)).setBadgeItem(badgeItem))
                    .addItem(new BottomNavigationItem(R.drawable.store_normal, items.get(1)).
                            setInactiveIcon(ContextCompat.getDrawable(mContext, R.drawable.store_disable)))
                    .addItem(new BottomNavigationItem(R.drawable.report_normal, items.get(2)).
                            setInactiveIcon(ContextCompat.getDrawable(mContext, R.drawable.report_disable)))
                    .addItem(new BottomNavigationItem(R.drawable.persional_normal, items.get(3)).
                            setInactiveIcon(ContextCompat.getDrawable(mContext, R.drawable.persional_disable)))
                    .setFirstSelectedPosition(1)
                    .initialise();
        } else if (isManager) {
            // First selection 0 is the dashboard tab, which again matches the default fragment.
            mBottomNavigationBar
                    .addItem(new BottomNavigationItem(R.drawable.dashboard_normal, items.get(0)).
                            setInactiveIcon(ContextCompat.getDrawable(mContext, R.drawable.dashboard_disable)))
                    .addItem(new BottomNavigationItem(R.drawable.event_normal, items.get(1)).
                            setInactiveIcon(ContextCompat.getDrawable(mContext, R.drawable.event_disable)).setBadgeItem(badgeItem))
                    .addItem(new BottomNavigationItem(R.drawable.store_normal, items.get(2)).
                            setInactiveIcon(ContextCompat.getDrawable(mContext, R.drawable.store_disable)))
                    .addItem(new BottomNavigationItem(R.drawable.report_normal, items.get(3)).
                            setInactiveIcon(ContextCompat.getDrawable(mContext, R.drawable.report_disable)))
                    .addItem(new BottomNavigationItem(R.drawable.persional_normal, items.get(4)).
                            setInactiveIcon(ContextCompat.getDrawable(mContext, R.drawable.persional_disable)))
                    .setFirstSelectedPosition(0)
                    .initialise();
        }
        // The badge starts hidden and appears only once updateBadge receives a nonzero count.
        badgeItem.hide(false);

    }

    /* 点击两次返回键，退出应用 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled here, and it is always consumed by returning true.
        // lastBackPressTime starts at 0, so the first press always shows the toast. Presses at 0
        // ms and 1500 ms exit the app. Presses at 0 ms and 2500 ms just show the toast again and
        // restart the window. A gap of exactly 2000 ms also exits, because the test is strictly
        // greater.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtils.showToast(this, "再按一次退出程序");
                lastBackPressTime = currentTime;
            } else {
                finish();
                // finish ends only this activity; System.exit(0) then stops the whole process.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPushTokenReceived(String token) {
        // Reached from the presenter's push_token subscription. The channel value fills the
        // presenter's brand parameter, the second field of the upload command.
        String channel = SystemUtils.getChannel();
        presenter.uploadMobileToken(token, channel);
    }

    @Override
    public void showTipCount(int count) {
        updateBadge(count);
    }

    @Override
    public void showUserGroup(UserGroupResult result) {
        // Code 1 stores the groups and code 6 shows the offline dialog. Any other code shows the server
        // message.
        if (result.mCode == 1) {
            PreferenceStore.saveUserGroupResult(result);
        } else if (result.mCode == 6) {
            showOfflineDialog();
        } else {
            showToast("获取组织架构失败，原因：" + result.mMessage);
        }
    }

    @Override
    public void onUserGroupError(Throwable e) {
        // Unlike the notice error, this failure is also logged with the exception message.
        Log.e(logTag, "获取组织架构异常, 原因：" + e.getMessage());
        showToast("获取组织架构异常，" + getString(R.string.strCheckNetwork));
    }

    @Override
    public void showNotice(BaseResult result) {
        if (result.mCode == 1) {
            // The current local time is saved as last login before the count is checked. It is
            // stored whenever the server answers with code 1, even when there are no new notices.
            PreferenceStore.saveLastLogin(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // mRemark must hold the number of new notices as decimal text; text that does not
            // parse throws NumberFormatException here. Only counts above 0 open the dialog; for
            // example, "3" shows a prompt about three new notices.
            if (Integer.parseInt(result.mRemark) > 0) {
                DialogHelper.showDialog(this, "信息公示提醒", "你有" + result.mRemark + "条新信息公示，请及时阅读", "立即阅读", "稍后阅读", false, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // The positive button opens the info publicity screen on top of this one.
                        // The negative button does nothing beyond closing the dialog.
                        Intent intent = new Intent(MainActivity.this, InfoPublicityActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
            }
        } else {
            showToast("获取信息公示失败，原因：" + result.mMessage);
        }
    }

    @Override
    public void onNoticeError(Throwable e) {
        showToast("获取信息公示数量异常，" + getString(R.string.strCheckNetwork));
    }

    @Override
    public void onTokenUploaded(CommonResult result) {
        // Token upload results are only logged. Neither success nor failure changes the screen.
        Log.d(logTag, "上传MobileToken成功!");
    }

    @Override
    public void onTokenUploadError(Throwable e) {
        Log.d(logTag, "上传MobileToken失败!");
    }
}
