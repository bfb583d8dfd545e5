/*
 * Static helpers for Android lifecycle checks, template-string splitting and EventBus
 * registration. The liveness checks build on one another: the dialog check finds its Activity
 * through getActivity, which unwraps ContextWrapper layers, and the fragment check delegates to
 * isActivityRunning. Every member is @JvmStatic, so Java callers can use them as plain static
 * methods.
 */
package com.velbeno.utility

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

object UtilsExt {
    @JvmStatic
    fun isAttachedToWindowManager(activity: Activity?): Boolean {
        // Besides the lifecycle flags, the window's decor view must already have a parent.
        return activity != null && !activity.isFinishing && !activity.isDestroyed && activity.window
                ?.decorView?.parent != null
    }

    @JvmStatic
    fun isAttachedToWindowManager(dialog: Dialog?): Boolean {
        val window: Window? = dialog?.window
        return if (window == null) {
            false
        } else isAttachedToWindowManager(getActivity(window.decorView.context))
    }

    @JvmStatic
    fun getActivity(view: View): Activity? {
        return getActivity(view.context)
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var context = context
        // Follows baseContext through nested wrappers, and returns null at the first context that
        // is neither an Activity nor a ContextWrapper, including null.
        while (context !is Activity) {
            if (context !is ContextWrapper) {
                return null
            }
            context = context.baseContext
        }
        return context
    }

    @JvmStatic
    fun isActivityRunning(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    @JvmStatic
    fun isFragmentRunning(fragment: Fragment?): Boolean {
        return fragment != null && fragment.host != null && isActivityRunning(fragment.activity)
    }

    @JvmStatic
    fun getSimpleClassName(c: Class<*>): String? {
        var name = c.name
        // For example, "com.a.Foo" gives "Foo". A name without a dot is returned unchanged.
        if (name.lastIndexOf(".") > 0) {
            name = name.substring(name.lastIndexOf(".") + 1)
        }
        return name
    }

    @JvmStatic
    fun splitWithWildcard(str: String): List<CharSequence>? {
        val splitItems: MutableList<CharSequence> = ArrayList()
        // An input judged empty yields an empty list rather than null.
        if (!TextUtils.isEmpty(str)) {
            var currentIndex = 0
            var startIndex = 0
            val chars = str.toCharArray()
            var i = startIndex
            while (i <= chars.size - 1) {
                val curr = chars[i]
                // collect ${xx}
                if (curr == '$' && i < chars.size - 1 && chars[i + 1] == '{') {
                    if (i != 0) {
                        // collect previous normal cs
                        splitItems.add(str.substring(startIndex, i))
                    }
                    var j = i + 1
                    val length = chars.size
                    while (j < length) { // collect ${xx}
                        if (chars[j] == '}') {
                            startIndex = j + 1
                            currentIndex = i
                            // For example, "a${b}c" gives "a", then "${b}" here, and the trailing
                            // "c" after the loop.
                            splitItems.add(str.substring(currentIndex, startIndex))
                            // Jumps to the closing brace, so the next step resumes right after the
                            // placeholder.
                            i = j // for loop ++i
                            break
                        }
                        j++
                    }
                }
                i++
            }

            // append end str
            if (startIndex <= chars.size - 1) {
                splitItems.add(str.substring(startIndex, chars.size))
            }
        }
        return splitItems
    }

    @JvmStatic
    @UiThread
    fun toggleEventBus(target: Any?, isEnable: Boolean) {
        // Checking registration first keeps register and unregister from being called twice for
        // the same target.
        val hasRegister: Boolean = EventBus.getDefault().isRegistered(target)
        if (isEnable && !hasRegister) {
            EventBus.getDefault().register(target)
        }
        if (!isEnable && hasRegister) {
            EventBus.getDefault().unregister(target)
        }
    }
}
