/*
 * Maps a slider fraction to a text size entry, applies that entry's real size to the settings
 * fragment, and returns the first real-size value as label text. A patched result returned by the
 * proxy bypasses all of this.
 */
package com.kuaishou.novel.read.menu.setting

import com.kuaishou.novel.read.business.TextSizeType
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.math.max
import kotlin.math.min

class NovelSettingFragmentInitProgressClosure5(
    private val sizeArray: Array<TextSizeType>,
    private val fragment: NovelSettingFragment
) : (Float) -> String {

    override fun invoke(p1: Float): String {
        val result = PatchProxy.applyFloat(NovelSettingFragmentInitProgressClosure5::class.java, "1", this, p1)
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        // The fraction scales by the array length and is clamped to 0..size-1; for example, 5
        // entries and 0.5 give index 2, while 1.0 gives 5, which is clamped to 4.
        val index = min(max(0, (sizeArray.size * p1).toInt()), sizeArray.size - 1)
        if (index < sizeArray.size) {
            // Both parts of realSize are truncated to Int before they are passed on.
            fragment.changeTextSize(
                sizeArray[index].realSize.first.toInt(),
                sizeArray[index].realSize.second.toInt()
            )
        }
        return "${sizeArray[index].realSize.first.toInt()}"
    }
}
