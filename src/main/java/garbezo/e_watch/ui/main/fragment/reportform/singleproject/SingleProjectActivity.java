/*
 * Shows a single-project report page in a WebView and links it to native controls. onCreate reads
 * the web address, group, project and date range from the launching intent. initView then builds
 * the WebView, wires the hybrid client, chrome client and JS bridge to this activity, and loads
 * the page with those values plus the logged-in user's ID. Native buttons run page functions
 * through "javascript:" URLs. handlerTask takes JSON events back from the bridge and either closes
 * the screen or stores a share link that getShareContent uses once.
 */
package garbezo.e_watch.ui.main.fragment.reportform.singleproject;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import garbezo.e_watch.R;
import garbezo.e_watch.base.RxManager;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.base.util.helper.BitmapSaver;
import garbezo.e_watch.base.util.share.ShareData;
import garbezo.e_watch.hybrid.HybridHandler;
import garbezo.e_watch.hybrid.HybridInterface;
import garbezo.e_watch.hybrid.HybridWebViewClient;
import garbezo.e_watch.hybrid.JsBridge;
import garbezo.e_watch.hybrid.WebErrorChromeClient;
import garbezo.e_watch.ui.view.BiliShare.BaseShareableActivity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleProjectActivity extends BaseShareableActivity implements HybridInterface{

    @BindView(R.id.tvMinUnit)
    TextView mTvMinUnit;
    @BindView(R.id.tvShared)
    TextView mTvShared;

    private PopupMenu mPopupMenu;
    /**
     * Level and title last picked from the popup; level 1 is the first menu entry's level.
     */
    private int mLevel = 1;
    private String mLevelName = "";

    public RxManager mRxManager;
    public LinearLayout mLLWebView;
    private WebView mWebView;
    public ProgressBar mProgressBar;

    public String TARGET_URL = "http://203.0.113.1:91/ccpvideo/VOIP_20180508.xlsx";
    /**
     * Set together by CallShare just before startShare, and cleared by getShareContent after it
     * builds the share, so each link is used once.
     */
    public boolean mIsHaveFullUrl = false;
    public String mFullUrl = "";

    /**
     * Filled from intent extras in onCreate; a missing string extra stays null and String.format
     * writes it into the URL as "null".
     */
    public String sWebUrl = "";
    public int nGrpID = 0;
    public String sStartTime = "";
    public String sEndTime = "";
    public String sProID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mRxManager = new RxManager();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_project);
        ButterKnife.bind(this);

        sWebUrl = getIntent().getStringExtra("web_url");
        nGrpID = getIntent().getIntExtra("group_id", 0);
        sStartTime = getIntent().getStringExtra("start_time");
        sEndTime = getIntent().getStringExtra("end_time");
        sProID = getIntent().getStringExtra("project_id");

        // Must run after the extras are read, because initView builds the request URL from them.
        initView();
    }

    /**
     * 检查SDK-版本
     */
    private void checkSdkVersion() {
// 兼容5.0的完全加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Static switch that makes a WebView draw the whole document rather than only the
            // visible part, which DoWebViewSaveBitmap relies on; it has to be set before any
            // WebView is created, which is why initView calls this first.
            mWebView.enableSlowWholeDocumentDraw();
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        // 设置 WebView 的特性
        checkSdkVersion();
        mLLWebView = (LinearLayout) findViewById(R.id.llWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // 动态添加到布局
        mWebView = new WebView(this);
        // The WebView is created in code and held here so onDestroy can detach, clear and destroy
        // it.
        mLLWebView.addView(mWebView);

        // Web设置
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setInitialScale(80);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setHorizontalScrollBarEnabled(false);// 禁止横向滚动条
        mWebView.setVerticalScrollBarEnabled(false);// 禁止纵向滚动条
        mWebView.setWebViewClient(new HybridWebViewClient(this, this));
        // The name "jsInterface" must match the one removed in onDestroy.
        mWebView.addJavascriptInterface(new JsBridge(this, this), "jsInterface");
        mWebView.setWebChromeClient(new WebErrorChromeClient(this, this));

        // Web访问
        String sUrl=String.format("%s?CCPID=%s&in_UserID=%d&StartDate=%s&EndDate=%s&GrpID=%d", sWebUrl, sProID, PreferenceStore.getLoginResult().mData.mUserID, sStartTime, sEndTime, nGrpID);
        // Example: web_url "report.aspx", project "P1", user 7, group 3 gives
        // "report.aspx?CCPID=P1&in_UserID=7&StartDate=s&EndDate=e&GrpID=3"; no value is
        // URL-encoded.
        mWebView.loadUrl(sUrl);
    }

    /**
     * 响应事件
     *
     * @param view
     */
    public void OnClick(View view) {
        // Dispatches clicks for the back icon, the level selector and the share button.
        switch (view.getId()) {
            case R.id.ivBack:
                this.onBackPressed();
                break;
            case R.id.tvMinUnit:
                // The popup is built once and reused; only its first item is forced visible.
                if (mPopupMenu == null) {
                    mPopupMenu = new PopupMenu(this, view);
                    getMenuInflater().inflate(R.menu.menu_min_unit, mPopupMenu.getMenu());
                    Menu menu = mPopupMenu.getMenu();
                    MenuItem item = menu.getItem(0);
                    item.setVisible(true);
                }

                // Maps each menu entry to levels 1 to 6; an unmatched item keeps the previous
                // level but still takes the clicked title.
                mPopupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.mnHeadCamp:
                            mLevel = 1;
                            break;
                        case R.id.mnRegionCompany:
                            mLevel = 2;
                            break;
                        case R.id.mnSubCompany:
                            mLevel = 3;
                            break;
                        case R.id.mnBusinessUnit:
                            mLevel = 4;
                            break;
                        case R.id.mnManagerUnit:
                            mLevel = 5;
                            break;
                        case R.id.mnStoreUnit:
                            mLevel = 6;
                            break;
                    }

                    mLevelName = item.getTitle().toString();
                    setWebViewLevel(mLevel, mLevelName);

                    mPopupMenu.dismiss();
                    return true;
                });
                mPopupMenu.show();
                break;
            case R.id.tvShared:
                DoShared();
                break;
        }
    }

    public void setWebViewLevel(int mLevel, String mLevelName) {
        WebView webView = mWebView;
        int nUserID = PreferenceStore.getLoginResult().mData.mUserID;

        // Example: level 3 and title Sub gives javascript:Search(3,"Sub"); the title is inserted
        // without escaping.
        String quotedLevelName = String.format("\"%s\"", mLevelName);

        String url = "";
        url = "javascript:Search(" + mLevel + "," + quotedLevelName + ")";

        // A javascript: URL runs in the loaded page; only exceptions thrown here are caught, and
        // script errors inside the page never reach this block.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            Toast.makeText(this, "调用网页接口错误!", Toast.LENGTH_SHORT).show();
            Log.e("SingleProjectActivity", "setWebViewLevel: " + e.getMessage());
        }
    }

    /**
     * Asks the page to run Share(); the link itself comes back separately as a CallShare event in
     * handlerTask.
     */
    public void DoShared() {
        WebView webView = mWebView;
        String url = "";
        url = "javascript:Share()";

        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            Toast.makeText(this, "调用网页接口错误!", Toast.LENGTH_SHORT).show();
            Log.e("SingleProjectActivity", "DoShared: " + e.getMessage());
        }
    }

    @Override
    public void finish() {
        // Any finish, whether from the back key or a CallBack event, first steps back in web
        // history; the activity only closes when there is no history or the current page is the
        // error page.
        if (mWebView.canGoBack() && !mWebView.getUrl().contains("error.html")) {
            mWebView.goBack();
        } else
            super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key is always consumed here and sent through finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onDestroy() {

        // Empties the app cache directory recursively before the WebView is torn down.
        File cacheDir = getCacheDir();
        if (cacheDir != null)
            deleteFile(cacheDir);


        ViewParent parent = mWebView.getParent();

        // Detaches the WebView from its parent before destroy.
        if (parent != null) {
            ((ViewGroup) parent).removeView(mWebView);
        }

        mWebView.stopLoading();
        mWebView.removeJavascriptInterface("jsInterface");

        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearMatches();
        mWebView.clearSslPreferences();
        mWebView.clearDisappearingChildren();
        mWebView.clearAnimation();

        mWebView.removeAllViews();

        // Errors from destroy are swallowed so super.onDestroy still runs.
        try {
            mWebView.destroy();
        } catch (Throwable ex) {
        }

        super.onDestroy();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // On full load the progress bar hides and both buttons fade in; every later report of 100
        // replays the fade.
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .playOn(mTvShared);
            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .playOn(mTvMinUnit);
            mTvShared.setVisibility(View.VISIBLE);
            mTvMinUnit.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public HashMap<String, HybridHandler> getHybridHandlerMap() {
        // Creates the map lazily if it is null; addHybridHandler below ignores the handler
        // instead.
        if (mHybridHandlerHashMap == null)
            mHybridHandlerHashMap = new HashMap<>();
        return mHybridHandlerHashMap;
    }

    @Override
    public void addHybridHandler(String key, HybridHandler handler) {
        if (mHybridHandlerHashMap != null)
            mHybridHandlerHashMap.put(key, handler);
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    private HashMap<String, HybridHandler> mHybridHandlerHashMap = new HashMap<>();

    @Override
    public boolean handlerTask(String json) {
        boolean ret = false;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            String evenName = jsonObject.getString("evenName");

            if (evenName.equals("CallBack")) {
                String evenParam = jsonObject.getString("evenParam");
                CallBack(evenParam);
                Log.i("SingleProjectActivity", "handlerTask: CallBack");
            } else if (evenName.equals("CallShare")) {
                String evenParam1 = jsonObject.getString("evenParam");
                CallShare(evenParam1);
                Log.i("SingleProjectActivity", "handlerTask: CallShare");
            } else {
                Log.i("SingleProjectActivity", "handlerTask: json" + json);
            }

            ret = true;
        } catch (JSONException e) {
            Toast.makeText(this, "未匹配到函数", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Deletes a file, or a directory depth-first. It stops and returns false at the first file
     * that will not delete. Failed directory deletes are ignored, so an empty directory reports
     * true even if it remains.
     */
    private boolean deleteFile(File dirFile) {
        if (dirFile == null)
            return false;

        // 删除文件夹及文件
        if (dirFile.isFile()) { // 文件,则直接删除
            return dirFile.delete();
        }

        File[] files = dirFile.listFiles();
        if (files == null || files.length == 0) { // 空目录,则直接删除
            dirFile.delete();
            return true;
        }

        for (File f : files) {
            if (!deleteFile(f)) { // 递归删除文件夹及文件
                return false;
            }
        }

        dirFile.delete(); // 删除已清空的文件夹
        return true;
    }

    /**
     * Goes through finish, so a page with web history steps back instead of closing.
     */
    public void CallBack(String parma) {
        this.finish();
    }

    public void CallShare(String parma) {
        String fullUrl = "";
        String port = "";
        String short_url = "";
        try {
            JSONObject jsonObject = new JSONObject(parma);
            port = jsonObject.getString("port");
            short_url = jsonObject.getString("short_url");

            String server_url = "http://" + PreferenceStore.getServerAddress().getIp();

            fullUrl = server_url + ":" + port + "/" + short_url;
            mIsHaveFullUrl = true;
            mFullUrl = fullUrl;
            startShare(mLLWebView,false);
        } catch (JSONException e) {
            Toast.makeText(this, "参数异常,分享失败!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds a web-page share with a fixed title, text and thumbnail, then clears the stored link,
     * so a second call with no new CallShare gets an empty URL.
     */
    @Override
    public BaseShareParam getShareContent(ShareData shareData, SocializeMedia shareListener){
        String tilte="单项统计报表";
        String Content="报表分享";
        String url=mFullUrl;
        ShareParamWebPage shareParamH5;
        shareParamH5 = new ShareParamWebPage(tilte, Content, url);

        //设置分享图标
        shareParamH5.setThumb(generateImage());

        mIsHaveFullUrl = false;
        mFullUrl = "";
        return shareParamH5;
    }

    private ShareImage generateImage(){
        return new ShareImage(R.mipmap.form);
    }

    public File DoWebViewSaveBitmap() {
        Bitmap source = null;
        File destFile = null;

        // Full content height in pixels, rounded to nearest: 1000 content units at scale 0.8 gives
        // 800.5, truncated to 800; the width is the view's current width.
        int nHeight = (int) (mWebView.getContentHeight() * mWebView.getScale() + 0.5);
        source = Bitmap.createBitmap(mWebView.getWidth(), nHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source); // 生成对应网页的画布
        mWebView.draw(canvas); // 画布开始绘制

        try {
            String savePath = SystemUtils.getImageDir() + File.separator + "WebViewScreenShot";
            File file = new File(savePath);
            // Creates the screenshot folder if it does not exist yet.
            if (!file.exists())
                file.mkdirs();
            destFile = BitmapSaver.saveBitmap(savePath, source, false);
        } catch (Exception ex) {
            Log.e("SingleProjectActivity", ex.getMessage());
        } finally {
            // The bitmap is recycled whether saving worked or not; the method returns null when
            // saving fails.
            if (source != null) {
                source.recycle();
                source = null;
            }
        }
        return destFile;
    }

}
