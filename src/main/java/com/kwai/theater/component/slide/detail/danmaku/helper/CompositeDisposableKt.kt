/*
 * Extension that adds a Disposable to this CompositeDisposable through its own add.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun CompositeDisposable.addDisposable(disposable: Disposable) {
    add(disposable)
}
