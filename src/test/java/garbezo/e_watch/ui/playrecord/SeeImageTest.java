/*
 * A Robolectric test that a frame saved from a playing video becomes an event form. shareToCircle
 * takes the screen playback started for a result and builds SeeImageActivity from its intent. It
 * then taps the circle target on the share panel, feeds the result back to playback, and returns
 * the next activity playback starts. Native graphics mode lets the frame be drawn into actual
 * image bytes, which the test checks through the file's length.
 */
package garbezo.e_watch.ui.playrecord;

import static garbezo.e_watch.ui.recordview.RecordViewTest.SHOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.data.entity.QueryStoreResult;
import garbezo.e_watch.data.entity.ThumbItem;
import garbezo.e_watch.ui.Event.EventActivity;
import garbezo.e_watch.ui.recordview.RecordViewTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Job 3: a manager saves what playback shows, and the share panel's circle target turns it into an event form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeeImageTest {

    /** Opens the saved screenshot the way playback does, picks the circle target and hands the answer back. */
    public static Intent shareToCircle(PlayRecordActivity play) {
        // Playback must have started the screen for a result with request code 300; its intent
        // carries the saved file, which SeeImageActivity loads before its panel shows.
        ShadowActivity.IntentForResult see = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(300, see.requestCode);
        SeeImageActivity image = Robolectric.buildActivity(SeeImageActivity.class, see.intent).setup().get();
        Jobs.waitFor(() -> ((ImageView) image.findViewById(R.id.see_image)).getDrawable() != null);
        // The share panel is taken as the application's latest popup window.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(R.id.shareCircle).performClick();
        // Choosing the circle finishes the screen. receiveResult passes its code and intent back
        // to playback, whose reply is the event screen, returned as the next started activity.
        assertTrue(image.isFinishing());
        shadowOf(play).receiveResult(see.intent, shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());
        return shadowOf(play).getNextStartedActivity();
    }

    @Test
    public void aFrameOfTheVideoBecomesAnEventForm() {
        PlayRecordActivity play = PlayRecordTest.openPlayback(RecordViewTest.openMain("huabei"));
        RecyclerView strip = play.findViewById(R.id.rvList);
        // Playing the second thumbnail, the video, makes the player's event text visible.
        strip.getChildAt(1).findViewById(R.id.ivPlay).performClick();
        Jobs.idle();
        SampleVideo player = play.findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, player.getEventTextView().getVisibility());
        player.getEventTextView().performClick();
        // peek rather than get, so the started intent stays queued for shareToCircle to take.
        String saved = shadowOf(play).peekNextStartedActivityForResult().intent.getStringExtra("file_path");
        assertTrue(new File(saved).length() > 0);

        Intent event = shareToCircle(play);
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(saved, event.getStringExtra("file_path"));
        // The form must carry the saved path, the video's thumbnail with type 1, the shop and the
        // check type.
        ThumbItem thumb = (ThumbItem) event.getSerializableExtra("thumb_data");
        assertEquals("seed_d0103_2.mp4", thumb.name);
        assertEquals(1, thumb.type);
        assertEquals(SHOP, ((QueryStoreResult.DataBean) event.getSerializableExtra("store_info")).mShopAlias);
        assertEquals("冷库温度检查", event.getStringExtra("ccp_type"));
    }
}
