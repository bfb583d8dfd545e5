/*
 * Tells whether a Retrofit call is an IChunkResponseDelegate of any type argument.
 */
@file:JvmName("IChunkResponseDelegateKt")

package com.velbeno.retrofit.rxjava2

import retrofit2.Call

fun <T> isChunkCall(call: Call<T>) =
  call is IChunkResponseDelegate<*>
