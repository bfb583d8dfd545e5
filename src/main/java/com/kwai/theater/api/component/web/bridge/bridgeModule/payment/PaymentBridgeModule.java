package com.kwai.theater.api.component.web.bridge.bridgeModule.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.Callback;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;

/**
 * Bridge module reached from web pages under the "pay" namespace.
 */
public interface PaymentBridgeModule extends BridgeModule {
    String NAME_SPACE = "pay";

    /**
     * Pays an order through the pay gateway; params is the page's order as JSON.
     */
    @Bridge("startGatewayPay")
    void startGatewayPay(Activity activity, @Param String params, Callback<Object> callback);

    @NonNull
    @Override
    String getNameSpace();
}
