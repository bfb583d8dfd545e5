/*
 * Produces the "sig" body field for a report. Both maps are turned into sorted "key=value"
 * strings, joined with no separator, and encoded as UTF-8. Those bytes, the context and the API
 * level are passed to CPU.getClock, whose result becomes the pair's value.
 */
package com.kwad.theater.framework.library.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.velbeno.gifshow.util.CPU;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class SignUtils {
    @NotNull
    public static final SignUtils INSTANCE = new SignUtils();

    @JvmStatic
    @NotNull
    public static final Pair<String, String> buildSignature(@NotNull Map<String, String> urlParams, @NotNull Map<String, String> bodyParams) {
        Object result = PatchProxy.applyTwoRefs(urlParams, bodyParams, null, SignUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Pair) result;
        }
        Intrinsics.checkNotNullParameter(urlParams, "urlParams");
        Intrinsics.checkNotNullParameter(bodyParams, "bodyParams");
        List<String> sortedParams = SortedParamsBuilder.buildSortedParams(urlParams, bodyParams);
        String source = TextUtils.join("", sortedParams);
        Context context = ServiceProvider.getContext();
        Intrinsics.checkNotNullExpressionValue(source, "source");
        Charset charset = Charsets.UTF_8;
        byte[] bytes = source.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        // the signature is computed natively over the sorted key=value pairs
        return new Pair<>("sig", CPU.getClock(context, bytes, Build.VERSION.SDK_INT));
    }
}
