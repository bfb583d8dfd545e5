package com.velbeno.azeroth.passport;

import com.kwai.middleware.azeroth.network.AzerothResponseException;
import com.velbeno.passport.PassportManager;
import com.velbeno.passport.PassportStorage;

import io.reactivex.functions.Consumer;

/**
 * Sees a passport request's final failure: when the service's token is still expired after the
 * refresh and retry, the stored token is no longer good, so it is dropped and the next request of
 * that service asks for a new one.
 */
public class TokenExpiredConsumer implements Consumer<Throwable> {
    private final String mServiceId;

    public TokenExpiredConsumer(String serviceId) {
        mServiceId = serviceId;
    }

    @Override
    public void accept(Throwable throwable) {
        if (throwable instanceof AzerothResponseException
                && ((AzerothResponseException) throwable).mErrorCode
                == PassportManager.getInstance().getInitConfig().getApiScTokenExpired()) {
            PassportStorage.getInstance(PassportManager.getInstance().getInitConfig().getContext())
                    .setToken(mServiceId, null);
        }
    }
}
