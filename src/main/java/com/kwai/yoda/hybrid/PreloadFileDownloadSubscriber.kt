/*
 * Turns the download of one preload file into an RxJava Observable source. On subscribe it
 * resolves a target file from AppConfigHandler, checks the item's URL and the shared downloader,
 * then starts a download whose listener callbacks drive the emitter. Success sets the item's
 * filepath and emits the item through onNext. Cancel, failure, an empty URL or a missing
 * downloader end the stream with a YodaError instead. Every emitter call is guarded by isDisposed,
 * so callbacks that arrive after disposal are dropped.
 */
package com.kwai.yoda.hybrid

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.download.DefaultKwaiDownloadListener
import com.kwai.middleware.azeroth.download.KwaiDownloadRequest
import com.kwai.middleware.azeroth.download.KwaiDownloadTask
import com.kwai.robust.PatchProxy
import com.kwai.yoda.YodaError
import com.kwai.yoda.hybrid.db.PreloadFileItemDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.File

/**
 * Holds the single item to download; the same instance is mutated and emitted on success.
 */
class PreloadFileDownloadSubscriber(
    val item: PreloadFileItemDB
) : ObservableOnSubscribe<PreloadFileItemDB> {

    override fun subscribe(emitter: ObservableEmitter<PreloadFileItemDB>) {
        if (PatchProxy.applyVoidOneRefs(emitter, this, PreloadFileDownloadSubscriber::class.java, "1")) {
            return
        }
        // The target file is resolved before the URL and downloader checks, so this runs even when
        // the request is then rejected.
        val file: File = AppConfigHandler.createPreloadFile(item.name)
        val downloader = Azeroth2.INSTANCE.getDownloader()
        when {
            // Only emptiness is checked, not the URL's format; an empty URL fails at once with
            // PARAMETER_ERROR.
            item.url.isEmpty() -> {
                if (!emitter.isDisposed) {
                    emitter.onError(YodaError("PARAMETER_ERROR", "The download url is null or empty"))
                }
                return
            }
            // With no downloader available the stream fails with STATE_ERROR rather than throwing.
            downloader == null -> {
                if (!emitter.isDisposed) {
                    emitter.onError(YodaError("STATE_ERROR", "The downloader hasn't init."))
                }
                return
            }
            else -> {
                // The target is split into its directory plus a trailing separator and its file
                // name, so /data/x/foo.js becomes /data/x/ and foo.js.
                downloader.startDownload(KwaiDownloadRequest()
                    .setDownloadUrl(item.url)
                    .setTarget(file.parent + File.separator, file.name)
                    .setTaskType("pre_download")
                    .setBizType("yoda_preload_file")
                    .setBizFT("com.kwai.middleware:yoda")
                    , object : DefaultKwaiDownloadListener() {

                        // Start only logs; nothing is emitted.
                        override fun onStart(task: KwaiDownloadTask) {
                            if (PatchProxy.applyVoidOneRefs(task, this, javaClass, "1")) {
                                return
                            }
                            YodaLogcat.i("AppConfigHandler", "Start to download ${item.name} file.")
                        }

                        override fun onComplete(task: KwaiDownloadTask) {
                            if (PatchProxy.applyVoidOneRefs(task, this, javaClass, "4")) {
                                return
                            }
                            YodaLogcat.i("AppConfigHandler", "Download ${item.name} complete.")
                            // filepath is set before onNext so downstream steps receive the item
                            // already pointing at the downloaded file's absolute path.
                            item.filepath = file.absolutePath
                            if (!emitter.isDisposed) {
                                emitter.onNext(item)
                            }
                        }

                        // A cancelled download is reported as a CANCEL error rather than as an
                        // empty completion.
                        override fun onCancel(task: KwaiDownloadTask) {
                            if (PatchProxy.applyVoidOneRefs(task, this, javaClass, "2")) {
                                return
                            }
                            YodaLogcat.i("AppConfigHandler", "Download ${item.name} was canceled.")
                            if (!emitter.isDisposed) {
                                emitter.onError(YodaError("CANCEL", "The download task ${item.name} canceled."))
                            }
                        }

                        // The downloader's throwable, which may be null, becomes the cause of an
                        // ACTION_ERROR; the log then prints its message, or null.
                        override fun onFail(task: KwaiDownloadTask, e: Throwable?) {
                            if (PatchProxy.applyVoidTwoRefs(task, e, this, javaClass, "3")) {
                                return
                            }
                            YodaLogcat.i("AppConfigHandler", "Download ${item.name} was failed - ${e?.message}.")
                            if (!emitter.isDisposed) {
                                emitter.onError(YodaError("ACTION_ERROR", "The download task ${item.name} fail", e))
                            }
                        }
                    })
            }
        }
    }
}
