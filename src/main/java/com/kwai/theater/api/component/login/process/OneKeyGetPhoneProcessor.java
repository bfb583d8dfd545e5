package com.kwai.theater.api.component.login.process;

import com.kwai.theater.api.component.login.sns.phone.OperatorUtils;
import com.kwai.theater.api.service.HostServerProvider;
import com.unicom.online.account.shield.UniAccountHelper;

import cn.com.chinatelecom.account.api.CtAuth;

/**
 * The first step of one-key phone login: the SIM's operator gives the masked number of the SIM
 * and an access code for it, through the operator's sign-in SDK (Unicom and Telecom; China
 * Mobile's SDK is not in the app, so its SIMs fail here).
 */
public class OneKeyGetPhoneProcessor {
    public static final String CODE_UNSUPPORTED_OPERATOR = "-1";

    public interface PhoneInfoCallback {
        void onFailed(String resultCode, String errDesc);

        void onSuccess(int operatorType, String securityPhone, String token, String accessCode);
    }

    private OneKeyGetPhoneProcessor() {
    }

    public static int getOperatorType() {
        return OperatorUtils.getOperatorType(HostServerProvider.getApplication());
    }

    public static void fetchPhoneInfo(final PhoneInfoCallback callback) {
        final int operatorType = getOperatorType();
        switch (operatorType) {
            case OperatorUtils.OPERATOR_UNICOM:
                UniAccountHelper.getInstance().preGetPhone(new UniAccountHelper.ResultListener() {
                    @Override
                    public void onSuccess(String masked, String accessCode) {
                        callback.onSuccess(operatorType, masked, "", accessCode);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        callback.onFailed(code, message);
                    }
                });
                return;
            case OperatorUtils.OPERATOR_CTCC:
                CtAuth.getInstance().requestPreLogin(new CtAuth.ResultListener() {
                    @Override
                    public void onSuccess(String masked, String accessCode) {
                        callback.onSuccess(operatorType, masked, "", accessCode);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        callback.onFailed(code, message);
                    }
                });
                return;
            default:
                callback.onFailed(CODE_UNSUPPORTED_OPERATOR, "no one-key login for operator " + operatorType);
        }
    }
}
