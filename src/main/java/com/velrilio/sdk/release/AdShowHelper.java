/*
 * Supplier that returns itself and also serves as an ad source status listener. Each of the six
 * load and bidding callbacks first writes a debug log line under its tag. It then forwards the
 * same arguments to the listener field when one is set. With no listener assigned, events are only
 * logged, so this object can be installed before a receiver exists and wired later.
 */
package com.velrilio.sdk.release;

import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.common.function.Supplier;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.models.AdInfo;

public final class AdShowHelper implements Supplier, WMAdSourceStatusListener {

    /**
     * Log tag for every debug line below; it is a plain public field, so reassigning it changes
     * the tag of later log output.
     */
    public String tag = "WMAdSourceStatusModel";

    /**
     * Downstream receiver of forwarded events; null means events are logged but not delivered.
     */
    public WMAdSourceStatusListener listener;

    @Override
    public final Object get() {
        // Returns this object rather than a field, so a caller of get receives the forwarding
        // listener itself.
        return this;
    }


    @Override
    public final void onAdSourceLoadFailed(final AdInfo adInfo, final WindMillError errorMessage) {
        // The message is passed as a lambda, so the string is built only when the logger invokes
        // it.
        LogFactory.getLogger().d(this.tag, () -> "onAdSourceLoadFailed adInfo=" + adInfo + ", errorMessage=" + errorMessage);
        // Reading the field once into a local means the null check and the call see the same
        // listener even if the field is reassigned between them; every callback below uses the
        // same pattern.
        final WMAdSourceStatusListener listener = this.listener;
        if (listener != null) {
            listener.onAdSourceLoadFailed(adInfo, errorMessage);
        }
    }

    @Override
    public final void onAdSourceLoadSuccess(final AdInfo adInfo) {
        LogFactory.getLogger().d(this.tag, () -> "onAdSourceLoadSuccess adInfo=" + adInfo);
        final WMAdSourceStatusListener listener = this.listener;
        if (listener != null) {
            listener.onAdSourceLoadSuccess(adInfo);
        }
    }

    @Override
    public final void onAdSourceLoadStart(final AdInfo adInfo) {
        LogFactory.getLogger().d(this.tag, () -> "onAdSourceLoadStart adInfo=" + adInfo);
        final WMAdSourceStatusListener listener = this.listener;
        if (listener != null) {
            listener.onAdSourceLoadStart(adInfo);
        }
    }

    @Override
    public final void onAdSourceBiddingFailed(final AdInfo adInfo, final WindMillError errorMessage) {
        LogFactory.getLogger().d(this.tag, () -> "onAdSourceBiddingFailed adInfo=" + adInfo + ", errorMessage=" + errorMessage);
        final WMAdSourceStatusListener listener = this.listener;
        if (listener != null) {
            listener.onAdSourceBiddingFailed(adInfo, errorMessage);
        }
    }

    @Override
    public final void onAdSourceBiddingSuccess(final AdInfo adInfo) {
        LogFactory.getLogger().d(this.tag, () -> "onAdSourceBiddingSuccess adInfo=" + adInfo);
        final WMAdSourceStatusListener listener = this.listener;
        if (listener != null) {
            listener.onAdSourceBiddingSuccess(adInfo);
        }
    }

    @Override
    public final void onAdSourceBiddingStart(final AdInfo adInfo) {
        LogFactory.getLogger().d(this.tag, () -> "onAdSourceBiddingStart adInfo=" + adInfo);
        final WMAdSourceStatusListener listener = this.listener;
        if (listener != null) {
            listener.onAdSourceBiddingStart(adInfo);
        }
    }
}
