package com.velbeno.gifshow.push.badge.impl

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.velbeno.gifshow.push.badge.ShortcutBadgeException

/**
 * The badge of Honor's launcher: the same "change_badge" call that Huawei's launcher takes, sent
 * to Honor's launcher settings provider.
 */
class HonorBadger : BaseBadger() {

    @Throws(ShortcutBadgeException::class)
    override fun executeBadge(context: Context, componentName: ComponentName, badgeCount: Int, notification: Notification?) {
        val extras = Bundle()
        extras.putString("package", context.packageName)
        extras.putString("class", componentName.className)
        extras.putInt("badgenumber", badgeCount)
        try {
            context.contentResolver.call(Uri.parse("content://com.hihonor.android.launcher.settings/badge/"),
                "change_badge", null, extras)
        } catch (e: Exception) {
            throw ShortcutBadgeException("Honor launcher refused the badge", e)
        }
    }

    override val supportLaunchers: List<String>
        get() = listOf("com.hihonor.android.launcher")
}
