/*
 * Records audio from a web page request into a file under the app's files directory and tells web
 * listeners about it through dispatched JSON events. startRecording ends any recording still
 * running as an interruption error, then prepares and starts a MediaRecorder, stores the task
 * state, reports the start and schedules a timer that stops after the given duration.
 * stopRecording releases the recorder and cancels the timer. It reports either a stop event with
 * duration, path and size, or an error event that clears the file, then resets the shared state.
 * Companion helpers create the record directory and files, and clear the directory on a background
 * task.
 */
package com.kwai.yoda.recorder

import android.media.MediaRecorder

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.async.Async
import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.fileSize
import com.kwai.yoda.event.WebViewEventCommunication
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.util.YodaLogger

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class H5AudioRecorder {

    /**
     * Non-null only while a recording runs; stopRecording returns false at once when it is null.
     */
    private var mediaRecorder: MediaRecorder? = null
    var taskId: String = ""
        private set
    /**
     * Holds the duration timer; addDisposable swaps in a new instance once this one is disposed,
     * because RxJava disposes anything added to a disposed CompositeDisposable.
     */
    private var disposables = CompositeDisposable()
    private var outputFile: File? = null
    /**
     * Epoch millis at start; reportStop subtracts it from the current time, so a stop 1500 ms
     * after start reports duration 1500.
     */
    private var startTime: Long = 0

    /**
     * Sends the current taskId, so it must run after taskId is assigned.
     */
    fun reportStart() {
        WebViewEventCommunication.getInstance()
            .dispatchEventListener(
                null,
                H5_AUDIO_RECORDER_START,
                GsonHelper.toJson(RecorderStartEvent().apply {
                    this.taskId = this@H5AudioRecorder.taskId
                })
            )
    }

    /**
     * Reads startTime and outputFile, so it must run before stopRecording resets them; with no
     * file the path is empty and the size 0.
     */
    fun reportStop() {
        WebViewEventCommunication.getInstance()
            .dispatchEventListener(
                null,
                H5_AUDIO_RECORDER_STOP,
                GsonHelper.toJson(RecorderStopEvent().apply {
                    this.taskId = this@H5AudioRecorder.taskId
                    this.duration = System.currentTimeMillis() - this@H5AudioRecorder.startTime
                    this.tempFilePath = this@H5AudioRecorder.outputFile?.absolutePath ?: ""
                    this.fileSize = this@H5AudioRecorder.outputFile?.fileSize() ?: 0
                })
            )
    }

    /**
     * A null code or message is sent as an empty string.
     */
    private fun reportError(errorCode: String?, errorMsg: String?) {
        WebViewEventCommunication.getInstance()
            .dispatchEventListener(
                null,
                H5_AUDIO_RECORDER_ERROR,
                GsonHelper.toJson(RecorderErrorEvent().apply {
                    this.taskId = this@H5AudioRecorder.taskId
                    this.type = errorCode ?: ""
                    this.msg = errorMsg ?: ""
                })
            )
    }

    @Throws(IOException::class)
    fun startRecording(
        taskId: String,
        filename: String,
        audioSource: Int,
        format: Int,
        audioEncoder: Int,
        duration: Long
    ): Boolean {
        // A recording already running is ended as an interruption error, which also clears its
        // file, before the new one is set up.
        if (mediaRecorder != null) {
            stopRecording(
                H5_AUDIO_RECORDER_ERROR,
                ERROR_INTERRUPTION,
                "New record start"
            )
        }
        val outputFile = createRecordFile(filename)
        val mediaRecorder = MediaRecorder()
        mediaRecorder.setAudioSource(audioSource)
        mediaRecorder.setOutputFormat(format)
        mediaRecorder.setAudioEncoder(audioEncoder)
        mediaRecorder.setOutputFile(createRecordFile(filename).absolutePath)
        // On a recorder error the timer is cancelled, the recorder released and an interruption
        // error reported.
        mediaRecorder.setOnErrorListener { _, what, _ ->
            disposeAll()
            mediaRecorder.release()
            reportError(ERROR_INTERRUPTION, "Record error $what")
        }
        // If prepare or start throws, the IOException or runtime exception propagates and none of
        // the fields below are assigned.
        mediaRecorder.prepare()
        mediaRecorder.start()

        this.mediaRecorder = mediaRecorder
        this.taskId = taskId
        this.outputFile = outputFile
        this.startTime = System.currentTimeMillis()

        reportStart()

        // After duration milliseconds the recording ends normally with a stop event; an error from
        // the timer ends it with a user-cancel error.
        this.addDisposable(
            Observable.timer(
                duration,
                TimeUnit.MILLISECONDS
            ).subscribe(
                {
                    stopRecording(H5_AUDIO_RECORDER_STOP)
                },
                {
                    stopRecording(
                        H5_AUDIO_RECORDER_ERROR,
                        ERROR_USER_CANCEL,
                        it.message
                    )
                }
            )
        )

        return true
    }

    fun stopRecording(
        eventKey: String,
        errorType: String? = null,
        msg: String? = null
    ): Boolean {
        // Returns false only when nothing is recording; otherwise true even if stopping the
        // recorder failed.
        val mediaRecorder = this.mediaRecorder ?: return false

        // stop can throw, for example when no valid audio was captured; the fallback resets and
        // releases, and only logs a second failure.
        try {
            mediaRecorder.stop()
            mediaRecorder.release()
        } catch (t: Exception) {
            try {
                mediaRecorder.reset()
                mediaRecorder.release()
            } catch (tt: Exception) {
                YodaLogger.logThrowable(tt)
            }
        } finally {
            // The finally block runs whether or not stopping succeeded, so the event is sent and
            // the state cleared; event keys other than stop and error send nothing.
            disposeAll()

            when (eventKey) {
                H5_AUDIO_RECORDER_STOP -> reportStop()
                H5_AUDIO_RECORDER_ERROR -> {
                    reportError(errorType, msg)

                    // The partial recording is discarded on error.
                    outputFile?.clear()
                }
            }
            // Cleared so the next startRecording begins from empty state.
            this.mediaRecorder = null
            this.outputFile = null
            this.taskId = ""
            this.startTime = 0
        }

        return true
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable == null) return
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables.add(disposable)
    }

    fun disposeAll() {
        disposables.dispose()
    }

    companion object {
        private const val H5_AUDIO_RECORDER_START = "native_audio_recorder_start"
        private const val H5_AUDIO_RECORDER_STOP = "native_audio_recorder_stop"
        private const val H5_AUDIO_RECORDER_ERROR = "native_audio_recorder_error"
        private const val ERROR_INTERRUPTION = "interruption"
        private const val ERROR_USER_CANCEL = "userCancel"
        private const val RECORD_DIR = "h5_record"

        /**
         * Clears the record directory; clearRecordDir hands it to Async.execute so the caller does
         * not wait on file deletion.
         */
        object ClearRecordDirTask : Runnable {
            override fun run() {
                getRecordDir().clear()
            }
        }

        @JvmStatic
        fun clearRecordDir() {
            Async.execute(ClearRecordDirTask)
        }

        /**
         * Reuses an existing file of that name, otherwise creates an empty one inside the record
         * directory.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createRecordFile(filename: String): File {
            val cacheFile = File(getRecordDir(), filename)
            if (!cacheFile.exists()) {
                cacheFile.createNewFile()
            }

            return cacheFile
        }

        /**
         * Creates the record directory under the app's files directory when it is missing.
         */
        @JvmStatic
        fun getRecordDir(): File {
            val path = File(Azeroth2.appContext.filesDir, RECORD_DIR)
            if (!path.exists()) {
                path.mkdirs()
            }
            return path
        }
    }
}
