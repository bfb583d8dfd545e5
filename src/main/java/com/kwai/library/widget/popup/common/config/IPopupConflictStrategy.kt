/*
 * Contract for handling conflicting popups of type P: a strategy supplies a priority, a queue
 * factory, a string tag per popup, an enqueue decision and a way to show popups as a queue.
 */
package com.kwai.library.widget.popup.common.config

import com.kwai.library.widget.popup.common.Popup
import com.kwai.library.widget.popup.common.priority.PopupQueueFactory
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel

/**
 * Popup 冲突处理策略
 */
@API(level = APIAccessLevel.PUBLIC)
interface IPopupConflictStrategy<P : Popup> {

    /**
     * 策略优先级
     */
    val priority: Int

    /**
     * @return 构建弹窗队列的工厂
     */
    fun getQueueFactory(): PopupQueueFactory<P>

    /**
     * @return 弹窗对应的字符串标识
     */
    fun getPopupString(popup: P): String

    /**
     * Returns an action code chosen from the popup and from whether the showing popups and the
     * queue are empty.
     */
    fun getEnqueueAction(popup: P, isShowingEmpty: Boolean, isQueueEmpty: Boolean): Int

    /**
     * 以队列的形式显示弹窗
     * @param popups popup 集合
     */
    fun showQueue(popups: List<P>?)

}
