/*
 * Gives the inherited option setters WebpRequestOptions return types so that option chains keep
 * this type, and puts the same PatchProxy gate in front of each one. Every override passes its
 * receiver, this class, a string key and any arguments to a PatchProxy apply method. Unless the
 * proxy returns the PatchProxyResult.class sentinel, its object is cast and returned and the
 * superclass is skipped; otherwise the superclass method runs and its result is cast. Keys repeat
 * between the two classes: "29" is diskCacheStrategy here and centerCrop in WebpRequestBuilder.
 * Each call passes its own class object alongside the key.
 */
package com.kwad.sdk.glide.webp.module;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Priority;
import com.kwad.sdk.glide.load.Key;
import com.kwad.sdk.glide.load.Option;
import com.kwad.sdk.glide.load.engine.DiskCacheStrategy;
import com.kwad.sdk.glide.load.Transformation;
import com.kwad.sdk.glide.load.resource.bitmap.DownsampleStrategy;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Because the class is final, each cast to WebpRequestOptions below succeeds only when the
 * superclass or the proxy returns an object of exactly this class; anything else throws
 * ClassCastException.
 */
public final class WebpRequestOptions extends RequestOptions {
    private static WebpRequestOptions sharedOptionsA;
    private static WebpRequestOptions sharedOptionsB;
    private static WebpRequestOptions sharedOptionsC;
    private static WebpRequestOptions sharedOptionsD;
    private static WebpRequestOptions sharedOptionsE;
    private static WebpRequestOptions sharedOptionsZ;

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions apply(@NonNull com.kwad.sdk.glide.request.BaseRequestOptions<?> options) {
        // The wildcard admits any BaseRequestOptions subtype, which goes to applyOneRefs and, on
        // fall-through, to super.apply as one unchanged reference.
        Object result = PatchProxy.applyOneRefs(options, this, WebpRequestOptions.class, "65");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public WebpRequestOptions l() {
        // l and c0 carry no @CheckResult, unlike the other methods here, so lint will not flag a
        // caller that ignores the returned object.
        Object result = PatchProxy.apply(this, WebpRequestOptions.class, "67");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.l();
    }

    @Override
    @CheckResult
    public WebpRequestOptions clone() {
        // Only the fall-through path calls super.clone(); on the proxy path the result is whatever
        // object the proxy supplies, cast to this class.
        Object result = PatchProxy.apply(this, WebpRequestOptions.class, "40");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions decode(@NonNull Class<?> resourceClass) {
        Object result = PatchProxy.applyOneRefs(resourceClass, this, WebpRequestOptions.class, "42");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Example: if the proxy returns PatchProxyResult.class, diskCacheStrategy(s) returns
        // (WebpRequestOptions) super.diskCacheStrategy(s). If it returns some options object o, o
        // is returned and the superclass never sees s from this call.
        Object result = PatchProxy.applyOneRefs(strategy, this, WebpRequestOptions.class, "29");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        Object result = PatchProxy.applyOneRefs(downsampleStrategy, this, WebpRequestOptions.class, "48");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions error(@Nullable Drawable drawable) {
        Object result = PatchProxy.applyOneRefs(drawable, this, WebpRequestOptions.class, "34");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions u(@Nullable Drawable drawable) {
        // u, error and placeholder all take a Drawable that may be null. Each has its own key and
        // its own superclass method, so none can stand in for another.
        Object result = PatchProxy.applyOneRefs(drawable, this, WebpRequestOptions.class, "32");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.u(drawable);
    }

    @Override
    @NonNull
    public WebpRequestOptions c0() {
        Object result = PatchProxy.apply(this, WebpRequestOptions.class, "66");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.c0();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions d0(boolean onlyRetrieveFromCache) {
        Object result = PatchProxy.applyBoolean(WebpRequestOptions.class, "28", this, onlyRetrieveFromCache);
        // For boolean, int and float arguments, the PatchProxy call lists the class and key before
        // the receiver, the opposite of the order in the reference-argument calls.
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.d0(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions e0() {
        Object result = PatchProxy.apply(this, WebpRequestOptions.class, "50");
        // No-argument overrides use apply with the receiver first and no argument slot.
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.e0();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions f0() {
        Object result = PatchProxy.apply(this, WebpRequestOptions.class, "54");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.f0();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions g0() {
        Object result = PatchProxy.apply(this, WebpRequestOptions.class, "52");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.g0();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions override(int width, int height) {
        // Both ints are forwarded unchanged; any bounds on width or height are left to the
        // superclass.
        Object result = PatchProxy.applyIntInt(WebpRequestOptions.class, "37", this, width, height);
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions placeholder(@Nullable Drawable drawable) {
        Object result = PatchProxy.applyOneRefs(drawable, this, WebpRequestOptions.class, "31");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions priority(@NonNull Priority priority) {
        Object result = PatchProxy.applyOneRefs(priority, this, WebpRequestOptions.class, "30");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> WebpRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Y is erased at run time, so the proxy receives option and value as plain object
        // references.
        Object result = PatchProxy.applyTwoRefs(option, value, this, WebpRequestOptions.class, "41");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions signature(@NonNull Key key) {
        Object result = PatchProxy.applyOneRefs(key, this, WebpRequestOptions.class, "39");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        // The 0 to 1 range is only an annotation for lint; out-of-range values pass through this
        // method untouched.
        Object result = PatchProxy.applyFloat(WebpRequestOptions.class, "25", this, sizeMultiplier);
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions t0(boolean skip) {
        Object result = PatchProxy.applyBoolean(WebpRequestOptions.class, "36", this, skip);
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.t0(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        Object result = PatchProxy.applyOneRefs(transformation, this, WebpRequestOptions.class, "58");
        // A single Transformation resolves to this overload, not the varargs one, since Java tries
        // non-varargs candidates first.
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final WebpRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // @SafeVarargs is allowed only on methods that cannot be overridden, which is why this
        // method is marked final even though the class already is. The array is passed on as one
        // reference.
        Object result = PatchProxy.applyOneRefs(transformations, this, WebpRequestOptions.class, "59");
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestOptions z0(boolean useUnlimitedSourceGeneratorsPool) {
        // Like the flags of d0 and t0, this flag reaches the superclass unmodified when the proxy
        // returns the sentinel.
        Object result = PatchProxy.applyBoolean(WebpRequestOptions.class, "27", this, useUnlimitedSourceGeneratorsPool);
        return result != PatchProxyResult.class ? (WebpRequestOptions) result : (WebpRequestOptions) super.z0(useUnlimitedSourceGeneratorsPool);
    }
}
