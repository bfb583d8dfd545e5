/*
 * Builds the text a barrage item shows and puts it into a text controller. bindDanmakuText picks
 * placeholder or real content, reading the controller's alpha. applyDanmakuText then sets that
 * text and records a colour-state flag on the barrage.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder.base

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextController

fun DanmakuTextController.applyDanmakuText(
    text: CharSequence,
    data: Barrage,
    render: Boolean,
    hot: Boolean
) {
    try {
        setText(text)
    } catch (e: Exception) {
        // If setting the built text throws, the barrage's raw content is set instead, so the item
        // still shows text.
        setText(data.content)
    }
    // Hot barrages get a fixed text colour and store the flag as false; all others store true.
    if (hot) {
        setTextColor(-1)
        data.putExtra("TAG_DANMAKU_COLOR_STATE", false)
    } else {
        data.putExtra("TAG_DANMAKU_COLOR_STATE", true)
    }
}

fun DanmakuBaseItemViewDelegate.bindDanmakuText(
    textView: DanmakuTextController,
    data: Barrage,
    danmakuConfig: DanmakuConfig,
    disPlayEmpty: Boolean,
    render: Boolean,
    hot: Boolean = false
) {
    val text = if (disPlayEmpty) {
        getEmptyText(textView, data, danmakuConfig, textView.alpha)
    } else {
        getContent(textView, data, danmakuConfig, textView.alpha)
    }
    textView.applyDanmakuText(text, data, render, hot)
}
