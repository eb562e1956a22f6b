package garbezo.e_watch.hybrid;

import android.support.v7.app.AppCompatActivity;

/**
 * Web的Task处理
 */
public interface HybridHandler {

    /**
     * 处理Task
     * @param activity
     * @param task 要处理的任务
     * @return 是否能处理任务
     */
    boolean handle(AppCompatActivity activity, String task);
}
