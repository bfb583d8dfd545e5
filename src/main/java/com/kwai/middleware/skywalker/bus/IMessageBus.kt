/*
 * Declares an event bus contract: posting events plainly or as sticky, getting Observables
 * filtered by event class in plain and sticky forms, and clearing stored sticky events all at once
 * or for one class.
 */
package com.kwai.middleware.skywalker.bus

import io.reactivex.Observable

interface IMessageBus {

    /**
     * 发送事件
     */
    fun post(event: BaseMessageEvent)

    /**
     * 以字节码的方式向 MessageBus 添加被观察者
     */
    fun <T : BaseMessageEvent> toObservable(eventType: Class<T>): Observable<T>

    /**
     * 发送事件，支持粘性
     */
    fun postSticky(event: BaseMessageEvent)

    /**
     * 获取被观察者，支持粘性
     */
    fun <T : BaseMessageEvent> toObservableSticky(eventType: Class<T>): Observable<T>

    /**
     * 清除所有粘性事件
     */
    fun clearSticky()

    /**
     * 清除clazz事件
     */
    fun clearSticky(clazz: Class<*>)

}
