/*
 * Robolectric tests of the personal tab, reached by logging in through Jobs.login and tapping the
 * tab with MainScreenTest's helpers. guideTip looks for a GuideView added to the window's decor
 * view. opens clicks a view and reports which activity, if any, it started. The tests check the
 * version and user texts, the guide shown on the first visit only, and the links to the account
 * screens. They also check that the tab's presenter takes no more work after the activity is
 * destroyed, and that a store account without a shop is refused account settings.
 */
package garbezo.e_watch.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.ui.aboutus.AboutUsActivity;
import garbezo.e_watch.ui.accountset.AccountSetActivity;
import garbezo.e_watch.ui.main.fragment.persional.PersonalFragment;
import garbezo.e_watch.ui.modifypassword.ModifyPasswordActivity;
import garbezo.e_watch.ui.view.guideview.GuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.subscriptions.BooleanSubscription;

/** The personal tab (我的): the last tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    /** The guide's tip, or null when no guide is over the screen. */
    private static String guideTip(MainActivity main) {
        // The guide is a direct child of the decor view, and its first child holds the tip text.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return ((TextView) ((ViewGroup) decor.getChildAt(i)).getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    private static String opens(MainActivity main, int id) {
        Jobs.click(main, id);
        Intent next = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity also removes the intent it returns, so each call sees only what
        // the latest click started. Null means nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsVersionUserAndGuideOnceAndOpensTheAccountScreens() throws Exception {
        Jobs.useStubServer();
        Intent intent = Jobs.login("manager", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainScreenTest.tap(main, 4);
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        // The expected text is built from the package info, so the check follows whatever version
        // the build declares.
        assertEquals(" ( " + version + " ) ", ((TextView) main.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("用户名：manager", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("点击这里设置账号信息", guideTip(main));

        assertEquals(AccountSetActivity.class.getName(), opens(main, R.id.llUserName));
        assertEquals(ModifyPasswordActivity.class.getName(), opens(main, R.id.llModityPassord));
        assertEquals(AboutUsActivity.class.getName(), opens(main, R.id.llAboutUs));
        // The update service may answer nothing here; the tab stays.
        assertNull(opens(main, R.id.btnCheckVersion));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnCheckVersion).getVisibility());

        // A second MainActivity with the same login must show no tip, since the guide appears only
        // on the first visit.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        MainScreenTest.tap(again, 4);
        assertNull(guideTip(again));
    }

    @Test
    public void closingTheMainScreenReleasesTheTabsPresenter() {
        Jobs.useStubServer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Jobs.login("manager", "123456")).setup();
        MainScreenTest.tap(main.get(), 4);
        PersonalFragment personal = (PersonalFragment) MainScreenTest.shown(main.get());
        // Pause, stop and destroy are driven in the order the lifecycle requires.
        main.pause().stop().destroy();
        // A released presenter takes no more work: what is added now is unsubscribed at once.
        BooleanSubscription late = new BooleanSubscription();
        personal.presenter.subscriptions.add(late);
        assertTrue(late.isUnsubscribed());
    }

    @Test
    public void storeAccountWithoutAShopCannotOpenAccountSettings() {
        Jobs.useStubServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Jobs.login("newstore", "123456")).setup().get();
        // This store account has four tabs, so index 3 is the personal tab.
        MainScreenTest.tap(main, 3);
        assertNull(opens(main, R.id.llUserName));
        assertEquals("该账号门店信息异常!", Jobs.latestToast());
    }
}
