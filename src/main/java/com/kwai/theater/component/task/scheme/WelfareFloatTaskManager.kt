/*
 * Fetches welfare pendant info for a feed and reports finished welfare tasks through the
 * Networking framework, handing results to optional listeners on the UI thread. The public methods
 * turn Long ids into decimal strings and a null token into an empty string, then call the private
 * workers. Each worker builds an anonymous Networking whose createRequest builds the request and
 * whose parseData reads the body as a JSON object, then starts it with a listener adapter. Task
 * reports also log receive-award events: status 1 before sending, 3 on error and 2 on success.
 */
package com.kwai.theater.component.task.scheme

import com.kwai.theater.component.task.scheme.listeners.ReportWelfareTaskFinishedListener
import com.kwai.theater.component.task.scheme.listeners.RequestWelfareCoinListener
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardReportMsg
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import org.json.JSONObject

object WelfareFloatTaskManager {

    //get pendant info
    private fun getPendantInfo(
        feedId: String,
        watchTubeTime: Int,
        listener: RequestWelfareCoinListener?
    ) {
        // Only exceptions thrown while building and starting the request reach the catch below;
        // the callback bodies are posted with runOnUiThread and run outside this try.
        try {
            object :
                Networking<WelfarePendantInfoRequest, WelfareCoinResultData>() {
                override fun createRequest(): WelfarePendantInfoRequest {
                    return WelfarePendantInfoRequest(feedId, watchTubeTime)
                }

                /**
                 * A body that is not a JSON object makes the JSONObject constructor throw here,
                 * before parseJson runs.
                 */
                override fun parseData(dataBody: String): WelfareCoinResultData {
                    val data = WelfareCoinResultData()
                    data.parseJson(JSONObject(dataBody))
                    return data
                }
            }
                .request(object :
                    RequestListenerAdapter<WelfarePendantInfoRequest, WelfareCoinResultData>() {
                    override fun onError(
                        request: WelfarePendantInfoRequest,
                        errorCode: Int,
                        errorMsg: String
                    ) {
                        // The listener call and the failure log run in the same UI-thread task, so
                        // a null listener still gets the failure logged.
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener?.onError(errorCode, errorMsg)
                                KCLogReporter.reportWelfarePendantGetInfoFail(
                                    errorCode,
                                    errorMsg
                                )
                            }
                        })
                    }


                    override fun onSuccess(
                        request: WelfarePendantInfoRequest,
                        response: WelfareCoinResultData
                    ) {
                        // Success is only passed to the listener; unlike the error path, nothing
                        // is logged.
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener?.onSuccess(response)
                            }
                        })
                    }
                })
        } catch (exception: Exception) {
            ServiceProvider.reportSdkCaughtException(exception)
        }
    }

    private fun reportTaskFinished(
        taskId: Int,
        taskToken: String,
        idempotentId: Long,
        cd: Int,
        feedId: String,
        photoId: String,
        listener: ReportWelfareTaskFinishedListener?
    ) {
        try {
            // The status 1 event is logged before the request exists, so any attempt that gets
            // this far is logged even if sending fails. photoId is parsed back to Long here; a
            // non-numeric string would throw, jump to the catch and skip the request. The public
            // entry point always passes Long.toString output, so the parse round-trips.
            KCLogReporter.reportReceiveAward(
               ReceiveAwardReportMsg.obtain()
                    .setStatus(1)
                    .setTaskId(taskId)
                    .setTaskToken(taskToken)
                    .setIdempotentId(idempotentId.toString())
                    .setCd(cd)
                    .setPhotoId(photoId.toLong())
            )
            // The same six values go into both the request and every award log, so log events and
            // the server call describe the same task.
            object : Networking<WelfareCoinFloatReportRequest, ReportWelfareTaskFinishedResultData>() {
                    override fun createRequest(): WelfareCoinFloatReportRequest {
                        return WelfareCoinFloatReportRequest(
                            taskId, taskToken, idempotentId, cd,
                            feedId,
                            photoId
                        )
                    }

                    // Parsing mirrors getPendantInfo: a body that is not a JSON object throws in
                    // the JSONObject constructor.
                    override fun parseData(dataBody: String): ReportWelfareTaskFinishedResultData {
                        val data = ReportWelfareTaskFinishedResultData()
                        data.parseJson(JSONObject(dataBody))
                        return data
                    }
                }
                .request(object :
                    RequestListenerAdapter<WelfareCoinFloatReportRequest, ReportWelfareTaskFinishedResultData>() {
                    override fun onError(
                        request: WelfareCoinFloatReportRequest,
                        errorCode: Int,
                        errorMsg: String
                    ) {
                        // The listener is told before the status 3 log is written. Both steps run
                        // on the UI thread, and the log is written even when the listener is null.
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener?.onError(errorCode, errorMsg)
                                KCLogReporter.reportReceiveAward(
                                   ReceiveAwardReportMsg.obtain()
                                        .setStatus(3)
                                        .setTaskId(taskId)
                                        .setTaskToken(taskToken)
                                        .setIdempotentId(idempotentId.toString())
                                        .setCd(cd)
                                        .setPhotoId(photoId.toLong())
                                )
                            }
                        })
                    }


                    override fun onSuccess(
                        request: WelfareCoinFloatReportRequest,
                        response: ReportWelfareTaskFinishedResultData
                    ) {
                        // On success the listener runs first, then the status 2 event closes the
                        // 1→2 pair for this idempotentId.
                        Utils.runOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener?.onSuccess(response)
                                KCLogReporter.reportReceiveAward(
                                   ReceiveAwardReportMsg.obtain()
                                        .setStatus(2)
                                        .setTaskId(taskId)
                                        .setTaskToken(taskToken)
                                        .setIdempotentId(idempotentId.toString())
                                        .setCd(cd)
                                        .setPhotoId(photoId.toLong())
                                )
                            }
                        })
                    }
                })
        } catch (exception: Exception) {
            // Catches setup failures, including a photoId that fails to parse, and reports them
            // instead of letting them reach the caller.
            ServiceProvider.reportSdkCaughtException(exception)
        }

    }

    //get pendant info
    fun getWelfarePendantInfo(
        feedId: Long,
        watchTubeTime: Int,
        listener: RequestWelfareCoinListener?
    ) {
        // The Long id is sent as its decimal string, e.g. 12345L becomes "12345".
        getPendantInfo(feedId.toString(), watchTubeTime, listener)
    }

    //report task finished info
    fun reportWelfareTaskFinished(
        taskId: Int,
        taskToken: String?,
        idempotentId: Long,
        cd: Int,
        feedId: Long,
        photoId: Long,
        listener: ReportWelfareTaskFinishedListener?
    ) {
        // A null taskToken becomes "", so the request and all three award logs carry an empty
        // token rather than null. feedId and photoId become decimal strings, which keeps the later
        // photoId.toLong() able to parse them.
        reportTaskFinished(
            taskId, taskToken ?: "", idempotentId,
            cd,
            feedId.toString(),
            photoId.toString(),
            listener
        )
    }

}
