/*
 * Maps a slider fraction to a TextSizeType, makes the fragment apply its realSize pair while
 * building the label, and labels it with the pair's first value.
 */
package com.kuaishou.novel.read.menu.setting

import com.kuaishou.novel.read.business.TextSizeType
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.math.max
import kotlin.math.min

class NovelSettingProgressTextSizeLabel(
    private val sizeArray: Array<TextSizeType>,
    private val fragment: NovelSettingFragment
) : (Float) -> String {

    override fun invoke(value: Float): String {
        val result = PatchProxy.applyFloat(NovelSettingProgressTextSizeLabel::class.java, "1", this, value)
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        // Same clamped index as the size label: five entries and 0.3 give 1.5, truncated to index
        // 1.
        val position = min(max(0, (value * sizeArray.size).toInt()), sizeArray.size - 1)
        if (position < sizeArray.size) {
            fragment.changeTextSize(
                sizeArray[position].realSize.first,
                sizeArray[position].realSize.second
            )
        }
        return "${sizeArray[position].realSize.first}"
    }
}
