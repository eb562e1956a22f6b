/*
 * Per-presenter holder for Rx subscriptions: subscribe registers a bus subject under an id and
 * delivers its events to an action on the Android main thread, add collects other subscriptions,
 * and unsubscribeAll cancels them all and unregisters the recorded subjects from the shared RxBus.
 */
package garbezo.e_watch.base;


import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.Map;

/**
 * rx生命周期管理，统一rxjava管理
 * 当Activity销毁时取消对所有订阅的监听
 */
public class RxManager {
    public RxBus eventBus = null;
    private Map<String, Observable<?>> subscriptionMap;
    private CompositeSubscription compositeSubscription = null;

    public RxManager() {
        eventBus = RxBus.getInstance();
        subscriptionMap = new HashMap<>();
        compositeSubscription = new CompositeSubscription();
    }

    /**
     * Observable:被观察者，即事件发送者
     */
    public void subscribe(String observableId, Action1<Object> action) {
        Observable<?> observable = eventBus.register(observableId);
        subscriptionMap.put(observableId, observable);
        // Errors are only printed, so a failing event ends that subscription without crashing the
        // app.
        Subscription subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action, throwable -> throwable.printStackTrace());
        compositeSubscription.add(subscription);
    }

    /**
     * 添加订阅
     *
     * @param subscription
     */
    public void add(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    public void unsubscribeAll() {
        // The CompositeSubscription stays unsubscribed afterwards, so anything added later is
        // cancelled immediately.
        compositeSubscription.unsubscribe();

        for (Map.Entry<String, Observable<?>> entry : subscriptionMap.entrySet()) {
            eventBus.unregister(entry.getKey(), entry.getValue());
        }
    }

    public void post(Object observableId, Object content) {
        eventBus.post(observableId, content);
    }
}
