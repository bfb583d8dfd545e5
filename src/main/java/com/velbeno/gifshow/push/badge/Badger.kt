/*
 * Defines the contract for launcher-specific badge writers: each one sets a count on an app
 * component and lists the launcher packages it serves.
 */
package com.velbeno.gifshow.push.badge

import android.app.Notification
import android.content.ComponentName
import android.content.Context

interface Badger {

    @Throws(ShortcutBadgeException::class)
    fun executeBadge(context: Context, componentName: ComponentName, badgeCount: Int, notification: Notification?)

    val supportLaunchers: List<String>
    
}
