/*
 * A zero-argument function object that yields a BehaviorSubject<Boolean>, with the companion
 * holding one shared instance for callers.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

import io.reactivex.subjects.BehaviorSubject
import kotlin.jvm.internal.Lambda

/**
 * Supplies a fresh subject for danmaku color updates.
 */
class DanmakuDataObservableUpdateDanmakuColorObservableClosure2 : Lambda<BehaviorSubject<Boolean>>(0),
    () -> BehaviorSubject<Boolean> {

    override fun invoke(): BehaviorSubject<Boolean> {
        // The subject starts with no seed value, so a new subscriber receives nothing until a
        // first value is emitted, and after that it receives the latest one.
        return BehaviorSubject.create<Boolean>()
    }

    companion object {
        @JvmField
        val INSTANCE = DanmakuDataObservableUpdateDanmakuColorObservableClosure2()
    }
}
