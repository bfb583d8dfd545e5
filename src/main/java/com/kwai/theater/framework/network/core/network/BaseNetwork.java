package com.kwai.theater.framework.network.core.network;

import androidx.annotation.NonNull;

import com.kwai.theater.utility.threads.GlobalThreadPools;

/**
 * A fire-and-forget call: fetch() runs the subclass's fetchImpl (which posts the request and hands
 * the answer to onResponse) on the base network pool.
 */
public abstract class BaseNetwork<R extends IRequest> {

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

    public abstract void fetchImpl();
}
