/*
 * Controls the small-window playback switch in the settings panel. onCreate hides the whole item
 * when the config disables floating windows or the manifest does not request SYSTEM_ALERT_WINDOW,
 * and otherwise seeds the switch from the stored value. onBind attaches a switch listener that
 * stores and toasts the new state when overlay permission is granted; when it is missing, the
 * listener turns the switch back off and shows a dialog that sends the user to system settings.
 * mPendingPermission links that dialog to an activity-resume listener registered in onBind and
 * removed in onUnbind: on the next resume it re-checks the permission, sets the switch to the
 * result, and stores the state if it was granted.
 */
package com.kwai.theater.component.slide.detail.detail.photo.settingpanel.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.SlipSwitchButton;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.floatwindow.FloatingWindowManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;

public class SettingPanelSmallWindowPresenter extends SettingPanelBasePresenter {

    /**
     * Null when the layout lacks the switch; onBind and onUnbind return early in that case, so the
     * resume listener, which uses this field without a check, is never registered.
     */
    @Nullable
    private SlipSwitchButton mSmallWindowSwitch;

    /**
     * 是否等待应用返回 resume 后重新检查权限开关
     */
    private boolean mPendingPermission;

    /**
     * Registered in onBind and unregistered in onUnbind, both only when the switch exists, so the
     * two calls always pair up.
     */
    private LifecycleListenerAdapter mLifecycleListener;

