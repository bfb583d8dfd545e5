/*
 * Gives the inherited request-builder calls a WebpRequestBuilder return type so that chained calls
 * keep this type, and lets PatchProxy replace any call's result at run time. Almost every override
 * first passes its receiver, this class, a string key and its arguments to a PatchProxy apply
 * method. If that call returns anything other than the PatchProxyResult.class sentinel, the
 * returned object is cast and used as the result, and the superclass is not called. Otherwise the
 * call falls through to the superclass, and its result is cast. load(URL) alone skips the proxy
 * step.
 */
package com.kwad.sdk.glide.webp.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.RequestManager;
import com.kwad.sdk.glide.Priority;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwad.sdk.glide.load.Key;
import com.kwad.sdk.glide.load.Option;
import com.kwad.sdk.glide.load.resource.bitmap.DownsampleStrategy;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.File;
import java.net.URL;

/**
 * Adds no fields and no constructor logic, so every request setting lives in the superclass; this
 * class only changes the static return type and adds the proxy check.
 */
public class WebpRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Passes all four arguments straight to the superclass. No proxy check runs here, so, unlike
     * the setters below, construction cannot be replaced at run time.
     */
    public WebpRequestBuilder(@NonNull com.kwad.sdk.glide.Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> d0(boolean onlyRetrieveFromCache) {
        // applyBoolean takes the class and key first, then the receiver and the flag. This is the
        // reverse of the applyOneRefs order that the reference-argument methods below use.
        Object result = PatchProxy.applyBoolean(WebpRequestBuilder.class, "5", this, onlyRetrieveFromCache);
        // Example: if the proxy yields PatchProxyResult.class, d0(true) becomes
        // (WebpRequestBuilder) super.d0(true); if it yields any other object, that object is
        // returned and super.d0 is never called. The test is by identity, so a null from the proxy
        // would itself be returned.
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.d0(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> e0() {
        // No-argument overrides use apply(this, class, key), with the receiver first and no
        // argument slot.
        Object result = PatchProxy.apply(this, WebpRequestBuilder.class, "26");
        // The cast throws ClassCastException if the chosen object is not a WebpRequestBuilder, so
        // chaining relies on both the proxy and the superclass handing back an instance of this
        // class.
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.e0();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> f0() {
        // Keys do not follow declaration order (e0 uses "26", f0 "30", g0 "28"), yet no two
        // methods in this class share a key.
        Object result = PatchProxy.apply(this, WebpRequestBuilder.class, "30");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.f0();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> g0() {
        Object result = PatchProxy.apply(this, WebpRequestBuilder.class, "28");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.g0();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height go to applyIntInt as two ints and then unchanged to super.override;
        // this class does no range checking on either.
        Object result = PatchProxy.applyIntInt(WebpRequestBuilder.class, "14", this, width, height);
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // A null drawable is allowed and reaches both the proxy and the superclass as null.
        Object result = PatchProxy.applyOneRefs(drawable, this, WebpRequestBuilder.class, "8");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        Object result = PatchProxy.applyOneRefs(priority, this, WebpRequestBuilder.class, "7");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> WebpRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // applyTwoRefs receives option and value in parameter order. Y is erased at run time, so
        // the proxy sees both only as Object.
        Object result = PatchProxy.applyTwoRefs(option, value, this, WebpRequestBuilder.class, "17");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        Object result = PatchProxy.applyOneRefs(key, this, WebpRequestBuilder.class, "16");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        // @FloatRange is a lint hint only. Nothing here clamps the value, so 1.5 would reach the
        // proxy and super.sizeMultiplier as 1.5.
        Object result = PatchProxy.applyFloat(WebpRequestBuilder.class, "2", this, sizeMultiplier);
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> t0(boolean skip) {
        // As with d0 and z0, the flag is forwarded unmodified whichever branch is taken.
        Object result = PatchProxy.applyBoolean(WebpRequestBuilder.class, "13", this, skip);
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.t0(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> transform(@NonNull com.kwad.sdk.glide.load.Transformation<Bitmap> transformation) {
        Object result = PatchProxy.applyOneRefs(transformation, this, WebpRequestBuilder.class, "34");
        // A call with exactly one Transformation resolves to this overload rather than the varargs
        // one below, because Java tries non-varargs candidates first.
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> transform(@NonNull com.kwad.sdk.glide.load.Transformation<Bitmap>... transformations) {
        // The whole array travels to applyOneRefs as one reference and then to super.transform as
        // the same array. Calling transform() with no arguments also lands here, with an empty
        // array.
        Object result = PatchProxy.applyOneRefs(transformations, this, WebpRequestBuilder.class, "35");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> z0(boolean useUnlimitedSourceGeneratorsPool) {
        Object result = PatchProxy.applyBoolean(WebpRequestBuilder.class, "4", this, useUnlimitedSourceGeneratorsPool);
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.z0(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> A0(@Nullable RequestListener<TranscodeType> requestListener) {
        // A0 and listener both take a RequestListener but use different keys and call different
        // superclass methods, so neither one falls back to the other.
        Object result = PatchProxy.applyOneRefs(requestListener, this, WebpRequestBuilder.class, "44");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.A0(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> apply(@NonNull com.kwad.sdk.glide.request.BaseRequestOptions<?> options) {
        Object result = PatchProxy.applyOneRefs(options, this, WebpRequestBuilder.class, "41");
        // The wildcard lets any BaseRequestOptions subtype, WebpRequestOptions included, be
        // passed; it is handed over as one reference on either path.
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> m() {
        Object result = PatchProxy.apply(this, WebpRequestBuilder.class, "27");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> circleCrop() {
        Object result = PatchProxy.apply(this, WebpRequestBuilder.class, "33");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.circleCrop();
    }

    @Override
    @CheckResult
    public WebpRequestBuilder<TranscodeType> clone() {
        // clone carries no @NonNull. On the proxy path, whatever object the proxy returns is used,
        // and only the fall-through path calls super.clone().
        Object result = PatchProxy.apply(this, WebpRequestBuilder.class, "57");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        Object result = PatchProxy.applyOneRefs(resourceClass, this, WebpRequestBuilder.class, "18");
        // resourceClass is passed as a Class reference; this class does not check it against
        // TranscodeType.
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.kwad.sdk.glide.load.engine.DiskCacheStrategy strategy) {
        Object result = PatchProxy.applyOneRefs(strategy, this, WebpRequestBuilder.class, "6");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        Object result = PatchProxy.applyOneRefs(downsampleStrategy, this, WebpRequestBuilder.class, "24");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
        Object result = PatchProxy.applyOneRefs(drawable, this, WebpRequestBuilder.class, "11");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> u(@Nullable Drawable drawable) {
        // u takes a Drawable like placeholder and error, but it has its own key and its own
        // superclass method.
        Object result = PatchProxy.applyOneRefs(drawable, this, WebpRequestBuilder.class, "9");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.u(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> centerCrop() {
        Object result = PatchProxy.apply(this, WebpRequestBuilder.class, "29");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        Object result = PatchProxy.applyOneRefs(decodeFormat, this, WebpRequestBuilder.class, "22");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.format(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        Object result = PatchProxy.applyOneRefs(requestListener, this, WebpRequestBuilder.class, "43");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        Object result = PatchProxy.applyOneRefs(bitmap, this, WebpRequestBuilder.class, "50");
        // Each load overload has its own key, so the key the proxy sees depends on the argument's
        // static type, not on its run-time class.
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        Object result = PatchProxy.applyOneRefs(drawable, this, WebpRequestBuilder.class, "51");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        Object result = PatchProxy.applyOneRefs(uri, this, WebpRequestBuilder.class, "53");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> load(@Nullable File file) {
        Object result = PatchProxy.applyOneRefs(file, this, WebpRequestBuilder.class, "54");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // resourceId is a boxed Integer, so it may be null and goes through applyOneRefs like any
        // reference; @DrawableRes and @RawRes are lint hints only.
        Object result = PatchProxy.applyOneRefs(resourceId, this, WebpRequestBuilder.class, "55");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Overloads are chosen by static type: a String held in an Object variable lands here with
        // key "49", not in load(String) with key "52".
        Object result = PatchProxy.applyOneRefs(model, this, WebpRequestBuilder.class, "49");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> load(@Nullable String string) {
        Object result = PatchProxy.applyOneRefs(string, this, WebpRequestBuilder.class, "52");
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.load(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public WebpRequestBuilder<TranscodeType> load(@Nullable URL url) {
        // Goes straight to super.load(url) with no proxy check, so the result of this deprecated
        // overload cannot be replaced; it also carries no @NonNull.
        return (WebpRequestBuilder) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public WebpRequestBuilder<TranscodeType> load(@Nullable byte[] bytes) {
        Object result = PatchProxy.applyOneRefs(bytes, this, WebpRequestBuilder.class, "56");
        // The bytes array is passed by reference to the proxy and to the superclass; nothing in
        // this class copies or reads it.
        return result != PatchProxyResult.class ? (WebpRequestBuilder) result : (WebpRequestBuilder) super.load(bytes);
    }
}
