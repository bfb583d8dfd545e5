/*
 * Shows a "new version" popup and runs the update that follows from it. showDialog builds the main
 * dialog, and its view callback runs initView to fill in the feature list and version label and
 * start the rocket and meteor animations. The dismiss callback cancels those animators through the
 * shared fields. The positive button leads to doUpdate, which downloads at once or first asks in a
 * second dialog when the device is not on wifi and the update is not forced. downloadAndInstall
 * fetches the APK with the app's download manager and installs it once the app is in the
 * foreground, and each user action and popup display is reported as a click or show event.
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
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.home.model.UpdateVersionPopupInfo;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.NetworkMonitor;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.download.utils.DownloadListenerAdapter;
import com.kwai.theater.framework.download.utils.DownloadManager;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.adjust.AdjustGeneralStyle;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.ViewUtils;

import java.io.File;

import org.json.JSONArray;

public class VersionUpdateDialog {
    private static final long DURATION_FIRST = 600L;
    private static final long DURATION_SECOND_THIRD = 600L;
    /**
     * Whole rocket and meteor animation built by startRocketAnimation; it is null until the popup
     * view has been created, so onDismiss checks it before cancelling.
     */
    private AnimatorSet mFullSet;
    @Nullable
    private ObjectAnimator mSecondSetX;
    @Nullable
    private ObjectAnimator mSecondSetY;

    /**
     * Runs on the main dialog's positive button. It logs UPDATE_NOW first, then picks a path: wifi
     * or a forced update downloads straight away, otherwise a tip dialog lets the user download on
     * mobile data now or defer until wifi. The tip dialog is attached to the current activity from
     * ActivityContext, not to the activity passed to showDialog.
     */
    private void doUpdate(@NonNull final UpdateVersionPopupInfo updateVersionPopupInfo, final String str) {
        // Here and in every method below, a true result from the PatchProxy call makes the method
        // return without running its own body.
        if (PatchProxy.applyVoidTwoRefs(updateVersionPopupInfo, str, this, VersionUpdateDialog.class, "3")) {
            return;
        }
        logClick(updateVersionPopupInfo, str, "TUBE_VERSION_UPDATE_POPUP", "UPDATE_NOW");
        // A forced update skips the mobile-data prompt, so it downloads even when not on wifi.
        if (NetUtil.isWifiConnected(ServiceProvider.getContext()) || updateVersionPopupInfo.forceUpdate) {
            downloadAndInstall(updateVersionPopupInfo.download);
            return;
        }
        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(ActivityContext.getInstance().getCurrentOptimizeActivity(), "updateTipsDialog")).setTitleText("检测到当前为流量环境，建议切换到wifi环境再下载").setPositiveText("继续下载").setNegativeText("稍后wifi下载").onPositive((dialog, view) -> {
            logClick(updateVersionPopupInfo, str, "TUBE_VERSION_TRAFFIC_UPDATE_POPUP", "DOWNLOAD_NOW");
            VersionUpdateDialog.downloadAndInstall(updateVersionPopupInfo.download);
        }).onNegative((dialog2, view2) -> {
            // Deferring only logs and registers a network listener; no download starts until a
            // wifi state arrives.
            logClick(updateVersionPopupInfo, str, "TUBE_VERSION_TRAFFIC_UPDATE_POPUP", "DOWNLOAD_AFTER");
            // Wait for a wifi connection before starting the download
            NetworkMonitor.getInstance().registerNetworkListener(ServiceProvider.getContext(), new NetworkMonitor.NetworkListener() {
                @Override
                public void onNetworkChange(NetworkMonitor.NetworkState networkState) {
                    if (!PatchProxy.applyVoidOneRefs(networkState, this, getClass(), "1") && networkState.equals(NetworkMonitor.NetworkState.NETWORK_WIFI)) {
                        // The listener removes itself on the first wifi event, so a later
                        // reconnect does not start a second download.
                        NetworkMonitor.getInstance().unregisterNetworkListener(this);
                        AppToastUtil.showToast("开始下载");
                        VersionUpdateDialog.downloadAndInstall(updateVersionPopupInfo.download);
                    }
                }
            });
        }).onClose((dialog3, view3) -> {
            logClick(updateVersionPopupInfo, str, "TUBE_VERSION_TRAFFIC_UPDATE_POPUP", "CLOSE");
        }).setCanceledOnTouchOutside(true).setBackground(new ColorDrawable(Color.parseColor("#80000000"))).show(new PopupInterface.OnVisibilityListener() {
            @Override
            public void onShow(@NonNull Popup popup) {
                if (!PatchProxy.applyVoidOneRefs(popup, this, getClass(), "1")) {
                    // The tip dialog's show is logged under its own element name with the latest
                    // version number, separate from the main popup's show event.
                    PopupVisibilityNotifier.notifyPopupCreate(this, popup);
                    ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(str).setElementName("TUBE_VERSION_TRAFFIC_UPDATE_POPUP").setElementParams(ConanLogExpParam.obtain().setVersionNum(updateVersionPopupInfo.latest).build()));
                }
            }

            @Override
            public void onDiscard(Popup popup) {
                PopupVisibilityNotifier.notifyPopupShow(this, popup);
            }

            @Override
            public void onDismissBeforeAnim(Popup popup, int i) {
                PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, i);
            }

            @Override
            public void onPending(Popup popup) {
                PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
            }

            @Override
            public void onDismiss(Popup popup, int i) {
                PopupVisibilityNotifier.notifyPopupShowAt(this, popup, i);
            }

            @Override
            public void onShowAfterAnim(Popup popup) {
                PopupVisibilityNotifier.notifyPopupShowAfterAnim(this, popup);
            }
        });
    }

    /**
     * Static so the network and lifecycle callbacks can call it without an instance. A null or
     * empty URL does nothing, because TextUtils.isEmpty is true for both.
     */
    private static void downloadAndInstall(String url) {
        if (!PatchProxy.applyVoidOneRefs(url, null, VersionUpdateDialog.class, "4") && !TextUtils.isEmpty(url)) {
            final DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(url);
            downloadRequest.setDownloadEnablePause(false);
            // Every update downloads to the same fixed file name, so the request's download path
            // is the same each time.
            downloadRequest.setDestinationFileName("xi_fan_update.apk");
            // Automatic install is switched off; completed() below starts the install itself so it
            // can wait for the foreground.
            downloadRequest.setInstallAfterDownload(false);
            // Any file already at that path is deleted before the new download starts.
            File file = new File(downloadRequest.getDownloadPath());
            if (file.exists()) {
                file.delete();
            }
            downloadRequest.setNotificationVisibility(0);
            DownloadManager.getInstance().start(downloadRequest, new DownloadListenerAdapter() {
                @Override
                public void started(DownloadTask downloadTask) {
                    if (!PatchProxy.applyVoidOneRefs(downloadTask, this, getClass(), "1")) {
                        super.started(downloadTask);
                        AppToastUtil.showToast("开始下载");
                    }
                }

                @Override
                public void completed(DownloadTask downloadTask) {
                    if (!PatchProxy.applyVoidOneRefs(downloadTask, this, getClass(), "2")) {
                        super.completed(downloadTask);
                        // Installs right away only while the app is in the foreground; otherwise
                        // the install waits for the app to return.
                        if (ActivityContext.getInstance().isAppOnForeground()) {
                            PackageUtil.installApp(downloadRequest.getDownloadPath());
                        } else {
                            // Defer the install until the app comes back to the foreground
                            ActivityContext.getInstance().registerLifecycleListener(new LifecycleListenerAdapter() {
                                @Override
                                public void onBackToForeground() {
                                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                                        super.onBackToForeground();
                                        // Unregistering first makes the listener one-shot, so the
                                        // install runs on the first return to the foreground only.
                                        ActivityContext.getInstance().unRegisterLifecycleListener(this);
                                        PackageUtil.installApp(downloadRequest.getDownloadPath());
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills in the inflated popup layout: loops the cloud animation, builds one row per feature
     * string, sets the version label and starts the rocket animation. Called from onViewCreated,
     * so the views exist when findViewById runs.
     */
    @SuppressLint("SetTextI18n")
    private void initView(@NonNull View view, @NonNull UpdateVersionPopupInfo updateVersionPopupInfo) {
        if (!PatchProxy.applyVoidTwoRefs(view, updateVersionPopupInfo, this, VersionUpdateDialog.class, "2")) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(com.kwai.theater.component.home.R.id.ksad_white_cloud_anim);
            lottieAnimationView.setAnimation(com.kwai.theater.component.home.R.raw.ksad_white_cloud_animation);
            // Repeat mode 1 is RESTART and count -1 is infinite, so the cloud animation loops
            // without end.
            lottieAnimationView.setRepeatMode(1);
            lottieAnimationView.setRepeatCount(-1);
            lottieAnimationView.playAnimation();
            LinearLayout linearLayout = (LinearLayout) view.findViewById(com.kwai.theater.component.home.R.id.version_update_text_container);
            JSONArray features = updateVersionPopupInfo.features;
            // A null or empty features array hides the whole text container instead of leaving it
            // blank.
            if (!(features == null || features.length() <= 0)) {
                int dip2px = ViewUtils.dip2px(view.getContext(), 4.0f);
                int dip2px2 = ViewUtils.dip2px(view.getContext(), 6.0f);
                // Each row is a horizontal LinearLayout holding a dot image with 6dp margins on
                // both sides and a single-line text that is cut off with an ellipsis at the end.
                for (int i = 0; i < updateVersionPopupInfo.features.length(); i++) {
                    LinearLayout linearLayout2 = new LinearLayout(view.getContext());
                    ImageView imageView = new ImageView(view.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    // Gravity 16 is CENTER_VERTICAL, which lines the dot up with the text; -2 and
                    // -1 in these layout params are WRAP_CONTENT and MATCH_PARENT.
                    layoutParams.gravity = 16;
                    layoutParams.leftMargin = dip2px2;
                    layoutParams.rightMargin = dip2px2;
                    imageView.setLayoutParams(layoutParams);
                    imageView.setBackgroundResource(com.kwai.theater.component.home.R.drawable.ksad_circle_black_dot);
                    linearLayout2.addView(imageView);
                    TextView textView = new TextView(view.getContext());
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextColor(Color.parseColor("#6C6C6C"));
                    textView.setTextSize(15.0f);
                    textView.setText(updateVersionPopupInfo.features.optString(i));
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams2.gravity = 16;
                    textView.setLayoutParams(layoutParams2);
                    linearLayout2.addView(textView);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                    // Only rows after the first get a 4dp top margin: for features ["a","b"], row
                    // 0 sits flush and row 1 sits 4dp below it.
                    if (i != 0) {
                        layoutParams3.setMargins(0, dip2px, 0, 0);
                    }
                    linearLayout2.setLayoutParams(layoutParams3);
                    linearLayout.addView(linearLayout2);
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
            TextView textView2 = (TextView) view.findViewById(com.kwai.theater.component.home.R.id.version_code);
            // A null or empty latest version hides the label; a value such as "2.5.0" is shown as
            // "V2.5.0".
            if (TextUtils.isEmpty(updateVersionPopupInfo.latest)) {
                textView2.setVisibility(View.GONE);
            } else {
                textView2.setText("V" + updateVersionPopupInfo.latest);
            }
            startRocketAnimation((ImageView) view.findViewById(com.kwai.theater.component.home.R.id.ksad_rocket), (ImageView) view.findViewById(com.kwai.theater.component.home.R.id.ksad_meteor), view.getContext());
        }
    }

    /**
     * Sends one click event carrying the page name, the element and button names, and the latest
     * version number from the popup info.
     */
    private void logClick(@NonNull UpdateVersionPopupInfo updateVersionPopupInfo, String pageName, String elementName, String buttonName) {
        if (!PatchProxy.applyVoidFourRefs(updateVersionPopupInfo, pageName, elementName, buttonName, this, VersionUpdateDialog.class, "6")) {
            ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(pageName).setElementName(elementName).setElementParams(ConanLogExpParam.obtain().setButtonName(buttonName).setVersionNum(updateVersionPopupInfo.latest).build()));
        }
    }

    /**
     * Animates the rocket (first image) and the meteor (second image). After 400ms the rocket
     * moves up-left while the meteor moves down-left. The rocket's move ends at 1000ms, exactly
     * when the separately started wobble animators begin, so the two never drive its translation
     * at the same time.
     */
    private void startRocketAnimation(ImageView imageView, ImageView imageView2, Context context) {
        if (!PatchProxy.applyVoidThreeRefs(imageView, imageView2, context, this, VersionUpdateDialog.class, "5")) {
            float dip2px = (float) ViewUtils.dip2px(context, 27.0f);
            float dip2px2 = (float) ViewUtils.dip2px(context, 24.0f);
            float dip2px3 = (float) ViewUtils.dip2px(context, 3.0f);
            // Control points (0,0) and (0.58,1) give the ease-out curve that every animator here
            // uses.
            PathInterpolator pathInterpolator = new PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f);
            // First phase: the rocket goes from its rest position to 24dp left and 27dp up in
            // 600ms.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, "translationX", 0.0f, -dip2px2);
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(imageView, "translationY", 0.0f, -dip2px);
            ofFloat.setDuration(600);
            ofFloat2.setDuration(600);
            ofFloat.setInterpolator(pathInterpolator);
            ofFloat2.setInterpolator(pathInterpolator);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ofFloat, ofFloat2);
            // The wobble moves the rocket 3dp back toward rest on each axis, X between -24dp and
            // -21dp and Y between -27dp and -24dp.
            this.mSecondSetX = ObjectAnimator.ofFloat(imageView, "translationX", -dip2px2, (-dip2px2) + dip2px3);
            this.mSecondSetY = ObjectAnimator.ofFloat(imageView, "translationY", -dip2px, (-dip2px) + dip2px3);
            this.mSecondSetX.setDuration(600);
            this.mSecondSetY.setDuration(600);
            this.mSecondSetX.setInterpolator(pathInterpolator);
            this.mSecondSetY.setInterpolator(pathInterpolator);
            // Count -1 is infinite and mode 2 is REVERSE, so the wobble swings back and forth
            // every 600ms until cancelled.
            this.mSecondSetX.setRepeatCount(-1);
            this.mSecondSetY.setRepeatCount(-1);
            this.mSecondSetX.setRepeatMode(2);
            this.mSecondSetY.setRepeatMode(2);
            // The 1000ms delay equals mFullSet's 400ms delay plus the 600ms first phase, so the
            // wobble picks up where the first phase stops.
            this.mSecondSetX.setStartDelay(1000);
            this.mSecondSetY.setStartDelay(1000);
            this.mSecondSetX.start();
            this.mSecondSetY.start();
            // The meteor slides 79dp left and 159dp down over 2000ms, running once from 400ms to
            // 2400ms.
            ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(imageView2, "translationX", 0.0f, (float) ViewUtils.dip2px(context, -79.0f));
            ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(imageView2, "translationY", 0.0f, (float) ViewUtils.dip2px(context, 159.0f));
            ofFloat3.setInterpolator(pathInterpolator);
            ofFloat4.setInterpolator(pathInterpolator);
            ofFloat3.setDuration(2000);
            ofFloat4.setDuration(2000);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(ofFloat3, ofFloat4);
            // Kept in a field so onDismiss can cancel it; calling showDialog again on the same
            // instance replaces the stored animators.
            this.mFullSet = new AnimatorSet();
            this.mFullSet.playTogether(animatorSet, animatorSet2);
            // Delays both the rocket's first phase and the meteor by 400ms.
            this.mFullSet.setStartDelay(400);
            this.mFullSet.start();
        }
    }

    /**
     * Does nothing when the popup info is null. A forced update gets no close icon and an empty
     * negative text, and it cannot be cancelled. A normal update gets the close icon, a negative
     * button and the passed visibility observable. Every button logs its choice, and only the
     * positive one goes on to doUpdate.
     */
    public void showDialog(UpdateVersionPopupInfo updateVersionPopupInfo, Activity activity, final String str, @NonNull VisibilityChangeObservable visibilityChangeObservable) {
        if (!PatchProxy.applyVoidFourRefs(updateVersionPopupInfo, activity, str, visibilityChangeObservable, this, VersionUpdateDialog.class, "1")) {
            if (updateVersionPopupInfo != null) {
                final UpdateVersionPopupInfo updateVersionPopupInfo2 = updateVersionPopupInfo;
                KwaiDialogBuilder builder = (KwaiDialogBuilder) new KwaiDialogBuilder(activity, "updateVersion").setContentText("告知当前状态，信息和解决方案如果文字换行的情况").setTitleText("发现新版本").setShowCloseIcon(!updateVersionPopupInfo.forceUpdate).setPositiveText("立即更新").setNegativeText(updateVersionPopupInfo.forceUpdate ? "" : "暂不更新").addAdjustStyles(new AdjustGeneralStyle()).onPositive((dialog, view) -> {
                    VersionUpdateDialog.this.doUpdate(updateVersionPopupInfo2, str);
                }).onNegative((dialog2, view2) -> {
                    VersionUpdateDialog.this.logClick(updateVersionPopupInfo2, str, "TUBE_VERSION_UPDATE_POPUP", "UPDATE_REFUSE");
                }).onClose((dialog3, view3) -> {
                    VersionUpdateDialog.this.logClick(updateVersionPopupInfo2, str, "TUBE_VERSION_UPDATE_POPUP", "CLOSE");
                }).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        return com.kwai.theater.component.home.R.layout.ksad_version_update_layout;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                        if (!PatchProxy.applyVoidTwoRefs(popup, view, this, getClass(), "1")) {
                            super.onViewCreated(popup, view);
                            // initView runs here because the layout returned by getLayoutId has
                            // just been inflated into this view.
                            VersionUpdateDialog.this.initView(view, updateVersionPopupInfo2);
                        }
                    }
                }).setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onDiscard(Popup popup) {
                        PopupVisibilityNotifier.notifyPopupShow(this, popup);
                    }

                    @Override
                    public void onShow(@NonNull Popup popup) {
                        // Logs the main popup's show event with the latest version number.
                        if (!PatchProxy.applyVoidOneRefs(popup, this, getClass(), "1")) {
                            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(str).setElementName("TUBE_VERSION_UPDATE_POPUP").setElementParams(ConanLogExpParam.obtain().setVersionNum(updateVersionPopupInfo2.latest).build()));
                        }
                    }

                    @Override
                    public void onDismiss(@NonNull Popup popup, int i) {
                        if (!PatchProxy.applyVoidObjectInt(getClass(), "2", this, popup, i)) {
                            // Cancels every animation when the popup goes away, since the wobble
                            // animators repeat forever and would otherwise keep running. The null
                            // checks cover a dismiss that comes before initView has started them.
                            if (VersionUpdateDialog.this.mFullSet != null) {
                                VersionUpdateDialog.this.mFullSet.cancel();
                            }
                            if (VersionUpdateDialog.this.mSecondSetX != null) {
                                VersionUpdateDialog.this.mSecondSetX.cancel();
                            }
                            if (VersionUpdateDialog.this.mSecondSetY != null) {
                                VersionUpdateDialog.this.mSecondSetY.cancel();
                            }
                        }
                    }

                    @Override
                    public void onDismissBeforeAnim(Popup popup, int i) {
                        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, i);
                    }

                    @Override
                    public void onPending(Popup popup) {
                        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
                    }

                    @Override
                    public void onShowAfterAnim(Popup popup) {
                        PopupVisibilityNotifier.notifyPopupShowAfterAnim(this, popup);
                    }
                });
                // Only a non-forced popup gets the visibility observable; a forced one is just
                // made non-cancelable.
                if (updateVersionPopupInfo.forceUpdate) {
                    builder.setCancelable(false);
                } else {
                    builder.setVisibilityChangeObservable(visibilityChangeObservable);
                }
                builder.show();
            }
        }
    }
}
