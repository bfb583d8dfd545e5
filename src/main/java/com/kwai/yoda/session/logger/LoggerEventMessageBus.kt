/*
 * In-process bus for BaseMessageEvent. post pushes events to a serialized PublishRelay, which
 * reaches only current subscribers. postSticky also keeps the latest event of each exact class, so
 * toObservableSticky can hand that event to later subscribers.
 */
package com.kwai.yoda.session.logger

import com.jakewharton.rxrelay2.PublishRelay
import com.kwai.middleware.skywalker.bus.BaseMessageEvent
import com.kwai.middleware.skywalker.bus.IMessageBus

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

import java.util.concurrent.ConcurrentHashMap

@Suppress("UNCHECKED_CAST")
class LoggerEventMessageBus : IMessageBus {
    private val mBus = PublishRelay.create<Any>().toSerialized()
    /**
     * Keyed by the event's runtime class, so a sticky subclass event is found only when asking for
     * that subclass.
     */
    private val mStickyEvents: MutableMap<Class<*>, Any> = ConcurrentHashMap()

    override fun post(event: BaseMessageEvent) {
        mBus.accept(event)
    }

    override fun postSticky(event: BaseMessageEvent) {
        mStickyEvents[event.javaClass] = event
        post(event)
    }

    override fun <T : BaseMessageEvent> toObservable(eventType: Class<T>): Observable<T> {
        return mBus.ofType(eventType)
    }

    override fun <T : BaseMessageEvent> toObservableSticky(eventType: Class<T>): Observable<T> {
        val observable = mBus.ofType(eventType)
        // The sticky event is read when this method is called, not when the stream is subscribed,
        // so one posted in between is not replayed.
        val event = mStickyEvents[eventType]
        return if (event != null) {
            observable.mergeWith(Observable.create(ObservableOnSubscribe { emitter ->
                eventType.cast(event)?.let {
                    emitter.onNext(it)
                }
            }))
        } else observable
    }

    override fun clearSticky(clazz: Class<*>) {
        mStickyEvents.remove(clazz)
    }

    override fun clearSticky() {
        mStickyEvents.clear()
    }
}
