/*
 * Bundles the danmaku item hooks; the default itemViewHook overrides nothing, so every interface
 * default applies.
 */
package com.kwai.library.infinity.hooks

import com.kwai.library.infinity.DanmakuItemData

class DanmakuHooks<Data : DanmakuItemData> @JvmOverloads constructor(
    val itemViewHook: DanmakuItemViewHook<Data> = object : DanmakuItemViewHook<Data> {

    }
)
