/*
 * Relays automatic ad-load outcomes: each callback passes a log message to the logger under tag,
 * then forwards its arguments to listener when one is set. get returns the instance itself, so the
 * object serves as its own Supplier.
 */
package com.velrilio.sdk.release;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAutoAdLoadListener;
import com.velrilio.sdk.common.function.Supplier;
import com.velrilio.sdk.common.logger.LogFactory;

public final class AutoAdLoadModel implements Supplier, WMAutoAdLoadListener {

    public String tag = "WMAutoAdLoadModel";

    public WMAutoAdLoadListener listener;

    @Override
    public Object get() {
        return this;
    }

    @Override
    public void onAutoAdLoadFail(WindMillError error, String placementId) {
        LogFactory.getLogger().d(tag,()-> "onAutoAdLoadFail error=" + error + ", placementId=" + placementId);
        // Reading the field once into a local keeps a listener cleared between the check and the
        // call from causing a NullPointerException.
        WMAutoAdLoadListener listener = this.listener;
        if (listener != null) {
            listener.onAutoAdLoadFail(error, placementId);
        }
    }

    @Override
    public void onAutoAdLoadSuccess(String placementId) {
        LogFactory.getLogger().d(tag,()-> "onAutoAdLoadSuccess placementId=" + placementId);
        WMAutoAdLoadListener listener = this.listener;
        if (listener != null) {
            listener.onAutoAdLoadSuccess(placementId);
        }
    }
}
