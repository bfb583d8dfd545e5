/*
 * Shows an app-update dialog, fills its custom layout with a feature list, a version label and
 * looping icon animations, and acts on the user's choice by logging clicks and downloading an APK.
 * showUpdateDialog builds the dialog. When its view is created it calls renderPopup, then
 * fillPopupView, then playIconAnimations, which stores three animators in fields that the dismiss
 * callback later cancels. The update button leads to handleUpdateClick: on wifi or a forced update
 * it downloads at once, otherwise a second dialog offers an immediate download or one deferred
 * until wifi. downloadApk fetches the file and installs it when done, waiting for the app to
 * return to the foreground if needed.
 */
package com.kwai.theater.component.home.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.StyleResIds;
import com.kwai.theater.component.home.HomeDrawables;
import com.kwai.theater.component.home.HomeIds;
import com.kwai.theater.component.home.HomeLayoutIds;
import com.kwai.theater.component.home.HomeRawResources;
import com.kwai.theater.component.home.model.UpdateVersionPopupInfo;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.NetworkMonitor;
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleAdapter;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.download.utils.DownloadListenerAdapter;
import com.kwai.theater.framework.download.utils.DownloadManager;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.framework.popup.common.config.ObservableSwitch;
import com.kwai.theater.framework.popup.dialog.DialogFactory;
import com.kwai.theater.framework.popup.dialog.PopupDialog;
import com.kwai.theater.framework.popup.dialog.adjust.DialogAdjuster;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.utility.DisplayUtils;
import com.kwai.theater.utility.NetworkUtils;

import java.io.File;

import org.json.JSONArray;

public class UpdateVersionPopup {
    /**
     * Outer animator set started by playIconAnimations. It stays null until the popup view has
     * been filled, which is why onDismiss null-checks it before cancelling.
     */
    public AnimatorSet animSet;
    /**
     * Repeats forever once started, so it keeps running after the popup closes unless onDismiss
     * cancels it; null until playIconAnimations runs.
     */
    @Nullable
    public ObjectAnimator translationXAnimator;
    @Nullable
    public ObjectAnimator translationYAnimator;

