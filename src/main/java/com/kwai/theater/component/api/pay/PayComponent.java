/*
 * Contract for starting payments and withdrawals from an Activity, with results reported to
 * IPayResultListener or IWithDrawListener. It also has paired register and unregister calls for
 * buy status listeners.
 */
package com.kwai.theater.component.api.pay;

import android.app.Activity;

import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.mvp.Presenter;

public interface PayComponent extends Components {
    void startPay(Activity activity, String payUrl, String orderNo, IPayResultListener payResultCallback);

    void withdraw(Activity activity, String orderNo, IWithDrawListener listener);

    void registerTubeBuyStatusUpdateListener(IBuyStatusUpdateListener listener);

    void unRegisterTubeBuyStatusUpdateListener(IBuyStatusUpdateListener listener);

    void onSlideDetailCreatePresenter(Presenter presenter);
}
