package com.kwai.theater.framework.download.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns whatever a download call throws into an {@link IOException}, so that the file downloader
 * takes it as a failed connection (and retries or reports it) instead of crashing its thread.
 */
public class ConvertToIOExceptionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            throw e;
        } catch (Throwable t) {
            throw new IOException(t);
        }
    }
}
