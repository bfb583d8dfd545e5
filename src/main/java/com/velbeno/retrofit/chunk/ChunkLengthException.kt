/*
 * Thrown for an illegal chunk length; ChunkEventManager maps it to CHUNK_ERROR_LENGTH_ILLEGAL.
 */
package com.velbeno.retrofit.chunk

class ChunkLengthException constructor(msg: String) : Throwable(msg)
