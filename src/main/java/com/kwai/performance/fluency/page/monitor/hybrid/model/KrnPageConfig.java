/*
 * Describes one page entry that Gson fills from the keys bundleId, component and staticPage.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class KrnPageConfig {

    /**
     * The strings default to empty and staticPage to false, so a key missing from the JSON keeps
     * these values.
     */
    @SerializedName("bundleId")
    @NotNull
    public String bundleId = "";
    @SerializedName("component")
    @NotNull
    public String component = "";
    @SerializedName("staticPage")
    public boolean staticPage;

    @NotNull
    public final String getBundleId() {
        return this.bundleId;
    }

    @NotNull
    public final String getComponent() {
        return this.component;
    }

    public final boolean getStaticPage() {
        return this.staticPage;
    }

}
