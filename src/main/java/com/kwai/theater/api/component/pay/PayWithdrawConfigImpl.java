/*
 * Implements the pay SDK's phone-binding step by opening the host's bind-phone dialog and relaying
 * its success or failure to the SDK listener, which may be null.
 */
package com.kwai.theater.api.component.pay;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.sdk.pay.api.WithDrawConfig;
import com.kwai.sdk.pay.api.callback.OnPhoneBindListener;
import com.kwai.theater.api.host.login.IBindPhoneListener;
import com.kwai.theater.api.service.HostServerProvider;

public class PayWithdrawConfigImpl implements WithDrawConfig {

    @Override
    public void bindPhone(@NonNull Activity activity, @Nullable final OnPhoneBindListener onPhoneBindListener) {
        if (PatchProxy.applyVoidTwoRefs(activity, onPhoneBindListener, this, PayWithdrawConfigImpl.class, "1")) {
            return;
        }
        // The host plugin page service owns the dialog, and the outcome arrives only through the
        // IBindPhoneListener adapter.
        HostServerProvider.getPluginPageService().showBindPhoneDialog(activity, new IBindPhoneListener() {

            @Override
            public void onBindPhoneSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (onPhoneBindListener != null) {
                    // With a null listener, both outcomes are ignored.
                    onPhoneBindListener.onBindSucess();
                }
            }

            @Override
            public void onBindPhoneFailed(String reason) {
                if (PatchProxy.applyVoidOneRefs(reason, this, getClass(), "2")) {
                    return;
                }
                // The failure reason is not passed on; the SDK listener learns only that binding
                // failed.
                if (onPhoneBindListener != null) {
                    onPhoneBindListener.onBindFailure();
                }
            }
        });
    }
}
