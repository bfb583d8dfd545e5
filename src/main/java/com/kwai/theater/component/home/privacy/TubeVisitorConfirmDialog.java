/*
 * Shows a privacy consent popup and stores the user's answer as the visitor-mode flag through
 * KvUtils. showDialog creates an instance and calls createPopupView, which configures a
 * KwaiBubbleBuilder and attaches a VisitorConfirmViewStateCallback holding this instance. The
 * static createContentView forwards to inflateContentView, which inflates the layout and runs
 * initView to size the buttons, fill the text and wire the clicks. The popup is non-cancelable and
 * ignores outside taps, so only its cancel, confirm or quit control closes it, and each of them
 * calls hideDialog first or alongside its other work.
 */
package com.kwai.theater.component.home.privacy;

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
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class TubeVisitorConfirmDialog {
    private static final String TAG = "TubePrivacyConfirmDialog";
    /**
     * Popup returned by builder.show(). createPopupView checks it so a second call while it is
     * showing does nothing, and hideDialog clears it after dismissing.
     */
    private Popup mTubeVisitorConfirmDialog;
    /**
     * Set once in the constructor and called from the cancel and confirm click handlers; the quit
     * control never calls it.
     */
    private PrivacyConfirmListener mPrivacyConfirmListener;

    public TubeVisitorConfirmDialog(@NonNull PrivacyConfirmListener privacyConfirmListener) {
        // Every method begins with a PatchProxy call, and when that call returns true the rest of
        // the body is skipped.
        if (PatchProxy.applyVoidOneRefs(privacyConfirmListener, this, TubeVisitorConfirmDialog.class, "1")) {
            return;
        }

        this.mPrivacyConfirmListener = privacyConfirmListener;
    }

    private void hideDialog() {
        if (PatchProxy.applyVoid(this, TubeVisitorConfirmDialog.class, "5")) {
            return;
        }

        // Dismisses only a popup that is still showing, then nulls the reference, so a repeated
        // call, e.g. from a second tap, finds null and does nothing.
        if (mTubeVisitorConfirmDialog != null && mTubeVisitorConfirmDialog.isShowing()) {
            mTubeVisitorConfirmDialog.dismiss();
            mTubeVisitorConfirmDialog = null;
        }
    }

    private View inflateContentView(Popup dialog, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the context from WrapperUtils.wrapContextIfNeed and attachToRoot false, so
        // the popup framework adds the returned view to its container itself.
        View rootView = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.getContext()))
                .inflate(R.layout.ksad_tube_visitor_confirm_dialog_layout, container, false);
        initView(rootView);
        return rootView;
    }

    public static void showDialog(Activity activity, @NonNull PrivacyConfirmListener privacyConfirmListener) {
        if (PatchProxy.applyVoidTwoRefs(activity, privacyConfirmListener, null, TubeVisitorConfirmDialog.class, "2")) {
            return;
        }

        // A null or finishing activity shows nothing. Any Throwable from building or showing is
        // only logged, and the listener is then never called.
        if (activity != null && !activity.isFinishing()) {
            try {
                TubeVisitorConfirmDialog confirmDialog = new TubeVisitorConfirmDialog(privacyConfirmListener);
                confirmDialog.createPopupView(activity);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }
    }

    public void createPopupView(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, TubeVisitorConfirmDialog.class, "3")) {
            return;
        }

        if (mTubeVisitorConfirmDialog != null && mTubeVisitorConfirmDialog.isShowing()) {
            return;
        }

        int displayHeight = ViewUtils.getDisplayHeight(activity);
        // Vertical anchor offset at 0.382 of the display height, e.g. 2400 px gives (int) 916.8 =
        // 916.
        int yOffset = (int) (displayHeight * 0.382f);

        // With setCancelable(false) and no outside-tap cancel, the user has to pick cancel,
        // confirm or quit. The fade-in and fade-out each last 100 ms.
        KwaiBubbleBuilder builder = (KwaiBubbleBuilder) new KwaiBubbleBuilder(activity, DIALOG_TYPE.BUBBLE, "tubeVisitorConfirm")
                .setDefaultOption(KwaiBubbleOption.LV_S)
                .setPosition(BubbleInterface.Position.RIGHT)
                .setAnchorPosition(0, yOffset)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPenetrateOutsideTouchEvent(false, true)
                .setInAnimatorProvider(view -> {
                    ObjectAnimator showAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                    showAnim.setDuration(100);
                    return showAnim;
                })
                .setOutAnimatorProvider(view -> {
                    ObjectAnimator hideAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
                    hideAnim.setDuration(100);
                    return hideAnim;
                });

        // The callback gets this instance so it can build the content through createContentView.
        // show() returns the Popup that hideDialog later dismisses.
        builder.setOnViewStateCallback(new VisitorConfirmViewStateCallback(this));
        mTubeVisitorConfirmDialog = builder.show();
    }

    @SuppressLint("SetTextI18n")
    public void initView(View rootView) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, TubeVisitorConfirmDialog.class, "4")) {
            return;
        }

        Context context = WrapperUtils.wrapContextIfNeed(rootView.getContext());

        KSFrameLayout parent = rootView.findViewById(R.id.ksad_tube_visitor_confirm_dialog_layout);
        // Rounds only the two top corners by 16; the bottom corners stay square.
        parent.setRadius(16f, 16f, 0, 0);
        FrameLayout cancelView = rootView.findViewById(R.id.ksad_tube_privacy_cancel_view);
        FrameLayout confirmView = rootView.findViewById(R.id.ksad_tube_privacy_confirm_view);
        TextView quitTextView = rootView.findViewById(R.id.ksad_tube_dialog_quit_text);

        ViewGroup.LayoutParams cancelViewLayoutParams = cancelView.getLayoutParams();
        // 两个按钮平分屏幕宽度减去 44dp 后的剩余宽度
        int buttonWidth = (ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(context, 44f)) / 2;
        // For example, a 1080 px wide screen where 44 dp is 132 px gives (1080 - 132) / 2 = 474 px
        // per button. Integer division drops any odd pixel.
        cancelViewLayoutParams.width = buttonWidth;
        cancelView.setLayoutParams(cancelViewLayoutParams);

        ViewGroup.LayoutParams confirmViewLayoutParams = confirmView.getLayoutParams();
        confirmViewLayoutParams.width = buttonWidth;
        confirmView.setLayoutParams(confirmViewLayoutParams);

        // Maps two labels that appear in the text below to URLs from AppConfig; the adapter
        // receives both the text and this map.
        Map<String, String> userMap = new HashMap<>();
        userMap.put("用户协议", AppConfig.getUserAgreementUrl());
        userMap.put("隐私政策", AppConfig.getPrivacyPolicyUrl());

        PrivacyRecyclerTextView recyclerTextView = rootView.findViewById(R.id.ksad_tube_privacy_view);
        final PrivacyRecyclerTextAdapter adapter = new PrivacyRecyclerTextAdapter(context,
                "我们将通过《用户协议》和《隐私政策》，帮助你了解我们收集、使用、共享、存储信息的方式。点击“同意”按钮代表你已经同意前述协议及以下约定。\n" +
                        "当你使用手机号码或快手号登录时，你需要提供手机号码/快手号，用于完成该应用账号的注册、登录。\n" +
                        "当你浏览、播放短剧内容时，我们会记录你的设备信息及个人上网记录（包括浏览、点击、收藏），以为你提供连续性、一致性的使用体验，保障服务质量。\n" +
                        "当你缓存短剧内容、图片时我们会请求你授权存储权限、网络权限，如你拒绝授权，将无法缓存内容、图片。\n" +
                        "我们会努力采取各种安全技术保护你的个人信息，未经你同意，我们不会从第三方获取、共享或对外提供你的信息。\n" +
                        "我们尊重你的选择权，你可以访问、更正、删除你的个人信息并管理你的授权，同时，我们也为你提供注销、投诉渠道。\n" +
                        "你也可以通过“访客模式”（即基本功能模式）进行使用，该模式下所展示的内容由我们从优质内容中随机展示。", userMap);
        recyclerTextView.setAdapter(adapter);

        // CancelButton 取消按钮-打开访客模式
        cancelView.setOnClickListener(view -> {
            // Cancel hides first, then stores visitor mode on, then reports onCancelClick.
            hideDialog();
            KvUtils.setTubeVisitorMode(context, true);
            mPrivacyConfirmListener.onCancelClick();
        });

        // ConfirmButton 确认按钮-关闭访客模式
        confirmView.setOnClickListener(view -> {
            // Taps for which ViewUtils.isFastClick() is true are dropped. Otherwise visitor mode
            // is stored off before hiding, and onConfirmClick runs last.
            if (ViewUtils.isFastClick()) {
                return;
            }
            KvUtils.setTubeVisitorMode(context, false);
            hideDialog();
            mPrivacyConfirmListener.onConfirmClick();
        });

        // 退出按钮-退出APP
        quitTextView.setOnClickListener(view -> {
            if (ViewUtils.isFastClick()) {
                return;
            }
            hideDialog();
            // Ends the process right after the dismiss request; no listener method runs.
            System.exit(0);
        });

        // 使内容部分可以滚动显示
        recyclerTextView.post(() -> {
            // Posted so that it runs after layout. A measured height of 0 or less means no
            // measurement is available yet, and the scroll container then keeps its layout height.
            int realContentHeight = recyclerTextView.getMeasuredHeight();
            if (realContentHeight <= 0) {
                return;
            }

            int marginHeight = ViewUtils.dip2px(context, 209);
            // scrollView 高度取内容高度与（当前屏幕高度 * 0.618 - marginHeight）中的较小值
            int maxScrollViewHeight = Math.min(realContentHeight, (int) (ViewUtils.getScreenRealHeight(context) * 0.618) - marginHeight);
            // Example: a real height of 2400 px gives (int) 1483.2 = 1483, minus 209 dp (627 px at
            // density 3) = 856. Content of 1200 px is capped to 856, while content of 500 px stays
            // at 500. If the cap is 0 or less, the container is left unchanged.
            if (maxScrollViewHeight > 0) {
                ViewGroup scrollViewParent = rootView.findViewById(R.id.scrollView);

                ViewGroup.LayoutParams layoutParams = scrollViewParent.getLayoutParams();
                layoutParams.height = maxScrollViewHeight;
                scrollViewParent.setLayoutParams(layoutParams);
            }
        });
    }

    // 供视图状态回调创建弹窗内容
    public static View createContentView(TubeVisitorConfirmDialog confirmDialog, Popup dialog, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return confirmDialog.inflateContentView(dialog, inflater, container, savedInstanceState);
    }

    /**
     * Both callbacks run after the popup has been asked to hide. onCancelClick runs after the
     * visitor flag is stored on, and onConfirmClick after it is stored off.
     */
    public interface PrivacyConfirmListener {
        /**
         * 取消按钮点击回调
         */
        void onCancelClick();

        /**
         * 确认按钮点击回调
         */
        void onConfirmClick();
    }
}
