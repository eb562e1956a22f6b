/*
 * Resolves a task name to a handler, reusing one cached in the HybridInterface's map and otherwise
 * creating and registering a UrlHandler or CustomMessageHandler; any other name yields null.
 */
package garbezo.e_watch.hybrid;

import android.support.v7.app.AppCompatActivity;

import garbezo.e_watch.hybrid.task.CustomMessageHandler;
import garbezo.e_watch.hybrid.task.UrlHandler;

/**
 * Web的TaskHandler工厂类,根据Task名称获取对应的Handler
 */
public class HybridHandlerFactory {

	private AppCompatActivity activity;
	private HybridInterface hybridInterface;

	public HybridHandlerFactory(AppCompatActivity activity, HybridInterface hybridInterface) {
		this.activity = activity;
		this.hybridInterface = hybridInterface;
	}


	/**
	 * 获取TaskHandler
	 *
	 * @param taskName HybridHandler Task名称
	 */
	public HybridHandler getHandler(String taskName) {
		// 尝试在Map中获取
		HybridHandler handler = hybridInterface.getHybridHandlerMap().get(taskName);
		// A miss for url_task or custom_message_task creates the handler with this factory's
		// activity and stores it under getTaskName(), which returns that same string, so the next
		// call hits the map.
		if (handler == null) {
			// 在Map中无法获取,新建对应的TaskHandler
			if (taskName.equals("url_task")) {
				UrlHandler urlHandler = new UrlHandler(activity, hybridInterface);
				handler = urlHandler;
				hybridInterface.addHybridHandler(urlHandler.getTaskName(), handler);
			} else if (taskName.equals("custom_message_task")) {
				CustomMessageHandler customMessageHandler = new CustomMessageHandler(activity, hybridInterface);
				handler = customMessageHandler;
				hybridInterface.addHybridHandler(customMessageHandler.getTaskName(), handler);
			}
		}
		return handler;
	}
}
