/*
 * Implements the event bus as a singleton on RxRelay. Subscribers get type-filtered views of one
 * serialized PublishRelay, stored under key 0 and created on the first request, and post hands
 * each event to every relay in the map. postSticky also keeps the latest event per exact class,
 * which sticky Observables built afterwards emit once on subscription. Each method first calls
 * PatchProxy and returns early, or returns its value, when it signals a substitute.
 */
package com.kwai.middleware.skywalker.bus

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 事件总线
 */
object MessageBus : IMessageBus {
    /**
     * Only key 0 is filled by this object; every access synchronizes on this map, since a TreeMap
     * is not thread-safe.
     */
    private val mRelayMap = TreeMap<Int, Relay<Any>>()

    /**
     * 存放sticky 事件的 Map
     */
    private val mStickyEvents = ConcurrentHashMap<Class<*>, Any>()

    /**
     * 清除所有粘性事件
     */
    override fun clearSticky() {
        if (PatchProxy.applyVoid(this, MessageBus::class.java, "6")) {
            return
        }
        mStickyEvents.clear()
    }

    /**
     * 发送事件
     */
    override fun post(event: BaseMessageEvent) {
        if (PatchProxy.applyVoidOneRefs(event, this, MessageBus::class.java, "1")) {
            return
        }
        synchronized(mRelayMap) {
            // Before any Observable has been requested the map is empty, so a plain post reaches
            // no one and is not kept.
            for (b in mRelayMap.descendingMap().values) {
                b.accept(event)
            }
        }
    }

    override fun postSticky(event: BaseMessageEvent) {
        if (PatchProxy.applyVoidOneRefs(event, this, MessageBus::class.java, "3")) {
            return
        }
        // Keyed by runtime class, so a second sticky post of the same class replaces the first.
        mStickyEvents[event.javaClass] = event

        post(event)
    }

    /**
     * 以字节码的方式向 MessageBus 添加被观察者
     */
    override fun <T : BaseMessageEvent> toObservable(eventType: Class<T>): Observable<T> {
        val result = PatchProxy.applyOneRefs(eventType, this, MessageBus::class.java, "2")
        // PatchProxyResult::class.java means no substitute; any other value is returned as the
        // Observable.
        if (result != PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as Observable<T>
        }

        return toObservable(eventType, false)
    }

    override fun <T : BaseMessageEvent> toObservableSticky(eventType: Class<T>): Observable<T> {
        val result = PatchProxy.applyOneRefs(eventType, this, MessageBus::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as Observable<T>
        }

        return toObservable(eventType, true)
    }

    private fun <T : BaseMessageEvent> toObservable(
        eventType: Class<T>,
        isSticky: Boolean
    ): Observable<T> {
        val result = PatchProxy.applyObjectBoolean(MessageBus::class.java, "5", this, eventType, isSticky)
        if (result != PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as Observable<T>
        }

        var subject: Relay<Any>
        synchronized(mRelayMap) {
            if (mRelayMap[0] == null) {
                // toSerialized lets accept be called from several threads at once.
                subject = PublishRelay.create<Any>().toSerialized()
                mRelayMap[0] = subject
            } else {
                subject = mRelayMap[0]!!
            }
        }
        // ofType passes instances of eventType and its subclasses, so a subscriber for a base
        // class also receives subclass events live.
        var observable = subject.ofType(eventType)

        if (!isSticky) {
            return observable
        }
        // The sticky value is read now, when the Observable is built, and matched by exact class:
        // a sticky subclass event is not replayed to a base-class subscriber, and one posted later
        // arrives only live.
        val stickyEvent = mStickyEvents[eventType]
        if (stickyEvent != null) {
            // 如果要被观察订阅的时候，已经有了粘性事件，则立马发送到订阅者
            val objectObservable = Observable.create(object : ObservableOnSubscribe<T> {
                override fun subscribe(e: ObservableEmitter<T>) {
                    if (PatchProxy.applyVoidOneRefs(e, this, javaClass, "1")) {
                        return
                    }
                    val event = eventType.cast(stickyEvent)
                    if (event != null) {
                        e.onNext(event)
                    }
                }
            })
            observable = observable.mergeWith(objectObservable)
        }
        return observable
    }

    override fun clearSticky(clazz: Class<*>) {
        if (PatchProxy.applyVoidOneRefs(clazz, this, MessageBus::class.java, "7")) {
            return
        }
        mStickyEvents.remove(clazz)
    }
}
