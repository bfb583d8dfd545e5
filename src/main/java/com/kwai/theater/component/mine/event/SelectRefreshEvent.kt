/*
 * Event pairing a refresh scene with a tag, where equals and hashCode both compare the two fields
 * and rely on TagInfo's own equality.
 */
package com.kwai.theater.component.mine.event

import com.kwai.theater.component.mine.subTab.select.MineSelectOwner
import com.kwai.theater.framework.core.model.TagInfo

data class SelectRefreshEvent(
    /*刷新场景*/
    var scene: MineSelectOwner.Scene,
    var tagInfo: TagInfo
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectRefreshEvent) return false

        if (scene != other.scene) return false
        if (tagInfo != other.tagInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, a scene hash of 2 and a tag hash of 5 give 2*31+5 = 67, so equal events
        // always hash alike.
        return scene.hashCode() * 31 + tagInfo.hashCode()
    }

    override fun toString(): String {
        return "SelectRefreshEvent(scene=$scene, tagInfo=$tagInfo)"
    }
}
