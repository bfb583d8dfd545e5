package com.kwai.theater.api.component.privacy;

import com.kwai.privacykit.intercept.config.PrivacyContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import android.text.TextUtils;
import com.kwai.theater.api.service.HostServerProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the privacy library with host-backed storage and consent state; everything else uses
 * library defaults.
 */
public final class XFPrivacyContext implements PrivacyContext {

    @Nullable
    @Override
    public String getStringFromSp(@NotNull String str, @Nullable String str2) {
        Object result = PatchProxy.applyTwoRefs(str, str2, this, XFPrivacyContext.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Intrinsics.checkNotNullParameter(str,"key");
        // Stored values come from host storage; an empty or missing value yields the caller's
        // default str2 instead.
        String privacySdkStringFromSP = HostServerProvider.getPluginDataService().getPrivacySdkStringFromSP(str, str2);
        if(TextUtils.isEmpty(privacySdkStringFromSP)) {
            return str2;
        }
        return privacySdkStringFromSP;
    }

    @Override
    public boolean isAgreedPrivacyLicense() {
        Object result = PatchProxy.apply(this, XFPrivacyContext.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Consent comes from the host, so interception follows the user's privacy agreement.
        return HostServerProvider.getPluginDataService().isAgreePrivacy();
    }

    @Override
    public long getLimiterStoreInterval() {
        Object result = PatchProxy.apply(this, XFPrivacyContext.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        return PrivacyContext.DefaultImpls.getLimiterStoreInterval(this);
    }

    @Override
    public boolean isLimiterEnable() {
        Object result = PatchProxy.apply(this, XFPrivacyContext.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return PrivacyContext.DefaultImpls.isLimiterEnable(this);
    }

    @Override
    public void runOnWorkThread(@NotNull Runnable runnable, long j) {
        if (PatchProxy.applyVoidObjectLong(XFPrivacyContext.class, "7", this, runnable, j)) {
            return;
        }
       PrivacyContext.DefaultImpls.runOnWorkThread(this,runnable,j);
    }

    @Override
    @Nullable
    public Boolean isHintWhiteList(@NotNull String str, @NotNull String str2, @NotNull String str3, boolean z) {
        // Unlike the other methods, this one checks patch support first before trying the patched
        // body.
        if (PatchProxy.isSupport(XFPrivacyContext.class)) {
            Object result = PatchProxy.applyFourRefs(str, str2, str3, z, this, XFPrivacyContext.class, "5");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        return PrivacyContext.DefaultImpls.isHintWhiteList(this,str,str2,str3,z);
    }

    /**
     * str2 may be null and is passed to host storage as is.
     */
    @Override
    public void saveStringToSp(@NotNull String str, @Nullable String str2) {
        if (PatchProxy.applyVoidTwoRefs(str, str2, this, XFPrivacyContext.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(str,"key");
        HostServerProvider.getPluginDataService().setPrivacySdkStringToSP(str,str2);
    }
}
