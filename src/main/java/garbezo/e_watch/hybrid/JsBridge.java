package garbezo.e_watch.hybrid;

import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;

/**
 * Added to the web view as "jsInterface": the page sends its messages ("CallBack", "CallShare" or
 * JSON {"evenName":…,"evenParam":…}) here, and they reach the host's handlerTask on the UI thread.
 */
public class JsBridge {
    private AppCompatActivity activity;
    private HybridHandlerFactory factory;

    public JsBridge(AppCompatActivity activity, HybridInterface hybridInterface) {
        this.activity = activity;
        this.factory = new HybridHandlerFactory(activity, hybridInterface);
    }

    @JavascriptInterface
    public void postMessage(String message) {
        activity.runOnUiThread(() -> factory.getHandler("custom_message_task").handle(activity, message));
    }
}
