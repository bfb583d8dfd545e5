/*
 * Base for settings rows: an entry lazily gets a presenter, inflates its layout into a parent only
 * while that presenter is not yet created, and rebinds itself on every bindView call. Subclasses
 * supply the layout, the presenter and the click handling. release destroys the presenter and
 * disposes the shared subscriptions, so a later bindView builds a fresh presenter and view.
 */
package com.kwai.theater.component.novel.read.setting.entry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter as BasePresenter
import com.kwai.theater.component.novel.utils.RxObservableUtils as RxUtils
import com.kwai.theater.utility.ViewUtils2
import io.reactivex.disposables.CompositeDisposable

abstract class BaseEntry {
    val disposables = CompositeDisposable()

    var presenter: BasePresenter? = null

    fun bindView(vg: ViewGroup) {
        var itemPresenter = presenter
        if (itemPresenter == null) {
            itemPresenter = createPresenter()
            presenter = itemPresenter
        }
        // When createPresenter returns null, nothing is inflated or bound.
        if (itemPresenter == null) {
            return
        }
        // Inflation happens only while the presenter is not yet created, so repeated bindView
        // calls reuse the first view instead of adding duplicates.
        if (!itemPresenter.isCreated) {
            val v = LayoutInflater.from(vg.context)
                .inflate(getLayoutId(), vg, false)
                .also { vg.addView(it) }
            if (isClickable()) {
                v.setOnClickListener { v ->
                    if (ViewUtils2.isFastDoubleClick()) return@setOnClickListener
                    onItemClick(v)
                }
            }
            v.setTag(itemPresenter)
            itemPresenter.create(v)
        }
        itemPresenter.bind(this)
    }

    fun release() {
        presenter?.also {
            it.destroy()
            presenter = null
        }
        RxUtils.dispose(disposables)
    }

    open fun createPresenter(): BasePresenter? {
        return null
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun onItemClick(v: View?)

    open fun onReport() {}

    /**
     * The page is shown again (BaseSettingsActivity.onResume).
     */
    open fun onResume() {}

    open fun isClickable(): Boolean {
        return false
    }
}
