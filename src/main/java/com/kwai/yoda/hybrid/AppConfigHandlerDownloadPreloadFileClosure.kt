/*
 * Wraps the download of one preload file as an RxJava Observable source: subscribing resolves the
 * local target file, checks the URL and the shared Azeroth2 downloader, then starts a download
 * whose listener turns callbacks into stream events. A completed download stores the file's
 * absolute path on the item and emits that same item with onNext, while cancel and failure become
 * YodaError errors and start only logs. Every emission first checks isDisposed, so nothing reaches
 * a disposed subscriber.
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
 * The item is both the input and the emitted value; onComplete writes filepath into this same
 * instance.
 */
class AppConfigHandlerDownloadPreloadFileClosure(val item: PreloadFileItemDB):
    ObservableOnSubscribe<PreloadFileItemDB> {
    override fun subscribe(emitter: ObservableEmitter<PreloadFileItemDB>) {
        if (PatchProxy.applyVoidOneRefs(emitter, this, AppConfigHandlerDownloadPreloadFileClosure::class.java, "1")) {
            return
        }
        
        val file = AppConfigHandler.createPreloadFile(item.name)
        val downloader = Azeroth2.downloader

        // An empty URL fails with PARAMETER_ERROR before the downloader is even looked at.
        if(item.url.isEmpty()) {
            if (!emitter.isDisposed) {
                emitter.onError(YodaError("PARAMETER_ERROR", "The download url is null or empty"))
            }
            return
        }

        if(downloader == null) {
            if (!emitter.isDisposed) {
                emitter.onError(YodaError("STATE_ERROR", "The downloader hasn't init."))
            }
            return
        }

        // setTarget gets the parent directory with a trailing separator plus the bare name, so a
        // file /dir/x gives "/dir/" and "x".
        downloader.startDownload(KwaiDownloadRequest()
            .setDownloadUrl(item.url)
            .setTarget(file.parent + File.separator, file.name)
            .setTaskType("pre_download")
            .setBizType("yoda_preload_file")
            .setBizFT("com.kwai.middleware:yoda"), object : DefaultKwaiDownloadListener() {
            override fun onCancel(task: KwaiDownloadTask) {
                if (PatchProxy.applyVoidOneRefs(task, this, javaClass, "2")) {
                    return
                }

                YodaLogcat.i("AppConfigHandler", "Download ${item.name} was canceled.")
                if (!emitter.isDisposed) {
                    emitter.onError(YodaError("CANCEL", "The download task ${item.name} canceled."))
                }
            }

            override fun onComplete(task: KwaiDownloadTask) {
                if (PatchProxy.applyVoidOneRefs(task, this, javaClass, "4")) {
                    return
                }

                YodaLogcat.i("AppConfigHandler", "Download ${item.name} complete.")
                // The path is set before onNext, so downstream code can read filepath on the
                // emitted item.
                item.filepath = file.absolutePath

                if (!emitter.isDisposed) {
                    emitter.onNext(item)
                }
            }

            override fun onFail(task: KwaiDownloadTask, throwable: Throwable?) {
                if (PatchProxy.applyVoidTwoRefs(task, throwable, this, javaClass, "3")) {
                    return
                }

                YodaLogcat.i("AppConfigHandler", "Download ${item.name} was failed - ${throwable?.message}.")
                if (!emitter.isDisposed) {
                    // The listener's throwable, possibly null, is kept as the cause of the
                    // ACTION_ERROR.
                    emitter.onError(YodaError("ACTION_ERROR", "The download task ${item.name} fail", throwable))
                }
            }

            override fun onStart(task: KwaiDownloadTask) {
                if (PatchProxy.applyVoidOneRefs(task, this, javaClass, "1")) {
                    return
                }

                YodaLogcat.i("AppConfigHandler", "Start to download ${item.name} file.")
            }
        })
    }
}
