package com.kwai.sdk.switchconfig;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;

/**
 * The switch SDK: its set-up, its sources (each with its stores by ConfigPriority) and the
 * observers of its start.
 */
public interface ISwitchConfigManager {
    void init(@NonNull ISwitchInitConfig initConfig);

    void addSource(@NonNull String sourceName, ConfigPriority... configPriorities);

    ISwitchConfigSource getSource(@NonNull String sourceName);

    @NonNull
    Set<String> getSourceTypeSet();

    void onUserChanged(String userId);

    void addSwitchUseObserver(SwitchUseObserver useObserver);

    void removeSwitchUseObserver(SwitchUseObserver useObserver);

    boolean isSwitchReady();

    void addSwitchInitObserver(@NonNull String sourceName, @NonNull SwitchInitFinishObserver initObserver);

    void removeSwitchInitObserver(@NonNull String sourceName, @NonNull SwitchInitFinishObserver initObserver);

    Map<String, Map<String, SwitchConfig>> getAllSourceSwitchConfig();

    void onLaunchFinish(long launchFinishTimestamp);
}
