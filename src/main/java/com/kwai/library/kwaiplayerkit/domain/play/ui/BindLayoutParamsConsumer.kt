/*
 * Applies layout params emitted by an RxJava stream to the content frame, with the setLayoutParams
 * call passed to ThreadUtils.quickRunOnUiThread so it is made on the UI thread.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui

import android.widget.FrameLayout
import com.kwai.framework.player.thread.ThreadUtils
import com.kwai.framework.player.ui.impl.PlayerKitContentFrame
import com.kwai.robust.PatchProxy
import io.reactivex.functions.Consumer

internal class BindLayoutParamsConsumer<T>(private val contentFrame: PlayerKitContentFrame) :
    Consumer<FrameLayout.LayoutParams?> {
    override fun accept(t: FrameLayout.LayoutParams?) {
        if (PatchProxy.applyVoidOneRefs(t, this, BindLayoutParamsConsumer::class.java, "1")) {
            return
        }
        // A null value is passed on unchanged; the runnable captures t, so each emission applies
        // its own params.
        ThreadUtils.quickRunOnUiThread(object : Runnable {
            override fun run() {
                if (PatchProxy.applyVoid(this, javaClass, "1")) {
                    return
                }
                contentFrame.setLayoutParams(t)
            }
        })
    }
}
