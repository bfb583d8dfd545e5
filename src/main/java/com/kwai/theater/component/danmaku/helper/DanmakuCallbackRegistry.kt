/*
 * Keeps IDanmakuCallback listeners and fans each danmaku UI event out to all of them in
 * registration order. The list is copy-on-write, so a callback may add or remove callbacks, itself
 * included, during a dispatch. The running loop keeps iterating the snapshot taken when it began,
 * so such a change takes effect from the next dispatch. After release empties the list, dispatches
 * reach nobody until callbacks are added again.
 */
package com.kwai.theater.component.danmaku.helper

import java.util.concurrent.CopyOnWriteArrayList

class DanmakuCallbackRegistry {
    private val mCallbacks = CopyOnWriteArrayList<IDanmakuCallback>()

    /**
     * Adding a callback that is already present does nothing, so a callback registered twice still
     * receives each event once.
     */
    fun addCallback (callback: IDanmakuCallback) {
        if (mCallbacks.contains(callback)) {
            return
        }
        mCallbacks.add(callback)
    }

    /**
     * Removing a callback that was never added, or was already removed, does nothing.
     */
    fun removeCallback (callback: IDanmakuCallback) {
        if (!mCallbacks.contains(callback)) {
            return
        }
        mCallbacks.remove(callback)
    }

    fun dispatchInputPanelShow() {
        for (mCallback in mCallbacks) {
            mCallback.onInputPanelShow()
        }
    }

    fun dispatchInputPanelDismiss() {
        for (mCallback in mCallbacks) {
            mCallback.onInputPanelDismiss()
        }
    }

    fun dispatchInputComplete() {
        for (mCallback in mCallbacks) {
            mCallback.onInputComplete()
        }
    }

    fun dispatchInputSaveText() {
        for (mCallback in mCallbacks) {
            mCallback.onInputPanelSaveText()
        }
    }

    fun dispatchShieldWordInputPanelShow(){
        for (mCallback in mCallbacks) {
            mCallback.onShieldWordInputPanelShow()
        }
    }

    fun dispatchShieldWordInputPanelDismiss(){
        for (mCallback in mCallbacks) {
            mCallback.onShieldWordInputPanelDismiss()
        }
    }

    fun dispatchInputCancel() {
        for (mCallback in mCallbacks) {
            mCallback.onInputCancel()
        }
    }

    /**
     * The coordinates are passed on unchanged to every callback.
     */
    fun dispatchDanmakuLongPress(rawX: Float, rawY: Float) {
        for (mCallback in mCallbacks) {
            mCallback.onDanmakuLongPress(rawX, rawY)
        }
    }
    /**
     * 弹幕举报的结果
     *
     * @param result true 举报成功 false 举报失败
     */
    fun dispatchDanmakuReportResult(result: Boolean, id: Long) {
        for (mCallback in mCallbacks) {
            mCallback.onDanmakuReportResult(result, id)
        }
    }

    /**
     * Mirrors the report dispatch, passing the success flag and the danmaku id unchanged to each
     * callback.
     */
    fun dispatchDanmakuDeleteResult(result: Boolean, id: Long) {
        for (mCallback in mCallbacks) {
            mCallback.onDanmakuDeleteResult(result, id)
        }
    }

    /**
     * 弹幕假发送的回调
     */
    fun dispatchDanmakuSendResult() {
        for (mCallback in mCallbacks) {
            mCallback.onDanmakuSendResult()
        }
    }

    /**
     * One flag serves both cases, so callbacks must branch on visible to tell opening from
     * closing.
     */
    fun dispatchMoreOperationPanelVisible(visible: Boolean) {
        for (mCallback in mCallbacks) {
            mCallback.onMoreOperationPanelVisible(visible)
        }
    }

    /**
     *
     * 设置面板显示或者隐藏的回调
     *
     * @param visible   true 显示  false 隐藏
     * @param fromPanel true是从操作面板的进入  false 是从输入面板的进入
     */
    fun dispatchSettingPanelVisible(visible: Boolean, fromPanel: Boolean) {
        for (mCallback in mCallbacks) {
            mCallback.onSettingPanelVisible(visible, fromPanel)
        }
    }

    fun dispatchPresetUpdated() {
        for (mCallback in mCallbacks) {
            mCallback.onPresetUpdated()
        }
    }

    /**
     * Drops every reference the registry holds, so callbacks stop receiving events and are no
     * longer kept reachable through it.
     */
    fun release(){
        mCallbacks.clear()
    }
}
