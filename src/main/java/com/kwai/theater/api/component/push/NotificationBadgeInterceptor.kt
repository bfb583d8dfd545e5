/*
 * Shows the launcher badge count when a notification arrives and clears it when the app resumes,
 * both only after privacy consent. It registers itself as an activity-stack listener at
 * construction.
 */
package com.kwai.theater.api.component.push

import android.app.Activity
import com.kwai.android.common.intercept.Interceptor
import com.kwai.android.common.utils.ActivityStack
import com.kwai.android.register.core.notification.NotificationChain
import com.velbeno.gifshow.push.badge.KwaiHomeBadger

internal class NotificationBadgeInterceptor(
    private val pushServiceManager: PushServiceManager
) : Interceptor<NotificationChain>, ActivityStack.OnStackChangedListener {

    init {
        ActivityStack.addStackChangedListener(this)
    }

    override fun intercept(chain: NotificationChain) {
        try {
            with(chain.pushData) {
                if (badgeCount > 0 && pushServiceManager.privacyAgreed.get()) {
                    KwaiHomeBadger.showAppBadge(chain.context, badgeCount)
                }
            }
        } finally {
            // Placed in finally so the notification chain continues even if showing the badge
            // throws.
            chain.proceed()
        }
    }
    override fun onAppResume() {
        super.onAppResume()
        if (pushServiceManager.privacyAgreed.get()) {
            KwaiHomeBadger.removeAppBadge(pushServiceManager.context)
        }
    }

    override fun onAppPause() = super.onAppPause()

    override fun onPush(activity: Activity?) = super.onPush(activity)

    override fun onPop(activity: Activity?) = super.onPop(activity)

    override fun onStackGonnaEmpty(activity: Activity?) = super.onStackGonnaEmpty(activity)
}
