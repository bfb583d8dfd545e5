/*
 * Holds the SDK-wide settings: app identity, debug and multi-process flags, option and
 * custom-group maps, per-placement filters and firm-id lists, timing marks, and privacy choices
 * such as age, consent and personalized-ad state. Getters return the live fields and collections
 * rather than copies, so callers see later changes. Privacy setters store a value and forward it
 * to an IPrivacyData sink if one is attached. Attaching a sink replays the values set so far, so
 * these setters may run before or after it. Strategy asset lookup reads the app's assets through a
 * shared context.
 */
package com.velrilio.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMNetworkInitListener;
import com.velrilio.sdk.WMWaterfallFilter;
import com.velrilio.sdk.WindMillConsentStatus;
import com.velrilio.sdk.WindMillUserAgeStatus;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.core.api.IPrivacyData;
import com.velrilio.sdk.core.api.IWMCustomController;
import com.velrilio.sdk.core.api.IWMFilter;
import com.velrilio.sdk.core.api.IWMSDKConfig;
import com.velrilio.sdk.models.WMFilter;
import com.velrilio.sdk.release.NetworkInitListenerWrapper;
import com.velrilio.sdk.release.ContextProvider2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSDKConfig implements IWMSDKConfig {

    public WMAdConfig adConfig;
    public String appType;
    public String appId;
    public String wxOpenAppId;
    public String strategyAssetDir;
    public HashMap customGroup;
    public HashMap options;
    /**
     * The three time marks are only stored by setLt, setIt and setSt and returned by the matching
     * getters; nothing here computes them.
     */
    public long loadedTime;
    public long invokedTime;
    public long startTime;

    /**
     * Starts as UNKNOWN and is replayed to a privacy sink when one is attached.
     */
    public WindMillConsentStatus userGDPRConsentStatus = WindMillConsentStatus.UNKNOWN;
    /**
     * Maps a placement id to its firm-id list; the getter returns this live map, so callers can
     * see and change it.
     */
    public final HashMap filterNetworkFirmIdMap = new HashMap();
    public final HashMap placementCustomGroup = new HashMap();
    public boolean debug;
    /**
     * Adult status and personalized ads both start enabled, and these defaults reach the sink on
     * attach if no setter ran first.
     */
    public boolean adult = true;
    public boolean coppaStatus;
    public boolean personalizedAdEnabled = true;
    public boolean supportMultiProcess;
    /**
     * getAdFilters returns this list itself, so filters added or removed here show up in any list
     * a caller already holds.
     */
    public final ArrayList adFilters = new ArrayList();
    public WindMillUserAgeStatus ageRestrictedStatus = WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown;
    public int userAge;
    public NetworkInitListenerWrapper networkInitListener;
    /**
     * Static, so every instance shares it. Each construction sets it to null, so getC returns null
     * after any new WMSDKConfig until something assigns it again.
     */
    public static String staticConfigValue = "";
    public final String extraConfig = "";
    public IPrivacyData privateData;

    public WMSDKConfig() {
        staticConfigValue = null;
    }

    public void addFilter(IWMFilter filter) {
        // The log text is built in a lambda, so the string is only assembled when the debugger
        // uses it.
        LogFactory.getDebugger().d("config", () -> "addFilter: " + filter);
        adFilters.add(filter);
    }

    public WMAdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public List<IWMFilter> getAdFilters() {
        return adFilters;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppType() {
        return appType;
    }

    @Override
    public String getC() {
        return staticConfigValue;
    }

    @Override
    public boolean getCoppaStatus() {
        return coppaStatus;
    }

    @Override
    public IWMCustomController getCustomController() {
        // Returns null when no ad config has been set, rather than failing.
        return adConfig != null ? adConfig.getCustomController() : null;
    }

    @Override
    public Map<String, Object> getCustomGroup() {
        // Null until setCustomGroup runs. After that it returns the stored copy itself, which
        // stays mutable.
        return customGroup;
    }

    @Override
    public String getEC() {
        return extraConfig;
    }

    @Override
    public Map<String, List<String>> getFilterNetworkFirmIdMap() {
        return filterNetworkFirmIdMap;
    }

    @Override
    public WindMillConsentStatus getGdprConsent() {
        return userGDPRConsentStatus;
    }

    @Override
    public WindMillUserAgeStatus getIsAgeRestrictedUser() {
        return ageRestrictedStatus;
    }

    @Override
    public long getIt() {
        return invokedTime;
    }

    @Override
    public long getLt() {
        return loadedTime;
    }

    @Override
    public WMNetworkInitListener getNetworkInitListener() {
        return networkInitListener;
    }

    @Override
    public Map<String, Object> getOptions() {
        // Null until setOptions runs; after that it returns the stored copy itself.
        return options;
    }

    @Override
    public Map<String, Map<String, String>> getPlacementCustomGroup() {
        return placementCustomGroup;
    }

    @Override
    public long getSt() {
        return startTime;
    }

    @Override
    public String getStrategyAssetDir() {
        return strategyAssetDir;
    }

    @Override
    public List<String> getStrategyAssetPaths() {
        // Every no-result path returns null, never an empty list. That covers no directory set, no
        // context, no files, no .pb files and a failed listing.
        if (TextUtils.isEmpty(strategyAssetDir)) {
            return null;
        }

        try {
            // 检查 context
            Context context = ContextProvider2.instance.context;
            if (context == null) {
                return null;
            }
            // AssetManager.list gives bare names inside the folder, so a folder holding "a.pb" and
            // "b.json" yields ["a.pb"], without the folder prefix.
            String[] files = context.getAssets().list(strategyAssetDir);
            if (files == null || files.length == 0) {
                return null;
            }
            ArrayList<String> list = new ArrayList<>();
            for (String file : files) {
                //只取后缀名为.pb的文件
                if (file.endsWith(".pb")) {
                    list.add(file);
                }
            }
            if (list.isEmpty()) {
                return null;
            }
            return list;

        } catch (Exception e) {
            LogFactory.getDebugger().e(() -> "getStrategyAssetPaths error: " + e.getMessage());
        }
        return null;
    }

    @Override
    public int getUserAge() {
        return userAge;
    }

    @Override
    public String getWxOpenAppId() {
        return wxOpenAppId;
    }

    @Override
    public boolean isAdult() {
        return adult;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public boolean isPersonalizedAdEnabled() {
        return personalizedAdEnabled;
    }

    @Override
    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    /**
     * For each id, the whole filter list is scanned and every match is removed, so duplicate
     * filters for one placement all go. A null or empty array does nothing. Any exception is
     * logged and swallowed, and removals made before it stay in effect.
     */
    public void removeFilterWithPlacementIds(String[] placementIds) {
        try {
            LogFactory.getDebugger().d("config", () -> "removeIdsFilters: " + placementIds);
            if (null != placementIds && placementIds.length > 0) {
                for (String placementId : placementIds) {
                    Iterator<WMWaterfallFilter> iterator = adFilters.iterator();
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked without a ConcurrentModificationException.
                    while (iterator.hasNext()) {
                        WMFilter filter = iterator.next();
                        // Null entries in the list are skipped, not removed.
                        if (null != filter && filter.getPlacementID().equals(placementId)) {
                            LogFactory.getDebugger().d("config", () -> "removeIdsFilter: " + placementId);
                            iterator.remove();
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogFactory.getDebugger().e(() -> "removeIdsFilter: e " + e.getMessage());
        }
    }

    public void removeFilters() {
        LogFactory.getDebugger().d("config", () -> "removeFilters");
        adFilters.clear();
    }

    public void setAdConfig(WMAdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Stores the value, then forwards it with flag true if a sink is attached. The same pattern
     * serves age restriction, personalized ads, user age and consent, while setPrivateData's
     * replay passes false. COPPA status is stored only and never forwarded.
     */
    public void setAdult(boolean isAdult) {
        this.adult = isAdult;
        LogFactory.getDebugger().d("config", () -> "setAdult: " + (isAdult));
        if (null != this.privateData) {
            privateData.setAdult(isAdult, true);
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCoppa(boolean coppaStatus) {
        this.coppaStatus = coppaStatus;

    }

    /**
     * Copies the given map so later changes by the caller do not leak in, and turns null into an
     * empty map. After any call the getter returns non-null. The copy is shallow.
     */
    public void setCustomGroup(Map groups) {
        LogFactory.getDebugger().d("config", () -> "setCustomGroup: " + customGroup);
        if (groups != null) {
            this.customGroup = new HashMap(groups);
        } else {
            this.customGroup = new HashMap();
        }
    }

    public void setDebug(boolean debug) {
        // The logger's debug mode is switched before the flag is stored.
        LogFactory.getLogger().setDebugMode(debug, 3);
        this.debug = debug;
    }

    public void setFilterNetworkFirmIdList(String placementId, List<String> filterNetworkFirmIds) {
        LogFactory.getDebugger().d("config", () -> "setFilterNetworkFirmIdList: " + placementId + " " + filterNetworkFirmIds);

        // Keeps one list per placement: setting the list for one id replaces only that id's list.
        filterNetworkFirmIdMap.remove(placementId);
        filterNetworkFirmIdMap.put(placementId, filterNetworkFirmIds);
    }

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
        LogFactory.getDebugger().d("config", () -> "setIsAgeRestrictedUser: " + status);
        this.ageRestrictedStatus = status;
        if (null != this.privateData) {
            this.privateData.setAge_restricted(status.getValue(), true);
        }

    }

    @Override
    public void setIt(long it) {
        this.invokedTime = it;
    }

    @Override
    public void setLt(long lt) {
        this.loadedTime = lt;
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
        // The getter returns this wrapper, not the listener object passed in.
        this.networkInitListener = new NetworkInitListenerWrapper(listener);
    }

    public void setOptions(Map<String, Object> options) {
        LogFactory.getDebugger().d("config", () -> "setOptions: " + options);
        if (options != null) {
            this.options = new HashMap(options);
        } else {
            this.options = new HashMap();
        }
    }

    public void setPersonalizedAdvertisingOn(boolean isOn) {
        this.personalizedAdEnabled = isOn;
        LogFactory.getDebugger().d("config", () -> "setPersonalizedAdvertisingOn: " + (isOn));
        if (null != this.privateData) {
            privateData.setPersonalizedAdvertisingOn(isOn, true);
        }

    }

    public void setPlacementCustomGroup(String placementId, Map<String, String> groups) {
        LogFactory.getDebugger().d("config", () -> "setPlacementCustomGroup: " + placementId + " " + groups);

        // An empty or null placement id is ignored. A null map removes that placement's entry,
        // while a non-null map is stored as given, not copied, so later caller edits show through.
        if (!TextUtils.isEmpty(placementId)) {
            if (groups != null) {
                placementCustomGroup.put(placementId, groups);
            } else {
                placementCustomGroup.remove(placementId);
            }
        }
    }

    @Override
    public void setPrivateData(IPrivacyData data) {
        // The sink is stored first so later setters forward to it. Passing null detaches it, after
        // which setters only update local fields.
        this.privateData = data;
        if (null != this.privateData) {
            // Replays the five current privacy values with flag false, so a sink attached after
            // the setters still receives them. COPPA status is not among them.
            privateData.setAdult(adult, false);
            privateData.setAge_restricted(ageRestrictedStatus.getValue(), false);
            privateData.setGDPRConsentStatus(userGDPRConsentStatus.getValue(), false);
            privateData.setUserAge(userAge, false);
            privateData.setPersonalizedAdvertisingOn(personalizedAdEnabled, false);
        }
    }

    @Override
    public void setSt(long st) {
        this.startTime = st;
    }

    public void setStrategyAssetDir(String strategyAssetDir) {
        this.strategyAssetDir = strategyAssetDir;
    }

    public void setSupportMultiProcess(boolean supportMultiProcess) {
        this.supportMultiProcess = supportMultiProcess;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
        if (null != this.privateData) {
            privateData.setUserAge(userAge, true);
        }
    }

    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {
        this.userGDPRConsentStatus = status;
        LogFactory.getDebugger().d("config", () -> "setUserGDPRConsentStatus: " + status);
        if (null != this.privateData) {
            privateData.setGDPRConsentStatus(status.getValue(), true);
        }
    }

    public void setWxOpenAppId(String wxOpenAppId) {
        this.wxOpenAppId = wxOpenAppId;
    }
}
