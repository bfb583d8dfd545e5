/*
 * Sets the app's launcher badge count by broadcasting an Intent that carries the count and the
 * package and class names of the given component. The action comes from the inherited
 * mDefaultIntentAction. Both members first let PatchProxy take over the call, either returning
 * early or returning its result.
 */
package com.velbeno.gifshow.push.badge.compat

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.gifshow.push.badge.impl.BaseBadger

class AsusHomeBadger : BaseBadger() {
  override fun executeBadge(context: Context,
                            name: ComponentName, badgeCount: Int, notification: Notification?) {
    if (PatchProxy.isSupport(AsusHomeBadger::class.java)
        && PatchProxy.applyVoidFourRefs(context, name, badgeCount, notification, this, AsusHomeBadger::class.java, "1")) {
      return
    }
    val intent = Intent(mDefaultIntentAction)
    intent.putExtra("badge_count", badgeCount)
    intent.putExtra("badge_count_package_name", name.packageName)
    intent.putExtra("badge_count_class_name", name.className)
    // The VIP count extra is always zero, and notification is read only by the PatchProxy check.
    intent.putExtra("badge_vip_count", 0)
    context.sendBroadcast(intent)
  }

  override val supportLaunchers: List<String>
    get() {
      val result = PatchProxy.apply(this, AsusHomeBadger::class.java, "2")
      // Getting PatchProxyResult's class back means the call was not taken over, so the default
      // one-item list is returned instead.
      if (result != PatchProxyResult::class.java) {
        return result as List<String>
      }
      return listOf("com.asus.launcher")
    }
}
