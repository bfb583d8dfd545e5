/*
 * Gives one DanmakuData its own set of update streams, each a BehaviorSubject of Boolean that
 * views can subscribe to. Each update method emits true on its stream, and release emits false on
 * every stream. The like, resource and block-theme subscriptions filter out false, so only the
 * highlight-background and color subscribers see the value from release, and the color stream
 * delivers on the main scheduler. The instance is created on demand and cached in the data's tag
 * map, so every caller of observable() on the same DanmakuData gets the same streams.
 */
package com.kwai.theater.component.danmaku.data

import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.BehaviorSubject

/**
 * Tag key under which observable() caches the instance on the DanmakuData.
 */
private const val TAG_DANMAKU_DATA_OBSERVABLE = "TAG_DANMAKU_DATA_OBSERVABLE"

class DanmakuDataObservable(private val data: DanmakuData) {

    /**
     * A BehaviorSubject replays its latest value, so a view that subscribes after an update still
     * receives that update once.
     */
    private val likeUpdateObservable: BehaviorSubject<Boolean> by lazy { BehaviorSubject.create<Boolean>() }
    private val resourceUpdateObservable: BehaviorSubject<Boolean> by lazy { BehaviorSubject.create<Boolean>() }
    private val blockThemeUpdateObservable: BehaviorSubject<Boolean> by lazy { BehaviorSubject.create<Boolean>() }
    private val updateAbsoluteHighLightBackground: BehaviorSubject<Boolean> by lazy { BehaviorSubject.create<Boolean>() }
    private val updateDanmakuColorObservable: BehaviorSubject<Boolean> by lazy { BehaviorSubject.create<Boolean>() }

    /**
     * hide() exposes the subject as a plain Observable, and a null onError or onComplete falls
     * back to a handler that does nothing.
     */
    fun subscribeBlockThemeUpdate(
        onNext: Consumer<Boolean>,
        onError: Consumer<in Throwable>? = null,
        onComplete: Action? = null
    ): Disposable =
        blockThemeUpdateObservable.hide()
            .filter { it }
            .subscribe(
                onNext,
                onError ?: Functions.emptyConsumer(),
                onComplete ?: Functions.EMPTY_ACTION
            )

    fun subscribeLikeUpdate(
        onNext: Consumer<Boolean>,
        onError: Consumer<in Throwable>? = null,
        onComplete: Action? = null
    ): Disposable =
        likeUpdateObservable.hide()
            .filter { it }
            .subscribe(
                onNext,
                onError ?: Functions.emptyConsumer(),
                onComplete ?: Functions.EMPTY_ACTION
            )

    fun subscribeResourceUpdate(
        onNext: Consumer<Boolean>,
        onError: Consumer<in Throwable>? = null,
        onComplete: Action? = null
    ): Disposable =
        resourceUpdateObservable.hide()
            .filter { it }
            .subscribe(
                onNext,
                onError ?: Functions.emptyConsumer(),
                onComplete ?: Functions.EMPTY_ACTION
            )

    /**
     * There is no filter here, so subscribers also receive the false sent by release.
     */
    fun subscribeUpdateAbsoluteHighLightBackground(
        onNext: Consumer<Boolean>,
        onError: Consumer<in Throwable>? = null,
        onComplete: Action? = null
    ): Disposable =
        updateAbsoluteHighLightBackground.hide()
            .subscribe(
                onNext,
                onError ?: Functions.emptyConsumer(),
                onComplete ?: Functions.EMPTY_ACTION
            )

    fun subscribeUpdateDanmakuColor(
        onNext: Consumer<Boolean>,
        onError: Consumer<in Throwable>? = null,
        onComplete: Action? = null
    ): Disposable =
        updateDanmakuColorObservable.hide().observeOn(KwaiSchedulers.MAIN)
            .subscribe(
                onNext,
                onError ?: Functions.emptyConsumer(),
                onComplete ?: Functions.EMPTY_ACTION
            )

    /**
     * Emits false rather than completing the subjects, so subscriptions stay open. Filtered
     * streams ignore the value, and later subscribers replay false instead of a stale true.
     */
    fun release() {
        likeUpdateObservable.onNext(false)
        resourceUpdateObservable.onNext(false)
        blockThemeUpdateObservable.onNext(false)
        updateAbsoluteHighLightBackground.onNext(false)
        updateDanmakuColorObservable.onNext(false)
    }

    fun updateAbsoluteHighLightBackground() {
        updateAbsoluteHighLightBackground.onNext(true)
    }

    fun updateBlockTheme() {
        blockThemeUpdateObservable.onNext(true)
    }

    fun updateDanmakuColor() {
        updateDanmakuColorObservable.onNext(true)
    }

    /**
     * The flag is written to the data before notifying, so subscribers read the new like state.
     */
    fun updateLikeState(like: Boolean) {
        data.like = like
        likeUpdateObservable.onNext(true)
    }

    fun updateResource() {
        resourceUpdateObservable.onNext(true)
    }
}


fun DanmakuData.observable(): DanmakuDataObservable {
    // With no default given, this returns null when no observable has been stored yet.
    var observable: DanmakuDataObservable? = getTagSafely(TAG_DANMAKU_DATA_OBSERVABLE)
    if (observable == null) {
        observable = DanmakuDataObservable(this)
        setTag(TAG_DANMAKU_DATA_OBSERVABLE, observable)
    }
    return observable
}
