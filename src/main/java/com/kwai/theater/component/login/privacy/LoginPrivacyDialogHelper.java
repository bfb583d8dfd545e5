/*
 * Shows a bottom-sheet privacy consent dialog over an activity and reports the user's choice. The
 * static show checks the activity, creates a helper that holds the listener, and builds a popup
 * that the user cannot cancel. When the layout is inflated, onViewCreate sizes the bottom spacer
 * to the navigation bar, rounds the top corners, fills in the agreement text and wires the two
 * buttons. Either button dismisses the popup, logs a click with its button name and calls
 * onSuccess or onCancel. Popup visibility callbacks are passed to PopupVisibilityNotifier.
 */
package com.kwai.theater.component.login.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.login.PrivacyDialogListener;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.widget.PrivacyUtil;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.KwaiDialogOption;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.ViewUtils;

public class LoginPrivacyDialogHelper implements PopupInterface.OnVisibilityListener {

    @NonNull
    private PrivacyDialogListener mListener;
    /**
     * The popup currently on screen; show refuses to build another while it is showing, and
     * hidePopup clears it after dismissing.
     */
    private Popup mPopup;

    private LoginPrivacyDialogHelper(@NonNull PrivacyDialogListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing unless a popup is showing, so calling it again has no effect; the reference is
     * cleared only after a dismiss.
     */
    private void hidePopup() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    private static void initPrivacyText(Context context, TextView datalicy) {
        // LinkMovementMethod makes clickable spans in the agreement text respond to taps, and the
        // fully transparent highlight keeps a tapped link from being tinted.
        datalicy.setMovementMethod(LinkMovementMethod.getInstance());//设置可以滑动
        CharSequence trueName = PrivacyUtil.Companion.dealWithAgreement();

        datalicy.setText(trueName);
        datalicy.setTextColor(Color.parseColor("#9C9C9C"));
        datalicy.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * text is the button name recorded with the click, "AGREE" or "REFUSE" from the two handlers;
     * the page name is read at click time.
     */
    private void logPrivacyDialogClick(String text) {
        ClickMetaData clickMetaData = ClickMetaData.obtain()
                .setPageName(ConanLogReporter.getCurrentPageName())
                .setElementName("TUBE_AGREE_PRIVACY_POLICY_POPUP_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setButtonName(text)
                        .build()
                );
        ConanLogReporter.logClickEvent(clickMetaData);
    }

    private void logPrivacyDialogShow() {
        ShowMetaData showMetaData = ShowMetaData.obtain().setPageName(ConanLogReporter.getCurrentPageName())
                .setElementName("TUBE_AGREE_PRIVACY_POLICY_POPUP");
        ConanLogReporter.logElementShowEvent(showMetaData);
    }

    private void onViewCreate(Activity activity, View view) {
        View bottomView = view.findViewById(R.id.bottom_view);
        // The spacer at the bottom takes the navigation bar height measured from the activity,
        // keeping the buttons above that bar.
        bottomView.getLayoutParams().height = ViewUtils.getNavigationBarHeight(activity);
        TextView titleTxt = view.findViewById(R.id.ksad_more_report_panel_tilte);
        final TextView agreeTxt = view.findViewById(R.id.agree_and_login);
        final TextView disAgreeTxt = view.findViewById(R.id.disagree);
        final TextView privacyTxt = view.findViewById(R.id.privacy);
        KSLinearLayout mLayout = view.findViewById(R.id.privacy_layout);
        // Only the top two corners are rounded, 24dp each, matching a sheet that rises from the
        // bottom edge.
        mLayout.setRadius(ViewUtils.dip2px(view.getContext(), 24),
                ViewUtils.dip2px(view.getContext(), 24), 0, 0);

        initPrivacyText(view.getContext(), privacyTxt);

        agreeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before logging and the callback, so by the time the
                // listener runs the dialog is already going away.
                hidePopup();
                logPrivacyDialogClick("AGREE");
                if (null != mListener) {
                    mListener.onSuccess();
                }
            }
        });
        disAgreeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
                logPrivacyDialogClick("REFUSE");
                if (null != mListener) {
                    mListener.onCancel();
                }
            }
        });
    }

    private void show(Activity activity) {
        // Keeps a second dialog from stacking on top while this helper's popup is still visible.
        if (mPopup != null && mPopup.isShowing()) {
            return;
        }

        // Back presses and outside taps do not dismiss it, so in this class it closes through the
        // two buttons; it slides in from the bottom and reports visibility to this helper.
        mPopup = new KwaiDialogBuilder(activity, "NORMAL")
                .setDefaultOption(KwaiDialogOption.LV0)
                .setAddToWindow(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnVisibilityListener(this)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOnViewStateCallback(
                        new PopupInterface.OnViewStateCallbackAdapter() {

                            @Override
                            public int getLayoutId() {
                                return R.layout.ksad_theater_privacy_dialog;
                            }

                            @Override
                            public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                                super.onViewCreated(popup, view);
                                // The captured activity is passed along because the navigation bar
                                // height is measured against it rather than the view's context.
                                onViewCreate(activity, view);
                            }
                        }
                )
                .show();
    }

    /**
     * Returns the helper once the popup has been requested, or null when the activity is null or
     * finishing or when building or showing throws; the exception is dropped, so callers must
     * expect null.
     */
    public static LoginPrivacyDialogHelper show(Activity activity, @NonNull PrivacyDialogListener listener) {
        if (activity != null && !activity.isFinishing()) {
            try {
                LoginPrivacyDialogHelper helper = new LoginPrivacyDialogHelper(listener);
                helper.show(activity);
                return helper;
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /* ------------------------------------------ 外部可获取的事件监听器 ------------------------------------------ */

    @Override
    public void onShow(@NonNull Popup popup) {
        // Each visibility callback forwards to the notifier with this helper as the source; this
        // one also logs one exposure event each time the dialog appears.
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);
        logPrivacyDialogShow();
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int dismissWay) {
        // dismissWay is handed to the notifier unchanged, so it carries whatever value the popup
        // reported.
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, dismissWay);
    }

    @Override
    public void onDismiss(Popup popup, int dismissWay) {
        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, dismissWay);
    }

    @Override
    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

}
