/*
 * Handler for custom_message_task that passes the task string on to HybridInterface.handlerTask
 * and returns its answer.
 */
package garbezo.e_watch.hybrid.task;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import garbezo.e_watch.hybrid.HybridHandler;
import garbezo.e_watch.hybrid.HybridInterface;

/**
 * 自定义信息类
 */
public class CustomMessageHandler implements HybridHandler {

    private AppCompatActivity activity;
    private HybridInterface hybridInterface;

    public CustomMessageHandler(AppCompatActivity activity, HybridInterface hybridInterface) {
        this.activity = activity;
        this.hybridInterface = hybridInterface;
    }


    /**
     * Must equal the name HybridHandlerFactory checks, since the factory caches the handler under
     * this value.
     */
    public String getTaskName() {
        //当前Handler对应的Task名称
        return "custom_message_task";
    }

    @Override
    public boolean handle(AppCompatActivity activity, String task) {
        // Without a host the task is logged and reported as not handled.
        if (hybridInterface == null) {
            Log.e("CustomHandler", "mHybridHandlerInterface is null! ");
            return false;
        }
        //利用新的处理类型来处理这个URL
        return hybridInterface.handlerTask(task);
    }
}
