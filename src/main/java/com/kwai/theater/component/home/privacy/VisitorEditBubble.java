/*
 * Shows a bubble asking a user in visitor mode to confirm leaving it. Confirming turns visitor
 * mode off, runs PrivacyManager's init, tells the login component and calls onConfirm, while the
 * close icon and the other button only dismiss and call onCancel. showBubble builds a bubble that
 * an outside touch can close and registers a PrivacyBubbleViewFactory, which calls back through
 * inflateView into createView and initView. A popup listener whitens the window's navigation bar
 * while the bubble shows and restores the saved color on dismissal, through the navigationBarColor
 * field. The bubble field holds the live controller for the showing guard and for dismissBubble.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.privacy.PrivacyManager;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.home.HomeIds;
import com.kwai.theater.component.home.HomeLayoutIds;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.wrapper.ContextUtils;
import com.kwai.theater.framework.popup.BubblePopupBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.utility.ViewUtils2;

import java.util.HashMap;
import java.util.Map;

public class VisitorEditBubble {

    /**
     * Gets onConfirm or onCancel from the icon or buttons. A dismissal by an outside touch calls
     * neither.
     */
    public final VisitorEditBubbleListener listener;
    /**
     * Controller now showing; null before showBubble and after dismissBubble.
     */
    public PopupController bubble;
    /**
     * Navigation bar color saved in onShow and written back in onDismiss. Color.WHITE is -1 as an
     * int, so -1 means the bar was already white, and neither callback changes it.
     */
    public int navigationBarColor;

    public VisitorEditBubble(@NonNull VisitorEditBubbleListener listener) {
        this.listener = listener;
    }

    /**
     * In-animator: alpha from 0 to 1 over 100 ms.
     */
    public static Animator fadeIn(View view) {
        final ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
        objectAnimator.setDuration(100);
        return objectAnimator;

    }

    /**
     * Out-animator: alpha from 1 to 0 over 100 ms.
     */
    public static Animator fadeOut(View view) {
        final ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0);
        objectAnimator.setDuration(100);
        return objectAnimator;
    }

    /**
     * Skips a null or finishing activity, and logs any Throwable instead of rethrowing it, so on
     * failure no listener method runs.
     */
    public static void show(Activity activity, @NonNull VisitorEditBubbleListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            VisitorEditBubble visitorEditBubble = new VisitorEditBubble(listener);
            visitorEditBubble.showBubble(activity);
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
        // While the earlier controller still reports showing, this returns without building a
        // second popup.
        if (bubble != null && bubble.isShowing()) {
            return;
        }
        // Offset is 38.2% of the activity height; for example, 2000 px gives 764 px.
        int px = (int) (ViewUtils2.getActivityHeight(activity) * 0.382f);
        // This bubble stays cancelable, so a touch outside closes it. That path goes through
        // onDismiss only, with no listener callback.
        BubblePopupBuilder builder = (BubblePopupBuilder) new BubblePopupBuilder(activity, DIALOG_TYPE.BUBBLE, "tubeVisitorEdit")
                .setBubbleOption(KwaiBubbleOption.DEFAULT)
                .setPosition(BubbleInterface.Position.RIGHT)
                .setOffset(0, px)
                .setCanceledOnTouchOutside(true)
                .setTouchOptions(false, true)
                .setInAnimator(VisitorEditBubble::fadeIn)
                .setOutAnimator(VisitorEditBubble::fadeOut)
                .setPopupListener(new PopupListener() {
                    @Override
                    public void onShow(@NonNull PopupController controller) {
                        // Saves the current color before changing it, so onDismiss can put it
                        // back. onShow must run before onDismiss for the field to hold the right
                        // value.
                        navigationBarColor = activity.getWindow().getNavigationBarColor();
                        // Skipped when the bar is already white.
                        if (navigationBarColor != -1) {
                            activity.getWindow().setNavigationBarColor(Color.WHITE);
                        }
                    }

                    @Override
                    public void onDismiss(@NonNull PopupController controller, int reason) {
                        // Restores only what onShow changed; when the saved value is -1, nothing
                        // was changed and nothing is written.
                        if (navigationBarColor != -1) {
                            activity.getWindow().setNavigationBarColor(navigationBarColor);
                        }
                    }

                    @Override
                    public void onPending(PopupController popupController) {
                        // The other callbacks defer to PopupListenerDefaults and pass this
                        // listener along.
                        PopupListenerDefaults.onPending(this, popupController);
                    }

                    @Override
                    public void onDiscard(PopupController popupController) {
                        PopupListenerDefaults.onDiscard(this, popupController);
                    }

                    @Override
                    public void onAttach(PopupController popupController) {
                        PopupListenerDefaults.onAttach(this, popupController);
                    }

                    @Override
                    public void onCancel(PopupController popupController, int reason) {
                        PopupListenerDefaults.onCancel(this, popupController, reason);
                    }
                });
        // The factory keeps this instance and the activity, which is later passed to
        // onConfirmClick.
        builder.setViewCreator(new PrivacyBubbleViewFactory(this, activity));
        bubble = builder.show();
    }


    /**
     * Always inflates the same layout, whatever the theme, using a wrapped context, and passes the
     * activity on to initView.
     */
    private View createView(Activity activity, PopupController popupController, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        int layoutId = HomeLayoutIds.visitor_edit_bubble;
        View view = LayoutInflater.from(ContextUtils.wrapContext(inflater.getContext())).inflate(layoutId, parent, false);
        initView(activity, view);
        return view;
    }

    /**
     * Static bridge called by PrivacyBubbleViewFactory.onCreateView to reach the private
     * createView.
     */
    public static View inflateView(VisitorEditBubble owner, Activity activity, PopupController popupController, LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return owner.createView(activity, popupController, inflater, parent, savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    public void initView(Activity activity, @NonNull View view) {
        Context context = ContextUtils.wrapContext(view.getContext());
        if (ThemeUtils.isLightTheme()) {
            TextView title = view.findViewById(HomeIds.title);
            title.setTextColor(Color.parseColor("#09090B"));
        }
        ImageView ivClose = view.findViewById(HomeIds.iv_close);
        ivClose.setOnClickListener(this::onCloseClick);
        FrameLayout btnAgree = view.findViewById(HomeIds.btn_agree);
        FrameLayout btnDisagree = view.findViewById(HomeIds.btn_disagree);
        // Half of the screen width minus 44 dp per button; for example, (1080 − 132) / 2 = 474 px
        // at density 3.
        int width = (ViewUtils2.getScreenWidth(context) - ViewUtils2.dip2px(context, 44)) / 2;
        ViewGroup.LayoutParams lp = btnAgree.getLayoutParams();
        lp.width = width;
        btnAgree.setLayoutParams(lp);
        ViewGroup.LayoutParams lpDisAgree = btnDisagree.getLayoutParams();
        lpDisAgree.width = width;
        btnDisagree.setLayoutParams(lpDisAgree);
        // Only the privacy-policy label is linked in this text.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("隐私政策", AppConfig.getPrivacyPolicyUrl());
        PrivacyRecyclerTextView tvContent = view.findViewById(HomeIds.tv_content);
        tvContent.setAdapter(new PrivacyTextAdapter(context, "关闭访客模式，发现更多有趣内容，开启更多功能，确认关闭吗？关闭前请先自行阅读并同意《隐私政策》。同意后可以关闭基本功能模式并使用全部功能。\n" +
                "", paramMap));

        // Here btnAgree carries the cancel action; the confirming action is on btnDisagree.
        btnAgree.setOnClickListener(this::onCancelClick);
        // Light theme only: gives the confirm button a dark rounded background and recolors the
        // labels.
        if (ThemeUtils.isLightTheme()) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#09090B"));
            background.setCornerRadius(ViewUtils2.dip2px(view.getContext(), 12));
            btnDisagree.setBackground(background);
            TextView tvPrivacy = view.findViewById(HomeIds.tv_privacy);
            tvPrivacy.setTextColor(Color.parseColor("#F7E9FF"));
            TextView tvAgree = view.findViewById(HomeIds.tv_agree);
            tvAgree.setTextColor(Color.parseColor("#09090B"));
        }
        // The lambda captures the wrapped context and the activity, since onConfirmClick needs
        // both.
        btnDisagree.setOnClickListener(v -> onConfirmClick(context, activity, v));

        // Posted so that the content is measured before the height is clamped.
        tvContent.post(() -> {
            adjustTextHeight(tvContent, context, view);
        });
    }

    /**
     * 限制文案区域的高度
     */
    public static void adjustTextHeight(PrivacyRecyclerTextView tvContent, Context context, View view) {
        // Same clamp as the consent bubble. For example, a 2000 px screen at density 2 gives
        // (int)(2000 × 0.618) = 1236 − 418 = 818 px.
        int height = tvContent.getMeasuredHeight();
        if (height <= 0) {
            return;
        }
        // 文案区域高度上限：屏幕高度的 0.618 减去 209dp
        int layoutHeight = ViewUtils2.dip2px(context, 209);
        int contentHeight = Math.min(height, (int) (ViewUtils2.getScreenHeight(context) * 0.618) - layoutHeight);
        // A cap of zero or less leaves the container at its layout height.
        if (contentHeight <= 0) {
            return;
        }
        ViewGroup layout = view.findViewById(HomeIds.content_container);
        ViewGroup.LayoutParams contentLp = layout.getLayoutParams();
        contentLp.height = contentHeight;
        layout.setLayoutParams(contentLp);
    }

    /**
     * The close icon and the cancel button behave the same way: dismiss, then onCancel, with no
     * change to visitor mode.
     */
    private void onCloseClick(View view) {
        dismissBubble();
        listener.onCancel();
    }

    private void onCancelClick(View view) {
        dismissBubble();
        listener.onCancel();
    }

    /**
     * Order of steps: fast-click filter, dismiss, visitor mode off, PrivacyManager init, login
     * component notified, and onConfirm last, after every state change.
     */
    private void onConfirmClick(Context context, Activity activity, View view) {
        if (ViewUtils2.isFastClick()) {
            return;
        }
        dismissBubble();
        // 关闭访客模式
        AppUtils.setVisitorMode(context, false);
        // 同意隐私政策
        PrivacyManager.getInstance().init(context);
        LoginComponent loginComponent = ComponentManager.get(LoginComponent.class);
        // When no LoginComponent is returned, the login step is skipped and onConfirm still runs.
        if (loginComponent != null) {
            loginComponent.onVisitorModeClosed(activity);
        }
        listener.onConfirm();
    }

    /**
     * 关闭气泡
     */
    public final void dismissBubble() {
        // A no-op when nothing is showing. Clearing the field lets showBubble build a new bubble
        // later.
        if (bubble != null && bubble.isShowing()) {
            bubble.dismiss();
            this.bubble = null;
        }
    }

    /**
     * At most one of the two methods runs per bubble, and an outside-touch dismissal runs neither.
     */
    public interface VisitorEditBubbleListener {
        void onConfirm();

        void onCancel();
    }


}
