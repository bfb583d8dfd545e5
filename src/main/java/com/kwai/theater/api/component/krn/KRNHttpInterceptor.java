/*
 * OkHttp interceptor that appends the KRN common parameters to each request URL before passing the
 * request down the chain. The parameters are read from KrnManager at call time. A request made
 * while the manager has no common params goes on with its URL rebuilt but unchanged.
 */
package com.kwai.theater.api.component.krn;

import android.os.Build;

import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.configs.KrnInitCommonParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class KRNHttpInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Object applyOneRefs = PatchProxy.applyOneRefs(chain, this, KRNHttpInterceptor.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Response) applyOneRefs;
        }
        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        KrnInitCommonParams commonParams = KrnManager.get().getCommonParams();
        if (commonParams != null) {
            // The encoded variant treats each value as already URL-encoded.
            urlBuilder.addEncodedQueryParameter("kpn", commonParams.getProductName());
            urlBuilder.addEncodedQueryParameter("kpf", commonParams.getPlatform());
            urlBuilder.addEncodedQueryParameter("appver", commonParams.getAppVersion());
            urlBuilder.addEncodedQueryParameter("did", commonParams.getDeviceId());
            urlBuilder.addEncodedQueryParameter("egid", commonParams.getGlobalId());
            urlBuilder.addEncodedQueryParameter("language", commonParams.getLocale());
            // The API level is the device's SDK_INT written as a decimal string.
            urlBuilder.addEncodedQueryParameter("androidApiLevel", String.valueOf(Build.VERSION.SDK_INT));
            urlBuilder.addEncodedQueryParameter("lat", "");
            urlBuilder.addEncodedQueryParameter("lon", "");
        }
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.url(urlBuilder.build());
        Response response = chain.proceed(requestBuilder.build());
        return response;
    }
}
