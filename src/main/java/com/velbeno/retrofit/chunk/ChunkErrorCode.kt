/*
 * Defines the integer result codes for unpacking chunks: zero means success and negative values
 * mean failures.
 */
package com.velbeno.retrofit.chunk

object ChunkErrorCode {
    const val CHUNK_SUCCESS = 0
    // chunk.length解析异常
    const val CHUNK_ERROR_LENGTH_FORMAT = -1
    // chunk.length值不合法
    const val CHUNK_ERROR_LENGTH_ILLEGAL = -2
    // 其他解析异常
    const val CHUNK_ERROR_OTHER = -3
}
