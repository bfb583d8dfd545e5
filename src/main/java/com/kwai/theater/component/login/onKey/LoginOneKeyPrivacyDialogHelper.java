/*
 * Shows a bottom privacy-consent dialog before one-key login and reports the user's choice to a
 * PrivacyDialogListener. The static show creates a helper, which builds a popup that cannot be
 * dismissed by back or outside touch. When the layout inflates, onViewCreate styles the sheet,
 * fills in the agreement text and wires the two buttons. Each button hides the popup, logs a click
 * event with its own button name, then calls onSuccess or onCancel. A show event is logged when
 * the popup appears.
 */
package com.kwai.theater.component.login.onKey;

import com.kwai.theater.component.login.LoginViewIds;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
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

/**
 * The helper registers itself as the popup's visibility listener, so it receives the popup
 * lifecycle callbacks below.
 */
public class LoginOneKeyPrivacyDialogHelper implements PopupInterface.OnVisibilityListener {
    @NonNull
    private PrivacyDialogListener mListener;
    /**
     * Holds the popup while it is showing. It is cleared when a button hides it, which lets a
     * later show build a fresh one.
     */
    private Popup mPopup;

    private LoginOneKeyPrivacyDialogHelper(@NonNull PrivacyDialogListener privacyDialogListener) {
        if (PatchProxy.applyVoidOneRefs(privacyDialogListener, this, LoginOneKeyPrivacyDialogHelper.class, "7")) {
            return;
        }
        this.mListener = privacyDialogListener;
    }

    /**
     * This does nothing when no popup exists or the popup is already hidden. mPopup is cleared
     * only after a real dismiss.
     */
    private void hidePopup() {
        if (PatchProxy.applyVoid(this, LoginOneKeyPrivacyDialogHelper.class, "8")) {
            return;
        }
        Popup popup = this.mPopup;
        if (popup != null && popup.isShowing()) {
            this.mPopup.dismiss();
            this.mPopup = null;
        }
    }

