/*
 * Record describing one plugin content provider mapped onto a host stub;
 * IAthenaContext.resolveProvider returns this type. It keeps the plugin and provider class names,
 * the plugin's own authority beside the stub authority and stub Uri, and the stub kind. It also
 * keeps the export, URI-grant and read/write permission settings. Every field is final, set once
 * by the constructor and only read through getters.
 */
package com.selnovel.sdk.api.service;

import android.net.Uri;
import android.os.Bundle;

public class AthenaProviderInfo {
    private final String pluginName;
    private final String providerClassName;
    private final String pluginAuthority;
    private final String stubAuthority;
    private final ProviderStubType stubType;
    private final Bundle metaData;
    private final boolean exported;
    private final boolean grantUriPermissions;
    private final String readPermission;
    private final String writePermission;
    private final Uri stubUri;

    /**
     * The constructor takes eleven positional arguments, with several Strings next to each other.
     * Swapping pluginAuthority and stubAuthority, or the two permissions, still compiles, so check
     * the order at each call site.
     */
    public AthenaProviderInfo(String pluginName, String providerClassName,
                              String pluginAuthority, String stubAuthority,
                              ProviderStubType stubType, Bundle metaData,
                              boolean exported, boolean grantUriPermissions,
                              String readPermission, String writePermission,
                              Uri stubUri) {
        this.pluginName = pluginName;
        this.providerClassName = providerClassName;
        this.pluginAuthority = pluginAuthority;
        this.stubAuthority = stubAuthority;
        this.stubType = stubType;
        this.metaData = metaData;
        this.exported = exported;
        this.grantUriPermissions = grantUriPermissions;
        this.readPermission = readPermission;
        this.writePermission = writePermission;
        this.stubUri = stubUri;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getProviderClassName() {
        return providerClassName;
    }

    public String getPluginAuthority() {
        return pluginAuthority;
    }

    public String getStubAuthority() {
        return stubAuthority;
    }

    public ProviderStubType getStubType() {
        return stubType;
    }

    /**
     * Returns the same Bundle reference the constructor stored, so any change a caller makes to it
     * shows up here too.
     */
    public Bundle getMetaData() {
        return metaData;
    }

    public boolean isExported() {
        return exported;
    }

    public boolean isGrantUriPermissions() {
        return grantUriPermissions;
    }

    public String getReadPermission() {
        return readPermission;
    }

    public String getWritePermission() {
        return writePermission;
    }

    public Uri getStubUri() {
        return stubUri;
    }
}
