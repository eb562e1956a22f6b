/*
 * Contract for the host of the web view: it owns the task-name-to-handler map that
 * HybridHandlerFactory reads and fills, exposes the WebView, handles custom tasks and receives
 * load progress.
 */
package garbezo.e_watch.hybrid;

import android.webkit.WebView;

import java.util.HashMap;

public interface HybridInterface {

    /**
     * 获取所有HybridHandler的集合
     */
    HashMap<String, HybridHandler> getHybridHandlerMap();

    /**
     * 获取WebView
     */
    WebView getWebView();

    /**
     * 添加TaskHandler到集合中去
     */
    void addHybridHandler(String taskUrl, HybridHandler instance);

    /**
     * 处理Task
     * @param taskName
     */
    boolean handlerTask(String taskName);

    /**
     * Web加载进度更的时候触发的函数
     * @param newProgress
     */
    void onProgressChanged(WebView view,int newProgress);

}