    /**
     * This is static and touches only the given TextView; the context argument is not read.
     */
    private static void initPrivacyText(Context context, TextView textView) {
        if (PatchProxy.applyVoidTwoRefs(context, textView, null, LoginOneKeyPrivacyDialogHelper.class, "9")) {
            return;
        }
        // LinkMovementMethod is needed for the clickable spans in the agreement text to receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(PrivacyUtil.Companion.dealWithAgreement());
        textView.setTextColor(Color.parseColor("#9C9C9C"));
        // A fully transparent highlight stops a tapped link from painting a colored background.
        textView.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * buttonName travels as an element parameter, so AGREE and REFUSE clicks share one element
     * name in the log.
     */
    private void logPrivacyDialogClick(String buttonName) {
        if (PatchProxy.applyVoidOneRefs(buttonName, this, LoginOneKeyPrivacyDialogHelper.class, "4")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(ConanLogReporter.getCurrentPageName()).setElementName("TUBE_AGREE_PRIVACY_POLICY_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setButtonName(buttonName).build()));
    }

    private void logPrivacyDialogShow() {
        if (PatchProxy.applyVoid(this, LoginOneKeyPrivacyDialogHelper.class, "3")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(ConanLogReporter.getCurrentPageName()).setElementName("TUBE_AGREE_PRIVACY_POLICY_POPUP"));
    }

    private void onViewCreate(Activity activity, View view) {
        if (PatchProxy.applyVoidTwoRefs(activity, view, this, LoginOneKeyPrivacyDialogHelper.class, "5")) {
            return;
        }
        // The bottom spacer is set to the navigation bar height so the buttons stay above the
        // system navigation bar.
        view.findViewById(LoginViewIds.bottom_view).getLayoutParams().height = ViewUtils.getNavigationBarHeight(activity);
        TextView agreeView = (TextView) view.findViewById(LoginViewIds.agree_and_login);
        // The casts assume the inflated layout provides these ids with these view types.
        TextView disagreeView = (TextView) view.findViewById(LoginViewIds.disagree);
        TextView privacyView = (TextView) view.findViewById(LoginViewIds.privacy);
        TextView titleView = (TextView) view.findViewById(LoginViewIds.ksad_more_report_panel_tilte);
        KSLinearLayout privacyLayout = (KSLinearLayout) view.findViewById(LoginViewIds.privacy_layout);
        Context firstContext = view.getContext();
        float firstRadius = ViewUtils.dip2px(firstContext, 24.0f);
        Context secondContext = view.getContext();
        float secondRadius = ViewUtils.dip2px(secondContext, 24.0f);
        float thirdRadius = 0.0f;
        float fourthRadius = 0.0f;
        // The first two corner radii are 24dp, converted to pixels with the view's context, and
        // the last two are zero.
        privacyLayout.setRadius(firstRadius, secondRadius, thirdRadius, fourthRadius);
        initPrivacyText(view.getContext(), privacyView);
        // Each button hides the popup before logging and before calling back, so the listener
        // never sees the dialog still on screen.
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (PatchProxy.applyVoidOneRefs(clickedView, this, getClass(), "1")) {
                    return;
                }
                LoginOneKeyPrivacyDialogHelper.this.hidePopup();
                LoginOneKeyPrivacyDialogHelper.this.logPrivacyDialogClick("AGREE");
                // The listener is declared non-null but still checked before each callback.
                if (LoginOneKeyPrivacyDialogHelper.this.mListener != null) {
                    LoginOneKeyPrivacyDialogHelper.this.mListener.onSuccess();
                }
            }
        });
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (PatchProxy.applyVoidOneRefs(clickedView, this, getClass(), "1")) {
                    return;
                }
                LoginOneKeyPrivacyDialogHelper.this.hidePopup();
                LoginOneKeyPrivacyDialogHelper.this.logPrivacyDialogClick("REFUSE");
                if (LoginOneKeyPrivacyDialogHelper.this.mListener != null) {
                    LoginOneKeyPrivacyDialogHelper.this.mListener.onCancel();
                }
            }
        });
    }

    /**
     * A second call while the popup is showing does nothing, which keeps duplicate dialogs from
     * stacking.
     */
    private void show(final Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, LoginOneKeyPrivacyDialogHelper.class, "2")) {
            return;
        }
        Popup popup = this.mPopup;
        if (popup == null || !popup.isShowing()) {
            // With both cancel options off, only the two buttons can close the dialog. The
            // in-animator slides the sheet up from the bottom.
            this.mPopup = new KwaiDialogBuilder(activity, "NORMAL").setDefaultOption(KwaiDialogOption.LV0).setAddToWindow(true).setCancelable(false).setCanceledOnTouchOutside(false).setOnVisibilityListener(this).setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator).setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                @Override
                public int getLayoutId() {
                    return R.layout.ksad_theater_privacy_dialog;
                }

                @Override
                public void onViewCreated(@NonNull Popup shownPopup, @NonNull View view) {
                    if (PatchProxy.applyVoidTwoRefs(shownPopup, view, this, getClass(), "1")) {
                        return;
                    }
                    super.onViewCreated(shownPopup, view);
                    // The view is wired here because its children exist only after the popup
                    // inflates the layout.
                    LoginOneKeyPrivacyDialogHelper.this.onViewCreate(activity, view);
                }
            }).show();
        }
    }

    /**
     * This returns null when the activity is null or finishing, or when building or showing
     * throws. Callers must handle that null.
     */
    public static LoginOneKeyPrivacyDialogHelper show(Activity activity, @NonNull PrivacyDialogListener privacyDialogListener) {
        Object result = PatchProxy.applyTwoRefs(activity, privacyDialogListener, null, LoginOneKeyPrivacyDialogHelper.class, "6");
        if (result != PatchProxyResult.class) {
            return (LoginOneKeyPrivacyDialogHelper) result;
        }
        // A finishing activity is skipped so the dialog is never attached to a window that is
        // going away.
        if (activity != null && !activity.isFinishing()) {
            try {
                LoginOneKeyPrivacyDialogHelper loginOneKeyPrivacyDialogHelper = new LoginOneKeyPrivacyDialogHelper(privacyDialogListener);
                loginOneKeyPrivacyDialogHelper.show(activity);
                return loginOneKeyPrivacyDialogHelper;
            } catch (Throwable unused) {
            }
        }
        // Failures are swallowed silently, so null is the only sign that no dialog appeared.
        return null;
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    @Override
    public void onDismiss(Popup popup, int dismissCode) {
        PopupVisibilityNotifier.notifyPopupShowAt(this, popup, dismissCode);
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int dismissCode) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, dismissCode);
    }

    @Override
    public void onPending(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    @Override
    public void onShow(@NonNull Popup popup) {
        if (PatchProxy.applyVoidOneRefs(popup, this, LoginOneKeyPrivacyDialogHelper.class, "1")) {
            return;
        }
        PopupVisibilityNotifier.notifyPopupCreate(this, popup);
        // The show event is logged each time the popup becomes visible.
        logPrivacyDialogShow();
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }
}
