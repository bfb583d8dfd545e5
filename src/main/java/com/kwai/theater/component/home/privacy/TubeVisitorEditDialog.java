/*
 * Shows a popup asking a visitor-mode user to turn that mode off. On confirm, it stores the flag
 * off, notifies TubePrivacyMonitorManager and opens the login page when a LoginComponent is
 * registered. showDialog builds an instance through the private constructor, and createPopupView
 * configures a KwaiBubbleBuilder with a VisitorEditViewStateCallback that carries the activity.
 * The static createContentView forwards to inflateContentView, which runs initView with that
 * activity. Outside taps close this popup. The back image and cancel both report onCancelClick
 * without touching the flag. A visibility listener whitens the activity's navigation bar while the
 * popup shows and puts the old color back on dismiss.
 */
package com.kwai.theater.component.home.privacy;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.privacy.TubePrivacyMonitorManager;
import com.kwai.theater.component.home.R;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class TubeVisitorEditDialog {
    private static final String TAG = "TubePrivacyConfirmDialog";
    /**
     * Popup returned by builder.show(). It guards createPopupView against a second show and is
     * nulled by hideDialog after dismissal.
     */
    private Popup mTubeVisitorEditDialog;
    private PrivacyConfirmListener mPrivacyConfirmListener;
    /**
     * Navigation bar color read in onShow and written back in onDismiss. -1 is the int value of
     * opaque white (0xFFFFFFFF), so a bar that is already white is neither changed nor restored.
     */
    private int mNavigationBarColor;

    /**
     * Private, so showDialog is the only way to get an instance.
     */
    private TubeVisitorEditDialog(@NonNull PrivacyConfirmListener privacyConfirmListener) {
        if (PatchProxy.applyVoidOneRefs(privacyConfirmListener, this, TubeVisitorEditDialog.class, "2")) {
            return;
        }

        this.mPrivacyConfirmListener = privacyConfirmListener;
    }

    private void hideDialog() {
        if (PatchProxy.applyVoid(this, TubeVisitorEditDialog.class, "5")) {
            return;
        }

        // Dismisses only while the popup is showing and then nulls the reference, so later calls
        // do nothing.
        if (mTubeVisitorEditDialog != null && mTubeVisitorEditDialog.isShowing()) {
            mTubeVisitorEditDialog.dismiss();
            mTubeVisitorEditDialog = null;
        }
    }

    private View inflateContentView(Activity activity, Popup dialog, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is passed on to initView because confirm needs it to open the login page.
        View rootView = LayoutInflater.from(WrapperUtils.wrapContextIfNeed(inflater.getContext()))
                .inflate(R.layout.ksad_tube_visitor_edit_dialog_layout, container, false);
        initView(activity, rootView);
        return rootView;
    }

    public static void showDialog(Activity activity, @NonNull PrivacyConfirmListener privacyConfirmListener) {
        if (PatchProxy.applyVoidTwoRefs(activity, privacyConfirmListener, null, TubeVisitorEditDialog.class, "1")) {
            return;
        }

        // A null or finishing activity shows nothing, and a Throwable while building or showing is
        // only logged.
        if (activity != null && !activity.isFinishing()) {
            try {
                TubeVisitorEditDialog editDialog = new TubeVisitorEditDialog(privacyConfirmListener);
                editDialog.createPopupView(activity);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }
    }

    public void createPopupView(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, TubeVisitorEditDialog.class, "3")) {
            return;
        }

        if (mTubeVisitorEditDialog != null && mTubeVisitorEditDialog.isShowing()) {
            return;
        }

        int displayHeight = ViewUtils.getDisplayHeight(activity);
        // Anchor offset at 0.382 of the display height, e.g. 2000 px gives 764.
        int yOffset = (int) (displayHeight * 0.382f);

        // Outside taps close this popup. That path runs only onDismiss below, which restores the
        // bar color, so neither listener callback fires.
        KwaiBubbleBuilder builder = (KwaiBubbleBuilder) new KwaiBubbleBuilder(activity, DIALOG_TYPE.BUBBLE, "tubeVisitorEdit")
                .setDefaultOption(KwaiBubbleOption.LV_S)
                .setPosition(BubbleInterface.Position.RIGHT)
                .setAnchorPosition(0, yOffset)
                .setCanceledOnTouchOutside(true)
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
                })
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {
                    @Override
                    public void onShow(@NonNull Popup dialog) {
                        // Reads the current color before whitening it, so that onDismiss can put
                        // the same value back.
                        mNavigationBarColor = activity.getWindow().getNavigationBarColor();
                        if (mNavigationBarColor != -1) {
                            activity.getWindow().setNavigationBarColor(Color.WHITE);
                        }
                    }

                    @Override
                    public void onDismiss(@NonNull Popup dialog, int showCount) {
                        if (mNavigationBarColor != -1) {
                            activity.getWindow().setNavigationBarColor(mNavigationBarColor);
                        }
                    }
                });

        // The activity given to the callback here reaches initView through createContentView and
        // inflateContentView.
        builder.setOnViewStateCallback(new VisitorEditViewStateCallback(this, activity));
        mTubeVisitorEditDialog = builder.show();
    }

    @SuppressLint("SetTextI18n")
    public void initView(Activity activity, @NonNull View rootView) {
        if (PatchProxy.applyVoidTwoRefs(activity, rootView, this, TubeVisitorEditDialog.class, "4")) {
            return;
        }

        Context context = WrapperUtils.wrapContextIfNeed(rootView.getContext());

        ImageView backView = rootView.findViewById(R.id.ksad_tube_privacy_dialog_back);
        // Back behaves like cancel: it hides and reports onCancelClick, and the visitor flag keeps
        // its stored value.
        backView.setOnClickListener(view -> {
            hideDialog();
            mPrivacyConfirmListener.onCancelClick();
        });

        FrameLayout cancelView = rootView.findViewById(R.id.ksad_tube_privacy_cancel_view);
        FrameLayout confirmView = rootView.findViewById(R.id.ksad_tube_privacy_confirm_view);

        ViewGroup.LayoutParams cancelViewLayoutParams = cancelView.getLayoutParams();
        // 两个按钮平分屏幕宽度减去 44dp 后的剩余宽度
        int buttonWidth = (ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(context, 44f)) / 2;
        // For example, a 1440 px screen where 44 dp is 176 px gives (1440 - 176) / 2 = 632 px per
        // button.
        cancelViewLayoutParams.width = buttonWidth;
        cancelView.setLayoutParams(cancelViewLayoutParams);

        ViewGroup.LayoutParams confirmViewLayoutParams = confirmView.getLayoutParams();
        confirmViewLayoutParams.width = buttonWidth;
        confirmView.setLayoutParams(confirmViewLayoutParams);

        Map<String, String> userMap = new HashMap<>();
        // Only the privacy-policy label is mapped here, matching the single link label in the text
        // below.
        userMap.put("隐私政策", AppConfig.getPrivacyPolicyUrl());

        PrivacyRecyclerTextView recyclerTextView = rootView.findViewById(R.id.ksad_tube_privacy_view);
        final PrivacyRecyclerTextAdapter adapter = new PrivacyRecyclerTextAdapter(context,
                "关闭访客模式，发现更多有趣内容，开启更多功能，确认关闭吗？关闭前请先自行阅读并同意《隐私政策》。同意后可以关闭基本功能模式并使用全部功能。\n", userMap);
        recyclerTextView.setAdapter(adapter);

        // CancelButton 取消按钮-继续基本使用
        cancelView.setOnClickListener(view -> {
            // Cancel writes nothing to KvUtils, so visitor mode stays as stored.
            hideDialog();
            mPrivacyConfirmListener.onCancelClick();
        });

        // ConfirmButton 确认按钮-关闭基本使用模式
        confirmView.setOnClickListener(view -> {
            // Fast taps are dropped. The order is: hide, store visitor mode off, notify the
            // monitor with the wrapped context, open login, then report onConfirmClick.
            if (ViewUtils.isFastClick()) {
                return;
            }
            hideDialog();
            KvUtils.setTubeVisitorMode(context, false);
            TubePrivacyMonitorManager.getInstance().notifyPrivacyAgreeStatus(context);
            LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
            // ComponentsManager.get may give null, in which case the login page is skipped and
            // onConfirmClick still runs.
            if (loginComponent != null) {
                loginComponent.goLoginPage(activity);
            }
            mPrivacyConfirmListener.onConfirmClick();
        });

        // 使内容部分可以滚动显示
        recyclerTextView.post(() -> {
            // Runs after layout. A measured height of 0 or less means no measurement yet, and the
            // scroll container keeps its layout height.
            int realContentHeight = recyclerTextView.getMeasuredHeight();
            if (realContentHeight <= 0) {
                return;
            }

            int marginHeight = ViewUtils.dip2px(context, 209);
            // scrollView 高度取内容高度与（当前屏幕高度 * 0.618 - marginHeight）中的较小值
            int maxScrollViewHeight = Math.min(realContentHeight, (int) (ViewUtils.getScreenRealHeight(context) * 0.618) - marginHeight);
            // Example: a real height of 2000 px gives (int) 1236.0 = 1236, minus 209 dp (627 px at
            // density 3) = 609. A one-paragraph text of about 300 px stays at 300. If the cap is 0
            // or less, nothing is resized.
            if (maxScrollViewHeight > 0) {
                ViewGroup scrollViewParent = rootView.findViewById(R.id.scrollView);

                ViewGroup.LayoutParams layoutParams = scrollViewParent.getLayoutParams();
                layoutParams.height = maxScrollViewHeight;
                scrollViewParent.setLayoutParams(layoutParams);
            }
        });
    }

    // 供视图状态回调创建弹窗内容
    public static View createContentView(TubeVisitorEditDialog editDialog, Activity activity, Popup dialog,
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return editDialog.inflateContentView(activity, dialog, inflater, container, savedInstanceState);
    }

    /**
     * onCancelClick comes from back or cancel, and onConfirmClick comes after the flag is cleared
     * and login is requested. An outside-tap dismiss fires neither.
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
