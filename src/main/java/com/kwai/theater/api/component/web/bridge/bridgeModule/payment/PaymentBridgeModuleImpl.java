package com.kwai.theater.api.component.web.bridge.bridgeModule.payment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.Callback;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;

public class PaymentBridgeModuleImpl implements PaymentBridgeModule {
    /** The order was not paid. */
    public static final int ERROR_NOT_PAID = 412;

    @InvokeBy(invokerClass = BridgeRegister.class, methodId = "register")
    public static void register() {
        BridgeCenter.registerBridgeModule(PaymentBridgeModule.class, new PaymentBridgeModuleImpl());
    }

    /**
     * The pay gateway here is the stand-in of stubs/ (com.velbeno.gateway.pay), which takes no
     * payment: every order answers unpaid.
     */
    @Override
    public void startGatewayPay(Activity activity, String params, Callback<Object> callback) {
        if (TextUtils.isEmpty(params)) {
            callback.onError(-1, "params is invalid", null);
            return;
        }
        callback.onError(ERROR_NOT_PAID, "not paid", null);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return NAME_SPACE;
    }
}
