package com.kwai.theater.component.base.core.webview.jshandler.model;

import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "watch another" popups that the reward page hands over (PluginDataService.rewardStoreSeeAgain),
 * kept by their session key until the reward ad reads them or is released.
 */
public class GetSeeAgainDataManager {
    private final Map<String, SeeAgainPopupInfo> mPopupInfos = new ConcurrentHashMap<>();

    private static final class Holder {
        private static final GetSeeAgainDataManager INSTANCE = new GetSeeAgainDataManager();
    }

    public static GetSeeAgainDataManager getInstance() {
        return Holder.INSTANCE;
    }

    public void cachePopupInfo(String key, SeeAgainPopupInfo popupInfo) {
        if (key != null && popupInfo != null) {
            mPopupInfos.put(key, popupInfo);
        }
    }

    public SeeAgainPopupInfo getPopupInfo(String key) {
        return key == null ? null : mPopupInfos.get(key);
    }

    public void clearCache() {
        mPopupInfos.clear();
    }
}
