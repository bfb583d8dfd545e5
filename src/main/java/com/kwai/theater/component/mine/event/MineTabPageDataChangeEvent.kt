/*
 * Event value carrying a page name and whether that page has content.
 */
package com.kwai.theater.component.mine.event

data class MineTabPageDataChangeEvent(
    /*页面名称*/
    val pageName: String,
    /*页面是否有内容*/
    val hasData: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MineTabPageDataChangeEvent) return false

        if (pageName != other.pageName) return false
        if (hasData != other.hasData) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the name hash with 1 or 0 for hasData, so equal events hash alike; for example,
        // a name hash of 10 with data gives 10*31+1 = 311.
        return pageName.hashCode() * 31 + (if (hasData) 1 else 0)
    }

    override fun toString(): String {
        return "MineTabPageDataChangeEvent(pageName=$pageName, hasData=$hasData)"
    }
}
