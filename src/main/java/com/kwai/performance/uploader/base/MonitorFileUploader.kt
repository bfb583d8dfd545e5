/*
 * Uploads a file to the log server in two requests: the caller's params first fetch an upload
 * token, then those params plus the token go out as text multipart parts with the file as a
 * further part. The Retrofit service is built once per instance from the config. Each call returns
 * an Observable that subscribes on the IO scheduler and emits true after the file request
 * succeeds. Exceptions thrown while assembling the chain are reported as a stat event and become
 * an Observable of false.
 */
package com.kwai.performance.uploader.base

import com.kwai.performance.monitor.base.MonitorLogger
import com.kwai.performance.monitor.base.MonitorUploader
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

class MonitorFileUploader(private val config: UploaderConfig = UploaderConfig()) :
        MonitorUploader<Observable<Boolean>> {

    /**
     * Built in the constructor, so a host that Retrofit rejects as a base URL fails when the
     * uploader is created, not when it uploads.
     */
    private val mUploadService: DebugLogUploadApi = RetrofitManager.getRetrofit(config)
            .create(DebugLogUploadApi::class.java)

    companion object {
        private const val FILE_KEY = "file"
        private const val UPLOAD_FILE_ERROR = "upload_file_error"
    }

    private fun tryReportError(e: Throwable) {
        try {
            val message = e.toString()
            // Renders the full stack trace into a string, which becomes the payload of the stat
            // event.
            val stackTrace = StringWriter().use { out ->
                e.printStackTrace(PrintWriter(out))
                out.toString()
            }
            MonitorLogger.addCustomStatEvent(UPLOAD_FILE_ERROR, stackTrace, false)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }

    }

    override fun uploadFile(params: MutableMap<String, Any>, file: File): Observable<Boolean> {
        return try {
            // The key is removed from the caller's own map, so the caller still sees the change
            // after this returns.
            if (config.ignoreDeviceId && params.containsKey("did")) {
                params.remove("did")
            }
            mUploadService.requestUploadToken(params)
                    .subscribeOn(Schedulers.io())
                    .flatMap { uploadTokenResponse ->
                        params["uploadToken"] = uploadTokenResponse.uploadToken
                        // A missing or non-string extension becomes empty, which makes getMimeType
                        // fall back to multipart/form-data.
                        val fileExtend = params["fileExtend"] as? String ?: ""

                        val multipartMap = params.mapValues { entry ->
                            RequestBody.create(TEXT_MEDIA_TYPE, entry.value.toString())
                        }

                        mUploadService.uploadLogFile(
                                multipartMap,
                                MultipartBody.Part.createFormData(
                                        FILE_KEY,
                                        encodeHeadInfo(file.name),
                                        RequestBody.create(getMimeType(fileExtend), file)
                                )
                        )
                    }.flatMap { Observable.just(true) }
        } catch (throwable: Throwable) {
            // Only exceptions thrown while building the chain reach this point; errors from either
            // request reach subscribers through onError instead.
            tryReportError(throwable)
            Observable.just(false)
        }
    }
}
