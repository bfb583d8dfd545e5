package com.kwai.theater.component.pay;

import android.app.Activity;
import android.content.Context;

import com.kwai.theater.component.api.pay.IBuyStatusUpdateListener;
import com.kwai.theater.component.api.pay.IPayResultListener;
import com.kwai.theater.component.api.pay.IWithDrawListener;
import com.kwai.theater.component.api.pay.PayComponent;
import com.kwai.theater.component.pay.slide.PhotoDetailPayPanelPresenter;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.velbeno.gateway.pay.api.PayManager;

/**
 * The pay component: hands a payment or a withdraw to the pay gateway and passes its end on to
 * the caller, keeps the buy-status listeners, and adds the pay panel to the slide detail page.
 */
public class PayComponentImpl extends DefaultComponents implements PayComponent {

    @Override
    public void init(Context context) {
    }

    @Override
    public Class<PayComponent> getComponentsType() {
        return PayComponent.class;
    }

    @Override
    public void startPay(Activity activity, String payUrl, String orderNo, IPayResultListener payResultCallback) {
        PayManager.getInstance().startPay(activity, payUrl, orderNo, (resultCode, msg) -> {
            if (payResultCallback == null) {
                return;
            }
            switch (resultCode) {
                case PayManager.RESULT_SUCCESS:
                    payResultCallback.onPaySuccess();
                    break;
                case PayManager.RESULT_CANCEL:
                    payResultCallback.onPayCancel();
                    break;
                case PayManager.RESULT_FAIL:
                    payResultCallback.onPayFailure(msg);
                    break;
                default:
                    payResultCallback.onPayUnknown();
                    break;
            }
        });
    }

    @Override
    public void withdraw(Activity activity, String orderNo, IWithDrawListener listener) {
        PayManager.getInstance().withdraw(activity, orderNo, (resultCode, msg) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == PayManager.RESULT_SUCCESS) {
                listener.onWithdrawSuccess(msg);
            } else if (resultCode == PayManager.RESULT_CANCEL) {
                listener.onWithdrawCancel(msg);
            } else {
                listener.onWithdrawFailure(resultCode, msg);
            }
        });
    }

    @Override
    public void registerTubeBuyStatusUpdateListener(IBuyStatusUpdateListener listener) {
        TubeBuyStatusManager.getInstance().registerBuyStatusUpdateListener(listener);
    }

    @Override
    public void unRegisterTubeBuyStatusUpdateListener(IBuyStatusUpdateListener listener) {
        TubeBuyStatusManager.getInstance().unRegisterBuyStatusUpdateListener(listener);
    }

    @Override
    public void onSlideDetailCreatePresenter(Presenter presenter) {
        presenter.addPresenter(new PhotoDetailPayPanelPresenter());
    }
}
