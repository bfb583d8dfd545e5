/*
 * Routes each request through CronetInterceptorImpl whenever Aegon reports itself available, with
 * no path lists, early data or HTTP cache. For the duration of the call, the global user-agent
 * flag is set to this instance's value and then put back. After a normal return, the optional
 * callback gets the original request and the response.
 */
package com.kuaishou.aegon.okhttp;

import com.kuaishou.aegon.okhttp.impl.CronetInterceptorImpl;
import com.velbeno.router.RouterExpose;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class KCronetInterceptor implements Interceptor {
    public interface CronetResponseCallback {
        void retrace(Request request, Response response);
    }

    /**
     * Defaults to true, the same default as CronetInterceptorConfig.
     */
    private boolean mTempModifyUserAgent = true;

    private CronetResponseCallback mCronetResponseCallback;

    public KCronetInterceptor() {

    }

    public KCronetInterceptor(boolean modifyUserAgent) {
        this.mTempModifyUserAgent = modifyUserAgent;
    }

    public KCronetInterceptor(boolean modifyUserAgent, CronetResponseCallback cronetResponseCallback) {
        this(modifyUserAgent);
        this.mCronetResponseCallback = cronetResponseCallback;
    }

    private boolean isKNetAvailable() {
        return RouterExpose.INSTANCE.isAegonAvailable();
    }

    // 更新到 CronetInterceptorConfig，需要加锁
    private void modifyUserAgentWithLock(boolean modifyUserAgent) {
        // Locks on the config class so the flag update is serialised with other interceptors doing
        // the same.
        synchronized (CronetInterceptorConfig.class) {
            CronetInterceptorConfig.setModifyUserAgent(modifyUserAgent);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request == null || request.url() == null) {
            return chain.proceed(request);
        }

        // When Aegon is unavailable the request continues down the ordinary OkHttp chain.
        if (!isKNetAvailable()) {
            return chain.proceed(request);
        }

        // The previous value is saved so it can be restored after the call, even if intercept
        // throws.
        boolean oldModifyUA = CronetInterceptorConfig.shouldModifyUserAgent();
        // The shared flag is touched only when it differs, e.g. global true and instance false:
        // set false, run the call, set back to true.
        if (oldModifyUA != mTempModifyUserAgent) {
            modifyUserAgentWithLock(mTempModifyUserAgent);
        }

        Response response;
        try {
            response = CronetInterceptorImpl.intercept(chain, false, false);
        } finally {
            if (oldModifyUA != mTempModifyUserAgent) {
                modifyUserAgentWithLock(oldModifyUA);
            }
        }

        // Runs only when intercept returned; an exception skips the callback.
        if (mCronetResponseCallback != null) {
            mCronetResponseCallback.retrace(request, response);
        }
        return response;
    }
}
