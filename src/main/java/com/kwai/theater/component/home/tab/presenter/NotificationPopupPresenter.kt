/*
 * Shows a dialog on the home tab asking the user to turn on notifications. When the presenter
 * binds, it checks a stored timing rule, a remote config flag and the system notification state.
 * If all three pass, it shows a centered dialog whose positive button opens system settings, then
 * records the show time in the background. The in-memory flag stops repeated binds of the same
 * instance from showing it twice.
 */
package com.kwai.theater.component.home.tab.presenter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.app.NotificationManagerCompat
import com.kwai.theater.component.base.utils.SystemSettingsUtils
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.home.R
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.dialog.KSCenterDialog
import com.kwai.theater.utility.Async
import com.kwai.theater.utility.TimeUtil

class NotificationPopupPresenter : HomeTabBasePresenter() {
    private var mShown = false

    /**
     * Returns true only when the timing rule matches, the config flag is on and notifications are
     * currently disabled.
     */
    private fun matchNotificationPop(): Boolean {
        val lastShowedPopTime =
            KvUtils.getLong("th_sp_common", "sp_key_last_notification_pop_time", 0)
        val matchTime: Boolean
        // A stored time of 0 is read as never shown, so the first-launch time from the same
        // preferences file decides instead.
        if (lastShowedPopTime == 0L) {
            val interval =
                KvUtils.getLong("th_sp_common", "sp_key_first_install_launch_time", 0)
            // 安装应用后第二天才弹
            matchTime = TimeUtil.compareTargetTimeMills(interval) != 0
        } else if (TimeUtil.compareTargetTimeMills(lastShowedPopTime) <= -7) {
            // 如果之前有弹过通知弹框，7天后再次弹出
            matchTime = AppEnv.isFirstLaunchDaily()
        } else {
            // Otherwise the last show is too recent for the rule above, so timing fails whatever
            // the other checks return.
            matchTime = false
        }
        val notificationEnabled =
            NotificationManagerCompat.from(ServiceProvider.getApplication())
                .areNotificationsEnabled()
        val matchConfig =
            SdkConfigManager.getBooleanConfig(ConfigList.notificationLaunchDialog)

        return matchTime && matchConfig && !notificationEnabled
    }

    override fun onBind() {
        super.onBind()

        // mShown is checked first so the storage and system lookups in matchNotificationPop are
        // skipped once this instance has shown the dialog.
        if (!mShown && matchNotificationPop()) {
            KSCenterDialog
                .applyStyle(
                    if (UI2.isNewRecStyle()) {
                        R.style.style_alertdialog_standard_normal
                    } else {
                        R.style.style_alertdialog_standard
                    },
                    KwaiDialogBuilder(activity, "cancelCollect"),
                ).setContentText("打开通知不错过精彩好剧")
                .setPositiveText("去打开")
                .setNegativeText("取消")
                .onPositive { _, _ ->
                    SystemSettingsUtils.gotoSettings(1)
                }.setCanceledOnTouchOutside(false)
                .setBackground(ColorDrawable(Color.parseColor("#80000000")))
                .show()

            // The timestamp is written off the main thread after show() is called. It becomes
            // lastShowedPopTime on the next check, which moves later checks to the seven-day
            // branch.
            Async.execute(
                object : SafeRunnable() {
                    override fun doTask() {
                        // 记录弹框行为
                        KvUtils.putLong(
                            "th_sp_common",
                            "sp_key_last_notification_pop_time",
                            System.currentTimeMillis(),
                        )
                    }
                },
            )
            // This is set right after showing, before the user picks anything, so either button
            // leaves it set for this presenter.
            mShown = true
        }
    }
}
