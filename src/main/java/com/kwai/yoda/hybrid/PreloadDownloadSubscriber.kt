/*
 * Downloads one preload file to the location AppConfigHandler gives for its name, and feeds the
 * outcome into an RxJava Observable built from this subscriber. Subscribing checks the URL and
 * then the shared downloader, then passes the downloader a request and a listener. The listener's
 * callbacks drive the emitter later, from wherever the downloader invokes them. Only a completed
 * download emits the item, with its filepath set, while a start is only logged. Every emit checks
 * isDisposed first, so a disposed subscription receives nothing.
 */
package com.kwai.yoda.hybrid

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.download.DefaultKwaiDownloadListener
import com.kwai.middleware.azeroth.download.KwaiDownloadRequest
import com.kwai.middleware.azeroth.download.KwaiDownloadTask
import com.kwai.yoda.YodaError
import com.kwai.yoda.hybrid.db.PreloadFileItemDB
import com.kwai.yoda.util.YodaLogger

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.File

/**
 * Preload file download subscriber: starts the download, sets the file path when it completes
 * and emits an error when the download can't start, is canceled or fails.
 */
class PreloadDownloadSubscriber(
    val item: PreloadFileItemDB
) : ObservableOnSubscribe<PreloadFileItemDB> {

    /**
     * Each subscription starts its own download for the same item. The target path is resolved
     * before the checks run, even when one of them fails.
     */
    override fun subscribe(emitter: ObservableEmitter<PreloadFileItemDB>) {
        // Preload file path
        val targetFile = AppConfigHandler.getPreloadFile(item.name)
        val downloader = Azeroth2.INSTANCE.downloader

        when {
            // The URL is checked before the downloader, so an empty URL yields PARAMETER_ERROR
            // even when no downloader exists.
            item.url.isEmpty() -> {
                if (!emitter.isDisposed) {
                    emitter.onError(YodaError("PARAMETER_ERROR",
                        "The download url is null or empty"))
                }
            }
            downloader == null -> {
                if (!emitter.isDisposed) {
                    emitter.onError(YodaError("STATE_ERROR",
                        "The downloader hasn't init."))
                }
            }
            else -> {
                // The directory is the target file's parent with a separator appended, so the
                // downloader receives folder and file name separately. The task and business tags
                // are the same for every preload file.
                downloader.startDownload(
                    KwaiDownloadRequest().setDownloadUrl(item.url)
                        .setTarget("${targetFile.parent}${File.separator}", targetFile.name)
                        .setTaskType("pre_download")
                        .setBizType("yoda_preload_file")
                        .setBizFT("com.kwai.middleware:yoda"),
                    object : DefaultKwaiDownloadListener() {
                        override fun onCancel(task: KwaiDownloadTask) {
                            YodaLogger.logInfo("AppConfigHandler", "Download ${item.name} was canceled.")
                            if (!emitter.isDisposed) {
                                emitter.onError(YodaError(
                                    "CANCEL",
                                    "The download task ${item.name} canceled."
                                ))
                            }
                        }

                        override fun onComplete(task: KwaiDownloadTask) {
                            YodaLogger.logInfo("AppConfigHandler", "Download ${item.name} complete.")
                            // The path is set before onNext so that subscribers find the
                            // downloaded file's absolute path on the emitted item.
                            item.filepath = targetFile.absolutePath
                            if (!emitter.isDisposed) {
                                emitter.onNext(item)
                            }
                        }

                        override fun onFail(task: KwaiDownloadTask, throwable: Throwable?) {
                            YodaLogger.logInfo("AppConfigHandler", "Download ${item.name} was failed - ${throwable?.message}.")
                            if (!emitter.isDisposed) {
                                emitter.onError(YodaError(
                                    "ACTION_ERROR",
                                    "The download task ${item.name} fail",
                                    throwable
                                ))
                            }
                        }

                        override fun onStart(task: KwaiDownloadTask) {
                            YodaLogger.logInfo("AppConfigHandler", "Start to download ${item.name} file.")
                        }
                    }
                )
            }
        }

    }
}
