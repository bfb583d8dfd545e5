/*
 * Progress label function that ignores its input and always returns an empty string.
 */
package com.kuaishou.novel.read.menu.setting

object NovelSettingFragmentInitProgressClosure3 : (Float) -> String {
    override fun invoke(p1: Float): String {
        return ""
    }
}
