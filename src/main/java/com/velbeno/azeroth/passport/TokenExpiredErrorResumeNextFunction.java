package com.velbeno.azeroth.passport;

import com.kwai.middleware.azeroth.network.AzerothResponseException;
import com.velbeno.passport.PassportManager;
import com.velbeno.passport.TokenRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * When a passport request fails because the service's token expired, refreshes the token
 * (PassportManager.processTokenExpired) and sends the request again; any other failure, or a
 * refresh that fails or is refused, ends the stream with the original error.
 */
public class TokenExpiredErrorResumeNextFunction<T> implements Function<Throwable, ObservableSource<T>> {
    private final String mServiceId;
    private final Observable<T> mRequest;

    public TokenExpiredErrorResumeNextFunction(String serviceId, Observable<T> request) {
        mServiceId = serviceId;
        mRequest = request;
    }

    @Override
    public ObservableSource<T> apply(final Throwable throwable) {
        if (!(throwable instanceof AzerothResponseException)
                || ((AzerothResponseException) throwable).mErrorCode
                != PassportManager.getInstance().getInitConfig().getApiScTokenExpired()) {
            return Observable.error(throwable);
        }
        final int errorCode = ((AzerothResponseException) throwable).mErrorCode;
        return Observable.<Boolean>create(emitter ->
                PassportManager.getInstance().processTokenExpired(mServiceId, errorCode, new TokenRefreshListener() {
                    @Override
                    public void onSuccess(boolean refreshed, String serviceToken) {
                        emitter.onNext(refreshed);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(Throwable refreshError) {
                        emitter.onNext(false);
                        emitter.onComplete();
                    }
                }))
                .flatMap(refreshed -> refreshed ? mRequest : Observable.<T>error(throwable));
    }
}
