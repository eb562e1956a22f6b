/*
 * Handler for url_task that routes a URL by its prefix: four schemes go to other apps through
 * intents, http and https load in the host's WebView, and anything else is left alone. It returns
 * true for the four schemes and false otherwise.
 */
package garbezo.e_watch.hybrid.task;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import garbezo.e_watch.hybrid.HybridHandler;
import garbezo.e_watch.hybrid.HybridInterface;

/**
 * 正常的Web Url处理类
 */
public class UrlHandler implements HybridHandler {

    private AppCompatActivity activity;
    private HybridInterface hybridInterface;

    public UrlHandler(AppCompatActivity activity, HybridInterface hybridInterface) {
        this.activity = activity;
        this.hybridInterface = hybridInterface;
    }


    /**
     * Must match the name HybridHandlerFactory checks, because the factory caches this handler
     * under it.
     */
    public String getTaskName() {
        //当前Handler对应的Task名称
        return "url_task";
    }

    @Override
    public boolean handle(AppCompatActivity activity, String task) {

        // Prefixes are checked in this order. Each of the four scheme branches hands the URI to
        // another app and returns true, also when no app on the device accepts the intent.
        try {
            // startActivity here uses the activity passed to handle, which shadows the field set
            // in the constructor.
            if (task.startsWith("tel:")) {
                // 电话号码
                Intent tel = new Intent(Intent.ACTION_VIEW, Uri.parse(task));
                activity.startActivity(tel);
            } else if (task.startsWith("smsto:")) {
                // 短信号码
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse(task));
                sms.putExtra("sms_body", "");
                activity.startActivity(sms);
            } else if (task.startsWith("mailto:")) {
                // 电子邮件
                Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.parse(task));
                activity.startActivity(mailto);
            } else if (task.startsWith("mqqwpa:")) {
                // QQ聊天窗口任务
                Intent qq = new Intent(Intent.ACTION_VIEW, Uri.parse(task));
                activity.startActivity(qq);
            } else {
                if (task.startsWith("http://") || task.startsWith("https://")) {
                    // 加载Web内的Url
                    WebView webView = hybridInterface.getWebView();
                    if (webView != null) {
                        webView.loadUrl(task);
                    }
                }
                return false;
            }
        } catch (ActivityNotFoundException e) {
            // 没有可处理该链接的应用
        }

        return true;
    }

}
