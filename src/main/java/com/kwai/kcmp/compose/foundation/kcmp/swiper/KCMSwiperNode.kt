/*
 * Holds ten swiper settings on a modifier node and copies them onto a KCMPSwiperView's attributes
 * while drawing. Values come in through the constructor or updateProps, which only store them.
 * They reach the view when draw runs, so the view sees a change only at the next draw. The node
 * implements both draw and layout-aware node interfaces, but only draw is overridden here.
 */
package com.kwai.kcmp.compose.foundation.kcmp.swiper

import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.drawscope.ContentDrawScope
import com.kwai.kcmp.compose.ui.node.DrawModifierNode
import com.kwai.kcmp.compose.ui.node.LayoutAwareModifierNode
import com.kwai.kcmp.core.base.DeclarativeBaseView
import com.kwai.kcmp.core.exception.throwRuntimeError
import com.kwai.kcmp.core.views.kcmp.swiper.KCMPSwiperView

internal class KCMSwiperNode(
    var scrollEnabled: Boolean,
    var loop: Boolean,
    var horizontal: Boolean,
    var pageMargin: Int,
    var autoPlay: Boolean,
    var duration: Int,
    var bounces: Boolean,
    var scrollEventThrottle: Int,
    var offscreenPageLimit: Int,
    var clipChildren: Boolean
) : Modifier.Node(),
    DrawModifierNode,
    LayoutAwareModifierNode {

    // Pushes the current swiper props to the backing view's attributes before drawing.
    override fun ContentDrawScope.draw(view: DeclarativeBaseView<*, *>?) {
        // A null view goes to throwRuntimeError. The cast below also needs a non-null
        // KCMPSwiperView, and any other view type fails it with a ClassCastException.
        if (view == null) {
            throwRuntimeError("view null")
        }
        val viewAttr = (view as KCMPSwiperView).viewAttr
        viewAttr.scrollEnabled(scrollEnabled)
        viewAttr.loop(loop)
        viewAttr.horizontal(horizontal)
        viewAttr.pageMargin(pageMargin)
        viewAttr.autoPlay(autoPlay)
        viewAttr.duration(duration)
        viewAttr.bounces(bounces)
        viewAttr.scrollEventThrottle(scrollEventThrottle)
        viewAttr.offscreenPageLimit(offscreenPageLimit)
        viewAttr.clipChildren(clipChildren)

        drawContent()
    }

    /**
     * Overwrites each of the ten fields in place without touching the view; the new values reach
     * the view's attributes only when draw next runs.
     */
    fun updateProps(
        scrollEnabled: Boolean,
        loop: Boolean,
        horizontal: Boolean,
        pageMargin: Int,
        autoPlay: Boolean,
        duration: Int,
        bounces: Boolean,
        scrollEventThrottle: Int,
        offscreenPageLimit: Int,
        clipChildren: Boolean
    ) {
        this.scrollEnabled = scrollEnabled
        this.loop = loop
        this.horizontal = horizontal
        this.pageMargin = pageMargin
        this.autoPlay = autoPlay
        this.duration = duration
        this.bounces = bounces
        this.scrollEventThrottle = scrollEventThrottle
        this.offscreenPageLimit = offscreenPageLimit
        this.clipChildren = clipChildren
    }
}
