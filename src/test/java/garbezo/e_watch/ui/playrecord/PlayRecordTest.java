/*
 * A Robolectric test of the recording playback screen, with openPlayback shared with SeeImageTest.
 * openPlayback goes from the main screen's record view to a recordings list, builds
 * PlayRecordActivity from the intent that list yields, and waits until the first picture is drawn.
 * The test checks the first recording's thumbnails and their authorized addresses, plays its video
 * in the GSY player and toggles full screen. It then uses the list dialog to switch to the other
 * recording, whose single picture is shown with the player paused.
 */
package garbezo.e_watch.ui.playrecord;

import static garbezo.e_watch.ui.recordview.RecordViewTest.SHOP;
import static garbezo.e_watch.ui.recordview.RecordViewTest.SHOP_UUID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.recordview.RecordViewTest;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 2: playback of a recording's pictures and videos, switching recordings, full screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordTest {

    /** From the play icon of the shop to the playback of its 冷库温度检查 recordings, the first one shown. */
    public static PlayRecordActivity openPlayback(MainActivity main) {
        // the player stand-in plays through Robolectric's MediaPlayer, which needs to know the media
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Every source is given a 10000 ms duration so any address can be prepared. The activity
        // is built from the intent that RecordViewTest.openRecordings returns.
        PlayRecordActivity play = Robolectric.buildActivity(PlayRecordActivity.class,
                RecordViewTest.openRecordings(RecordViewTest.openRecordView(main, SHOP))).setup().get();
        ImageView picture = play.findViewById(R.id.iv_picture);
        Jobs.waitFor(() -> picture.getDrawable() != null);
        return play;
    }

    @Test
    public void picturesAndVideosOfARecordingPlayAndTheListSwitchesRecordings() {
        // The endpoint uses the API port of the server Jobs.useStubServer starts; the recordings
        // expected here are filed under yesterday's date.
        String endpoint = "http://127.0.0.1:" + Jobs.useStubServer().apiPort(), day = LocalDate.now().minusDays(1).toString();
        PlayRecordActivity play = openPlayback(RecordViewTest.openMain("huabei"));
        RecyclerView strip = play.findViewById(R.id.rvList);
        SampleVideo player = play.findViewById(R.id.video_player);
        // a BOS recording: presigned addresses of its objects
        assertEquals(2, strip.getChildCount());
        assertTrue(play.thumbItems.get(0).url.startsWith(endpoint + "/v1/ewatch-media/image/" + SHOP_UUID + "/" + day
                + "/seed_d0103_2.jpg?authorization=bce-auth-v1%2Fewatchstubak%2F"));
        assertEquals(View.VISIBLE, play.findViewById(R.id.iv_picture).getVisibility());
        assertEquals(View.GONE, player.getVisibility());

        // Playing the second thumbnail swaps the two views. The media player must get exactly the
        // thumbnail's url as its data source, so any change to the address fails the comparison.
        strip.getChildAt(1).findViewById(R.id.ivPlay).performClick();
        Jobs.idle();
        String video = play.thumbItems.get(1).url;
        assertTrue(video.startsWith(endpoint + "/v1/ewatch-media/video/" + SHOP_UUID + "/" + day + "/seed_d0103_2.mp4?authorization="));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.iv_picture).getVisibility());
        assertEquals(DataSource.toDataSource(video), shadowOf(GSYVideoManager.getMediaPlayer()).getDataSource());
        assertEquals(2, player.getCurrentState());   // playing

        // Full screen hides the toolbar and the strip; a second click brings both back.
        player.getFullscreenButton().performClick();
        assertEquals(View.GONE, play.findViewById(R.id.tbPlayRecord).getVisibility());
        assertEquals(View.GONE, strip.getVisibility());
        player.getFullscreenButton().performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.tbPlayRecord).getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());

        // the list: the other recording is an HTTP one, played from its own address
        Jobs.click(play, R.id.ivList);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvThumbList);
        // The rows are expected newest first: 208 at 19:45 before 207 at 08:00.
        assertEquals("208. 冷库温度检查 晚班-冷冻库|" + day + " 19:45:00 huabei 德克士/华北区/北京分公司/海淀片区/海淀一组|"
                + "207. 冷库温度检查 早班-冷冻库|" + day + " 08:00:00 huabei 德克士/华北区/北京分公司/海淀片区/海淀一组|", RecordViewTest.texts(list));
        // Clicking position 1 picks the earlier recording; the dialog closes and the strip is
        // bound again with that recording's one picture.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Jobs.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, strip.getChildCount());
        // the strip is bound again: its one thumb is the selected one
        assertEquals(R.drawable.shape_thumb_selected, shadowOf(strip.getChildAt(0).getBackground()).getCreatedFromResId());
        // This address is on port 9000 with no authorization query, unlike the first recording's
        // addresses built on the API endpoint.
        assertEquals("http://127.0.0.1:9000/upload/ccp/" + SHOP_UUID + "/" + day + "/seed_d0103_1.jpg", play.thumbItems.get(0).url);
        assertEquals(View.VISIBLE, play.findViewById(R.id.iv_picture).getVisibility());
        assertEquals(5, player.getCurrentState());   // paused
        Jobs.waitFor(() -> play.findViewById(R.id.tvShare).getVisibility() == View.VISIBLE);   // once the picture has loaded
    }
}
