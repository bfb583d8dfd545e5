/*
 * Puts danmaku text into a text view and records on the item's data whether it keeps its own
 * color. The delegate overload builds the text, rich or plain, then hands it to the view overload.
 * Each function first offers its call to PatchProxy and returns at once if the call is handled
 * there.
 */
@file:JvmName("DanmakuBaseItemViewDelegateKt")

package com.kwai.theater.component.slide.detail.danmaku.viewholder.base

import android.graphics.Color
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextViewInterface

// The file's facade class, used as the patch owner of the functions below
private val facadeClass: Class<*> = object {}.javaClass.enclosingClass

fun DanmakuTextViewInterface.updateContent(
    text: CharSequence,
    data: DanmakuData,
    bgVisible: Boolean,
    isSelf: Boolean = false
) {
    if (PatchProxy.isSupport(facadeClass) &&
        PatchProxy.applyVoid(arrayOf<Any>(this, text, data, bgVisible, isSelf), null, facadeClass, "1")) {
        return
    }
    try {
        setText(text)
    } catch (e: Exception) {
        //设置文字失败时, 只设置原始文本
        setText(data.content)
    }
    // Self-sent danmaku are forced white and tagged false under TAG_DANMAKU_COLOR_STATE; every
    // other danmaku is tagged true.
    if (isSelf) {
        setTextColor(Color.WHITE)
        data.setTag("TAG_DANMAKU_COLOR_STATE", false)
    } else {
        data.setTag("TAG_DANMAKU_COLOR_STATE", true)
    }
}

fun DanmakuBaseItemViewDelegate.updateContent(textView: DanmakuTextViewInterface, data: DanmakuData, danmakuConfig: DanmakuConfig, withColorText: Boolean, bgVisible: Boolean, isSelf: Boolean = false) {
    if (PatchProxy.isSupport(facadeClass) &&
        PatchProxy.applyVoid(arrayOf<Any>(this, textView, data, danmakuConfig, withColorText, bgVisible, isSelf), null, facadeClass, "3")) {
        return
    }
    // withColorText picks processRichContent or processContent; both measure against the text
    // view's size at call time.
    textView.updateContent(
        if (withColorText) processRichContent(textView, data, danmakuConfig, textView.getTextSize())
        else processContent(textView, data, danmakuConfig, textView.getTextSize()), data, bgVisible, isSelf
    )

}
