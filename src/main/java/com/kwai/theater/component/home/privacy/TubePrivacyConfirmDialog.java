/*
 * Shows a privacy-consent bubble popup over an activity and reports the user's choice to a
 * caller-supplied listener. The static showDialog builds an instance and calls createPopupView,
 * which configures a non-cancelable, fade-animated bubble. The bubble inflates its layout through
 * a callback that runs initView, which fills the title and policy text and wires the two buttons.
 * Either button dismisses the popup through hideDialog before notifying the listener, so the popup
 * is already gone when the callback runs.
 */
package com.kwai.theater.component.home.privacy;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.home.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class TubePrivacyConfirmDialog {
    private static final String TAG = "TubePrivacyConfirmDialog";
    /**
     * Holds the popup returned by builder.show(); it is cleared only when hideDialog dismisses a
     * showing popup.
     */
    private Popup mTubePrivacyConfirmPopup;
    /**
     * Set once by the constructor and called from the button handlers in initView.
     */
    private PrivacyConfirmListener mPrivacyConfirmListener;

    public interface PrivacyConfirmListener {
        void onCancelClick();

        void onConfirmClick();
    }

    /**
     * Creating an instance shows nothing; createPopupView must be called to display the popup.
     */
    public TubePrivacyConfirmDialog(@NonNull PrivacyConfirmListener listener) {
        this.mPrivacyConfirmListener = listener;
    }

    /**
     * Does nothing if the popup is absent or already hidden, so a second tap after dismissal does
     * not dismiss twice.
     */
    private void hideDialog() {
        Popup popup = this.mTubePrivacyConfirmPopup;
        if (popup != null && popup.isShowing()) {
            this.mTubePrivacyConfirmPopup.dismiss();
            this.mTubePrivacyConfirmPopup = null;
        }
    }

    /**
     * Skips null or finishing activities, and logs any Throwable from window or popup setup
     * instead of propagating it, so a failure leaves the caller with no popup and no listener
     * callback.
     */
    public static void showDialog(Activity activity, @NonNull PrivacyConfirmListener listener) {
        if (activity != null && !activity.isFinishing()) {
            try {
                TubePrivacyConfirmDialog confirmDialog = new TubePrivacyConfirmDialog(listener);
                // -1 is 0xFFFFFFFF, which as an ARGB color int is opaque white.
                activity.getWindow().setNavigationBarColor(-1);
                confirmDialog.createPopupView(activity);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }
    }

    public void createPopupView(Activity activity) {
        // Guards against stacking a second popup while this instance's popup is still visible.
        if (this.mTubePrivacyConfirmPopup == null || !this.mTubePrivacyConfirmPopup.isShowing()) {

            // Anchors the bubble's vertical position at 38.2% of the display height, e.g. 2000px
            // gives top 764.
            int top = (int) ((float) ViewUtils.getDisplayHeight(activity) * 0.382f);
            // Cancel and outside-touch dismissal are both disabled, so the popup closes only
            // through the two buttons in initView.
            KwaiBubbleBuilder builder = (KwaiBubbleBuilder) new KwaiBubbleBuilder(activity, DIALOG_TYPE.BUBBLE, "tubePrivacyConfirm")
                    .setDefaultOption(KwaiBubbleOption.LV_S)
                    .setPosition(BubbleInterface.Position.RIGHT)
                    .setAnchorPosition(0, top).setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPenetrateOutsideTouchEvent(false, true)
                    .setInAnimatorProvider((view) -> {
                        // Fades the popup in from transparent to opaque over 100 ms; the out
                        // animator reverses this.
                        Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
                        animator.setDuration(100L);
                        return animator;
                    }).setOutAnimatorProvider((view) -> {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F, 0.0F);
                        animator.setDuration(100L);
                        return animator;
                    });
            // The layout is inflated lazily by the popup framework, so initView runs only when the
            // popup builds its view.
            builder.setOnViewStateCallback((popup, inflater, container, bundle) -> {
                View view = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.getContext()))
                        .inflate(R.layout.ksad_tube_privacy_confirm_dialog_layout, container, false);
                initView(view);
                return view;
            });
            this.mTubePrivacyConfirmPopup = builder.show();

        }
    }

    @SuppressLint({"SetTextI18n"})
    public void initView(@NonNull View rootView) {
        // The wrapped context is used for the adapter and for the dip and screen-size conversions
        // below.
        Context context = WrapperUtils.wrapContextIfNeed(rootView.getContext());
        TextView mTitle = rootView.findViewById(R.id.privacy_title);
        mTitle.setText(AppFlavor.getPrivacyTitle());
        TextView cancelTextView = rootView.findViewById(R.id.ksad_tube_privacy_cancel_view);
        // Keys are the two bracketed phrases that also appear in privacyContent, each paired with
        // its configured URL.
        Map<String, String> privacyUrls = new HashMap<>();
        privacyUrls.put("用户协议", AppConfig.getUserAgreementUrl());
        privacyUrls.put("隐私政策", AppConfig.getPrivacyPolicyUrl());
        FrameLayout confirmLayout = rootView.findViewById(R.id.ksad_tube_privacy_confirm_view);
        PrivacyRecyclerTextView privacyTextView = rootView.findViewById(R.id.ksad_tube_privacy_view);
        final String privacyContent = "我们将通过《用户协议》和《隐私政策》，帮助你了解我们收集、使用、共享、存储信息的方式。点击“同意”按钮代表你已经同意前述协议及以下约定。\n" +
                "当你使用手机号码或快手号登录时，你需要提供手机号码/快手号，用于完成该应用账号的注册、登录。\n" +
                "当你浏览、播放短剧内容时，我们会记录你的设备信息及个人上网记录（包括浏览、点击、收藏），以为你提供连续性、一致性的使用体验，保障服务质量。\n" +
                "当你缓存短剧内容、图片时我们会请求你授权存储权限、网络权限，如你拒绝授权，将无法缓存内容、图片。\n" +
                "我们会努力采取各种安全技术保护你的个人信息，未经你同意，我们不会从第三方获取、共享或对外提供你的信息。\n" +
                "我们尊重你的选择权，你可以访问、更正、删除你的个人信息并管理你的授权，同时，我们也为你提供注销、投诉渠道。\n" +
                "你也可以通过“访客模式”（即基本功能模式）进行使用，该模式下所展示的内容由我们从优质内容中随机展示。";

        PrivacyRecyclerTextAdapter privacyTextAdapter = new PrivacyRecyclerTextAdapter(context, privacyContent, privacyUrls);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TubePrivacyConfirmDialog.this.hideDialog();
                TubePrivacyConfirmDialog.this.mPrivacyConfirmListener.onCancelClick();
            }
        });
        // Confirm ignores the tap when ViewUtils.isFastClick reports a rapid repeat.
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    TubePrivacyConfirmDialog.this.hideDialog();
                    TubePrivacyConfirmDialog.this.mPrivacyConfirmListener.onConfirmClick();
                }
            }
        });
        privacyTextView.setAdapter(privacyTextAdapter);
        // Limit the scroll area so the dialog fits within the screen once the text is measured
        privacyTextView.post(() -> {
            // A zero height means the list has not been laid out yet, so the scroll area keeps its
            // layout height.
            int recyclerHeight = privacyTextView.getMeasuredHeight();
            if (recyclerHeight <= 0) {
                return;
            }

            int otherHeight = ViewUtils.dip2px(context, 209.0F);
            // Caps the scroll area at 61.8% of the real screen height minus 209dp; e.g. 2400px at
            // density 3 gives 1483 - 627 = 856px.
            int maxRight = (int) ((double) ViewUtils.getScreenRealHeight(context) * 0.618) - otherHeight;
            int targetHeight = Math.min(recyclerHeight, maxRight);
            // A non-positive cap, as on very short screens, also leaves the layout height
            // unchanged.
            if (targetHeight > 0) {
                ViewGroup scrollView = rootView.findViewById(R.id.scrollView);
                ViewGroup.LayoutParams param = scrollView.getLayoutParams();
                param.height = targetHeight;
                scrollView.setLayoutParams(param);
            }
        });
    }
}
