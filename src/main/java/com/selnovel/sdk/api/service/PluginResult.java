/*
 * Outcome of one plugin update check. The name and Status are fixed at construction. The error
 * message, the loaded IPlugin and the loaded flag are set afterwards through setters.
 */
package com.selnovel.sdk.api.service;

import com.selnovel.sdk.api.IPlugin;

public class PluginResult {
    public enum Status {
        NEW,
        UPDATE,
        NO_UPDATE,
        DOWNLOAD_FAILED,
        SIGNATURE_FAILED
    }

    private final String pluginName;
    /**
     * These three fields start as null, null and false until set, and nothing here ties their
     * values to the status.
     */
    private String errorMessage;
    private final Status status;
    private IPlugin plugin;
    private boolean loaded;

    public PluginResult(String pluginName, Status status) {
        this.pluginName = pluginName;
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public IPlugin getPlugin() {
        return plugin;
    }

    public String getPluginName() {
        return pluginName;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setPlugin(IPlugin plugin) {
        this.plugin = plugin;
    }
}