    /**
     * A null or empty URL does nothing. The destination name is fixed, so each update writes to
     * the same file name. Auto-install is turned off because onCompleted installs the file itself,
     * taking the foreground state into account.
     */
    public static void downloadApk(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(str);
        downloadRequest.setDownloadEnablePause(false);
        downloadRequest.setDestinationFileName("xi_fan_update.apk");
        downloadRequest.setInstallAfterDownload(false);
        // Any file already at the request's download path is deleted first; the result of delete
        // is ignored, so a failed delete does not stop the download.
        File file = new File(downloadRequest.getDownloadPath());
        if (file.exists()) {
            file.delete();
        }
        downloadRequest.setNotificationVisibility(0);
        DownloadManager.getInstance().download(downloadRequest, new DownloadListenerAdapter() {
            @Override
            public void onCompleted(DownloadTask downloadTask) {
                super.onCompleted(downloadTask);
                // Install right away if the app is in foreground, otherwise wait until it comes back
                if (LifecycleManager.getInstance().isAppForeground()) {
                    ApkInstaller.install(downloadRequest.getDownloadPath());
                } else {
                    // The listener unregisters itself on the first return to the foreground, so
                    // one completed download triggers at most one install.
                    LifecycleManager.getInstance().registerListener(new ActivityLifecycleAdapter() {
                        @Override
                        public void onBackToForeground() {
                            super.onBackToForeground();
                            LifecycleManager.getInstance().unregisterListener(this);
                            ApkInstaller.install(downloadRequest.getDownloadPath());
                        }
                    });
                }
            }

            @Override
            public void onStarted(DownloadTask downloadTask) {
                super.onStarted(downloadTask);
                // Shows a toast once the download has actually started.
                ToastUtils.show("开始下载");
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners in showUpdateDialog to reach this
     * instance's animators.
     */
    public static AnimatorSet getAnimSet(UpdateVersionPopup popup) {
        return popup.animSet;
    }

    public static ObjectAnimator getTranslationXAnimator(UpdateVersionPopup popup) {
        return popup.translationXAnimator;
    }

    public static ObjectAnimator getTranslationYAnimator(UpdateVersionPopup popup) {
        return popup.translationYAnimator;
    }

    /**
     * Called from the dialog's onViewCreated, so fillPopupView runs on the inflated update layout.
     */
    public static void renderPopup(UpdateVersionPopup popup, View view, UpdateVersionPopupInfo updateVersionPopupInfo) {
        popup.fillPopupView(view, updateVersionPopupInfo);
    }

    /**
     * Static entry point used by the wifi listener in onDownloadLaterClick.
     */
    public static void startDownload(String str) {
        downloadApk(str);
    }

    /**
     * Positive button of the mobile-data warning dialog: it logs DOWNLOAD_NOW and downloads even
     * though the device is not on wifi.
     */
    private void onDownloadNowClick(UpdateVersionPopupInfo info, String str, PopupDialog popupDialog, View view) {
        reportClick(info, str, "TUBE_VERSION_TRAFFIC_UPDATE_POPUP", "DOWNLOAD_NOW");
        downloadApk(info.download);
    }

    /**
     * Negative button of the warning dialog: it logs DOWNLOAD_AFTER and defers the download.
     */
    private void onDownloadLaterClick(UpdateVersionPopupInfo info, String str, PopupDialog popupDialog, View view) {
        reportClick(info, str, "TUBE_VERSION_TRAFFIC_UPDATE_POPUP", "DOWNLOAD_AFTER");
        // Start the download once the device switches to wifi
        NetworkMonitor.getInstance().registerListener(ServiceProvider.getContext(), new NetworkMonitor.NetworkStateListener() {
            @Override
            public void onNetworkStateChanged(NetworkMonitor.NetworkState networkState) {
                // Other network changes are ignored and leave the listener registered. The first
                // switch to wifi unregisters it and starts the download, so this path downloads at
                // most once.
                if (networkState.equals(NetworkMonitor.NetworkState.NETWORK_WIFI)) {
                    NetworkMonitor.getInstance().unregisterListener(this);
                    ToastUtils.show("开始下载");
                    UpdateVersionPopup.startDownload(info.download);
                }
            }
        });
    }

    /**
     * Closing the warning dialog only logs the click; nothing is downloaded or deferred.
     */
    private void onTrafficCloseClick(UpdateVersionPopupInfo info, String str, PopupDialog popupDialog, View view) {
        reportClick(info, str, "TUBE_VERSION_TRAFFIC_UPDATE_POPUP", "CLOSE");
    }

    /**
     * Positive button of the main update dialog; all of the behaviour lives in handleUpdateClick.
     */
    private void onUpdateNowClick(UpdateVersionPopupInfo updateVersionPopupInfo, String str, PopupDialog popupDialog, View view) {
        handleUpdateClick(updateVersionPopupInfo, str);
    }

    /**
     * Refuse and close on the main dialog only log the click. For a forced update,
     * showUpdateDialog hides the close button and leaves the refuse text empty.
     */
    private void onUpdateRefuseClick(UpdateVersionPopupInfo info, String str, PopupDialog popupDialog, View view) {
        reportClick(info, str, "TUBE_VERSION_UPDATE_POPUP", "UPDATE_REFUSE");
    }

    private void onUpdateCloseClick(UpdateVersionPopupInfo info, String str, PopupDialog popupDialog, View view) {
        reportClick(info, str, "TUBE_VERSION_UPDATE_POPUP", "CLOSE");
    }

    /**
     * Always logs UPDATE_NOW first. Example: forceUpdate true on mobile data downloads at once
     * with no warning; forceUpdate false on mobile data shows the warning dialog instead. That
     * dialog is attached to the lifecycle manager's current activity, not to the activity passed
     * to showUpdateDialog.
     */
    public final void handleUpdateClick(@NonNull UpdateVersionPopupInfo info, String str) {
        reportClick(info, str, "TUBE_VERSION_UPDATE_POPUP", "UPDATE_NOW");
        if (NetworkUtils.isWifiConnected(ServiceProvider.getContext()) || info.forceUpdate) {
            downloadApk(info.download);
        } else {
            // The warning dialog can be dismissed by touching outside it; each of its three
            // buttons routes to a handler that logs with the TUBE_VERSION_TRAFFIC_UPDATE_POPUP
            // element name.
            DialogFactory.INSTANCE.create(StyleResIds.styleSecond, new PopupBuilder(LifecycleManager.getInstance().getCurrentActivity(), "updateTipsDialog")).setTitle("检测到当前为流量环境，建议切换到wifi环境再下载").setPositiveText("继续下载").setNegativeText("稍后wifi下载").setPositiveListener((popupDialog, view) -> onDownloadNowClick(info, str, popupDialog, view)).setNegativeListener((popupDialog, view) -> onDownloadLaterClick(info, str, popupDialog, view)).setCloseListener((popupDialog, view) -> onTrafficCloseClick(info, str, popupDialog, view)).setCanceledOnTouchOutside(true).setBackground(new ColorDrawable(Color.parseColor("#80000000"))).showWithListener(new PopupListener() {
                @Override
                public void onPending(PopupController popupController) {
                    PopupListenerDefaults.onPending(this, popupController);
                }

                @Override
                public void onDiscard(PopupController popupController) {
                    PopupListenerDefaults.onDiscard(this, popupController);
                }

                @Override
                public void onStartShow(PopupController popupController) {
                    PopupListenerDefaults.onStartShow(this, popupController);
                }

                @Override
                public void onStartDismiss(PopupController popupController, int i10) {
                    PopupListenerDefaults.onStartDismiss(this, popupController, i10);
                }

                @Override
                public void onDismiss(PopupController popupController, int i10) {
                    PopupListenerDefaults.onDismiss(this, popupController, i10);
                }

                // Besides the default handling, logs a show event for the warning dialog with the
                // latest version as unit id.
                @Override
                public void onShow(@NonNull PopupController popupController) {
                    PopupListenerDefaults.onShow(this, popupController);
                    ConanReporter.logShow(ShowMetaData.obtain().setPageName(str).setElementName("TUBE_VERSION_TRAFFIC_UPDATE_POPUP").setElementParams(ConanRequestParams.create().setUnitId(info.latest).toJsonString()));
                }
            });
        }
    }

    /**
     * Expects rootView to be the inflated update layout containing the Lottie view, feature
     * container, version text and both icons; findViewById results are used without null checks.
     */
    @SuppressLint({"SetTextI18n"})
    public final void fillPopupView(@NonNull View rootView, @NonNull UpdateVersionPopupInfo info) {
        LottieAnimationView lottieAnimationView = (LottieAnimationView) rootView.findViewById(HomeIds.updateLottieView);
        lottieAnimationView.setAnimation(HomeRawResources.updateLottie);
        // Repeat mode 1 (RESTART) with repeat count -1 (INFINITE) makes the Lottie animation loop
        // for as long as the view lives.
        lottieAnimationView.setRepeatMode(1);
        lottieAnimationView.setRepeatCount(-1);
        lottieAnimationView.r();
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(HomeIds.featureContainer);
        JSONArray jSONArray = info.features;
        // A null or empty feature array hides the container (8 is View.GONE). Otherwise each entry
        // becomes a horizontal row holding a bullet image and a single-line text, and rows are
        // appended in array order.
        if (jSONArray != null && jSONArray.length() > 0) {
            int dp2px = DisplayUtils.dp2px(rootView.getContext(), 4.0f);
            int dp2px2 = DisplayUtils.dp2px(rootView.getContext(), 6.0f);
            for (int i10 = 0; i10 < info.features.length(); i10++) {
                LinearLayout linearLayout2 = new LinearLayout(rootView.getContext());
                ImageView imageView = new ImageView(rootView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                // Gravity 16 is CENTER_VERTICAL, so the bullet lines up with the middle of the
                // text. The 6dp side margins separate the bullet from the container edge and from
                // the text.
                layoutParams.gravity = 16;
                layoutParams.leftMargin = dp2px2;
                layoutParams.rightMargin = dp2px2;
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(HomeDrawables.featureBullet);
                linearLayout2.addView(imageView);
                TextView textView = new TextView(rootView.getContext());
                textView.setSingleLine();
                // Long features are cut to one line with an ellipsis at the end instead of
                // wrapping and pushing later rows down.
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(Color.parseColor("#6C6C6C"));
                textView.setTextSize(15.0f);
                textView.setText(info.features.optString(i10));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams2.gravity = 16;
                textView.setLayoutParams(layoutParams2);
                linearLayout2.addView(textView);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                // Only rows after the first get a 4dp top margin. Example: with three features the
                // gaps are 0, 4dp and 4dp, so the list starts flush with the container.
                if (i10 != 0) {
                    layoutParams3.setMargins(0, dp2px, 0, 0);
                }
                linearLayout2.setLayoutParams(layoutParams3);
                linearLayout.addView(linearLayout2);
            }
        } else {
            linearLayout.setVisibility(8);
        }
        TextView textView2 = (TextView) rootView.findViewById(HomeIds.versionText);
        // An empty or null version hides the label. Otherwise it is prefixed with "V", so latest
        // "2.3.0" is shown as "V2.3.0".
        if (TextUtils.isEmpty(info.latest)) {
            textView2.setVisibility(8);
        } else {
            textView2.setText("V" + info.latest);
        }
        ImageView imageView2 = (ImageView) rootView.findViewById(HomeIds.floatingIcon);
        ImageView imageView3 = (ImageView) rootView.findViewById(HomeIds.slidingIcon);
        playIconAnimations(imageView2, imageView3, rootView.getContext());
    }

    /**
     * Shared by every click handler: str is the page name, str2 the popup element name and str3
     * the button id, which is sent as the page source. The latest version goes in as unit id.
     */
    public final void reportClick(@NonNull UpdateVersionPopupInfo updateVersionPopupInfo, String str, String str2, String str3) {
        ConanReporter.logClick(ClickMetaData.obtain().setPageName(str).setElementName(str2).setElementParams(ConanRequestParams.create().setPageSource(str3).setUnitId(updateVersionPopupInfo.latest).toJsonString()));
    }

    /**
     * A null info shows nothing. A forced update hides the close button, blanks the refuse text
     * and makes the dialog non-cancelable. Otherwise the dialog is bound to observableSwitch.
     */
    public void showUpdateDialog(UpdateVersionPopupInfo updateVersionPopupInfo, Activity activity, String str, @NonNull ObservableSwitch observableSwitch) {
        final String str2;
        if (updateVersionPopupInfo == null) {
            return;
        }
        // The close button is shown only when the update is not forced.
        PopupDialog.PopupDialogBuilder dialogBuilder = new PopupBuilder(activity, "updateVersion").setContent("告知当前状态，信息和解决方案如果文字换行的情况").setTitle("发现新版本").setShowClose(!updateVersionPopupInfo.forceUpdate).setPositiveText("立即更新");
        if (updateVersionPopupInfo.forceUpdate) {
            str2 = "";
        } else {
            str2 = "暂不更新";
        }
        PopupBuilder popupBuilder = (PopupBuilder) dialogBuilder.setNegativeText(str2).setAdjuster(new DialogAdjuster()).setPositiveListener((popupDialog, view) -> onUpdateNowClick(updateVersionPopupInfo, str, popupDialog, view)).setNegativeListener((popupDialog, view) -> onUpdateRefuseClick(updateVersionPopupInfo, str, popupDialog, view)).setCloseListener((popupDialog, view) -> onUpdateCloseClick(updateVersionPopupInfo, str, popupDialog, view)).setViewAdapter(new PopupViewListener() {
            @Override
            public int getLayoutId() {
                return HomeLayoutIds.updateVersionPopup;
            }

            @Override
            public void onViewCreated(@NonNull PopupController popupController, @NonNull View view) {
                super.onViewCreated(popupController, view);
                // Passes this instance so the animators created while filling the view are stored
                // where onDismiss reads them back.
                UpdateVersionPopup.renderPopup(UpdateVersionPopup.this, view, updateVersionPopupInfo);
            }
        }).setPopupListener(new PopupListener() {
            @Override
            public void onPending(PopupController popupController) {
                PopupListenerDefaults.onPending(this, popupController);
            }

            @Override
            public void onDiscard(PopupController popupController) {
                PopupListenerDefaults.onDiscard(this, popupController);
            }

            @Override
            public void onStartShow(PopupController popupController) {
                PopupListenerDefaults.onStartShow(this, popupController);
            }

            @Override
            public void onStartDismiss(PopupController popupController, int i10) {
                PopupListenerDefaults.onStartDismiss(this, popupController, i10);
            }

            @Override
            public void onDismiss(@NonNull PopupController popupController, int i10) {
                // Each animator is null-checked because the dialog can be dismissed before
                // onViewCreated has filled the view and started them.
                if (UpdateVersionPopup.getAnimSet(UpdateVersionPopup.this) != null) {
                    UpdateVersionPopup.getAnimSet(UpdateVersionPopup.this).cancel();
                }
                if (UpdateVersionPopup.getTranslationXAnimator(UpdateVersionPopup.this) != null) {
                    UpdateVersionPopup.getTranslationXAnimator(UpdateVersionPopup.this).cancel();
                }
                if (UpdateVersionPopup.getTranslationYAnimator(UpdateVersionPopup.this) != null) {
                    UpdateVersionPopup.getTranslationYAnimator(UpdateVersionPopup.this).cancel();
                }
            }

            // Logs the main dialog's show event with the latest version as unit id.
            @Override
            public void onShow(@NonNull PopupController popupController) {
                ConanReporter.logShow(ShowMetaData.obtain().setPageName(str).setElementName("TUBE_VERSION_UPDATE_POPUP").setElementParams(ConanRequestParams.create().setUnitId(updateVersionPopupInfo.latest).toJsonString()));
            }
        });
        // Forced updates cannot be cancelled and skip the switch binding; only optional updates
        // are tied to observableSwitch.
        if (updateVersionPopupInfo.forceUpdate) {
            popupBuilder.setCancelable(false);
        } else {
            popupBuilder.bindSwitch(observableSwitch);
        }
        popupBuilder.show();
    }

    /**
     * Timeline in milliseconds: the outer set waits 400, then moves the floating icon to (-24dp,
     * -27dp) over 600, reaching it at 1000. The bobbing animators start independently with a 1000
     * delay, so they begin as the move ends. The sliding icon travels (-79dp, +159dp) over 2000,
     * ending at 2400.
     */
    public final void playIconAnimations(ImageView imageView, ImageView imageView2, Context context) {
        float dp2px = DisplayUtils.dp2px(context, 27.0f);
        float dp2px2 = DisplayUtils.dp2px(context, 24.0f);
        float dp2px3 = DisplayUtils.dp2px(context, 3.0f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, "translationX", 0.0f, -dp2px2);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(imageView, "translationY", 0.0f, -dp2px);
        ofFloat.setDuration(600L);
        ofFloat2.setDuration(600L);
        // Control points (0, 0) and (0.58, 1) give an ease-out curve: fast at the start and
        // slowing into the end position. All six animators share it.
        PathInterpolator pathInterpolator = new PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f);
        ofFloat.setInterpolator(pathInterpolator);
        ofFloat2.setInterpolator(pathInterpolator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2);
        // Endless back-and-forth bobbing once the icon has moved into place
        this.translationXAnimator = ObjectAnimator.ofFloat(imageView, "translationX", -dp2px2, (-dp2px2) + dp2px3);
        this.translationYAnimator = ObjectAnimator.ofFloat(imageView, "translationY", -dp2px, (-dp2px) + dp2px3);
        this.translationXAnimator.setDuration(600L);
        this.translationYAnimator.setDuration(600L);
        this.translationXAnimator.setInterpolator(pathInterpolator);
        this.translationYAnimator.setInterpolator(pathInterpolator);
        this.translationXAnimator.setRepeatCount(-1);
        this.translationYAnimator.setRepeatCount(-1);
        this.translationXAnimator.setRepeatMode(2);
        this.translationYAnimator.setRepeatMode(2);
        this.translationXAnimator.setStartDelay(1000L);
        this.translationYAnimator.setStartDelay(1000L);
        this.translationXAnimator.start();
        this.translationYAnimator.start();
        // The second icon moves 79dp left and 159dp down, more slowly than the floating icon, and
        // has no looping phase afterwards.
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(imageView2, "translationX", 0.0f, DisplayUtils.dp2px(context, -79.0f));
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(imageView2, "translationY", 0.0f, DisplayUtils.dp2px(context, 159.0f));
        ofFloat3.setInterpolator(pathInterpolator);
        ofFloat4.setInterpolator(pathInterpolator);
        ofFloat3.setDuration(2000L);
        ofFloat4.setDuration(2000L);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(ofFloat3, ofFloat4);
        AnimatorSet animatorSet3 = new AnimatorSet();
        // Only the outer set is kept, since cancelling it also stops the two nested sets. The
        // bobbing animators are held separately because they run outside this set.
        this.animSet = animatorSet3;
        animatorSet3.playTogether(animatorSet, animatorSet2);
        this.animSet.setStartDelay(400L);
        this.animSet.start();
    }
}