    public SettingPanelSmallWindowPresenter() {
        if (PatchProxy.applyVoid(this, SettingPanelSmallWindowPresenter.class, "1")) {
            return;
        }
        mPendingPermission = false;
        // Built once per presenter so that the very instance registered in onBind is the one
        // removed in onUnbind.
        mLifecycleListener = new LifecycleListenerAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "1")) {
                    return;
                }
                // Any resume not preceded by a tap on the dialog's positive button is ignored.
                if (!mPendingPermission) {
                    return;
                }
                // The flag is cleared before checking, so only the first resume after leaving for
                // settings re-checks the permission.
                mPendingPermission = false;

                boolean hasPermission = FloatingWindowManager.getInstance().hasOverlayPermission();
                // The switch follows the actual permission: granted turns it on, denied leaves it
                // off.
                mSmallWindowSwitch.setSwitch(hasPermission, true, false);

                if (hasPermission) {
                    // The task is logged and the state stored only on a grant; the write and toast
                    // match the direct grant path in the switch listener.
                    logTask();

                    // 开启成功，记录开关状态
                    KvUtils.writeSmallWindowSwitch(true);
                    AppToastUtil.showToast(getContext(), "已开启，退至后台时启动小窗播放");
                }
            }
        };
    }

    /**
     * 是否已经在 AndroidManifest.xml 中声明了 android.permission.SYSTEM_ALERT_WINDOW
     */
    private boolean isOverlayPermissionDeclared() {
        // A result other than PatchProxyResult.class is used as the answer and cast to Boolean.
        Object result = PatchProxy.apply(this, SettingPanelSmallWindowPresenter.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        try {
            String[] permissions = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
            // requestedPermissions is null when the package requests no permissions, which counts
            // as not declared; any exception is logged and also yields false.
            if (permissions != null) {
                for (String permission : permissions) {
                    if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }
        return false;
    }

    private void logTask() {
        if (PatchProxy.applyVoid(this, SettingPanelSmallWindowPresenter.class, "7")) {
            return;
        }
        // Looks up the episode from the current ad template so its episode number can go into the
        // task log.
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(
                DetailInfoHelper.getPhotoInfo(
                        mCallerContext.mDetailCallerContext.mAdTemplate
                )
        );
        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain(mCallerContext.mDetailCallerContext.mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mCallerContext.mDetailCallerContext.mAdTemplate))
                        .setElementName("FLOATING_WINDOW_SWITCH")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mCallerContext.mDetailCallerContext.mAdTemplate)
                                        .setTubeNum(tubeEpisode.episodeNumber)
                                        .setEnterAction(mCallerContext.mEnterAction)
                                        .build()
                        )
        );
    }

    /**
     * 跳转到系统悬浮窗权限设置页
     */
    private void requestOverlayPermission() {
        if (PatchProxy.applyVoid(this, SettingPanelSmallWindowPresenter.class, "8")) {
            return;
        }
        try {
            // ACTION_MANAGE_OVERLAY_PERMISSION exists only from Android M (API 23); below that
            // nothing is opened, but mPendingPermission stays set, so the next resume still
            // re-checks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }

            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mCallerContext.mActivity.getPackageName())
            );
            mCallerContext.mActivity.startActivity(intent);
        }
        // 跳转失败时改用不带包名的 intent
        catch (Throwable t) {
            // Fallback that opens the general overlay settings screen; this call sits outside the
            // try, so a failure here is not caught in this method.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            mCallerContext.mActivity.startActivity(intent);
        }
    }

    private void showPermissionDialog() {
        if (PatchProxy.applyVoid(this, SettingPanelSmallWindowPresenter.class, "5")) {
            return;
        }
        // The negative button only closes the dialog; the positive one sets the pending flag
        // before leaving, so the resume on return finds it already set.
        KSCenterDialog
                .Companion
                .applyStyle(
                        R.style.style_alertdialog_standard,
                        new KwaiDialogBuilder(
                                mCallerContext.mActivity, "smallWindowPermissionDialog"
                        )
                )
                .setTitleText("未开启悬浮窗权限")
                .setContentText("开启小窗模式，需先前往系统设置开启悬浮窗权限")
                .setNegativeText("取消")
                .setPositiveText("去开启")
                .onPositive((dialog, view) -> {
                    // 记录将要重新检查权限开关
                    mPendingPermission = true;
                    // 跳转申请悬浮窗权限
                    requestOverlayPermission();
                })
                .setExcluded(PopupInterface.Excluded.NOT_AGAINST)
                .setAddToWindow(true)
                .setBackground(new ColorDrawable(
                        Color.parseColor("#80000000"))
                )
                .show();
    }

    /**
     * Reports a switch click with the transition "off_on" when isOn is true and "on_off"
     * otherwise.
     */
    public void logClick(boolean isOn) {
        if (PatchProxy.applyVoidBoolean(SettingPanelSmallWindowPresenter.class, "6", this, isOn)) {
            return;
        }
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(
                DetailInfoHelper.getPhotoInfo(
                        mCallerContext.mDetailCallerContext.mAdTemplate
                )
        );
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mCallerContext.mDetailCallerContext.mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mCallerContext.mDetailCallerContext.mAdTemplate))
                        .setElementName("FLOAT_WINDOW_SWITCH")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mCallerContext.mDetailCallerContext.mAdTemplate)
                                        .setTubeNum(tubeEpisode.episodeNumber)
                                        .setStateTransition(isOn ? "off_on" : "on_off")
                                        .setEnterAction(mCallerContext.mEnterAction)
                                        .build()
                        )
        );
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SettingPanelSmallWindowPresenter.class, "3")) {
            return;
        }

        super.onBind();

        // Without the switch nothing is registered, which keeps onUnbind's matching early return
        // consistent.
        if (mSmallWindowSwitch == null) {
            return;
        }

        ActivityContext.getInstance().registerLifecycleListener(mLifecycleListener);

        mSmallWindowSwitch.setOnSwitchChangeListener2(new SlipSwitchButton.OnSwitchChangeListener2() {
            @Override
            public void onSwitchChanged(SlipSwitchButton slipSwitchButton, boolean isOn, boolean isActive) {
                if (PatchProxy.applyVoidObjectBooleanBoolean(getClass(), "1", this, slipSwitchButton, isOn, isActive)) {
                    return;
                }
                // The click is logged only when isActive is true; storing and toasts happen either
                // way.
                if (isActive) {
                    logClick(isOn);
                }

                // 开启小窗播放
                if (isOn) {
                    // 有权限
                    if (FloatingWindowManager.getInstance().hasOverlayPermission()) {
                        // 开启成功，记录开关状态
                        KvUtils.writeSmallWindowSwitch(true);
                        AppToastUtil.showToast(getContext(), "已开启，退至后台时启动小窗播放");
                    }
                    // 没权限
                    else {
                        // Without permission the switch is put back off before the dialog shows;
                        // nothing is stored, so the stored value is unchanged until the resume
                        // check grants permission.
                        mSmallWindowSwitch.setSwitch(false, true, false);
                        showPermissionDialog();
                    }
                }
                // 关闭小窗播放
                else {
                    // Turning off needs no permission check; false is stored and a toast confirms
                    // it.
                    KvUtils.writeSmallWindowSwitch(false);
                    AppToastUtil.showToast(getContext(), "已关闭小窗模式");
                }
            }
        });
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SettingPanelSmallWindowPresenter.class, "2")) {
            return;
        }

        // A layout without this switch leaves the whole presenter inactive.
        mSmallWindowSwitch = (SlipSwitchButton) findViewById(R.id.small_window_switch_btn);
        if (mSmallWindowSwitch == null) {
            return;
        }

        // 未开启配置
        if (!ConfigManagerSingle.Companion.getInstance().enableFloatWindow()) {
            View smallWindowItem = findViewById(R.id.small_window_item);
            if (smallWindowItem != null) {
                smallWindowItem.setVisibility(View.GONE);
            }
            return;
        }

        // 没找到额外权限申明
        if (!isOverlayPermissionDeclared()) {
            View smallWindowItem = findViewById(R.id.small_window_item);
            if (smallWindowItem != null) {
                smallWindowItem.setVisibility(View.GONE);
            }
            return;
        }

        // The stored value only becomes true after permission was seen as granted, so a stored
        // true shows the switch on at creation.
        mSmallWindowSwitch.setSwitch(KvUtils.readSmallWindowSwitch(), false, false);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SettingPanelSmallWindowPresenter.class, "4")) {
            return;
        }

        // Removes the resume listener so it no longer re-checks permission once the panel is
        // unbound.
        super.onUnbind();

        if (mSmallWindowSwitch == null) {
            return;
        }

        ActivityContext.getInstance().unRegisterLifecycleListener(mLifecycleListener);
    }
}
