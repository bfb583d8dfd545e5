/*
 * Asks the user to confirm an unbind in a non-cancelable centered dialog and, on confirmation,
 * calls LoginManager.doKwaiUnbind, reporting the outcome through UnbindCallback. show() has to
 * come before unbind(), because the success path dismisses the dialog that show() stored. The
 * unbinding flag stops repeated confirm taps from sending a second request while one is pending.
 */
package com.kwai.theater.component.mine.account.auth;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.kwai.theater.api.host.login.IUnbindKwaiListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDialogButtonIds;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.PopupDialog;

public class UnbindController {
    public PopupController dialog;
    public UnbindCallback callback;
    /**
     * Set when a request starts and cleared in both listener outcomes. If neither outcome is ever
     * delivered, every later unbind() call returns at once.
     */
    public boolean unbinding = false;

    public interface UnbindCallback {
        void onSuccess();
        void onCancel();
        void onError(String msg);
    }

    /**
     * The callback is stored before the dialog is shown so either button can report through it.
     * The style follows dark mode, and with setCancelable(false) the dialog closes only through
     * the buttons or a successful unbind.
     */
    public void show(Activity activity, UnbindCallback cb) {
        this.callback = cb;

        dialog = KSCenterDialog
                .applyStyle(ThemeUtils.isDarkMode() ? MineDialogButtonIds.darkStyle : MineDialogButtonIds.lightStyle,
                        new PopupBuilder(activity, "authTipsDialog"))
                .setTitle("要解除绑定吗？")
                .setContent("解除后将无法享受内容推荐与优惠")
                .setNegativeText("再想想")
                .setPositiveText("仍然解除")
                .setNegativeListener((popupDialog, view) -> {
                    onCancelClick(popupDialog, view);
                })
                .setPositiveListener((popupDialog, view) -> {
                    onConfirmClick(popupDialog, view);
                })
                .setCancelable(false)
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .show();
    }

    private void onCancelClick(PopupDialog popupDialogFragment, View view) {
        popupDialogFragment.dismiss();
        if (callback != null) callback.onCancel();
    }

    /**
     * Confirm does not dismiss the dialog. It stays up until the unbind succeeds, and after a
     * failure it is still open, so the user can confirm again or cancel.
     */
    private void onConfirmClick(PopupDialog popupDialogFragment, View view) {
        unbind();
    }

    public final void unbind() {
        if (unbinding) return;
        unbinding = true;

        LoginManager.getInstance().doKwaiUnbind(new IUnbindKwaiListener() {
            @Override
            public void onUnbindKwaiSuccess() {
                // The callback runs first, then the dialog is dismissed and the flag cleared.
                if (callback != null) callback.onSuccess();

                dialog.dismiss();
                unbinding = false;
            }

            @Override
            public void onUnbindKwaiFailed(String msg) {
                // On failure only the callback and the flag change; the dialog remains showing.
                if (callback != null) callback.onError(msg);

                unbinding = false;
            }
        });
    }
}
