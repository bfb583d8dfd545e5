/*
 * Immutable value pairing a book id string with an integer status.
 */
package com.kuaishou.athena.reader_core.model

data class VoiceBookStatusChangeEvent(
  val bookId: String,
  val status: Int,
)
