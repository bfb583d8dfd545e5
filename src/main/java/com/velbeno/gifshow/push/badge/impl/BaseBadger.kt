package com.velbeno.gifshow.push.badge.impl

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import com.velbeno.gifshow.push.badge.Badger
import com.velbeno.gifshow.push.badge.ShortcutBadgeException

/**
 * A launcher's badge protocol. A badger whose launcher ShortcutBadger knows hands the work on to
 * that library's badger; one that talks to its launcher itself overrides both members.
 */
abstract class BaseBadger(private val library: me.leolin.shortcutbadger.Badger? = null) : Badger {

    /** The broadcast that the launchers of the ADW family read a badge count from. */
    protected val mDefaultIntentAction = "android.intent.action.BADGE_COUNT_UPDATE"

    @Throws(ShortcutBadgeException::class)
    override fun executeBadge(context: Context, componentName: ComponentName, badgeCount: Int, notification: Notification?) {
        val badger = library ?: throw ShortcutBadgeException("${javaClass.simpleName} has no launcher protocol")
        try {
            badger.executeBadge(context, componentName, badgeCount)
        } catch (e: me.leolin.shortcutbadger.ShortcutBadgeException) {
            throw ShortcutBadgeException(e.message, e)
        }
    }

    override val supportLaunchers: List<String>
        get() = library?.supportLaunchers ?: emptyList()
}
