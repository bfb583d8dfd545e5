/*
 * Receives cover bitmaps as weak references from an RxJava stream and pushes each one still
 * reachable into the content frame's cover.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui

import android.graphics.Bitmap
import com.kwai.framework.player.ui.impl.PlayerKitContentFrame
import com.kwai.robust.PatchProxy
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

internal class BindCoverConsumer<T>(private val contentFrame: PlayerKitContentFrame) :
    Consumer<WeakReference<Bitmap>> {
    override fun accept(t: WeakReference<Bitmap>) {
        if (PatchProxy.applyVoidOneRefs(t, this, BindCoverConsumer::class.java, "1")) {
            return
        }
        val cover = t.get()
        // The bitmap may already have been garbage-collected; then the emission is dropped and the
        // current cover stays as it is.
        if (cover != null) {
            contentFrame.updateCover(cover)
        }
    }
}
