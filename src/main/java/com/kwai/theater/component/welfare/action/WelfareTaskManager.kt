/*
 * Keeps a registry of listeners keyed by task id and sends task-completion reports to the server.
 * Callers register a TaskListener under a task id, and notifySuccess or notifyFailure passes a
 * callback to whichever listener is stored for that id, doing nothing if there is none. reportTask
 * pairs a TaskReportTask, which creates a TaskReportRequest and parses the reply into
 * WelfareActionTaskReportResultData, with a TaskReportCallback that shows the reward toast and
 * logs the outcome through CommercialReporter. currentTaskId is shared state that is reset to 0 on
 * logout.
 */
package com.kwai.theater.component.welfare.action

import com.kwai.theater.component.api.task.TaskCallback
import com.kwai.theater.component.api.task.TaskSuccessCallback
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.conan.param.WelfareTaskId
import com.kwai.theater.component.welfare.WelfareDrawables
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.CoinSoundPlayer
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.StringUtils2
import com.kwai.theater.utility.ThreadUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

object WelfareTaskManager {
    /**
     * One entry per task id, so registering again for the same id replaces the earlier listener.
     */
    private var listeners: MutableMap<Int, TaskListener?> = HashMap()

    /**
     * The annotation applies to the setter's parameter, not to the field or the getter.
     */
    @setparam:WelfareTaskId
    var currentTaskId = 0

    interface TaskListener {
        fun onSuccess(callback: TaskSuccessCallback)
        fun onFailure(callback: TaskCallback)
    }

    private val loginListener: LoginManager.LoginStateListener = object : LoginManager.LoginStateListener {
        override fun onLoginSuccess() {
        }

        override fun onLoginFailure(message: String?) {
        }

        // Only logout has an effect: it clears the current task id.
        override fun onLogout() {
            currentTaskId = 0
        }
    }

    /**
     * Runs once, when the object is first accessed, so the login listener is added only one time.
     */
    init {
        LoginManager.getInstance().addLoginListener(loginListener)
    }

    fun notifySuccess(taskId: Int, callback: TaskSuccessCallback) {
        // A missing id and a stored null listener both make this call do nothing.
        val listener = listeners[taskId]
        listener?.onSuccess(callback)
    }

    fun registerCallback(taskId: Int, listener: TaskListener?) {
        // A null listener is kept as an entry: it silences notifications for this id without
        // removing the key, unlike unregisterCallback.
        listeners[taskId] = listener
    }

    fun notifyFailure(taskId: Int, listener: TaskCallback) {
        val taskListener = listeners[taskId]
        taskListener?.onFailure(listener)
    }

    fun reportTask(taskId: Int, tubeId: String) {
        // Exceptions thrown while building or starting the request are passed to the error
        // reporter rather than propagated to the caller.
        try {
            TaskReportTask(taskId, tubeId).execute(
                TaskReportCallback(
                    taskId, tubeId
                )
            )
        } catch (e: Exception) {
            ServiceProvider.reportError(e)
        }
    }

    fun unregisterCallback(taskId: Int) {
        listeners.remove(taskId)
    }

    /**
     * Binds the network layer to one report: createRequest builds the JSON body and parseResponse
     * turns the response string into result data; a malformed body throws JSONException.
     */
    class TaskReportTask(
        private val taskId: Int,
        private val mTubeId: String
    ) :
        NetworkRequest2<TaskReportRequest, WelfareActionTaskReportResultData>() {
        override fun createRequest(): TaskReportRequest {
            return TaskReportRequest(taskId, mTubeId)
        }

        @Throws(JSONException::class)
        override fun parseResponse(dataBody: String): WelfareActionTaskReportResultData {
            val data = WelfareActionTaskReportResultData()
            data.parseJson(JSONObject(dataBody))
            return data
        }
    }

    /**
     * Receives the lifecycle of one report and logs start, success, failure or error through
     * CommercialReporter, each tagged with the same task id and tubeId.
     */
    class TaskReportCallback(
        private val taskId: Int,
        private val mTubeId: String
    ) :
        NetworkCallback<TaskReportRequest, WelfareActionTaskReportResultData>() {
        override fun onStart(request: TaskReportRequest) {
            CommercialReporter.reportStart(taskId, "", 0, 0, 0, 0, mTubeId)
        }

        override fun onSuccess(
            request: TaskReportRequest,
            response: WelfareActionTaskReportResultData
        ) {
            // The toast appears only for a finished task with a positive amount; amount 50 shows
            // "+50". A zero amount shows nothing but is still logged below.
            if (response.taskFinished && response.amount > 0) {
                // Posted to the UI thread so the toast and sound run there, whatever thread
                // delivers this callback.
                ThreadUtils.runOnUiThread {
                    ToastUtils.showToast(
                        if (ThemeUtils.isDarkMode()) WelfareDrawables.darkIcon else WelfareDrawables.lightIcon,
                        "+" + response.amount,
                        "完成任务奖励",
                        0,
                        ""
                    )
                    // The coin sound plays only when the response asks for it.
                    if (response.needCoinSound) {
                        CoinSoundPlayer.play()
                    }
                }
            }
            // Wrapped so an exception from the reporting calls is passed to the error reporter
            // instead of escaping the network callback.
            try {
                // Two-stage check: result 1 with an empty errorMessage and statusCode 0 is a
                // success; result 1 with statusCode 3 is logged as a failure with code 3 and
                // errorMessage; any other result is logged as a failure with result as the code
                // and errorMsg as the text.
                if (response.result == 1) {
                    if (StringUtils2.isEmpty(response.errorMessage) && response.statusCode == 0) {
                        CommercialReporter.reportSuccess(
                            taskId,
                            "",
                            0,
                            0,
                            0,
                            0,
                            mTubeId
                        )
                    } else {
                        CommercialReporter.reportFailure(
                            taskId,
                            "",
                            0,
                            0,
                            0,
                            0,
                            mTubeId,
                            response.statusCode,
                            response.errorMessage
                        )
                    }
                } else {
                    CommercialReporter.reportFailure(
                        taskId,
                        "",
                        0,
                        0,
                        0,
                        0,
                        mTubeId,
                        response.result,
                        response.errorMsg
                    )
                }
            } catch (t: Throwable) {
                ServiceProvider.reportError(t)
            }
        }

        override fun onError(request: TaskReportRequest, code: Int, message: String?) {
            // Transport-level errors carry the network code and message rather than fields from a
            // parsed response.
            CommercialReporter.reportError(
                taskId,
                "",
                0,
                0,
                0,
                0,
                mTubeId,
                code,
                message
            )
        }
    }
}
