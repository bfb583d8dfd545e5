/*
 * Reports whether a call implements IChunkResponseDelegate; Java callers reach it through
 * ChunkCallsKt.
 */
@file:JvmName("ChunkCallsKt")

package com.velbeno.retrofit.rxjava2

import mx.Call

fun <T> isChunkCall(call: Call<T>): Boolean {
  return call is IChunkResponseDelegate<*>
}
