/*
 * On bind, offers a centered dialog that sends the user to system settings to turn notifications
 * on, at most once per presenter instance. matchNotificationPop allows it only when the
 * notificationLaunchDialog config flag is on, app notifications are off, and a timing rule over
 * two stored timestamps passes. After showing, the current time is stored in the background as the
 * last pop time, and that value drives the next timing check.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.utils.SystemSettingsUtils;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.TimeUtil;

public final class NotificationPopupPresenter extends HomeTabBasePresenter {
    /**
     * Prevents a second dialog when the same instance is bound again.
     */
    private boolean mShown;

    private final boolean matchNotificationPop() {
        Object result = PatchProxy.apply(this, NotificationPopupPresenter.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        long lastPopTime = KvUtils.getLong("th_sp_common", "sp_key_last_notification_pop_time", 0L);
        boolean timeMatched;
        // Before any pop has been recorded, the first-install launch time must compare as
        // non-zero. After a pop, the comparison must give -7 or less and this must be the day's
        // first launch. For example, -8 on the first launch of the day passes, while -6 always
        // gives false.
        if (lastPopTime == 0L) {
            long firstLaunchTime = KvUtils.getLong("th_sp_common", "sp_key_first_install_launch_time", 0L);
            timeMatched = TimeUtil.compareTargetTimeMills(firstLaunchTime) != 0;
        } else if (TimeUtil.compareTargetTimeMills(lastPopTime) <= -7) {
            timeMatched = AppEnv.isFirstLaunchDaily();
        } else {
            timeMatched = false;
        }
        boolean notificationsEnabled = NotificationManagerCompat.from(ServiceProvider.getApplication())
                .areNotificationsEnabled();
        boolean configEnabled = SdkConfigManager.getBooleanConfig(ConfigList.notificationLaunchDialog);
        // All three conditions must hold, so enabled system notifications always suppress the
        // popup.
        return timeMatched && configEnabled && !notificationsEnabled;
    }

    private static void onOpenNotificationClick(KSDialog dialog, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(dialog, view, null, NotificationPopupPresenter.class, "3")) {
            return;
        }
        SystemSettingsUtils.gotoSettings(1);
        PatchProxy.onMethodExit(NotificationPopupPresenter.class, "3");
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NotificationPopupPresenter.class, "1")) {
            return;
        }
        super.onBind();
        if (this.mShown) {
            return;
        }
        // When the check passes, the dialog uses the standard alert style and a translucent black
        // backdrop, and it cannot be dismissed by touching outside. Its positive button goes to
        // onOpenNotificationClick.
        if (!matchNotificationPop()) {
            return;
        }
        ((KSDialog.Builder) ((KSDialog.Builder) KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard,
                new KwaiDialogBuilder(getActivity(), "cancelCollect"))
                .setContentText("\u6253\u5f00\u901a\u77e5\u4e0d\u9519\u8fc7\u7cbe\u5f69\u597d\u5267")
                .setPositiveText("\u53bb\u6253\u5f00").setNegativeText("\u53d6\u6d88")
                .onPositive((dialog, view) -> onOpenNotificationClick(dialog, view)).setCanceledOnTouchOutside(false))
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))).show();
        // The timestamp is written off the main thread. mShown is set right away, so a rebind
        // before the write finishes still skips the dialog.
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                KvUtils.putLong("th_sp_common", "sp_key_last_notification_pop_time", System.currentTimeMillis());
            }
        });
        this.mShown = true;
    }

}
