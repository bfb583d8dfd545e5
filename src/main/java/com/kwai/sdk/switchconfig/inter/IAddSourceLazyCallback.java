package com.kwai.sdk.switchconfig.inter;

/**
 * Asked to add a source (SwitchConfigManager.addSource) the first time it is looked up.
 */
public interface IAddSourceLazyCallback {
    void onTriggerAddSourceSync(String sourceName);
}
