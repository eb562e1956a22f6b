package garbezo.e_watch.ui.storerecord;

import static garbezo.e_watch.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import garbezo.e_watch.R;
import garbezo.e_watch.base.RxBus;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.data.entity.LoginResult;
import garbezo.e_watch.ui.CameraRecord.CameraRecordActivity;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.offlinevideo.OfflineVideoActivity;
import garbezo.e_watch.ui.photoalbum.ImagesAlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The store record screen as a store user reaches it: login, the record icon of the store list.
 * Helpers here serve the album and offline video tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreRecordTest {
    /**
     * Controllers in creation order, shared across test classes; closeAll walks it backwards so a
     * screen is destroyed before the screen that started it, and empties it so nothing is
     * destroyed twice.
     */
    public static final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by openStoreRecord and read by recordIcon, so recordIcon needs an earlier
     * openStoreRecord.
     */
    public static MainActivity main;

    /** Screens are destroyed after each test, so their RxBus topics do not reach later tests. */
    @After
    public void closeScreens() {
        closeAll();
    }


    public static void closeAll() {
        // Each controller goes through pause, stop and destroy in the order the lifecycle
        // requires.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails at once when the intent targets a class other than cls, rather than building the
        // wrong screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The screen `from` started for a result (started screens are listed app-wide). */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // The queue of intents started for a result can hold other screens; each poll drops heads
        // that do not name cls, so a queue of album then camera, asked for camera, loses the album
        // and keeps the camera at its head. The poll answers false on an empty queue so waitFor
        // tries again.
        waitFor(() -> {
            while (shadowOf(from).peekNextStartedActivityForResult() != null) {
                if (cls.getName().equals(shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName())) return true;
                shadowOf(from).getNextStartedActivityForResult();
            }
            return false;
        });
        // The matching intent is still at the head, so getNext removes exactly it.
        return open(cls, shadowOf(from).getNextStartedActivityForResult().intent);
    }

    /** Hands the result of the finished screen back to the one that started it. */
    public static void back(Activity from, Activity finished) {
        // Requires that finished has called finish; its result code and data are then delivered to
        // from as the framework would on return, and idle runs what that triggers.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Logs in and taps the record icon of the store list. */
    public static StoreRecordActivity openStoreRecord(String account) {
        useStubServer();
        main = open(MainActivity.class, login(account, "123456"));
        return recordIcon();
    }

    public static StoreRecordActivity recordIcon() {
        // Clicks again on each poll until a start is queued, instead of trusting a single click.
        waitFor(() -> { click(main, R.id.ivRecord); return shadowOf(main).peekNextStartedActivity() != null; });
        StoreRecordActivity record = open(StoreRecordActivity.class, shadowOf(main).getNextStartedActivity());
        // Returns only once the grid has tiles, so callers can read counts at once.
        waitFor(() -> grid(record).getChildCount() > 0);
        return record;
    }

    public static GridView grid(Activity a) {
        return a.findViewById(R.id.gvStoreRecord);
    }

    /** The tile of that name in the grid, or null. */
    public static View tile(Activity a, String name) {
        // Only the grid's current child views are searched, so a tile the grid has not laid out
        // gives null.
        for (int i = 0; i < grid(a).getChildCount(); i++) {
            View v = grid(a).getChildAt(i);
            if (name.equals(text(v, R.id.tvRecordName))) return v;
        }
        return null;
    }

    public static String count(Activity a, String name) {
        // The tile's count text, whose first part rises by one with each accepted upload, e.g. 0/1
        // becoming 1/1; a tile that is not due shows -/-.
        return text(tile(a, name), R.id.tvRecordNum);
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void tap(Activity a, String name) {
        tile(a, name).performClick();
        idle();
    }

    /** Taps the view showing this text (or its clickable parent) in the latest dialog. */
    public static void choose(String text) {
        // dialog() is read again on every poll, because the dialog holding the text can appear
        // after the wait starts.
        waitFor(() -> find(dialog().getWindow().getDecorView(), text) != null);
        tapText(dialog().getWindow().getDecorView(), text);
    }

    public static void tapText(View root, String text) {
        waitFor(() -> find(root, text) != null);
        // The label is often not clickable itself, so it climbs to the nearest ancestor with a
        // click listener; with none up to the root, the cast of a null parent ends in
        // NullPointerException.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static View find(View v, String text) {
        // Unlike a plain text search, isShown skips views that are hidden or whose ancestors are
        // hidden, so a stale label in a gone layout is not tapped.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** A picture or clip named by its time as the camera names it, in dir. */
    public static File media(String dir, long time, String ext) throws IOException {
        // The name is the time formatted as yyyyMMdd_HHmmssSSS in the default zone plus ext, e.g.
        // 12:30:45.067 ends in _123045067; the file holds 2048 zero bytes, and its modified time
        // is set to time as well.
        File f = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date(time)) + ext);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        f.setLastModified(time);
        return f;
    }

    /**
     * 04:00 yesterday, local time, lies before the current working day whichever side of 05:00 the
     * run is on: at 03:00 today the working day began at 05:00 yesterday.
     */
    public static long yesterdayAt4() {
        return LocalDate.now().minusDays(1).atTime(4, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Now, kept off the change of working day at 05:00 that an upload would otherwise cross. */
    public static long now() throws InterruptedException {
        LocalTime t = LocalTime.now();
        // Inside the open window from 04:59:40 to 05:00:02 it sleeps 25 s, e.g. 04:59:50 becomes
        // about 05:00:15, so the time returned and the upload fall in the same working day.
        if (t.isAfter(LocalTime.of(4, 59, 40)) && t.isBefore(LocalTime.of(5, 0, 2))) Thread.sleep(25000);
        return System.currentTimeMillis();
    }

    /** Conditions (if any) chosen in turn; the album then opens. */
    public static ImagesAlbumActivity conditions(Activity a, String item, String... choices) {
        // Choices are taken from the latest dialog in the given order, and the album must then
        // have been started for a result, or follow keeps waiting.
        tap(a, item);
        for (String c : choices) choose(c);
        return follow(a, ImagesAlbumActivity.class);
    }

    /** Checks the album cells at these grid positions (0 is the camera cell). */
    public static void check(ImagesAlbumActivity album, int... positions) {
        GridView grid = album.findViewById(R.id.gridview);
        // Waits only for the last position, so the largest position must come last, and at least
        // one position is needed or the index fails.
        waitFor(() -> grid.getChildCount() > positions[positions.length - 1]);
        for (int p : positions) {
            grid.getChildAt(p).findViewById(R.id.iv_thumb_check).performClick();
            idle();
        }
    }

    /** The status of a GET on the server's file port. */
    public static int served(String path) throws IOException {
        // getResponseCode sends the GET and gives its status without reading the body.
        return ((java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:9000" + path).openConnection()).getResponseCode();
    }

    @Test
    public void gridShowsItemsAndTypesWithCountsAndDrillsIn() {
        StoreRecordActivity a = openStoreRecord("store01");
        assertEquals("北京朝阳大悦城店", text(a, R.id.tvStoreName));
        assertEquals(3, grid(a).getChildCount());
        // The patterns accept several uploaded counts, with 门店环境's total ending in a literal '+'.
        assertTrue(count(a, "开店巡检").matches("[01]/1"));
        assertTrue(count(a, "食品安全").matches("\\d/[34]"));
        assertTrue(count(a, "门店环境").matches("\\d+/3\\+"));

        tap(a, "食品安全");
        assertEquals("食品安全", text(a, R.id.tvStoreName));
        assertEquals(3, grid(a).getChildCount());
        assertTrue(count(a, "冷库温度检查").matches("[0-2]/2"));
        // Weekly on days 1, 3, 5, and due only once 冷库温度检查 has an upload that day.
        boolean due = "135".contains("" + LocalDate.now().getDayOfWeek().getValue()) && !count(a, "冷库温度检查").startsWith("0");
        // getDayOfWeek counts Monday as 1, so on a Wednesday with 冷库温度检查 at 1/2 due holds and 0/1
        // is expected; at 0/2 the tile reads -/- and a tap must show the refusal.
        assertEquals(due ? "0/1" : "-/-", count(a, "食材效期检查"));
        if (!due) {
            tap(a, "食材效期检查");
            assertEquals("禁止上传视频，请先上传 冷库温度检查", text(dialog().getWindow().getDecorView(), android.R.id.message));
        }

        click(a, R.id.ivBack);
        assertEquals("北京朝阳大悦城店", text(a, R.id.tvStoreName));
        assertNotNull(tile(a, "门店环境"));
        // At the top level back finishes the screen instead of stepping up a level.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void httpUploadRaisesTheCountDeletesTheFilesAndTellsTheStoreList() throws Exception {
        StoreRecordActivity a = openStoreRecord("store01");
        List<Object> posted = new ArrayList<>();
        // Registered before the upload so the post on update_storeitem is collected; posted then
        // must hold exactly the item's code.
        RxBus.getInstance().register("update_storeitem").subscribe(posted::add);
        int before = Integer.parseInt(count(a, "开店巡检").split("/")[0]);
        // Dated by now() so the picture lies in the current working day and the upload is
        // accepted.
        File photo = media(SystemUtils.getImageDir(), now(), ".jpg");

        ImagesAlbumActivity album = conditions(a, "开店巡检");
        check(album, 1);
        click(album, R.id.btn_ok);
        back(a, album);
        // After the album result a dialog asks for the outcome; choosing 正常 starts the upload.
        choose("正常");

        assertToast("文件信息上传成功!");
        waitFor(() -> count(a, "开店巡检").equals((before + 1) + "/1"));
        assertFalse(photo.exists());
        assertEquals(List.of("D0101"), posted);
        // The record names the uploaded file, which the server keeps.
        assertEquals(200, served("/upload/ccp/afc4c807-9bf2-4851-a53c-9b558dac59d2/" + LocalDate.now() + "/" + photo.getName()));
    }

    @Test
    public void bosUploadPutsEachFileWithProgressThenAddsTheRecord() throws Exception {
        StoreRecordActivity a = openStoreRecord("store02");
        long now = now();
        File photo = media(SystemUtils.getImageDir(), now, ".jpg"), clip = media(SystemUtils.getVideoDir(), now - 1000, ".mp4");
        media(SystemUtils.getImageDir(), yesterdayAt4(), ".jpg");
        tap(a, "食品安全");
        assertEquals("0/1", count(a, "油品检测"));

        // Credentials the store refuses are reported, and the file is kept.
        LoginResult login = PreferenceStore.getLoginResult();
        String ak = login.mConfig.mBosConfig.mAK;
        login.mConfig.mBosConfig.mAK = "refused";
        // The changed key is saved so the next put is signed with it and refused; the toast
        // carries the client's error text, and the original key is saved back afterwards.
        PreferenceStore.saveLoginResult(login);
        ImagesAlbumActivity album = conditions(a, "油品检测", "炸炉2");
        check(album, 1);
        click(album, R.id.btn_ok);
        back(a, album);
        ((TextView) dialog().findViewById(R.id.etResult)).setText("TPM 12%");
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> String.valueOf(latestToast()).startsWith("文件上传失败，BOS answered 403"));
        assertTrue(photo.exists());
        login.mConfig.mBosConfig.mAK = ak;
        PreferenceStore.saveLoginResult(login);

        // A picture from before the working day is refused before anything is put.
        album = conditions(a, "油品检测", "炸炉2");
        // Cell 3 is the picture dated yesterday at 04:00, so the refusal comes before any put.
        check(album, 3);
        click(album, R.id.btn_ok);
        back(a, album);
        assertEquals("请填写油品检测仪读数（TPM%）", text(dialog().getWindow().getDecorView(), R.id.tvInstruction));
        dialog().findViewById(R.id.btnConfirm).performClick();
        // Confirming with an empty result keeps the dialog open and shows the error in tvError.
        assertEquals("请输入结果", text(dialog().getWindow().getDecorView(), R.id.tvError));
        ((TextView) dialog().findViewById(R.id.etResult)).setText("TPM 12%");
        dialog().findViewById(R.id.btnConfirm).performClick();
        assertToast("文件上传失败，文件不是在当前营业日内拍摄的");

        album = conditions(a, "油品检测", "炸炉2");
        // Picture and clip go together; success deletes both files.
        check(album, 1, 2);
        click(album, R.id.btn_ok);
        back(a, album);
        ((TextView) dialog().findViewById(R.id.etResult)).setText("TPM 12%");
        dialog().findViewById(R.id.btnConfirm).performClick();
        assertToast("文件信息上传成功!");
        waitFor(() -> count(a, "油品检测").equals("1/1"));
        assertFalse(photo.exists() || clip.exists());
        Dialog progress = null;
        // Keeps the last shown dialog that has a progress bar; it must exist and be closed once
        // the upload ends.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.progressBar) != null) progress = d;
        assertNotNull("the upload showed its progress", progress);
        assertFalse(progress.isShowing());
    }

    @Test
    public void uploadMethodDialogRecordsOrPicksAnOfflineVideo() throws Exception {
        // Called only for its wait, so the test does not start just before 05:00; the time it
        // returns is not used.
        now();
        StoreRecordActivity a = openStoreRecord("store01");
        tap(a, "食品安全");
        int before = Integer.parseInt(count(a, "冷库温度检查").split("/")[0]);

        // Leaving the album offers the other ways: a new recording ...
        ImagesAlbumActivity album = conditions(a, "冷库温度检查", "早班", "冷冻库");
        // Leaving the album without a choice returns a result that makes the screen offer the
        // upload methods.
        click(album, R.id.btn_backpress);
        back(a, album);
        assertNotNull(find(dialog().getWindow().getDecorView(), "上传方式"));
        choose("录制视频");
        CameraRecordActivity camera = follow(a, CameraRecordActivity.class);
        // A long press on the ● button records and finishes the camera screen, whose result back
        // then delivers.
        find(camera.getWindow().getDecorView(), "●").performLongClick();
        back(a, camera);
        choose("合格");
        waitFor(() -> count(a, "冷库温度检查").equals((before + 1) + "/2"));

        // ... or a video recorded earlier.
        File offline = media(SystemUtils.getVideoDir(), now(), ".mp4");
        album = conditions(a, "冷库温度检查", "晚班", "冷藏库");
        click(album, R.id.btn_backpress);
        back(a, album);
        choose("离线视频");
        OfflineVideoActivity pick = follow(a, OfflineVideoActivity.class);
        // The picker is told status_type 2; 0 would mean the extra is missing.
        assertEquals(2, pick.getIntent().getIntExtra("status_type", 0));
        tapText(pick.findViewById(R.id.rvVideoList), offline.getName());
        back(a, pick);
        choose("不合格");
        waitFor(() -> count(a, "冷库温度检查").equals((before + 2) + "/2"));
        assertFalse(offline.exists());
    }

    @Test
    public void guideOnTheFirstTileShowsOnce() {
        String guide = "点击项目，上传图片或视频";
        StoreRecordActivity first = openStoreRecord("store01");
        waitFor(() -> find(first.getWindow().getDecorView(), guide) != null);
        StoreRecordActivity second = recordIcon();
        // idle lets any delayed guide appear first, so its absence on the second screen is not a
        // timing accident.
        idle();
        assertNull(find(second.getWindow().getDecorView(), guide));
    }
}
