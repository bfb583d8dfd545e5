package com.kwai.theater.framework.network.core.network;

import androidx.annotation.NonNull;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.network.KSHttp;
import com.kwai.theater.utility.threads.GlobalThreadPools;

/**
 * A fire-and-forget call through KSHttp's proxy: fetch() runs fetchImpl on the base network pool;
 * fetchImpl posts the request (its form body, else its JSON body) and hands the answer to
 * onResponse.
 */
public abstract class BaseNetwork<R extends IRequest> {
    private static final String TAG = "BaseNetwork";

    @NonNull
    public abstract R createRequest();

    public abstract void onResponse(R request, BaseResponse baseResponse);

    public void fetch() {
        GlobalThreadPools.forBaseNetwork().submit(new Runnable() {
            @Override
            public void run() {
                fetchImpl();
            }
        });
    }

    public void fetchImpl() {
        try {
            R request = createRequest();
            BaseResponse response = request.getBodyMap() != null
                    ? KSHttp.getHttpProxy().doPost(request.getUrl(), request.getHeader(), request.getBodyMap())
                    : KSHttp.getHttpProxy().doPost(request.getUrl(), request.getHeader(), request.getBody());
            onResponse(request, response);
        } catch (Throwable th) {
            Logger.printStackTrace(th);
        }
    }
}
