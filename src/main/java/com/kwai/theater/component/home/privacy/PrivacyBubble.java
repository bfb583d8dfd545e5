/*
 * Shows a privacy-consent bubble over an activity and turns the user's answer into visitor-mode
 * state plus a listener callback. The static show method creates an instance and calls showBubble,
 * which builds a bubble that cannot be cancelled and passes it a view creator bound to this
 * instance. The content view comes from createView, which the static inflateView also reaches;
 * createView then wires the buttons in initView. The live controller is kept in the bubble field,
 * which showBubble checks to avoid a second popup and dismissBubble clears, and each button
 * handler dismisses the bubble before it notifies the listener or exits.
 */
package com.kwai.theater.component.home.privacy;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.home.HomeIds;
import com.kwai.theater.component.home.HomeLayoutIds;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.popup.BubblePopupBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.utility.ViewUtils2;

import java.util.HashMap;
import java.util.Map;

public class PrivacyBubble {

    /**
     * Receives onAgree or onDisagree once the user taps a button; it is marked non-null in the
     * constructor.
     */
    public final PrivacyBubbleListener listener;
    /**
     * Controller of the bubble now showing; it is null before showBubble and after dismissBubble.
     */
    public PopupController bubble;

    public PrivacyBubble(@NonNull PrivacyBubbleListener listener) {
        this.listener = listener;
    }

    /**
     * Used as the bubble's in-animator: animates the view's alpha from 0 to 1 over 100 ms.
     */
    public static Animator fadeIn(View view) {
        final ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
        objectAnimator.setDuration(100);
        return objectAnimator;

    }

