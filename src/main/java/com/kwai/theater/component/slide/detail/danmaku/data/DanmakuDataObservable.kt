/*
 * Holds five lazily created BehaviorSubjects, one for each kind of change to a single DanmakuData
 * item: like state, resource, block theme, absolute highlight background and color. The update
 * methods push true into their subject, and release pushes false into all five. The like, resource
 * and block theme subscriptions drop false values, so release only reaches highlight-background
 * and color subscribers. Because BehaviorSubject replays its latest value, a new subscriber gets
 * the last signal at once.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.BehaviorSubject

/**
 * 弹幕数据各个状态的可观察对象
 */
class DanmakuDataObservable(
    private val data: DanmakuData
) {

    /**
     * Each subject is created on first use and has no initial value, so a subscriber that arrives
     * before any update receives nothing until the first onNext.
     */
    private val likeUpdateObservableLazy by lazy {
        BehaviorSubject.create<Boolean>()
    }

    private val resourceUpdateObservableLazy by lazy {
        BehaviorSubject.create<Boolean>()
    }

    private val blockThemeUpdateObservableLazy by lazy {
        BehaviorSubject.create<Boolean>()
    }

    private val updateAbsoluteHighLightBackgroundLazy by lazy {
        BehaviorSubject.create<Boolean>()
    }

    private val updateDanmakuColorObservableLazy by lazy {
        BehaviorSubject.create<Boolean>()
    }

    private fun getLikeUpdateObservable(): BehaviorSubject<Boolean> {
        return likeUpdateObservableLazy
    }

    private fun getResourceUpdateObservable(): BehaviorSubject<Boolean> {
        return resourceUpdateObservableLazy
    }

    private fun getBlockThemeUpdateObservable(): BehaviorSubject<Boolean> {
        return blockThemeUpdateObservableLazy
    }

    private fun getUpdateAbsoluteHighLightBackground(): BehaviorSubject<Boolean> {
        return updateAbsoluteHighLightBackgroundLazy
    }

    private fun getUpdateDanmakuColorObservable(): BehaviorSubject<Boolean> {
        return updateDanmakuColorObservableLazy
    }

    /**
     * Each getter touches its lazy delegate, so release creates any subject not yet made. A
     * highlight or color subscriber added afterwards gets false replayed immediately.
     */
    fun release() {
        getLikeUpdateObservable().onNext(false)
        getResourceUpdateObservable().onNext(false)
        getBlockThemeUpdateObservable().onNext(false)
        getUpdateAbsoluteHighLightBackground().onNext(false)
        getUpdateDanmakuColorObservable().onNext(false);
    }

    fun subscribeBlockThemeUpdate(
        onNext: Consumer<Boolean>, onError: Consumer<in Throwable>? = null, onComplete: Action? = null
    ): Disposable {
        // hide() hands out a plain Observable, so callers cannot cast it back and emit. Because of
        // the filter, a subscriber added after updateBlockTheme then release sees the replayed
        // false filtered out and gets nothing.
        return getBlockThemeUpdateObservable().hide().filter { it }.subscribe(
            onNext, onError ?: Functions.emptyConsumer(), onComplete ?: Functions.EMPTY_ACTION
        )
    }

    fun subscribeLikeUpdate(
        onNext: Consumer<Boolean>, onError: Consumer<in Throwable>? = null, onComplete: Action? = null
    ): Disposable {
        return getLikeUpdateObservable().hide().filter { it }.subscribe(
            onNext, onError ?: Functions.emptyConsumer(), onComplete ?: Functions.EMPTY_ACTION
        )
    }

    fun subscribeResourceUpdate(
        onNext: Consumer<Boolean>, onError: Consumer<in Throwable>? = null, onComplete: Action? = null
    ): Disposable {
        return getResourceUpdateObservable().hide().filter { it }.subscribe(
            onNext, onError ?: Functions.emptyConsumer(), onComplete ?: Functions.EMPTY_ACTION
        )
    }

    fun subscribeUpdateAbsoluteHighLightBackground(
        onNext: Consumer<Boolean>, onError: Consumer<in Throwable>? = null, onComplete: Action? = null
    ): Disposable {
        // No filter here, so release's false reaches onNext, and the consumer must check the value
        // itself.
        return getUpdateAbsoluteHighLightBackground().hide().subscribe(
            onNext, onError ?: Functions.emptyConsumer(), onComplete ?: Functions.EMPTY_ACTION
        )
    }

    fun subscribeUpdateDanmakuColor(
        onNext: Consumer<Boolean>, onError: Consumer<in Throwable>? = null, onComplete: Action? = null
    ): Disposable {
        // observeOn delivers color callbacks on the main scheduler. The other subscriptions run on
        // whichever thread calls the update method.
        return getUpdateDanmakuColorObservable().hide().observeOn(
            KwaiSchedulers.MAIN
        ).subscribe(onNext, onError ?: Functions.emptyConsumer(), onComplete ?: Functions.EMPTY_ACTION)
    }

    fun updateAbsoluteHighLightBackground() {
        getUpdateAbsoluteHighLightBackground().onNext(true)
    }

    fun updateBlockTheme() {
        getBlockThemeUpdateObservable().onNext(true)
    }

    fun updateDanmakuColor() {
        getUpdateDanmakuColorObservable().onNext(true)
    }

    fun updateLikeState(like: Boolean) {
        // The flag is stored before the signal, so subscribers reading data in onNext see the new
        // value.
        data.like = like
        getLikeUpdateObservable().onNext(true)
    }

    fun updateResource() {
        getResourceUpdateObservable().onNext(true)
    }
}
