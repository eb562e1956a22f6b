/*
 * A Robolectric test of the offline recordings list, opened from the login screen without signing
 * in. It seeds two older media files, records a clip through the camera screen, gives it a remark
 * and deletes it through the list's confirm dialog. closeScreens runs after each test so no screen
 * stays open for the next.
 */
package garbezo.e_watch.ui.offlinevideo;

import static garbezo.e_watch.Jobs.*;
import static garbezo.e_watch.ui.storerecord.StoreRecordTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import garbezo.e_watch.R;
import garbezo.e_watch.base.util.DatabaseHelper;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.ui.CameraRecord.CameraRecordActivity;
import garbezo.e_watch.ui.login.LoginActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineVideoTest {

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void listsRecordsWithARemarkAndDeletesOnConfirm() throws Exception {
        // Only the clip's handle is kept, for the final check that deleting one record leaves the
        // others; the picture still counts as a row.
        File earlier = media(SystemUtils.getVideoDir(), now() - 60000, ".mp4");
        media(SystemUtils.getVideoDir(), now() - 50000, ".jpg");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvOffline);
        OfflineVideoActivity list = open(OfflineVideoActivity.class, shadowOf(login).getNextStartedActivity());
        View rows = list.findViewById(R.id.rvVideoList);
        waitFor(() -> find(rows, earlier.getName()) != null);
        // Both seeded files, the clip and the picture, are rows before anything is recorded.
        assertEquals(2, ((android.view.ViewGroup) rows).getChildCount());

        click(list, R.id.ivRecord);
        CameraRecordActivity camera = follow(list, CameraRecordActivity.class);
        // A long press on the record button records a clip; going back to the list brings up the
        // dialog that asks for its remark.
        find(camera.getWindow().getDecorView(), "●").performLongClick();
        back(list, camera);
        ((TextView) dialog().findViewById(R.id.etRemark)).setText("早班冷库");
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> find(rows, "早班冷库") != null);
        // The new row is found through its remark, and the file name is read from that row,
        // because the recorded clip's name is not known beforehand.
        View row = (View) find(rows, "早班冷库").getParent();
        String recorded = text(row, R.id.tvFileName);
        File clip = new File(SystemUtils.getVideoDir(), recorded);
        assertTrue(clip.exists());

        // Tapping the file name opens a confirm dialog; idle lets the delete run before checking
        // that the file, its remark in DatabaseHelper and its row are gone.
        tapText(rows, recorded);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(clip.exists());
        assertEquals("", DatabaseHelper.getVideoRemark(recorded));
        assertNull(find(rows, recorded));
        assertTrue(earlier.exists());
    }
}
