/*
 * Shows a confirmation popup for removing the Kwai account binding and reports the outcome through
 * a caller-supplied callback. show stores the callback and builds the popup through DialogRequest,
 * and initViews wires both buttons once the popup binds its layout. Pressing unbind calls
 * AccountManager.unbindKwai, with the unbinding flag blocking repeat requests until the listener
 * answers. Success notifies the callback and dismisses the popup, while failure notifies it and
 * leaves the popup open. Cancel notifies the callback and dismisses.
 */
package com.kwai.theater.component.mine.account.auth;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.login.IUnbindKwaiListener;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayouts;
import com.kwai.theater.framework.core.AccountManager;
import com.kwai.theater.framework.popup.DialogRequest;
import com.kwai.theater.framework.popup.common.PopupCallbackAdapter;
import com.kwai.theater.framework.popup.common.PopupCallbackDefaults;
import com.kwai.theater.framework.popup.common.PopupDialog;
import com.kwai.theater.framework.popup.common.PopupListener2;
import com.kwai.theater.framework.popup.common.PopupStyles;
import com.kwai.theater.utility.ScreenUtils;

public class UnbindTipsDialog implements PopupListener2 {
    public UnbindCallback callback;
    public PopupDialog popup;
    public TextView unbindButton;
    public TextView cancelButton;
    /**
     * Set just before the unbind request starts and cleared in both listener branches, so taps
     * while a request is in flight are ignored.
     */
    public boolean unbinding = false;

    public interface UnbindCallback {
        void onSuccess();

        void onError(String errorMessage);

        void onCancel();
    }
    private void onUnbindClick(View view) {
        // Drops taps that ScreenUtils reports as too rapid; the flag check below also covers
        // slower taps made while a request is pending.
        if (ScreenUtils.isFastClick()) {
            return;
        }
        if (unbinding) {
            return;
        }
        unbinding = true;
        AccountManager.getInstance().unbindKwai(new IUnbindKwaiListener() {
            @Override
            public void onUnbindKwaiFailed(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
                unbinding = false;
            }

            @Override
            public void onUnbindKwaiSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                // Only the success path dismisses; after a failure the popup stays up so the
                // button can be pressed again.
                popup.dismiss();
                unbinding = false;
            }
        });
    }

    private void onCancelClick(View view){
        if (callback != null) {
            callback.onCancel();
        }
        popup.dismiss();
    }

    public final void initViews(View view) {
        unbindButton = view.findViewById(MineIds.unbindButtonId);
        cancelButton = view.findViewById(MineIds.cancelButtonId);
        // Listeners are attached only here, so the buttons respond only after the popup has
        // inflated its layout and called onBindView.
        unbindButton.setOnClickListener(this::onUnbindClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    public void show(Activity activity, UnbindCallback callback) {
        this.callback = callback;
        PopupCallbackAdapter callbackAdapter = new PopupCallbackAdapter() {
            @Override
            public int getLayoutRes() {
                return MineLayouts.unbindTipsLayout;
            }

            @Override
            public void onBindView(@NonNull PopupDialog dialog, @NonNull View view) {
                super.onBindView(dialog, view);
                initViews(view);
            }
        };

        // The popup is kept so both button handlers can dismiss it. Closing it with back or an
        // outside touch does not call UnbindCallback.onCancel, which only the cancel button
        // triggers.
        popup = new DialogRequest(activity, "authTipsDialog")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setListener(this)
                .setPriority(0)
                .setStyle(PopupStyles::apply)
                .setCallbackAdapter(callbackAdapter)
                .setDismissOnAction(false)
                .create();
    }

    @Override
    public void onDismiss(@NonNull PopupDialog dialog, int stage) {

    }

    @Override
    public void onShow(@NonNull PopupDialog dialog) {

    }

    /**
     * The staged lifecycle hooks delegate to PopupCallbackDefaults, passing this listener with the
     * dialog.
     */
    @Override
    public void onPending(PopupDialog dialog) {
        PopupCallbackDefaults.onPending(this, dialog);
    }

    @Override
    public void onDiscard(PopupDialog dialog) {
        PopupCallbackDefaults.onDiscard(this, dialog);
    }

    @Override
    public void onShowStart(PopupDialog dialog) {
        PopupCallbackDefaults.onShowStart(this, dialog);
    }

    @Override
    public void onDismissStart(PopupDialog dialog, int stage) {
        PopupCallbackDefaults.onDismissStart(this, dialog, stage);
    }
}