    /**
     * Out-animator counterpart: animates alpha from 1 to 0 over 100 ms.
     */
    public static Animator fadeOut(View view) {
        final ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0);
        objectAnimator.setDuration(100);
        return objectAnimator;
    }

    /**
     * Returns without effect for a null or finishing activity. Any Throwable thrown while building
     * or showing the bubble is logged, not rethrown, so in that case no listener method is ever
     * called.
     */
    public static void show(Activity activity, @NonNull PrivacyBubbleListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            PrivacyBubble privacyBubble = new PrivacyBubble(listener);
            privacyBubble.showBubble(activity);
        } catch (Throwable th) {
            Logger2.printStackTrace(th);
        }
    }

    /**
     * 显示气泡
     *
     * @param activity 上下文
     */
    public void showBubble(Activity activity) {
        // One bubble per instance: while the previous controller still reports that it is showing,
        // a second call returns without building a new popup.
        if (bubble != null && bubble.isShowing()) {
            return;
        }
        // The vertical offset is 38.2% of the activity height. For example, a 2000 px tall
        // activity gives (int)(2000 × 0.382) = 764 px.
        int px = (int) (ViewUtils2.getActivityHeight(activity) * 0.382f);
        // The bubble can be closed neither by cancelling nor by a touch outside it, so the user
        // must answer with one of the buttons. The string is this popup's identifier, and the fade
        // animators are the static methods above.
        BubblePopupBuilder builder = (BubblePopupBuilder) new BubblePopupBuilder(activity, DIALOG_TYPE.BUBBLE, "tubeVisitorConfirm")
                .setBubbleOption(KwaiBubbleOption.DEFAULT)
                .setPosition(BubbleInterface.Position.RIGHT)
                .setOffset(0, px)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTouchOptions(false, true)
                .setInAnimator(PrivacyBubble::fadeIn)
                .setOutAnimator(PrivacyBubble::fadeOut);
        builder.setViewCreator(new PrivacyBubbleViewCreator(this));
        // Keeps the returned controller so that the showing guard and dismissBubble can reach it.
        bubble = builder.show();
    }

    /**
     * Picks the light or dark layout from the current theme, inflates it with a wrapped context
     * without attaching it to parent, and wires it through initView.
     */
    private View createView(PopupController popupController, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        int layoutId = ThemeUtils.isLightTheme() ? HomeLayoutIds.privacy_confirm_bubble_light : HomeLayoutIds.privacy_confirm_bubble;
        View view = LayoutInflater.from(ContextUtils.wrapContext(inflater.getContext())).inflate(layoutId, parent, false);
        initView(view);
        return view;
    }

    /**
     * Static bridge that lets a holder of an owner instance reach the private createView. The
     * controller, parent and saved state are passed through unchanged.
     */
    public static View inflateView(PrivacyBubble owner, PopupController popupController, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return owner.createView(popupController, inflater, parent, savedInstanceState);
    }

    /**
     * Each findViewById result is used without a null check, so the inflated layout must contain
     * every id looked up here.
     */
    @SuppressLint("SetTextI18n")
    public void initView(View view) {
        Context context = ContextUtils.wrapContext(view.getContext());
        if (ThemeUtils.isLightTheme()) {
            TextView title = view.findViewById(HomeIds.title);
            title.setTextColor(Color.parseColor("#09090B"));
        }
        KSFrameLayout top = view.findViewById(HomeIds.root_container);
        top.setRadius(16, 16, 0, 0);
        FrameLayout btnAgree = view.findViewById(HomeIds.btn_agree);
        FrameLayout btnDisagree = view.findViewById(HomeIds.btn_disagree);
        TextView bottomTextView = view.findViewById(HomeIds.tv_bottom);
        // Each button gets half of the screen width minus 44 dp. For example, a 1080 px screen at
        // density 3 gives (1080 − 132) / 2 = 474 px per button.
        int width = (ViewUtils2.getScreenWidth(context) - ViewUtils2.dip2px(context, 44)) / 2;
        ViewGroup.LayoutParams lp = btnAgree.getLayoutParams();
        lp.width = width;
        btnAgree.setLayoutParams(lp);
        ViewGroup.LayoutParams lpDisAgree = btnDisagree.getLayoutParams();
        lpDisAgree.width = width;
        btnDisagree.setLayoutParams(lpDisAgree);
        // Maps each bracketed link label that appears in the text below to its URL from AppConfig;
        // the adapter receives the text and the map together.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("用户协议", AppConfig.getUserAgreementUrl());
        paramMap.put("隐私政策", AppConfig.getPrivacyPolicyUrl());
        PrivacyRecyclerTextView tvContent = view.findViewById(HomeIds.tv_content);
        tvContent.setAdapter(new PrivacyTextAdapter(context, "我们将通过《用户协议》和《隐私政策》，帮助你了解我们收集、使用、共享、存储信息的方式。点击“同意”按钮代表你已经同意前述协议及以下约定。\n" +
                "当你使用手机号码或畅聊号登录时，你需要提供手机号码/畅聊号，用于完成乐看账号的注册、登录。\n" +
                "当你浏览、播放乐看免费短剧内容时，我们会记录你的设备信息及个人上网记录（包括浏览、点击、收藏），以为你提供连续性、一致性的使用体验，保障服务质量。\n" +
                "当你缓存乐看的短剧内容、图片时我们会请求你授权存储权限、网络权限，如你拒绝授权，将无法缓存乐看内容、图片。\n" +
                "我们会努力采取各种安全技术保护你的个人信息，未经你同意，我们不会从第三方获取、共享或对外提供你的信息。\n" +
                "我们尊重你的选择权，你可以访问、更正、删除你的个人信息并管理你的授权，同时，我们也为你提供注销、投诉渠道。\n" +
                "你也可以通过“访客模式”（即基本功能模式）进行使用，该模式下所展示的内容由我们从优质内容中随机展示。", paramMap));


        btnAgree.setOnClickListener(v -> {
            dismissBubble();
            // Agreeing switches visitor (basic-function) mode off, and disagreeing switches it on.
            AppUtils.setVisitorMode(context, false);
            listener.onAgree();
        });
        // Light theme only: gives the disagree button a dark background with 12 dp corners and
        // recolors the three text views. The dark theme keeps the layout's own colors.
        if (ThemeUtils.isLightTheme()) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#09090B"));
            background.setCornerRadius(ViewUtils2.dip2px(view.getContext(), 12));
            btnDisagree.setBackground(background);
            TextView tvPrivacy = view.findViewById(HomeIds.tv_privacy);
            tvPrivacy.setTextColor(Color.parseColor("#F7E9FF"));
            TextView tvAgree = view.findViewById(HomeIds.tv_agree);
            tvAgree.setTextColor(Color.parseColor("#09090B"));
            bottomTextView.setTextColor(Color.parseColor("#C0C0CC"));
        }
        // Ignores a rapid repeat tap, turns visitor mode on before dismissing, and then reports
        // onDisagree.
        btnDisagree.setOnClickListener(v -> {
            if (ViewUtils2.isFastClick()) {
                return;
            }
            AppUtils.setVisitorMode(context, true);
            dismissBubble();
            listener.onDisagree();
        });
        // After the fast-click filter this dismisses the bubble and ends the process with
        // System.exit(0); no listener method is called.
        bottomTextView.setOnClickListener(v -> {
            if (ViewUtils2.isFastClick()) {
                return;
            }
            dismissBubble();
            System.exit(0);
        });

        // Posted so that the height is read after layout. Read earlier, the measured height would
        // still be 0 and adjustTextHeight would return without change.
        tvContent.post(() -> {
            adjustTextHeight(tvContent, context, view);
        });
    }

    /**
     * 限制文案区域的高度
     */
    public static void adjustTextHeight(PrivacyRecyclerTextView tvContent, Context context, View view) {
        int height = tvContent.getMeasuredHeight();
        // A content view that has not been measured leaves the container untouched.
        if (height <= 0) {
            return;
        }
        // 文案区域高度上限：屏幕高度的 0.618 减去 209dp
        int layoutHeight = ViewUtils2.dip2px(context, 209);
        // For example, on a 2400 px screen at density 3, (int)(2400 × 0.618) = 1483 minus 627
        // gives a cap of 856. A measured height of 1200 is cut to 856, while 500 stays 500.
        int contentHeight = Math.min(height, (int) (ViewUtils2.getScreenHeight(context) * 0.618) - layoutHeight);
        // On a screen so short that 0.618 of its height is within 209 dp, the cap is zero or
        // negative, and the container keeps its layout height.
        if (contentHeight <= 0) {
            return;
        }
        // The cap is applied to the enclosing content container, not to the text view itself.
        ViewGroup layout = view.findViewById(HomeIds.content_container);
        ViewGroup.LayoutParams contentLp = layout.getLayoutParams();
        contentLp.height = contentHeight;
        layout.setLayoutParams(contentLp);
    }

    /**
     * 关闭气泡
     */
    public final void dismissBubble() {
        // Does nothing when the bubble was never shown or is already gone. Clearing the field lets
        // showBubble build a fresh bubble and makes repeated calls harmless.
        if (bubble != null && bubble.isShowing()) {
            bubble.dismiss();
            this.bubble = null;
        }
    }

    /**
     * At most one of the two methods runs per bubble; neither runs when the bottom text exits the
     * process.
     */
    public interface PrivacyBubbleListener {
        void onAgree();

        void onDisagree();
    }
}
