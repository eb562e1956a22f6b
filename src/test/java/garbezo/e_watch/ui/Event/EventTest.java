/*
 * Drives job 4 end to end: log in, play the shop's recording, share the shown picture to the
 * circle to open EventActivity, then create an event and find it in the main screen's event center
 * tab. openEventForm checks what the form prefills from the shared picture. create types a
 * description, submits, and looks the event up by that description in the list adapter's data. The
 * two tests differ only by account, and the account decides how the picture is uploaded and so the
 * shape of the stored picture address.
 */
package garbezo.e_watch.ui.Event;

import static garbezo.e_watch.ui.recordview.RecordViewTest.SHOP;
import static garbezo.e_watch.ui.recordview.RecordViewTest.SHOP_UUID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.chad.library.adapter.base.BaseQuickAdapter;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.data.entity.EventListResult;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.playrecord.PlayRecordActivity;
import garbezo.e_watch.ui.playrecord.PlayRecordTest;
import garbezo.e_watch.ui.playrecord.SeeImageTest;
import garbezo.e_watch.ui.recordview.RecordViewTest;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 4: an event made from a shared picture; its picture goes up by HTTP or to BOS after the account's upload method. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventTest {
    /**
     * Set by openEventForm and read by create to switch the bottom tab, so openEventForm must run
     * first or create fails on null.
     */
    private MainActivity main;

    /** Logs in, plays the shop's recording, shares the picture shown to the circle: the event form. */
    private EventActivity openEventForm(String account) {
        main = RecordViewTest.openMain(account);
        PlayRecordActivity play = PlayRecordTest.openPlayback(main);
        // Playback shows the share button only some time after it opens, so the click waits until
        // it is visible.
        Jobs.waitFor(() -> play.findViewById(R.id.tvShare).getVisibility() == View.VISIBLE);
        Jobs.click(play, R.id.tvShare);
        EventActivity form = Robolectric.buildActivity(EventActivity.class, SeeImageTest.shareToCircle(play)).setup().get();
        assertEquals(SHOP, ((TextView) form.findViewById(R.id.tvShopName)).getText().toString());
        // The label and the file name are two separate views; joining their texts checks both
        // against the seed picture name at once.
        assertEquals("图片名称：seed_d0103_2.jpg", ((TextView) form.findViewById(R.id.tvNameLabel)).getText().toString()
                + ((TextView) form.findViewById(R.id.tvVideoName)).getText());
        assertEquals("冷库温度检查", ((TextView) form.findViewById(R.id.tvTypeName)).getText().toString());
        return form;
    }

    /** Creates the event and returns how the event center lists it. */
    private EventListResult.DataBean.ListBean create(EventActivity form, String description) {
        Jobs.type(form, R.id.etDescription, description);
        Jobs.click(form, R.id.btnCreateEvent);
        // assertToast waits for the success toast, and after it the form must be finishing.
        Jobs.assertToast("生成事件单成功！");
        assertTrue(form.isFinishing());
        ((BottomNavigationBar) main.findViewById(R.id.Bottom_Navigation_Bar)).selectTab(1);
        Jobs.idle();
        // Tab 1's list is filled from the server after the tab is selected. So the test waits for
        // a row showing the description before reading the adapter data.
        RecyclerView events = main.findViewById(R.id.recycler);
        Jobs.waitFor(() -> RecordViewTest.withText(events, "事项描述：" + description) != null);
        for (Object e : ((BaseQuickAdapter<?, ?>) events.getAdapter()).getData())
            if (description.equals(((EventListResult.DataBean.ListBean) e).mContent)) return (EventListResult.DataBean.ListBean) e;
        // Reached only if a row showed the text but no adapter item has a matching mContent; the
        // description becomes the failure message.
        throw new AssertionError(description);
    }

    @Test
    public void anEventNeedsADescriptionThenItsPictureGoesUpByHttpAndItShowsInTheEventCenter() {
        EventActivity form = openEventForm("manager");
        // Submitting with an empty description must show the error view and keep the form open,
        // before any event is created.
        Jobs.click(form, R.id.btnCreateEvent);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvError).getVisibility());
        assertFalse(form.isFinishing());

        EventListResult.DataBean.ListBean event = create(form, "冷冻库温度偏高（HTTP）");
        // With HTTP upload the address points at the server's workimg folder. The file name is a
        // group of eight digits and a group of nine digits, with an optional numeric suffix. The
        // address itself is the failure message.
        assertTrue(event.mPic, event.mPic.matches("http://127\\.0\\.0\\.1:9000/upload/workimg/\\d{8}_\\d{9}(_\\d+)?\\.jpg"));
        // mFilePath keeps the shared picture's name, not the name the upload was stored under.
        assertEquals("seed_d0103_2.jpg", event.mFilePath);
    }

    @Test
    public void withBosTheEventCarriesAPresignedAddressOfThePicture() {
        // The endpoint comes from the running server's port; below, its dots are escaped so the
        // regex matches only literal dots.
        String endpoint = "http://127.0.0.1:" + Jobs.useStubServer().apiPort();
        EventListResult.DataBean.ListBean event = create(openEventForm("huabei"), "冷冻库温度偏高（BOS）");
        // The address must sit under the shop's UUID and today's date and end in a time-stamped
        // jpg. It must also carry a percent-encoded authorization query that includes the stub
        // access key and the fixed 31536000 field.
        assertTrue(event.mPic, event.mPic.matches(endpoint.replace(".", "\\.") + "/v1/ewatch-media/image/" + SHOP_UUID + "/"
                + LocalDate.now() + "/\\d{8}_\\d{9}\\.jpg\\?authorization=bce-auth-v1%2Fewatchstubak%2F.*%2F31536000%2F.*"));
    }
}
