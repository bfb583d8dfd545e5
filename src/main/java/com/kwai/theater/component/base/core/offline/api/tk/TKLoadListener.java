package com.kwai.theater.component.base.core.offline.api.tk;

/**
 * Told when the offline TK module has loaded: which module, its result code, and when its
 * offline load started and ended (ms).
 */
public interface TKLoadListener {
    void onTKLoaded(int module, int result, long startOfflineTime, long endOfflineTime);
}
