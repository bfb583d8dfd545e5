/*
 * Sets or clears the app icon badge count by picking one launcher-specific Badger and delegating
 * to it. showAppBadge and removeAppBadge route through applyCount, which logs success or failure,
 * and applyCountOrThrow, which picks a badger on first use. The pick matches home-screen packages
 * against each candidate's supported launchers, then falls back to the device manufacturer. The
 * chosen badger and the target component live in static fields for the life of the process, so
 * once a badger is chosen it is not re-evaluated. setupPackageInfo can fix the component
 * beforehand; otherwise it comes from the package's launch intent.
 */
package com.velbeno.gifshow.push.badge

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import android.util.Log
import com.velbeno.gifshow.push.badge.compat.AdwHomeBadger
import com.velbeno.gifshow.push.badge.compat.ApexHomeBadger
import com.velbeno.gifshow.push.badge.compat.AsusHomeBadger
import com.velbeno.gifshow.push.badge.compat.EverythingMeHomeBadger
import com.velbeno.gifshow.push.badge.compat.NewHtcHomeBadger
import com.velbeno.gifshow.push.badge.compat.NovaHomeBadger
import com.velbeno.gifshow.push.badge.compat.ZTEHomeBadger
import com.velbeno.gifshow.push.badge.compat.ZukHomeBadger
import com.velbeno.gifshow.push.badge.impl.DefaultBadger
import com.velbeno.gifshow.push.badge.impl.HonorBadger
import com.velbeno.gifshow.push.badge.impl.HuaweiHomeBadger
import com.velbeno.gifshow.push.badge.impl.MIUIHomeBadger
import com.velbeno.gifshow.push.badge.impl.OPPOHomeBadger
import com.velbeno.gifshow.push.badge.impl.OnePlusHomeBadger
import com.velbeno.gifshow.push.badge.impl.RealMeHomeBadger
import com.velbeno.gifshow.push.badge.impl.SamsungHomeBadger
import com.velbeno.gifshow.push.badge.impl.SonyHomeBadger
import com.velbeno.gifshow.push.badge.impl.VIVOHomeBadger
import com.velbeno.gifshow.push.badge.util.BadgerLogger

object KwaiHomeBadger {

    private val LOG_TAG = "KwaiHomeBadger"

    /**
     * Component whose icon is badged. It is set by setupPackageInfo or, if still null, from the
     * launch intent during initBadger.
     */
    private var sComponentName: ComponentName? = null

    /**
     * Chosen once by initBadger; while it stays null, each apply call retries the selection.
     */
    private var sShortcutBadger: Badger? = null

    /**
     * Candidates in priority order: for a matched home package, the first badger in this list that
     * names it wins.
     */
    private val BADGERS: MutableList<Badger> = mutableListOf()

    init {
        BADGERS.add(HuaweiHomeBadger())
        BADGERS.add(HonorBadger())
        BADGERS.add(MIUIHomeBadger())
        BADGERS.add(VIVOHomeBadger())
        BADGERS.add(OPPOHomeBadger())
        BADGERS.add(SamsungHomeBadger())
        BADGERS.add(SonyHomeBadger())
        BADGERS.add(DefaultBadger())
        BADGERS.add(NovaHomeBadger())
        BADGERS.add(AdwHomeBadger())
        BADGERS.add(ApexHomeBadger())
        BADGERS.add(NewHtcHomeBadger())
        BADGERS.add(AsusHomeBadger())
        BADGERS.add(ZukHomeBadger())
        BADGERS.add(ZTEHomeBadger())
        BADGERS.add(EverythingMeHomeBadger())
    }

    /**
     * Calling this before the first badge fixes the component and skips the launch-intent lookup
     * in initBadger.
     */
    fun setupPackageInfo(context: Context, launchClass: Class<*>) {
        sComponentName = ComponentName(context, launchClass)
    }

    /**
     * Swallows ShortcutBadgeException so callers never see a badge failure. The logger receives
     * the current badger, which is still null if selection failed.
     */
    private fun applyCount(context: Context, notification: Notification?, badgeCount: Int) {
        try {
            applyCountOrThrow(context, notification, badgeCount)
            BadgerLogger.onApplySuccess(context, sShortcutBadger)
        } catch (e: ShortcutBadgeException) {
            BadgerLogger.onApplyFailed(context, sShortcutBadger, e)
        }
    }

