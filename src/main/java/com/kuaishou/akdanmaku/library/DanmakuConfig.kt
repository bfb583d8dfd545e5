package com.kuaishou.akdanmaku.library

/**
 * The settings of the akdanmaku engine (the older generation of `com.kwai.library.infinity`), which
 * the bullet comments' like click (`DanmakuClickHelper.onLikeViewClick`) is handed. That engine is
 * not in the app; nothing reads a setting from it yet, so it holds none.
 */
class DanmakuConfig
