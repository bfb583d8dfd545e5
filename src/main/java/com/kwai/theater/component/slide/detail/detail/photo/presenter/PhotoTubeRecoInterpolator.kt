/*
 * Each invoke builds a new PathInterpolator with control points (0.333, 0) and (0.667, 1), a
 * symmetric ease-in-out curve, unless the PatchProxy hook returns its own instance.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.view.animation.PathInterpolator
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object PhotoTubeRecoInterpolator : Function0<PathInterpolator> {
    override fun invoke(): PathInterpolator {
        val result = PatchProxy.apply(this, PhotoTubeRecoInterpolator::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as PathInterpolator
        }
        return PathInterpolator(0.333f, 0.0f, 0.667f, 1f)
    }
}
