/*
 * Bridges welfare task events to a web page: when the page calls this handler, it registers a
 * listener with the WelfareComponent under the hash code given to the constructor. Each later
 * listener event builds a fresh ActionTaskStatusInfo and sends it through the same JsCallback, so
 * one JS call can yield many success callbacks.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge

import com.ksad.json.annotation.KsJson
import com.kwad.sdk.core.webview.jsbridge.JsCallback
import com.kwad.sdk.core.webview.jsbridge.JsHandler
import com.kwai.theater.component.api.task.ActionTaskStatusListener
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.json.BaseJsonParse
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmField

/**
 * 监听任务状态
 */
class JsHandlerActionTaskStatus(private val loadInterfaceHashCode: Int) : JsHandler {

    // 任务状态
    @Retention(AnnotationRetention.RUNTIME)
    annotation class TaskStatus {
        /**
         * Integer codes the page receives in taskStatus.
         */
        companion object {
            const val UNKNOWN = 0
            const val DOWNLOADING = 1 // 正在下载
            const val TASK_FINISH = 2 // 任务完成
            const val SHOW = 3 // 展示
            const val CLICKED = 4 // 点击
            const val DOWNLOAD_FINISH = 5 // 下载完成
        }
    }

    @KsJson
    class ActionTaskStatusInfo : BaseJsonParse() {
        /**
         * Every listener method overwrites this default, so UNKNOWN (0) is not sent by the
         * listener shown here.
         */
        @JvmField
        var taskStatus: Int = TaskStatus.UNKNOWN

        /**
         * Stays 0 for every event except onProgress.
         */
        @JvmField
        var progress = 0
    }

    /**
     * Name the page uses to invoke this handler.
     */
    override fun getKey(): String {
        return "registerActionTaskListener"
    }

    /**
     * params is not read; the callback is captured by the listener and reused for every event.
     */
    override fun handleJsCall(params: String?, function: JsCallback) {
        val welfareComponent =
            ComponentsManager.get(WelfareComponent::class.java)
        // Registration is keyed by loadInterfaceHashCode, tying events to the loader that created
        // this handler.
        welfareComponent.registerActionTaskStatusListener(
            loadInterfaceHashCode,
            object : ActionTaskStatusListener {
                override fun onTaskFinish() {
                    val taskStatusInfo = ActionTaskStatusInfo()
                    taskStatusInfo.taskStatus = TaskStatus.TASK_FINISH
                    function.onSuccess(taskStatusInfo)
                }

                override fun onShow() {
                    val taskStatusInfo = ActionTaskStatusInfo()
                    taskStatusInfo.taskStatus = TaskStatus.SHOW
                    function.onSuccess(taskStatusInfo)
                }

                override fun onClicked() {
                    val taskStatusInfo = ActionTaskStatusInfo()
                    taskStatusInfo.taskStatus = TaskStatus.CLICKED
                    function.onSuccess(taskStatusInfo)
                }

                // For example, onProgress(40) sends taskStatus 1 with progress 40.
                override fun onProgress(progress: Int) {
                    val taskStatusInfo = ActionTaskStatusInfo()
                    taskStatusInfo.progress = progress
                    taskStatusInfo.taskStatus = TaskStatus.DOWNLOADING
                    function.onSuccess(taskStatusInfo)
                }

                // Progress is sent as 0 here, not 100; only the status code marks completion.
                override fun onDownloadFinsih() {
                    val taskStatusInfo = ActionTaskStatusInfo()
                    taskStatusInfo.taskStatus = TaskStatus.DOWNLOAD_FINISH
                    function.onSuccess(taskStatusInfo)
                }
            }
        )
    }

    override fun onDestroy() {
    }
}
