package garbezo.e_watch.hybrid;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands every link the page opens to the "url_task" handler.
 */
public class HybridWebViewClient extends WebViewClient {
    private AppCompatActivity activity;
    private HybridHandlerFactory factory;

    public HybridWebViewClient(AppCompatActivity activity, HybridInterface hybridInterface) {
        this.activity = activity;
        this.factory = new HybridHandlerFactory(activity, hybridInterface);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The handler has already loaded an http(s) link into the host's web view itself, so the
        // web view must not load it a second time.
        return factory.getHandler("url_task").handle(activity, url)
                || url.startsWith("http://") || url.startsWith("https://");
    }
}
