package com.kwai.library.kwaiplayerkit.framework.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

class UiModuleRxBus {

    companion object {
        private const val TAG = "RxBus"
    }

    /**
     * 订阅者生命周期内的粘性事件Map集合
     */
    private val mStickyEventMap: ConcurrentHashMap<Class<*>, Any> by lazy {
        ConcurrentHashMap<Class<*>, Any>()
    }

    /**
     * 订阅者生命周期内的事件总线
     **/
    private val mPublishSubject: PublishSubject<Any> by lazy {
        PublishSubject.create<Any>()
    }

    /**
     * 当前订阅者生命周期内包含的一般事件和粘性事件
     *
     * This operates on the a Class<T> registered types
     *
     * 1. Sticky Event：
     * Clients will receive the events of post(Object) sent earlier, if exist,
     * so that clients don't miss the events sent previously.
     *
     * 2. Normal Event：
     * The receiver will only respond to events sent after registration.
     *
     * @param <T> ([Class]<[T]>) the event to filter on
     * @return (Observable<[T]>) the observable of type [T]
     */
    fun <T> toObservable(eventType: Class<T>): Observable<T> {
        // Each subscriber first gets the current sticky event of exactly this class, then live
        // events that are instances of eventType, subclasses included.
        return mPublishSubject.ofType(eventType)
            .startWith(object : ObservableSource<T> {
                override fun subscribe(observer: Observer<in T>) {
                    val stickyEvent = mStickyEventMap[eventType]
                    // Stickies are keyed by the exact runtime class, so a subclass posted sticky
                    // is not replayed to a superclass subscriber.
                    if (stickyEvent != null && eventType.isInstance(stickyEvent)) {
                        val stickyEventTypeCast = eventType.cast(stickyEvent)
                        if (stickyEventTypeCast != null) {
                            observer.onNext(stickyEventTypeCast)
                        }
                    }
                    // Completes the prefix so startWith switches to live events.
                    observer.onComplete()
                }
            })
    }

    /**
     * 生命周期内，发布一个注册事件类型Class的事件和粘性事件
     *
     * @param event (Any) a stick event
     *
     * @note 1. 同一事件类型的事件发送会自动覆盖之前的事件发送
     */
    fun postSticky(event: Any) {
        val stickyEventType = event.javaClass
        // Stored before emitting so a subscriber reacting to this event already sees it via
        // getStickyEvent.
        mStickyEventMap[stickyEventType] = event
        mPublishSubject.onNext(event)
    }

    /**
     * 获取生命周期内的粘性事件的最新值
     *
     * @param <T> ([Class]<[T]>) the stick event to get
     * @return the latest sticky event of type [T], or null
     */
    fun <T> getStickyEvent(eventType: Class<T>): T? {
        val stickyEvent = mStickyEventMap[eventType]
        // Returns null on a missing entry because isInstance(null) is false.
        return if (eventType.isInstance(stickyEvent)) eventType.cast(stickyEvent) else null
    }

    /**
     * 移除指定类型的事件并返回该事件
     *
     * @param <T> the class type to remove from the stickyEventMap
     * @return the removed object
     */
    fun <T> removeStickyEvent(eventType: Class<T>): T? {
        val stickyEvent = mStickyEventMap.remove(eventType)
        return if (eventType.isInstance(stickyEvent)) eventType.cast(stickyEvent) else null
    }

    /**
     * 清理订阅者生命周期内的所有事件
     */
    fun release() {
        // Completing the subject ends every subscriber; later posts are not delivered but
        // postSticky still stores, so getStickyEvent keeps working.
        mStickyEventMap.clear()
        mPublishSubject.onComplete()
    }
}
