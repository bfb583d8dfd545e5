/*
 * Lets `disposables += d` add a disposable to a CompositeDisposable by calling its add.
 */
package com.kwai.theater.component.danmaku.helper

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
