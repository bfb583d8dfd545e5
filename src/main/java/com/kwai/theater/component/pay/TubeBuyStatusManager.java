package com.kwai.theater.component.pay;

import com.kwai.theater.component.api.pay.IBuyStatusUpdateListener;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners that want to hear of a bought episode (PayComponent registers them) and tells
 * each of them when the pay panel hands over the bought episode's manifest.
 */
public final class TubeBuyStatusManager {
    private static final TubeBuyStatusManager INSTANCE = new TubeBuyStatusManager();

    private final List<IBuyStatusUpdateListener> mListeners = new CopyOnWriteArrayList<>();

    private TubeBuyStatusManager() {
    }

    public static TubeBuyStatusManager getInstance() {
        return INSTANCE;
    }

    public void registerBuyStatusUpdateListener(IBuyStatusUpdateListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterBuyStatusUpdateListener(IBuyStatusUpdateListener listener) {
        mListeners.remove(listener);
    }

    public void notifyBuyStatusUpdateListener(DetailInfo detailInfo) {
        for (IBuyStatusUpdateListener listener : mListeners) {
            listener.updateBuySuccess(detailInfo);
        }
    }
}
