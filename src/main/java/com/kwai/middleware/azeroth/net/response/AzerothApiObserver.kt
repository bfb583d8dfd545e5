/*
 * Adapts Leia observer callbacks to Azeroth hooks. Each of the four final overrides first asks
 * PatchProxy whether to skip its body, and otherwise forwards to the matching onApi hook. On
 * failure the LeiaApiError is turned into an AzerothApiError first. Subclasses must supply the
 * success and failure hooks, while the start and finish hooks are optional no-ops.
 */
package com.kwai.middleware.azeroth.net.response

import com.kwai.middleware.leia.response.BaseApiObserver
import com.kwai.middleware.leia.response.LeiaApiError
import com.kwai.robust.PatchProxy
import io.reactivex.disposables.Disposable

/**
 * 接口结果监听
 */
abstract class AzerothApiObserver<T> : BaseApiObserver<T, AzerothResponse<T>>() {
    final override fun onSubscribe(disposable: Disposable) {
        if (PatchProxy.applyVoidOneRefs(disposable, this, AzerothApiObserver::class.java, "1")) {
            return
        }
        // The base class handles the disposable before onApiStart runs, so a subclass hook always
        // sees a subscription the base class already knows about.
        super.onSubscribe(disposable)
        onApiStart(disposable)
    }

    final override fun onFinish() {
        if (PatchProxy.applyVoid(this, AzerothApiObserver::class.java, "2")) {
            return
        }
        onApiFinish()
    }

    final override fun onFail(e: LeiaApiError) {
        if (PatchProxy.applyVoidOneRefs(e, this, AzerothApiObserver::class.java, "3")) {
            return
        }
        onApiFail(AzerothApiError.fromLeia(e))
    }

    final override fun onSuccess(result: T) {
        if (PatchProxy.applyVoidOneRefs(result, this, AzerothApiObserver::class.java, "4")) {
            return
        }
        onApiSuccess(result)
    }

    open fun onApiStart(disposable: Disposable) {
        if (PatchProxy.applyVoidOneRefs(disposable, this, AzerothApiObserver::class.java, "5")) {
            return
        }
    }

    open fun onApiFinish() {}

    abstract fun onApiFail(error: AzerothApiError)

    abstract fun onApiSuccess(result: T)
}
