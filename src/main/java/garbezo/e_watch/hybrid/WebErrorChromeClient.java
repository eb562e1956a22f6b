/*
 * Chrome client that swaps in a bundled error page when a page title looks like an error and
 * forwards load progress to the HybridInterface.
 */
package garbezo.e_watch.hybrid;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面出错时加载错误页面的ChromeClient。
 * <p/>
 * <p>加载ErrorHtml。</p>
 */
public class WebErrorChromeClient extends WebChromeClient {
    private AppCompatActivity activity;
    private HybridInterface hybridInterface;

    public WebErrorChromeClient(AppCompatActivity activity, HybridInterface hybridInterface) {
        this.activity = activity;
        this.hybridInterface = hybridInterface;
    }


    //Web页面标题加载变更时调用
    @Override
    public void onReceivedTitle(final WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Plain case-sensitive substring tests: a title Error 404 matches twice, a lowercase error
        // matches nothing, and any title containing 500 loads the error page.
        if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("无法找到资源")) {
            //加载本地404的页面
            view.loadUrl("file:///android_asset/error.html");
        }
    }


    //Web页面加载变化时调用
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // With no host, only the default handling runs.
        if (hybridInterface != null) {
            hybridInterface.onProgressChanged(view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
