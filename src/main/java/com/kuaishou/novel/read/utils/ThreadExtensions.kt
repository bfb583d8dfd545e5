package com.kuaishou.novel.read.utils

import com.velbeno.utility.Utils

/** Runs [block] on the main thread: at once when called there, else posted to it. */
fun runOnUI(block: () -> Unit) = Utils.runOnUiThread(block)
