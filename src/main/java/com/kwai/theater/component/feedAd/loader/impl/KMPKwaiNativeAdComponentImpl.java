/*
 * Component that hands a new, unfilled KwaiNativeAd to callers of KMPKwaiNativeAdComponent and
 * registers itself under that interface type; its init does nothing.
 */
package com.kwai.theater.component.feedAd.loader.impl;

import android.content.Context;

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.kmp.KMPKwaiNativeAdComponent;
import com.kwai.theater.component.feedAd.loader.KwaiNativeAd;
import com.kwai.theater.framework.core.components.DefaultComponents;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KMPKwaiNativeAdComponentImpl extends DefaultComponents
        implements KMPKwaiNativeAdComponent {
    @Override
    public void init(@Nullable Context context) {
    }

    @Override
    @NotNull
    public IBaseNativeAd createKwaiNativeAd() {
        Object result = PatchProxy.apply(this, KMPKwaiNativeAdComponentImpl.class, "1");
        // Unless a patch result is returned, the ad has no result or init data bound, so the
        // caller must fill it.
        return result != PatchProxyResult.class ? (IBaseNativeAd) result : new KwaiNativeAd();
    }

    @Override
    @NotNull
    public Class<?> getComponentsType() {
        return KMPKwaiNativeAdComponent.class;
    }
}
