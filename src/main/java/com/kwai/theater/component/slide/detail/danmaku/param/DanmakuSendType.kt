/*
 * Names the two ways a danmaku can be sent, each carrying its own name as content.
 */
package com.kwai.theater.component.slide.detail.danmaku.param

enum class DanmakuSendType(var content: String) {
    NORMAL("NORMAL"), PRESET("PRESET");
}
