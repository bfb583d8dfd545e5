package com.kwai.theater.api.component.login.process;

import com.kwai.theater.api.component.login.sns.phone.OperatorUtils;
import com.unicom.online.account.shield.UniAccountHelper;

import cn.com.chinatelecom.account.api.CtAuth;

/**
 * The second step of one-key phone login: the access code of {@link OneKeyGetPhoneProcessor} is
 * traded with the operator's sign-in SDK for the token that the passport's one-key login takes.
 */
public class OneKeyGetTokenProcessor {
    public interface TokenInfoCallback {
        void onSuccess(int type, String token, String code);

        void onFailed();
    }

    private OneKeyGetTokenProcessor() {
    }

    public static void fetchToken(final int operatorType, String securityPhone, final String accessCode,
            final TokenInfoCallback callback) {
        switch (operatorType) {
            case OperatorUtils.OPERATOR_UNICOM:
                UniAccountHelper.getInstance().getLoginToken(accessCode, new UniAccountHelper.ResultListener() {
                    @Override
                    public void onSuccess(String token, String code) {
                        callback.onSuccess(operatorType, token, code);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        callback.onFailed();
                    }
                });
                return;
            case OperatorUtils.OPERATOR_CTCC:
                CtAuth.getInstance().requestLogin(accessCode, new CtAuth.ResultListener() {
                    @Override
                    public void onSuccess(String token, String code) {
                        callback.onSuccess(operatorType, token, code);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        callback.onFailed();
                    }
                });
                return;
            default:
                callback.onFailed();
        }
    }
}
