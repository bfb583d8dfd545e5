/*
 * Saves a book's listening progress and later loads it back asynchronously by key.
 */
package com.kuaishou.athena.reader_core.delegate

import com.kuaishou.athena.reader_core.model.Book

interface OnVoiceProgressDelegate {
  fun saveProgress(book: Book)
  fun getProgress(key: String, success: (Book) -> Unit = {}, error: (Throwable) -> Unit = {})
}
