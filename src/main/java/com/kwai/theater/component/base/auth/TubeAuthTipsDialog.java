/*
 * Shows a popup that slides in from the bottom; its only wired control is a confirm button that
 * dismisses it. showDialog builds and shows the popup and keeps it in mPopup. When the popup's
 * view is created, onViewCreate finds the button and binds its click to mPopup.dismiss(). The
 * layout variant is chosen by UI2.isNewRecStyle() when the view is inflated. The visibility
 * callbacks either do nothing or defer to PopupInterfaceDefaults.
 */
package com.kwai.theater.component.base.auth;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.utils.UI2;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupInterfaceDefaults;

public class TubeAuthTipsDialog implements PopupInterface.OnVisibilityListener {
    private static final String TAG = "TubeMerchantAuthDialog";

    private TextView mAuthTipsConfirmArea;

    private Popup mPopup;

    private void onViewCreate(View rootView) {
        // Both layouts that getLayoutId can return must contain R.id.confirm_text_btn, or
        // setOnClickListener below throws on a null view.
        mAuthTipsConfirmArea = rootView.findViewById(R.id.confirm_text_btn);
        mAuthTipsConfirmArea.setOnClickListener(v -> {
            Logger.d(TAG, "弹窗消失");
            // The popup to dismiss is read from the field when the button is clicked, not captured
            // when the click listener is bound.
            mPopup.dismiss();
        });
    }

    /**
     * Each call builds a new popup and overwrites mPopup, so the confirm button of an earlier
     * popup would dismiss the latest one.
     */
    public void showDialog(Activity activity) {
        mPopup = new KwaiDialogBuilder(activity, "authTipsDialog")
                .setCanceledOnTouchOutside(true)
                .setAddToWindow(true)
                .setOnVisibilityListener(this)
                .setBottomPadding(0)
                .setInAnimatorProvider(PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        // Evaluated when the popup inflates its view, so the style check reflects
                        // that moment.
                        return UI2.isNewRecStyle() ? R.layout.ksad_auth_tips_dialog2 :
                                R.layout.ksad_auth_tips_dialog;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View popupView) {
                        super.onViewCreated(popup, popupView);
                        onViewCreate(popupView);
                    }

                })
                .setCancelable(false)
                .show();
    }

    /**
     * Empty: showing and dismissing trigger no extra work here.
     */
    @Override
    public void onShow(@NonNull Popup popup) {
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int state) {
    }

    @Override
    public void onDismissBeforeAnim(Popup popup, int state) {
        PopupInterfaceDefaults.onDismissBeforeAnim(this, popup, state);
    }

    @Override
    public void onDiscard(Popup popup) {
        PopupInterfaceDefaults.onDiscard(this, popup);
    }

    @Override
    public void onPending(Popup popup) {
        PopupInterfaceDefaults.onPending(this, popup);
    }

    @Override
    public void onShowAfterAnim(Popup popup) {
        PopupInterfaceDefaults.onShowAfterAnim(this, popup);
    }
}
