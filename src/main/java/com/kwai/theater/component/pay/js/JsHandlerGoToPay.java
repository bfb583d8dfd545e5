package com.kwai.theater.component.pay.js;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.api.pay.IPayResultListener;
import com.kwai.theater.component.api.pay.PayComponent;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.TKKeyConstants;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.velbeno.gateway.pay.api.PayManager;

import org.json.JSONObject;

/**
 * Bridge handler for "gotoPay": the pay panel hands over the order it made ({@code payUrl},
 * {@code orderNo}); the pay component takes the payment and the panel hears how it ended
 * ({@code result}: 1 paid, 2 cancelled, 0 failed, -1 unknown, with {@code msg}).
 */
public class JsHandlerGoToPay implements JsHandler {

    private static final int RESULT_UNKNOWN = -1;

    private Activity mActivity;

    public JsHandlerGoToPay(Activity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public String getKey() {
        return TKKeyConstants.GOTO_TO_PAY;
    }

    @Override
    public void handleJsCall(String params, @NonNull final JsCallback callback) {
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (Exception e) {
            callback.onError(-1, "bad params");
            return;
        }
        PayComponent payComponent = ComponentsManager.get(PayComponent.class);
        if (payComponent == null || mActivity == null) {
            callback.onError(-1, "no pay component");
            return;
        }
        payComponent.startPay(mActivity, json.optString("payUrl"), json.optString("orderNo"), new IPayResultListener() {
            @Override
            public void onPaySuccess() {
                callback.onSuccess(new PayResult(PayManager.RESULT_SUCCESS, ""));
            }

            @Override
            public void onPayFailure(String msg) {
                callback.onSuccess(new PayResult(PayManager.RESULT_FAIL, msg));
            }

            @Override
            public void onPayUnknown() {
                callback.onSuccess(new PayResult(RESULT_UNKNOWN, ""));
            }

            @Override
            public void onPayCancel() {
                callback.onSuccess(new PayResult(PayManager.RESULT_CANCEL, ""));
            }
        });
    }

    @Override
    public void onDestroy() {
        mActivity = null;
    }

    public static final class PayResult extends BaseJsonParse {
        public int result;
        public String msg;

        PayResult(int result, String msg) {
            this.result = result;
            this.msg = msg;
        }

        @Override
        public void afterToJson(JSONObject json) {
            JsonHelper.putValue(json, "result", result);
            JsonHelper.putValue(json, "msg", msg);
        }
    }
}
