package com.kwai.library.infinity.ui

/**
 * What the engine tells of a shown item: how long it stays on screen, and its line.
 */
class DanmakuInformation(val duration: Long, val line: Int)
