/*
 * Describes a settings row whose visuals come from a layout and presenter supplied through chained
 * setters, and which does nothing on click. The constructor's style is turned into an
 * EntryBackground and stored on the provided settings object. BaseEntry.bindView later reads the
 * layout and the presenter. getObjectsByTag hands out a BackgroundProvider only for the "provider"
 * tag and maps the class to null for any other tag.
 */
package com.kwai.theater.component.novel.read.setting.entry

import android.view.View
import androidx.annotation.LayoutRes
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter as BasePresenter
import com.kwai.theater.component.novel.read.setting.EntryBackground
import com.kwai.theater.component.novel.read.setting.EntrySettings
import com.smile.gifshow.annotation.inject.TagRegistry
import com.smile.gifshow.annotation.provider.annotation.Provider
import java.util.HashMap

class BackgroundEntry(style: Int) : BaseEntry(), TagRegistry {
    @Provider
    @JvmField
    val settings = EntrySettings()

    /**
     * Stays -1 until setLayoutId is called, so a layout must be set before bindView inflates a
     * view.
     */
    @LayoutRes
    private var layoutId = -1

    private var backgroundPresenter: BasePresenter? = null
    override fun getLayoutId(): Int {
        return layoutId
    }

    fun setLayoutId(layoutId: Int): BackgroundEntry {
        this.layoutId = layoutId
        return this
    }

    fun setBackgroundPresenter(backgroundPresenter: BasePresenter): BackgroundEntry {
        this.backgroundPresenter = backgroundPresenter
        return this
    }

    override fun createPresenter(): BasePresenter? {
        return backgroundPresenter
    }

    override fun onItemClick(v: View?) {
    }

    init {
        settings.background = EntryBackground.fromStyle(style)
    }

    override fun getObjectsByTag(key: String): Map<Class<*>, Any?> {
        val map: MutableMap<Class<*>, Any?> = HashMap()
        if (key == "provider") {
            map[BackgroundEntry::class.java] = BackgroundProvider()
        } else {
            map[BackgroundEntry::class.java] = null
        }
        return map
    }
}
