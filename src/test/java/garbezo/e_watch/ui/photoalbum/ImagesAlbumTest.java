/*
 * Robolectric tests of choosing photos and clips for a store record item and uploading them. Each
 * test opens the store record for an account and seeds media files with chosen timestamps, so the
 * album grid order is known. It then goes through the item's condition dialog, the album, and the
 * preview or the camera, and back again. Finally it waits for the item's upload count. The first
 * test also asks the server which files arrived. tapThumb is the shared way to open a grid cell,
 * and closeScreens closes every screen after each test.
 */
package garbezo.e_watch.ui.photoalbum;

import static garbezo.e_watch.Jobs.*;
import static garbezo.e_watch.ui.storerecord.StoreRecordTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.ui.CameraRecord.CameraRecordActivity;
import garbezo.e_watch.ui.photopreview.ImagePreviewActivity;
import garbezo.e_watch.ui.storerecord.StoreRecordActivity;

import java.io.File;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** An upload for an item: conditions, the album and its preview, the result, the checks on each file. */
@RunWith(RobolectricTestRunner.class)
public class ImagesAlbumTest {

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void conditionsAlbumPreviewAndResultLeadToAnUploadOfTheFilesThatPassTheChecks() throws Exception {
        StoreRecordActivity a = openStoreRecord("store01");
        long now = now();
        // Grid order is newest first, after the camera cell: photo, outside, clip, clip2, stale.
        File photo = media(SystemUtils.getImageDir(), now - 1000, ".jpg");
        // A picture in the device camera folder, outside the app's image and video folders: it is
        // listed in the album but must not be uploaded.
        File outside = media(Environment.getExternalStorageDirectory() + "/DCIM/Camera", now - 2000, ".jpg");
        File clip = media(SystemUtils.getVideoDir(), now - 3000, ".mp4");
        media(SystemUtils.getVideoDir(), now - 4000, ".mp4");
        // Dated the day before, so it shows in the album but is dropped by the upload's checks.
        File stale = media(SystemUtils.getImageDir(), yesterdayAt4(), ".jpg");

        tap(a, "门店环境");
        tap(a, "门店外观");
        // The dialog shows its level as (n/3); the wait covers the dialog moving to the third
        // level after two choices.
        assertEquals("(1/3)", text(dialog().getWindow().getDecorView(), R.id.tvConditionLevel));
        choose("门头");
        choose("夜间");
        waitFor(() -> text(dialog().getWindow().getDecorView(), R.id.tvConditionLevel).equals("(3/3)"));
        choose("远景");
        ImagesAlbumActivity album = follow(a, ImagesAlbumActivity.class);

        // With the camera cell at 0, positions 5, 3, 4 and 2 are stale, clip, the second clip and
        // outside. The second clip is refused because only one video may be chosen, so three of
        // nine are selected.
        check(album, 5, 3, 4, 2);
        assertEquals("最多只能选择1个视频", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(3/9)", text(album, R.id.btn_ok));

        // The photo is chosen on its preview, which then closes the album with the choice.
        tapThumb(album, 1);
        ImagePreviewActivity preview = follow(album, ImagePreviewActivity.class);
        // The photo sits at grid position 1 but is first of five in the preview, which leaves out
        // the camera cell.
        assertEquals("1/5", text(preview, R.id.tv_title_count));
        click(preview, R.id.btn_check);
        // Checking it on the preview raises the selection to four. The preview's ok button closes
        // the preview and the album, and back returns through each.
        assertEquals("完成(4/9)", text(preview, R.id.btn_ok));
        click(preview, R.id.btn_ok);
        back(album, preview);
        back(a, album);

        // Back on the record screen, the dialog asks for the condition's result; choosing one
        // starts the upload.
        assertNotNull(find(dialog().getWindow().getDecorView(), "门头招牌完好、橱窗无污渍"));
        choose("整洁");
        // (The album's limit toast is a plain one, which Jobs.latestToast cannot read.)
        waitFor(() -> count(a, "门店外观").equals("1/1"));
        assertEquals("文件信息上传成功!", latestToast());
        // Only the clip and the photo passed: the stale one (first in the batch) and the one outside
        // the app's folders were left out.
        String day = "/upload/ccp/afc4c807-9bf2-4851-a53c-9b558dac59d2/" + LocalDate.now() + "/";
        // The day folder comes from LocalDate.now(), so it matches the upload only when the test
        // runs within one day.
        assertEquals(200, served(day + photo.getName()));
        assertEquals(200, served(day + clip.getName()));
        assertEquals(404, served(day + stale.getName()));
        assertEquals(404, served(day + outside.getName()));
        // The files left out are kept.
        assertTrue(stale.exists() && outside.exists());
    }

    @Test
    public void aClipOnThePreviewPlaysOnWhenTheScreenComesBackUnlessItHadFinished() throws Exception {
        StoreRecordActivity a = openStoreRecord("store01");
        // One clip at the current time, so it is the first cell after the camera cell.
        media(SystemUtils.getVideoDir(), now(), ".mp4");
        tap(a, "门店环境");
        ImagesAlbumActivity album = conditions(a, "卫生间清洁");
        tapThumb(album, 1);
        ImagePreviewActivity preview = follow(album, ImagePreviewActivity.class);
        VideoView video = preview.findViewById(R.id.videoView);
        // The last opened controller is the preview's; pause then resume stands for leaving the
        // screen and coming back, after which the clip must still play.
        opened.get(opened.size() - 1).pause().resume();
        assertTrue(video.isPlaying());

        // Simulating the end of the clip: a return to the screen then leaves the video stopped and
        // the play icon visible.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        opened.get(opened.size() - 1).pause().resume();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ivVideoPlayer).getVisibility());
    }

    @Test
    public void cameraCellTakesAPictureThatIsChosenAndUploaded() throws Exception {
        now();
        StoreRecordActivity a = openStoreRecord("store01");
        tap(a, "门店环境");
        // Reads the number before the slash, so a count of 2/2+ gives 2, and the wait below
        // expects 3/2+.
        int before = Integer.parseInt(count(a, "卫生间清洁").split("/")[0]);
        ImagesAlbumActivity album = conditions(a, "卫生间清洁");
        tapThumb(album, 0);
        CameraRecordActivity camera = follow(album, CameraRecordActivity.class);
        // A plain click on the record button takes a picture, unlike the long press that records a
        // clip.
        find(camera.getWindow().getDecorView(), "●").performClick();
        back(album, camera);
        assertEquals("完成(1/9)", text(album, R.id.btn_ok));
        click(album, R.id.btn_ok);
        back(a, album);
        // No result is asked for this item: the upload starts at once.
        waitFor(() -> count(a, "卫生间清洁").equals((before + 1) + "/2+"));
    }

    /**
     * Waits until the grid has a cell at the position. Cell 0 is the camera cell and is clicked as
     * a whole; the others are clicked on their thumbnail. idle lets the activity it starts be
     * recorded.
     */
    static void tapThumb(ImagesAlbumActivity album, int position) {
        android.widget.GridView grid = album.findViewById(R.id.gridview);
        waitFor(() -> grid.getChildCount() > position);
        View cell = grid.getChildAt(position);
        (position == 0 ? cell : cell.findViewById(R.id.iv_thumb)).performClick();
        idle();
    }
}
