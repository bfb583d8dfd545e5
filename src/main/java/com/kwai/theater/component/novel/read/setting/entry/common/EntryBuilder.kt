/*
 * Holds one mutable EntryData and a BehaviorSubject that emits it. Setters change fields in place
 * and return the builder for chaining, and nothing is emitted until publish is called.
 */
package com.kwai.theater.component.novel.read.setting.entry.common

import androidx.annotation.DrawableRes
import io.reactivex.subjects.BehaviorSubject

class EntryBuilder {
    @JvmField
    val entry = EntryData()
    @JvmField
    val subject: BehaviorSubject<EntryData> = BehaviorSubject.create()
    fun publish(): EntryBuilder {
        // Each publish emits the same EntryData instance, so every emission carries its current
        // fields, and the subject replays the latest one to new subscribers.
        subject.onNext(entry)
        return this
    }

    fun setTitle(title: CharSequence?): EntryBuilder {
        entry.title.setText(title)
        return this
    }

    fun setSubtitle(subtitle: CharSequence?): EntryBuilder {
        entry.subtitle.setText(subtitle)
        return this
    }

    fun setIconRes(@DrawableRes res: Int): EntryBuilder {
        entry.icon.setIcon(res)
        return this
    }

    fun setType(type: Int): EntryBuilder {
        entry.type.setType(type)
        return this
    }

    fun setStyle(style: Int): EntryBuilder {
        entry.style.setStyle(style)
        return this
    }

    fun setKey(key: String?): EntryBuilder {
        entry.key = key
        entry.label = null
        entry.kind = 0
        return this
    }

    fun setEnabled(enabled: Boolean): EntryBuilder {
        entry.enabled = enabled
        return this
    }

    companion object {
        fun create2(): EntryBuilder {
            return EntryBuilder()
        }
    }
}
