/*
 * A toggle row built on CommonEntry with a switch icon: a click flips the view's selected state,
 * stores it as enabled and then runs the common click path. During construction the initial
 * enabled flag is written into the shared entry data and published again, so observers see the
 * starting state.
 */
package com.kwai.theater.component.novel.read.setting.entry

import android.os.Bundle
import android.view.View
import com.kwai.theater.component.novel.home.NovelHomeDrawables
import com.kwai.theater.component.novel.home.NovelHomeLayouts
import com.kwai.theater.component.novel.read.setting.entry.common.CommonEntry
import com.kwai.theater.utility.functions.ClickCallback
import com.velbeno.utility.TextUtils

class SwitchEntry(
    title: String,
    subtitle: CharSequence?,
    type: Int,
    enabled: Boolean,
    style: Int, listener: ClickCallback<CommonEntry, View?>?,
) : CommonEntry(
    title,
    subtitle,
    null,
    type,
    NovelHomeDrawables.SWITCH,
    style,
    listener
) {
    private var enabled = false
    val title2: String

    override fun getLayoutId(): Int {
        return NovelHomeLayouts.SWITCH_ENTRY
    }

    override fun onItemClick(v: View?) {
        // The view must be non-null here; its flipped selection becomes the new enabled value, so
        // an unselected view turns selected and enabled becomes true.
        v!!.isSelected = !v.isSelected
        enabled = v.isSelected
        super.onItemClick(v)
    }

    override fun onReport() {
        super.onReport()
        val name: String? = switchName
        if (!TextUtils.isEmpty(name)) {
            val args = Bundle()
            args.putString("switch_name", name)
            args.putInt("switch_status", if (enabled) 1 else 0)
        }
    }

    /**
     * Only the two titles matched literally produce a name; any other title gives null, and
     * onReport then skips its switch fields.
     */
    val switchName: String?
        get() {
            if ("单手模式" == title2) return "单手模式"
            return if ("音量键翻页" == title2) "音量键翻页" else null
        }

    init {
        this.title2 = title
        this.enabled = enabled
        update().setEnabled(enabled).publish()
    }

    override fun getObjectsByTag(key: String): MutableMap<Class<*>, Any?> {
        val map = super.getObjectsByTag(key)
        map[SwitchEntry::class.java] = null
        return map
    }

    companion object
}
