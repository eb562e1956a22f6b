/*
 * Shows one publicity item as a web page served by the configured server, and acts as the native
 * side of that page's JavaScript bridge. initData reads the item from the intent, sets up the
 * WebView with the hybrid client, bridge and chrome client, shows a loading dialog and loads the
 * page. onProgressChanged closes the dialog. Bridge requests reach handlerTask, which either opens
 * an image screen or downloads a file into the app's file directory. onDestroy detaches and tears
 * down the WebView before the base teardown.
 */
package garbezo.e_watch.ui.publicitydetail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import garbezo.e_watch.R;
import garbezo.e_watch.api.ApiClient;
import garbezo.e_watch.base.BaseActivity;
import garbezo.e_watch.base.util.PreferenceStore;
import garbezo.e_watch.base.util.SystemUtils;
import garbezo.e_watch.base.util.helper.BitmapSaver;
import garbezo.e_watch.base.util.rx.RxSchedulers;
import garbezo.e_watch.hybrid.HybridHandler;
import garbezo.e_watch.hybrid.HybridInterface;
import garbezo.e_watch.hybrid.HybridWebViewClient;
import garbezo.e_watch.hybrid.JsBridge;
import garbezo.e_watch.hybrid.WebErrorChromeClient;
import garbezo.e_watch.data.entity.PublicityListResult;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicityDetailActivity extends BaseActivity implements HybridInterface {

    PublicityListResult.DataBean.ListBean publicityItem;

    @BindView(R.id.ivBack)
    ImageView mBack;
    @BindView(R.id.web_view)
    WebView mWebView;

    private HashMap<String, HybridHandler> hybridHandlers = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_publicity_detail;
    }

    @Override
    public void initData() {

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // A missing into_publicity extra leaves publicityItem null, and reading its ID then
        // throws. The URL combines the stored server IP, a fixed port and path, and the item's ID.
        publicityItem = (PublicityListResult.DataBean.ListBean) getIntent().getSerializableExtra("into_publicity");
        String url = "http://" + PreferenceStore.getServerAddress().getIp() + ":89/InformationDetailed/Index?InfId=" + publicityItem.ID;
        // Set up before loadUrl so the clients and bridge are in place for the first load.
        initWebView();
        showLoadingDialog("页面加载中...", false);
        mWebView.loadUrl(url);
    }

    public void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//取消滚动条白边效果
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);//支持视窗调整
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setInitialScale(80);//放小点
        mWebView.setHorizontalScrollbarOverlay(true);//滚动条覆盖效果
        mWebView.setHorizontalScrollBarEnabled(false);//滚动条消失
        mWebView.setVerticalScrollBarEnabled(false);//滚动条消失
        mWebView.setWebViewClient(new HybridWebViewClient(this, this));
        // onDestroy removes the bridge by this same name, jsInterface. The clients and the bridge
        // are all given this activity so they can call back into it.
        mWebView.addJavascriptInterface(new JsBridge(this, this), "jsInterface");
        mWebView.setWebChromeClient(new WebErrorChromeClient(this, this));

        // The WebView is made visible only for group levels 1 to 3; for other levels its
        // visibility stays as the layout sets it.
        if (PreferenceStore.getLoginResult().mData.mGrpLevel >= 1 && PreferenceStore.getLoginResult().mData.mGrpLevel <= 3) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public HashMap<String, HybridHandler> getHybridHandlerMap() {
        // Recreated when null so callers always get a map; addHybridHandler instead skips the put
        // when the map is null.
        if (hybridHandlers == null) {
            hybridHandlers = new HashMap<>();
        }
        return hybridHandlers;
    }

    @Override
    public void addHybridHandler(String key, HybridHandler handler) {
        if (hybridHandlers != null) {
            hybridHandlers.put(key, handler);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the 100 percent report closes the dialog, so a load that never reaches 100 leaves
        // it showing.
        if (newProgress == 100) {
            dismissLoadingDialog();
        }
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean handlerTask(String url) {
        // url is a JSON string here, not an address. evenName picks the action, and evenParam is
        // itself a JSON string holding port and short_url. A missing key or malformed JSON is
        // caught below and nothing happens, and every path returns false.
        try {
            JSONObject json = new JSONObject(url);
            String evenName = json.getString("evenName");
            String evenParam = json.getString("evenParam");
            JSONObject param = new JSONObject(evenParam);
            String port = param.getString("port");
            String shortUrl = param.getString("short_url");

            String downloadUrl = "http://" + PreferenceStore.getServerAddress().getIp() + ":" + port + "/" + shortUrl;
            if (evenName.equals("CallShare")) {//显示图片
                openImage(downloadUrl);
            } else if (evenName.equals("FileShare")) {//下载文件
                ApiClient.getInstance().apiService.downloadUrl(downloadUrl)
                        .compose(RxSchedulers.applySchedulers())
                        .doOnSubscribe(() -> {
                            // The dialog appears when the download starts; both the success
                            // handler and the error handler close it.
                            showLoadingDialog("文件下载中...", false);
                        })
                        .subscribe(responseBody -> {
                            dismissLoadingDialog();
                            try {
                                // The name is checked before any save. A short_url that resolves
                                // outside the file directory, such as one starting with ../, skips
                                // saving and reports failure. responseBody.bytes() reads the whole
                                // body into memory before BitmapSaver writes it.
                                if (isInsideDir(SystemUtils.getFileDir(), shortUrl)
                                        && BitmapSaver.save(responseBody.bytes(), SystemUtils.getFileDir(), shortUrl)) {
                                    showToast("文件已保存至手机/e-watch/file/目录下");
                                } else {
                                    showToast("文件保存失败！");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                showToast("文件保存失败！");
                            }
                        }, throwable -> {
                            dismissLoadingDialog();
                            showToast("文件下载异常！原因" + throwable.getMessage());
                        });
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isInsideDir(String dir, String name) throws IOException {
        // Canonical paths resolve .. segments and symbolic links before the comparison, and the
        // added separator makes the check strict. For dir /d, name a/../b becomes /d/b and passes,
        // while ../d2/x becomes /d2/x and fails even though /d2 starts with /d.
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + File.separator);
    }

    public void openImage(String downloadUrl) {
        // Starts this package's SeeImageActivity with the address in the url extra; that screen
        // downloads and decodes the image itself.
        Intent intent = new Intent(this, SeeImageActivity.class);
        intent.putExtra("url", downloadUrl);
        startActivity(intent);
    }

    /**
     * 销毁WebView，释放资源
     */
    @Override
    protected void onDestroy() {
        //销毁WebView
        ViewParent parent = mWebView.getParent();
        // The WebView is removed from its parent first, then stopped, has its bridge removed and
        // is cleared before destroy.
        if (parent != null) {
            ((ViewGroup) parent).removeView(mWebView);
        }
        //销毁优化步骤
        mWebView.stopLoading();
        mWebView.removeJavascriptInterface("jsInterface");//去掉jsInterface
        mWebView.clearCache(true);//清除缓存--连缓存文件
        mWebView.clearHistory();//清除历史浏览
        mWebView.clearFormData();//清除表单
        mWebView.clearMatches();//清除文本搜索高亮匹配
        mWebView.clearSslPreferences();//清除SSL偏好设置
        mWebView.clearDisappearingChildren();//清除动画运动的child子
        mWebView.clearAnimation();//清除所有动画
        mWebView.removeAllViews();//删除所有子控件
        // destroy is wrapped so that an exception there does not stop super.onDestroy from
        // running.
        try {
            mWebView.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}
