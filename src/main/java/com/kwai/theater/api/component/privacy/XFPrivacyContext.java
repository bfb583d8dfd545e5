/*
 * Gives the privacy kit its runtime environment. Key-value storage and the privacy-consent flag
 * come from the host's plugin data service, while limiter settings, background work and whitelist
 * checks keep the PrivacyContext defaults. Each method first offers its call to the PatchProxy
 * hook.
 */
package com.kwai.theater.api.component.privacy;

import com.kwai.privacykit.intercept.config.PrivacyContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import android.text.TextUtils;
import com.kwai.theater.api.service.HostServerProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XFPrivacyContext implements PrivacyContext {

    @Nullable
    @Override
    public String getStringFromSp(@NotNull String key, @Nullable String defaultValue) {
        Object result = PatchProxy.applyTwoRefs(key, defaultValue, this, XFPrivacyContext.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // A null key throws here, before host storage is touched.
        Intrinsics.checkNotNullParameter(key,"key");
        // Stored values come from host storage; an empty or missing value yields the caller's
        // defaultValue instead.
        String privacySdkStringFromSP = HostServerProvider.getPluginDataService().getPrivacySdkStringFromSP(key, defaultValue);
        // For example, an empty host value with defaultValue "x" yields "x", while a host value of
        // "on" is returned unchanged.
        if(TextUtils.isEmpty(privacySdkStringFromSP)) {
            return defaultValue;
        }
        return privacySdkStringFromSP;
    }

    @Override
    public boolean isAgreedPrivacyLicense() {
        Object result = PatchProxy.apply(this, XFPrivacyContext.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Consent is read from the host on every call and is not cached here.
        return HostServerProvider.getPluginDataService().isAgreePrivacy();
    }

    @Override
    public long getLimiterStoreInterval() {
        Object result = PatchProxy.apply(this, XFPrivacyContext.class, "4");
        if (result != PatchProxyResult.class) {
            // The patched value is read as a Number, so any boxed numeric type converts to long.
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
    public void runOnWorkThread(@NotNull Runnable runnable, long delayMs) {
        if (PatchProxy.applyVoidObjectLong(XFPrivacyContext.class, "7", this, runnable, delayMs)) {
            return;
        }
       // Scheduling and delay handling are left entirely to the PrivacyContext default.
       PrivacyContext.DefaultImpls.runOnWorkThread(this,runnable,delayMs);
    }

    @Override
    @Nullable
    public Boolean isHintWhiteList(@NotNull String permission, @NotNull String function, @NotNull String condition, boolean allowExecute) {
        // isSupport is checked first here, unlike in the other methods, and allowExecute is boxed
        // into the patch arguments.
        if (PatchProxy.isSupport(XFPrivacyContext.class)) {
            Object result = PatchProxy.applyFourRefs(permission, function, condition, allowExecute, this, XFPrivacyContext.class, "5");
            if (result != PatchProxyResult.class) {
                return (Boolean) result;
            }
        }
        return PrivacyContext.DefaultImpls.isHintWhiteList(this,permission,function,condition,allowExecute);
    }

    /**
     * value may be null and is passed to host storage as is.
     */
    @Override
    public void saveStringToSp(@NotNull String key, @Nullable String value) {
        if (PatchProxy.applyVoidTwoRefs(key, value, this, XFPrivacyContext.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(key,"key");
        // Writes through to host storage with no local copy, so getStringFromSp sees the value
        // only through the host.
        HostServerProvider.getPluginDataService().setPrivacySdkStringToSP(key,value);
    }
}
