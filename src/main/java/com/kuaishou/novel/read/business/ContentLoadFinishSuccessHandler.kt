/*
 * Runs the optional success callback on each handle call; a null callback does nothing.
 */
package com.kuaishou.novel.read.business

import kotlinx.coroutines.CoroutineScope

class ContentLoadFinishSuccessHandler(private val success: (() -> Unit)?) {
    suspend fun CoroutineScope.handle(value: Unit) {
        success?.invoke()
    }
}
