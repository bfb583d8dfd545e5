/*
 * Sends danmaku panel, input and result events to every registered IDanmakuCallback. Components
 * register through addCallback. The owner of an event calls the matching dispatch method, which
 * calls the same-named hook on each callback in the order they were added. The list is a
 * CopyOnWriteArrayList, so a callback may add or remove callbacks during a dispatch without a
 * ConcurrentModificationException. The running loop keeps walking the snapshot taken when it
 * began, so the change applies from the next dispatch. release drops every callback at once.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import java.util.concurrent.CopyOnWriteArrayList

class DanmakuCallbackRegistry {
    private val mCallbacks = CopyOnWriteArrayList<IDanmakuCallback>()

    /**
     * A callback already present by equals is ignored, so adding it twice still gives one
     * notification per event, and a single removeCallback takes it out.
     */
    fun addCallback(callback: IDanmakuCallback) {
        if (mCallbacks.contains(callback)) return
        mCallbacks.add(callback)
    }

    fun removeCallback(callback: IDanmakuCallback) {
        if (!mCallbacks.contains(callback)) return
        mCallbacks.remove(callback)
    }

    fun release() {
        mCallbacks.clear()
    }

    fun dispatchInputPanelShow() {
        mCallbacks.forEach { it.onInputPanelShow() }
    }

    fun dispatchInputPanelDismiss() {
        mCallbacks.forEach { it.onInputPanelDismiss() }
    }

    fun dispatchShieldWordInputPanelShow() {
        mCallbacks.forEach { it.onShieldWordInputPanelShow() }
    }

    fun dispatchShieldWordInputPanelDismiss() {
        mCallbacks.forEach { it.onShieldWordInputPanelDismiss() }
    }

    fun dispatchInputSaveText() {
        mCallbacks.forEach { it.onInputPanelSaveText() }
    }

    /**
     * One method carries both showing and hiding, so listeners must branch on visible.
     */
    fun dispatchMoreOperationPanelVisible(visible: Boolean) {
        mCallbacks.forEach { it.onMoreOperationPanelVisible(visible) }
    }


    fun dispatchSettingPanelVisible(visible: Boolean, fullScreen: Boolean) {
        mCallbacks.forEach { it.onSettingPanelVisible(visible, fullScreen) }
    }

    fun dispatchInputCancel() {
        mCallbacks.forEach { it.onInputCancel() }
    }

    fun dispatchInputComplete() {
        mCallbacks.forEach { it.onInputComplete() }
    }

    /**
     * The press origin is passed to each callback exactly as received.
     */
    fun dispatchDanmakuLongPress(
        originX: Float,
        originY: Float
    ) {
        mCallbacks.forEach { it.onDanmakuLongPress(originX, originY) }
    }

    fun dispatchDanmakuSendResult() {
        mCallbacks.forEach { it.onDanmakuSendResult() }
    }

    /**
     * Failed reports are dispatched too, so each callback must check reportSuccess before acting
     * on danmakuId.
     */
    fun dispatchDanmakuReportResult(reportSuccess: Boolean, danmakuId: Long) {
        mCallbacks.forEach { it.onDanmakuReportResult(reportSuccess, danmakuId) }
    }

    fun dispatchDanmakuDeleteResult(deleteSuccess: Boolean, danmakuId: Long) {
        mCallbacks.forEach { it.onDanmakuDeleteResult(deleteSuccess, danmakuId) }
    }

    fun dispatchPresetUpdated() {
        mCallbacks.forEach { it.onPresetUpdated() }
    }
}
