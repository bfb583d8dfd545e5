/*
 * Callback for danmaku events: results of sending, reporting and deleting, changes in panel
 * visibility, long presses, preset updates and the end of input. Every method has an empty default
 * body, so an implementer overrides only the events it needs.
 */
package com.kwai.theater.component.danmaku.helper

interface IDanmakuCallback {
    fun onDanmakuSendResult() {
    }

    fun onDanmakuReportResult(success: Boolean, danmakuId: Long) {
    }

    fun onDanmakuDeleteResult(success: Boolean, danmakuId: Long) {
    }

    fun onSettingPanelVisible(visible: Boolean, isAnimation: Boolean) {
    }

    fun onShieldWordInputPanelShow() {
    }

    fun onShieldWordInputPanelDismiss() {
    }

    fun onInputPanelShow() {
    }

    fun onInputPanelDismiss() {
    }

    fun onInputPanelSaveText() {
    }

    fun onMoreOperationPanelVisible(isVisible: Boolean) {
    }

    fun onDanmakuLongPress(rawX: Float, rawY: Float) {
    }

    fun onPresetUpdated() {
    }

    fun onInputCancel() {
    }

    fun onInputComplete() {
    }
}
