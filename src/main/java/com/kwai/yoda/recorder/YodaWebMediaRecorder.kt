/*
 * Records audio with a MediaRecorder into an "h5_record" folder under the app's files directory,
 * and reports start, finish and error to web pages as JSON events through
 * WebViewEventCommunication. startRecord first stops any active recording, then configures and
 * starts a new recorder, saves the task state, reports the start and schedules a timer that calls
 * stopRecorder once the duration has elapsed. stopRecorder releases the recorder, cancels pending
 * timers, reports the outcome and then resets the shared task fields. The report methods read
 * those fields, so they must run before the reset.
 */
package com.kwai.yoda.recorder

import android.media.MediaRecorder
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.async.Async
import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.fileSize
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.event.WebViewEventCommunication
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class YodaWebMediaRecorder {
    companion object {
        private const val DIR_NAME_RECORDER = "h5_record"

        const val EVENT_KEY_RECORD_START = "native_audio_recorder_start"
        const val EVENT_KEY_RECORD_ERROR = "native_audio_recorder_error"
        const val EVENT_KEY_RECORD_FINISH = "native_audio_recorder_stop"

        const val TYPE_SYSTEM_INTERRUPT = "interruption"
        const val TYPE_USER_CANCEL = "userCancel"

        @JvmStatic
        fun getRecordFolder(): File {
            val folder = File(Azeroth2.appContext.filesDir, DIR_NAME_RECORDER)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            return folder
        }

        @JvmStatic
        fun getRecordFile(filename: String): File {
            val folder = getRecordFolder()
            val recordFile = File(folder, filename)
            // The canonical path check rejects names such as "../x" that resolve outside the
            // folder, and require throws IllegalArgumentException for them. Appending the
            // separator stops a sibling path such as "h5_recordX/a" from passing the prefix test.
            require(recordFile.canonicalPath.startsWith(folder.canonicalPath + File.separator)) {
                "Invalid record file name: $filename"
            }
            if (!recordFile.exists()) {
                recordFile.createNewFile()
            }
            return recordFile
        }

        @JvmStatic
        fun cleanRecord() {
            // The folder is cleared on the Async executor rather than on the caller's thread.
            Async.execute(Runnable {
                getRecordFolder().clear()
            })
        }
    }

    val taskId
        get() = mTaskId

    /**
     * A disposed CompositeDisposable disposes anything added to it straight away, so a fresh one
     * replaces it after dispose().
     */
    private fun autoDispose(disposable: Disposable?) {
        if (disposable == null) {
            return
        }
        if (mCompositeDisposable.isDisposed) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable.add(disposable)
    }

    private fun reportError(type: String?, msg: String? = null) {
        WebViewEventCommunication.getInstance().dispatchEventListener(null, EVENT_KEY_RECORD_ERROR, GsonHelper.toJson(RecordErrorParams().also {
            it.taskId = mTaskId
            // Null type or msg are sent as empty strings.
            it.type = type ?: ""
            it.msg = msg ?: ""
        }))
    }

    private fun reportFinish() {
        WebViewEventCommunication.getInstance().dispatchEventListener(null, EVENT_KEY_RECORD_FINISH, GsonHelper.toJson(RecordStopParams().also {
            it.taskId = mTaskId
            // Elapsed milliseconds since start, e.g. a start at 1000 and a finish at 4000 give
            // 3000.
            it.duration = System.currentTimeMillis() - mRecordStartTimestamp
            it.filepath = mFile?.absolutePath ?: ""
            it.fileSize = mFile?.fileSize() ?: 0L
        }))
    }

    private fun reportStart() {
        WebViewEventCommunication.getInstance().dispatchEventListener(null, EVENT_KEY_RECORD_START, GsonHelper.toJson(RecordStartParams().also {
            it.taskId = mTaskId
        }))
    }

    private var mMediaRecorder: MediaRecorder? = null
    /**
     * Empty while no task is recording.
     */
    private var mTaskId = ""
    private var mFile: File? = null
    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private var mRecordStartTimestamp: Long = 0L

    fun dispose() {
        mCompositeDisposable.dispose()
    }

    fun startRecord(taskId: String, filename: String, audioSource: Int, format: Int, audioEncoder: Int, duration: Long): Boolean {

        // A running recording is interrupted by a new one
        if (mMediaRecorder != null) {
            // The previous task gets an "interruption" error event before its state is
            // overwritten.
            stopRecorder(EVENT_KEY_RECORD_ERROR, TYPE_SYSTEM_INTERRUPT, "New record start")
        }

        val recordFile = getRecordFile(filename)

        val mediaRecorder = MediaRecorder().apply {
            setAudioSource(audioSource)
            setOutputFormat(format)
            setAudioEncoder(audioEncoder)
            setOutputFile(getRecordFile(filename).absolutePath)
            // On a recorder error, the timer is cancelled, the recorder is released and an
            // interruption error is reported for the current task.
            setOnErrorListener { _, what, _ ->
                dispose()
                release()
                reportError(TYPE_SYSTEM_INTERRUPT, "Record error $what")
            }
            // MediaRecorder requires source, format, encoder and output to be set before
            // prepare(). An exception from prepare or start propagates before any task field is
            // assigned.
            prepare()
            start()
        }

        mMediaRecorder = mediaRecorder
        mTaskId = taskId
        mFile = recordFile
        mRecordStartTimestamp = System.currentTimeMillis()

        reportStart()

        // Stops the recording automatically once the requested duration has elapsed
        autoDispose(Observable.timer(duration, TimeUnit.MILLISECONDS).subscribe({
            stopRecorder(EVENT_KEY_RECORD_FINISH)
        }, {
            stopRecorder(EVENT_KEY_RECORD_ERROR, TYPE_USER_CANCEL, it.message)
        }))

        return true
    }

    fun stopRecorder(eventKey: String, errorType: String? = null, msg: String? = null): Boolean {
        mMediaRecorder?.run {
            // stop() can throw, for example when no valid audio was captured. In that case reset
            // and release still free the recorder.
            try {
                stop()
                release()
            } catch (e: Exception) {
                try {
                    reset()
                    release()
                } catch (e: Exception) {
                    YodaLogcat.e(e)
                }
            } finally {
                // The finally block runs on every path, so timers are cancelled and task fields
                // reset even if release failed.
                dispose()

                when (eventKey) {
                    EVENT_KEY_RECORD_FINISH -> {
                        reportFinish()
                    }

                    EVENT_KEY_RECORD_ERROR -> {
                        reportError(errorType, msg)
                        // After an error event, the partial output file is passed to the clear
                        // extension.
                        mFile?.clear()
                    }
                }

                mMediaRecorder = null
                mFile = null
                mTaskId = ""
                mRecordStartTimestamp = 0L
            }
            // Returns true only if a recorder was active, and false when there was nothing to
            // stop.
            return true
        }
        return false
    }
}
