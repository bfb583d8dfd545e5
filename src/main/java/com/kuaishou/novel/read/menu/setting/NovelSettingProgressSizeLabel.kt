/*
 * Maps a slider fraction to the size of the matching TextSizeType, as label text.
 */
package com.kuaishou.novel.read.menu.setting

import com.kuaishou.novel.read.business.TextSizeType
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.math.max
import kotlin.math.min

class NovelSettingProgressSizeLabel(
    private val sizeArray: Array<TextSizeType>
) : (Float) -> String {
    override fun invoke(value: Float): String {
        val result = PatchProxy.applyFloat(NovelSettingProgressSizeLabel::class.java, "1", this, value)
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        // Scale and clamp: with five entries, 0.5 gives index 2, 1.0 gives 5 clamped to 4;
        // negative values clamp to 0.
        val position = min(max(0, (value * sizeArray.size).toInt()), sizeArray.size - 1)
        return if (position < sizeArray.size) {
            "${sizeArray[position].size}"
        } else {
            "${sizeArray[4].size}"
        }
    }
}
