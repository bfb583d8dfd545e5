/*
 * Declares the callbacks that a reader menu sends for navigation, settings, chapter jumps and
 * auto-read changes. Implementers must supply onProgressChapter, getCurrentChapterPercent and
 * getCurrentChapterLoc. Every other method has a default that does nothing, and isAutoReadEnable
 * defaults to false.
 */
package com.kuaishou.novel.read.business

import com.kuaishou.novel.read.business.autoread.AutoReadSpeedGear
import com.kuaishou.novel.read.menu.BaseMenuFragment

/**
 * 回调
 */
public interface MenuCallback {
    /**
     * Returns false unless overridden, so auto-read counts as disabled for implementers that
     * ignore it.
     */
    fun isAutoReadEnable(): Boolean {
        return false
    }

    /**
     * 点击打开目录回调
     */
    fun onOpenCategory() {}

    /**
     * 点击打开设置回调
     */
    fun onOpenSettings(baseMenuFragment: BaseMenuFragment) {}

    /**
     * 点击执行跳转回调
     * @param percent Float 跳转百分比
     */
    fun onJumpChapter(percent: Float) {}

    /**
     * @return 返回page数
     */
    fun onProgressChapter(percent: Float): Int

    /**
     * 自动阅读速度开始变化
     */
    fun onAutoReadSpeedStartChange() {}

    /**
     * 自动阅读速度变化
     */
    fun onAutoReadSpeedChanged(@AutoReadSpeedGear speedGear: Int?) {}

    /**
     * 自动阅读退出
     */
    fun onExitAutoRead() {}

    /**
     * 开始自动阅读
     */
    fun onStartAutoRead() {}

    /**
     * 自动阅读设置页面显示
     */
    fun onAutoReadSettingPageShow() {}

    /**
     * 点击上一章
     */
    fun onLoadPrevChapter() {}

    /**
     * 点击下一章
     */
    fun onLoadNextChapter() {}

    fun upPageAnim() {}

    /**
     * 显示有声阅读按钮
     */
    fun showVoiceBookBtn() {
    }

    /**
     * 获取当前章节百分比位置
     */
    fun getCurrentChapterPercent(): Float?

    /**
     * 获取当前章节位置
     */
    fun getCurrentChapterLoc(): Int
}
