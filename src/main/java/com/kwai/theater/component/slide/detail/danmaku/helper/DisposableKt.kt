/*
 * Lets `disposables += d` add a disposable to a CompositeDisposable by delegating to add.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

public operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
