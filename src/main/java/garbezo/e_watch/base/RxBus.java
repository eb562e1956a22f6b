/*
 * Process-wide event bus keyed by arbitrary objects: register hands back a new PublishSubject for
 * a key, post pushes one value to every subject under that key, and unregister removes a subject
 * and drops the key once its list is empty. Keys are matched with equals and hashCode, so equal
 * strings share one list. Delivery runs synchronously on the posting thread, and nothing is
 * replayed to subscribers that arrive later.
 */
package garbezo.e_watch.base;

import android.support.annotation.NonNull;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * EventBus的扩展实现，
 * 使用Rxjava信息传递采用发布/订阅者模式，
 * 说白了：该实现是观察者模式的一种具体实现
 */

public class RxBus {
    private static RxBus instance = new RxBus();
    private ConcurrentHashMap<Object, List<Subject>> observers;

    private RxBus() {
        observers = new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        if ( instance == null ) {
            instance = new RxBus();  
        }

        return instance;
    }

    /**
     * 注册事件
     *
     * @param target
     */
    public <T> Observable<T> register(@NonNull Object target) {
        // Each call adds its own subject, so two registrations for one key both receive every
        // post.
        List<Subject> observerList = observers.get(target);
        if ( observerList == null ) {
            observerList = new ArrayList<>();
            observers.put(target, observerList);
        }

        PublishSubject<T> subject = PublishSubject.create();
        /** 新建的Subject添加到该标志的主题集合之中 */
        observerList.add(subject);

        return subject;
    }

    /**
     * 注销事件
     *
     * @param target
     * @param observable
     */
    public RxBus unregister(@NonNull Object target, @NonNull Observable<?> observable) {
        if ( observable == null ) {
            return RxBus.getInstance();
        }

        List<Subject> observerList = observers.get(target);
        if ( observerList != null ) {
            // The observable must be the subject returned by register, or this cast fails.
            observerList.remove((Subject)observable);
            if ( isEmpty(observerList) ) {
                observers.remove(target);
            }
        }

        return RxBus.getInstance();
    }

    /**
     * 发送事件
     *
     * @param target
     * @param content
     */
    @SuppressWarnings("unchecked")
    public void post(@NonNull Object target, @NonNull Object content) {
        // When the key has no subjects, the post is dropped without error.
        List<Subject> observerList = observers.get(target);
        // 将event作为onNext()中的实参传递出去
        if ( !isEmpty(observerList) ) {
            //主题集所有子集接收主题
            for (Subject subject : observerList) {
                subject.onNext(content);
            }
        }
    }

    public static boolean isEmpty(Collection<Subject> collection) {
        return collection == null || collection.isEmpty();
    }
}
