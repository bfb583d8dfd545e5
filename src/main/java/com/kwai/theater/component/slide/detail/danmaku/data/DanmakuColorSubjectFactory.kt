/*
 * Supplies a fresh, empty Boolean BehaviorSubject each time it is invoked as a function.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

import io.reactivex.subjects.BehaviorSubject

class DanmakuColorSubjectFactory: () -> BehaviorSubject<Boolean> {
    override fun invoke(): BehaviorSubject<Boolean> {
        return BehaviorSubject.create()
    }
}
