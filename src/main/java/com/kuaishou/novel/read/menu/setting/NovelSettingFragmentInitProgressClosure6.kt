/*
 * Maps a slider fraction to an entry of the size array and returns that entry's size as label
 * text, without changing any setting.
 */
package com.kuaishou.novel.read.menu.setting

import com.kuaishou.novel.read.business.TextSizeType
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.math.max
import kotlin.math.min

class NovelSettingFragmentInitProgressClosure6(
    private val sizeArray: Array<TextSizeType>
) : (Float) -> String {
    override fun invoke(p1: Float): String {
        val result = PatchProxy.applyFloat(NovelSettingFragmentInitProgressClosure6::class.java, "1", this, p1)
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        // For example, 4 entries with 0.9 give 3.6, which truncates to index 3, and any fraction
        // of 1.0 or more clamps to the last index.
        val index = min(max(0, (sizeArray.size * p1).toInt()), sizeArray.size - 1)

        if (index < sizeArray.size) {
            return "${sizeArray[index].size}"
        }

        return "${sizeArray[4].size}"
    }
}
