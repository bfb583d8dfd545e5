/*
 * A general settings row: its title, subtitle, key, type, icon and style are gathered into an
 * EntryBuilder at construction and published once, and CommonEntryPresenter renders them. The row
 * is clickable only when a callback is given. A click first builds the report arguments and then
 * passes the entry and the view to the callback. Subclasses change the row through update, which
 * returns the same builder, and must call publish to emit the change.
 */
package com.kwai.theater.component.novel.read.setting.entry.common

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import com.kwai.theater.component.novel.base.presenter.WrapperPresenter as BasePresenter
import com.kwai.theater.component.novel.home.NovelHomeLayouts
import com.kwai.theater.component.novel.read.setting.entry.BaseEntry
import com.kwai.theater.component.novel.read.setting.presenter.CommonEntryPresenter
import com.kwai.theater.utility.functions.ClickCallback
import com.smile.gifshow.annotation.inject.TagRegistry
import com.smile.gifshow.annotation.provider.annotation.Provider
import com.velbeno.utility.TextUtils
import java.util.HashMap

open class CommonEntry(
    val title: String,
    subtitle: CharSequence?,
    label: String?,
    type: Int,
    @DrawableRes iconRes: Int,
    style: Int,
    val onClickCallback: ClickCallback<CommonEntry, View?>?,
) : BaseEntry(),
    TagRegistry {
    @Provider
    @JvmField
    val entryData = EntryBuilder.create2()
        .setTitle(title)
        .setSubtitle(subtitle)
        .setKey(label)
        .setType(type)
        .setIconRes(iconRes)
        .setStyle(style)
        .publish()

    override fun getLayoutId(): Int {
        return NovelHomeLayouts.COMMON_ENTRY
    }

    public override fun isClickable(): Boolean {
        return onClickCallback != null
    }

    override fun onItemClick(v: View?) {
        reportClick(v)
        onClickCallback?.accept(this, v)
    }

    fun reportClick(v: View?) {
        val args = Bundle()
        if (TextUtils.equals("推送通知", title)) {
            // For that one title the view must be non-null; a selected view is reported as "off"
            // and an unselected one as "on".
            args.putString("status", if (v!!.isSelected) "off" else "on")
        }
        args.putString("button_name", title)
    }

    override fun createPresenter(): BasePresenter? {
        return CommonEntryPresenter()
    }

    override fun getObjectsByTag(key: String): MutableMap<Class<*>, Any?> {
        val map = HashMap<Class<*>, Any?>()
        if (key == "provider") {
            map[CommonEntry::class.java] = EntryProvider()
        } else {
            map[CommonEntry::class.java] = null
        }
        return map
    }

    fun update(): EntryBuilder {
        return entryData
    }
}
