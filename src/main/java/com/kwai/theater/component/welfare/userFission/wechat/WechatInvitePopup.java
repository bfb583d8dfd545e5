/*
 * Shows the invite popup, which has a poster, a button whose image is loaded from a URL, and a
 * close button, and copies the share text to the clipboard when the views are bound. showDialog
 * finds a usable activity and checks all three strings. On failure it reports status "6" with an
 * error message; otherwise it builds the popup and then reports status "5". The strings are kept
 * in fields because bindViews reads them after inflation. Tapping the button reports a click, then
 * either shows a toast when the app is not installed or launches it, and dismisses the popup in
 * both cases. The close button only dismisses.
 */
package com.kwai.theater.component.welfare.userFission.wechat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.welfare.WelfareLayoutIds;
import com.kwai.theater.component.welfare.WelfareViewIds;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.userFission.FissionEventBuilder;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupDefaults;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.ShareUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.ViewUtils2;

public class WechatInvitePopup implements
        PopupListener,
        View.OnClickListener {

    public PopupController popup;
    public ImageView closeButton;
    public ImageView posterImage;
    public ImageView wechatButton;
    public String shareText;
    public String posterUrl;
    public String btnImgUrl;

    public void showDialog(Activity activity, String shareText, String posterUrl, String btnImgUrl) {
        // This is the same current-then-latest fallback as QrCodeFissionPopup. Here the final
        // usability check is merged with the data check below, so every way of failing is
        // reported.
        if (activity == null || activity.isFinishing()) {
            activity = LifecycleManager.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                activity = LifecycleManager.getInstance().getLatestActivity();
            }
        }
        // All three strings are required, but btnImgUrl is not included in the failure report,
        // which carries only the share text and poster URL.
        if (activity == null || activity.isFinishing() || StringUtils2.isEmpty(shareText) || StringUtils2.isEmpty(posterUrl) || StringUtils2.isEmpty(btnImgUrl)) {
            CommercialReporter.report(FissionEventBuilder.create()
                    .setStatus("6")
                    .setFissionType(1)
                    .setShareText(shareText)
                    .setPosterUrl(posterUrl)
                    .setErrorMsg("WechatTokenDialog showDialog failed, activity is null or finishing or data is null")
            );
            return;
        }
        // These must be set before show(), because bindViews reads the fields rather than
        // parameters when the layout is inflated.
        this.shareText = shareText;
        this.posterUrl = posterUrl;
        this.btnImgUrl = btnImgUrl;
        popup = new PopupBuilder(activity, "F")
                .setViewListener(new PopupViewListener() {
                    @Override
                    public int getLayoutId() {
                        return WelfareLayoutIds.wechat_invite_popup;
                    }

                    @Override
                    public void onViewCreated(@NonNull PopupController pc, @NonNull View view) {
                        super.onViewCreated(pc, view);
                        bindViews(view);
                    }
                })
                .setPopupListener(new PopupListener() {
                    @Override
                    public void onShow(@NonNull PopupController popupController) {
                        ConanReporter.reportShow(ShowMetaData.obtain()
                                .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                                .setElementName("TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP"));
                    }

                    @Override
                    public void onDismiss(@NonNull PopupController popupController, int code) {
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#CC000000")))
                .setAnimatorCallback(PopupDefaults::defaultAnimator)
                .show();
        // Status "5" is reported after show() has been called, so it follows the build even though
        // the show event is reported separately from onShow.
        CommercialReporter.report(FissionEventBuilder.create()
                .setStatus("5")
                .setFissionType(1)
                .setShareText(shareText)
                .setPosterUrl(posterUrl)
        );
    }

    public final void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(WelfareViewIds.close_button);
        posterImage = (ImageView) view.findViewById(WelfareViewIds.wechat_poster);
        wechatButton = (ImageView) view.findViewById(WelfareViewIds.wechat_button);
        closeButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        // 海报本身不可点击
        posterImage.setClickable(false);
        Glide.with(posterImage.getContext()).load(posterUrl).into(posterImage);
        Glide.with(wechatButton.getContext()).load(btnImgUrl).into(wechatButton);
        // The copy runs inside bindViews, so the share text lands on the clipboard when the layout
        // is bound, before any tap. The same string is passed as both arguments.
        ShareUtils.copyToClipboard(posterImage.getContext(), shareText, shareText);
    }

    @Override
    public void onClick(View v) {
        // Taps within the isFastClick window are dropped, which prevents a double tap from
        // reporting twice or launching the app twice.
        if (ViewUtils2.isFastClick()) {
            return;
        }
        if (v == closeButton) {
            if (popup != null) {
                popup.dismiss(3);
            }
        } else if (v == wechatButton) {
            ConanReporter.reportClick(ClickMetaData.obtain()
                    .setPageName("TUBE_NEW_ACTIVITY_LANDING")
                    .setElementName("TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP"));
            // The poster view's context is used here. This is reliable because the button only
            // receives this listener inside bindViews, after posterImage has been assigned.
            if (!ApkInstaller.isWechatInstalled(posterImage.getContext())) {
                ToastUtils.showToast("微信未安装");
            } else {
                ApkInstaller.launchApp(posterImage.getContext(), "com.tencent.mm");
            }
            // Dismissal follows both branches, so the popup closes even when the app is missing
            // and only the toast remains on screen.
            if (popup != null) {
                popup.dismiss(3);
            }
        }
    }
}
