/*
 * Thrown when a chunk length cannot be parsed; it keeps the cause and maps to
 * CHUNK_ERROR_LENGTH_FORMAT.
 */
package com.velbeno.retrofit.chunk

class ChunkLengthFormatException constructor(
    msg: String,
    cause: Throwable?
) : Throwable(msg, cause)
