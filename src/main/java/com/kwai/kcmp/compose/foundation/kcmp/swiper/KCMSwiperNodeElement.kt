/*
 * Describes a swiper modifier by value and turns that description into a KCMSwiperNode. create
 * builds a new node from the ten fields, update copies the same fields into an existing node
 * through updateProps, and inspectableProperties reports them under one name. As a data class, its
 * equals and hashCode cover all ten fields.
 */
package com.kwai.kcmp.compose.foundation.kcmp.swiper

import com.kwai.kcmp.compose.ui.node.ModifierNodeElement
import com.kwai.kcmp.compose.ui.platform.InspectorInfo

/**
 * A new setting has to be added here, to KCMSwiperNode's constructor and updateProps, and to the
 * inspector list, or one of those steps will drop it.
 */
internal data class KCMSwiperNodeElement(
    val scrollEnabled: Boolean,
    val loop: Boolean,
    val horizontal: Boolean,
    val pageMargin: Int,
    val autoPlay: Boolean,
    val duration: Int,
    val bounces: Boolean,
    val scrollEventThrottle: Int,
    val offscreenPageLimit: Int,
    val clipChildren: Boolean
): ModifierNodeElement<KCMSwiperNode>() {

    override fun create(): KCMSwiperNode {
        return KCMSwiperNode(
            scrollEnabled = scrollEnabled,
            loop = loop,
            horizontal = horizontal,
            pageMargin = pageMargin,
            autoPlay = autoPlay,
            duration = duration,
            bounces = bounces,
            scrollEventThrottle = scrollEventThrottle,
            offscreenPageLimit = offscreenPageLimit,
            clipChildren = clipChildren
        )
    }

    /**
     * Reuses the given node instead of building one; the node keeps these values until its next
     * draw pushes them to the view.
     */
    override fun update(node: KCMSwiperNode) {
        node.updateProps(
            scrollEnabled = scrollEnabled,
            loop = loop,
            horizontal = horizontal,
            pageMargin = pageMargin,
            autoPlay = autoPlay,
            duration = duration,
            bounces = bounces,
            scrollEventThrottle = scrollEventThrottle,
            offscreenPageLimit = offscreenPageLimit,
            clipChildren = clipChildren
        )
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "kcmSwiperProps"
        properties["scrollEnabled"] = scrollEnabled
        properties["loop"] = loop
        properties["horizontal"] = horizontal
        properties["pageMargin"] = pageMargin
        properties["autoPlay"] = autoPlay
        properties["duration"] = duration
        properties["bounces"] = bounces
        properties["scrollEventThrottle"] = scrollEventThrottle
        properties["offscreenPageLimit"] = offscreenPageLimit
        properties["clipChildren"] = clipChildren
    }
}
