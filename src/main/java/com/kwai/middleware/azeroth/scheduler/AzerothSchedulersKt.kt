/*
 * Kotlin extensions that fix both threading ends of an Observable: subscription happens on an
 * Azeroth pool, and items are delivered on the Android main thread.
 */
@file:JvmName("AzerothSchedulersKt")

package com.kwai.middleware.azeroth.scheduler

import io.reactivex.Observable

/**
 * 适用于计算的schedulers，线程数=CPU数，主线程回调
 */
fun <T : Any> Observable<T>.applyAzerothComputeSchedulers(): Observable<T> {
    return this
            .subscribeOn(AzerothSchedulers.computation())
            .observeOn(AzerothSchedulers.mainThread())
}

/**
 * 适用于网络请求的schedulers，线程数有限，主线程回调
 */
fun <T : Any> Observable<T>.applyAzerothNetworkSchedulers(): Observable<T> {
    return this
            .subscribeOn(AzerothSchedulers.net())
            .observeOn(AzerothSchedulers.mainThread())
}
