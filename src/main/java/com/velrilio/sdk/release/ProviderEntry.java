/*
 * Value holder whose three final fields are set once by the constructor without checks, so any of
 * them may be null.
 */
package com.velrilio.sdk.release;

import android.content.pm.ProviderInfo;

import com.selnovel.sdk.api.service.ProviderStubType;

/**
 * Provider 条目：封装 Provider 名称、ProviderInfo 和桩类型
 */
public final class ProviderEntry {

    public final String providerName;
    public final ProviderInfo providerInfo;
    public final ProviderStubType stubType;

    public ProviderEntry(String providerName, ProviderInfo providerInfo, ProviderStubType stubType) {
        this.providerName = providerName;
        this.providerInfo = providerInfo;
        this.stubType = stubType;
    }
}
