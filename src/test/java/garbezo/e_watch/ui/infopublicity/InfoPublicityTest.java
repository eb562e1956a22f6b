/*
 * Follows the notice job: main screen, notice list, one notice's web page, the two actions its
 * links offer, and finally a phone link. Screens are opened by taking the Intent each activity
 * started and building the target activity from it with follow. Robolectric's WebView runs no
 * script, so the test downloads the page itself. It pulls out the messages the page's links would
 * post and hands them straight to the page's JsBridge.
 */
package garbezo.e_watch.ui.infopublicity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import garbezo.e_watch.Jobs;
import garbezo.e_watch.R;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.hybrid.JsBridge;
import garbezo.e_watch.ui.main.MainActivity;
import garbezo.e_watch.ui.publicitydetail.PublicityDetailActivity;
import garbezo.e_watch.ui.publicitydetail.SeeImageActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoPublicityTest {

    /**
     * Takes the next started Intent without waiting, so it is only called after the click that
     * starts the screen has been idled. With no started screen the Intent is null and getComponent
     * throws.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Reads a URL's whole body into memory; try-with-resources closes the stream even when reading
     * fails.
     */
    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void noticeListOpensTheNoticePageWhosePictureIsShownAndFileSaved() throws Exception {
        Jobs.useStubServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Jobs.login("manager", "123456")).setup().get();
        Jobs.click(main, R.id.tvInfoPublicity);
        InfoPublicityActivity list = follow(main, InfoPublicityActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Rows appear only after the list is fetched, so the looper is pumped until at least four
        // are laid out. Only those four are compared, in the order shown.
        Jobs.waitFor(() -> rows.getChildCount() >= 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        assertEquals(List.of("福满楼消防设施月检提醒", "德克士门店夏季卫生检查安排", "华北区督导例会纪要", "关于加强冷链管理的通知"), titles);

        // Opens the fourth row, whose title the fetched page must contain.
        rows.getChildAt(3).performClick();
        PublicityDetailActivity detail = follow(list, PublicityDetailActivity.class);
        WebView web = detail.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:89/InformationDetailed/Index?InfId=1", url);
        String page = new String(get(url), UTF_8);
        assertTrue(page, page.contains("关于加强冷链管理的通知"));
        // What the page's links send to the app when tapped (Robolectric's WebView runs no script).
        List<String> calls = new ArrayList<>();
        // Each data-msg attribute holds one message. The entities are undone with &amp; last, so a
        // text of &amp;quot; turns into &quot; and not into a quote mark.
        Matcher m = Pattern.compile("data-msg=\"([^\"]*)\"").matcher(page);
        while (m.find()) {
            calls.add(m.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("jsInterface");

        // The first message opens the picture viewer. Its bitmap arrives after the screen opens,
        // so the test waits for a BitmapDrawable before checking the width.
        bridge.postMessage(calls.get(0));
        Jobs.idle();
        SeeImageActivity picture = follow(detail, SeeImageActivity.class);
        ImageView image = picture.findViewById(R.id.image);
        Jobs.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The second message saves a file. The saved bytes must equal what the server serves at
        // that path, stored under the app's file directory with the same relative path.
        bridge.postMessage(calls.get(1));
        Jobs.assertToast("文件已保存至手机/e-watch/file/目录下");
        assertArrayEquals(get("http://127.0.0.1:9000/upload/notice/cold_room_log.xlsx"),
                Files.readAllBytes(Paths.get(SystemUtils.getFileDir(), "upload/notice/cold_room_log.xlsx")));

        // A phone link with no app on the device to take it leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws when an Intent has no activity to handle
        // it. The client must still return true, so the WebView does not load the tel link, and
        // the detail screen stays open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:01060000001"));
        assertFalse(detail.isFinishing());
    }
}