    @Throws(ShortcutBadgeException::class)
    private fun applyCountOrThrow(context: Context, notification: Notification?, badgeCount: Int) {
        // initBadger returns false only when the package name or launch intent is unavailable. A
        // true return always leaves a badger set, because the manufacturer fallback ends in
        // DefaultBadger.
        if (sShortcutBadger == null) {
            if (!initBadger(context)) {
                throw ShortcutBadgeException("No default launcher available")
            }
        }
        try {
            // If the component is null, nothing is written, yet applyCount still logs success.
            if (sComponentName != null) {
                sShortcutBadger?.executeBadge(context, sComponentName!!, badgeCount, notification)
            }
        } catch (e: Exception) {
            throw ShortcutBadgeException("Unable to execute badge", e)
        }
    }

    /**
     * Returns false only when the context, its package name or its launch intent is missing;
     * otherwise it sets sShortcutBadger and returns true.
     */
    private fun initBadger(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var packageName: String? = null
        try {
            packageName = context.packageName
        } catch (e: Throwable) {
            return false
        }
        if (packageName.isNullOrEmpty()) {
            return false
        }
        if (sComponentName == null) {
            val launchIntent: Intent? = context.packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent == null) {
                Log.e(LOG_TAG, "Unable to find launch intent for package $packageName")
                return false
            }
            sComponentName = launchIntent.component
        }

        // Asks for the activities that answer the home intent. Several launchers may resolve, and
        // they are tried in the returned order.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)

        val resolveInfos: MutableList<ResolveInfo> = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        for (resolveInfo in resolveInfos) {
            // A failure reading activityInfo yields an empty name, and that entry is skipped.
            val currentHomePackage: String = try {
                resolveInfo.activityInfo.packageName
            } catch (e: Exception) {
                ""
            }
            if (currentHomePackage.isEmpty()) {
                continue
            }
            // For example, if two badgers in BADGERS both list the home package, the one added
            // earlier is chosen.
            for (shortcutBadger in BADGERS) {
                if (shortcutBadger.supportLaunchers.contains(currentHomePackage)) {
                    sShortcutBadger = shortcutBadger
                    break
                }
            }
            // The inner break only leaves the badger loop, so this stops at the first home package
            // that any badger supports.
            if (sShortcutBadger != null) {
                break
            }
        }
        // No home package matched, so the choice comes from the manufacturer and the method still
        // reports success.
        if (sShortcutBadger == null) {
            initBadgerWithManufacturer()
        }
        return true
    }

    private fun initBadgerWithManufacturer() {
        // Matching ignores case, so "xiaomi" and "XIAOMI" both select MIUIHomeBadger, and unlisted
        // makers get DefaultBadger. Each branch creates a new instance rather than reusing the one
        // in BADGERS.
        val m = Build.MANUFACTURER
        sShortcutBadger =
        when {
            m.equals("ZUK", true) -> {
                ZukHomeBadger()
            }
            m.equals("ONEPLUS", true) -> {
                OnePlusHomeBadger()
            }
            m.equals("OPPO", true) -> {
                OPPOHomeBadger()
            }
            m.equals("REALME", true) -> {
                RealMeHomeBadger()
            }
            m.equals("VIVO", true) -> {
                VIVOHomeBadger()
            }
            m.equals("ZTE", true) -> {
                ZTEHomeBadger()
            }
            m.equals("HONOR", true) -> {
                HonorBadger()
            }
            m.equals("Xiaomi", true) -> {
                MIUIHomeBadger()
            }
            m.equals("SONY", true) -> {
                SonyHomeBadger()
            }
            else -> {
                DefaultBadger()
            }
        }
    }

    /**
     * An increment of zero or less clears the badge, so -3 behaves like removeAppBadge. A positive
     * value is passed unchanged as the badge count.
     */
    fun showAppBadge(context: Context, increment: Int, notification: Notification? = null) {
        if (increment <= 0) {
            removeAppBadge(context, notification)
        }else {
            applyCount(context, notification, increment)
        }
    }

    /**
     * Clears the badge by applying a count of zero through the same selection and logging path.
     */
    fun removeAppBadge(context: Context, notification: Notification? = null) {
        applyCount(context, notification, 0)
    }

}
