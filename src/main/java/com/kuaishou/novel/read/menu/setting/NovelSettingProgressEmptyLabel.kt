/*
 * Slider label function that ignores the value and shows no text.
 */
package com.kuaishou.novel.read.menu.setting

object NovelSettingProgressEmptyLabel : (Float) -> String {
    /**
     * 返回空字符
     */
    override fun invoke(value: Float): String {
        return ""
    }
}
