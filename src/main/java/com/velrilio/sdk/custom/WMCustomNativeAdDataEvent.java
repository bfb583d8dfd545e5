/*
 * Relays events from a custom channel's native ad to the listener registered for it. Adapter code
 * calls the final call* methods as ad events happen. Each one logs a debug line tagged with the
 * channel name and "NativeAdDataEvent", then passes its arguments to the IWMCustomNativeDataEvent
 * stored by setEvent, if one is set. The listener and the channel name are per-instance fields set
 * through setEvent and setName. Because destroy clears the listener, events raised before setEvent
 * or after destroy are logged but reach no one. The download button comes from a factory that
 * receives this object.
 */
package com.velrilio.sdk.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.core.api.ad.feed.IWMCustomNativeAdData;
import com.velrilio.sdk.core.api.event.IWMCustomNativeDataEvent;
import com.velrilio.sdk.release.NativeAdChannelHelper;

import download.AppDownloadButtonFactory;

/**
 * Implements only the event side of IWMCustomNativeAdData; the content and rendering members are
 * left to abstract subclasses such as WMCustomNativeAdData.
 */
public abstract class WMCustomNativeAdDataEvent implements IWMCustomNativeAdData {

    /**
     * Public and replaceable at any time. It is null until setEvent runs and again after destroy,
     * which is why every forwarder checks it.
     */
    public IWMCustomNativeDataEvent event;
    /**
     * Channel label read through getChannelName; it may be null or empty when setName has not been
     * called.
     */
    public String name;

    /**
     * Final, so subclasses cannot bypass the single listener slot. A second call replaces the
     * earlier listener rather than adding to it.
     */
    @Override
    public final void setEvent(IWMCustomNativeDataEvent callNativeEvent) {
        event = callNativeEvent;
    }

    @Override
    public final void setName(String channelName) {
        this.name = channelName;
    }

    public String getChannelName() {
        // TextUtils.isEmpty covers both null and "", so callers always get a non-null String.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    /**
     * An override that skips super keeps the listener attached, and events keep being forwarded to
     * it.
     */
    @Override
    public void destroy() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "destroy ");
        // Dropping the reference releases the listener and turns every later forwarder into a
        // log-only call.
        event = null;
    }

    /**
     * The message is passed as a lambda, so its string is built only if the logger invokes the
     * supplier. The tag is built in a fresh StringBuilder on every call.
     */
    public final void callNativeAdShow() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdShow ");
        // Events raised before setEvent or after destroy end here, after being logged.
        if (event != null) {
            event.callNativeAdShow();
        }
    }

    public final void callNativeAdClick() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdClick ");
        if (event != null) {
            event.callNativeAdClick();
        }
    }

    /**
     * Passes the view and its size unchanged: the listener receives exactly these floats, e.g.
     * 720.0 and 405.0, with no conversion here.
     */
    public final void callNativeAdRenderSuccess(View view, float width, float height) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdRenderSuccess  " + "view " + view + " width " + width
                        + " height " + height);
        if (event != null) {
            event.callNativeAdRenderSuccess(view, width, height);
        }
    }

    public final void callNativeAdShakeDismiss() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdShakeDismiss ");
        if (event != null) {
            event.callNativeAdShakeDismiss();
        }
    }

    public final void callNativeAdDislikeDismiss() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdDislikeDismiss ");
        if (event != null) {
            event.callNativeAdDislikeDismiss();
        }
    }

    public final void callNativeAdDislikeShow() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdDislikeShow ");
        if (event != null) {
            event.callNativeAdDislikeShow();
        }
    }

    /**
     * Position, value and enforce reach the listener as given; no bounds check is made on
     * position.
     */
    public final void callNativeAdDislikeSelect(int position, String value, boolean enforce) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdDislikeSelect  " + "position " + position + " value " + value
                        + " " + "enforce " + enforce);
        if (event != null) {
            event.callNativeAdDislikeSelect(position, value, enforce);
        }
    }

    public final void callNativeAdLangPageClose() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdLangPageClose ");
        if (event != null) {
            event.callNativeAdLangPageClose();
        }
    }

    public final void callNativeAdLangPageShow() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdLangPageShow ");
        if (event != null) {
            event.callNativeAdLangPageShow();
        }
    }

    public final void callNativeAdVideoStart() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdVideoStart ");
        if (event != null) {
            event.callNativeAdVideoStart();
        }
    }

    public final void callNativeAdVideoResume() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdVideoResume ");
        if (event != null) {
            event.callNativeAdVideoResume();
        }
    }

    public final void callNativeAdVideoPause() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdVideoPause ");
        if (event != null) {
            event.callNativeAdVideoPause();
        }
    }

    public final void callNativeAdVideoCompleted() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdVideoCompleted ");
        if (event != null) {
            event.callNativeAdVideoCompleted();
        }
    }

    /**
     * The error is logged through its string form and forwarded unchanged, null included.
     */
    public final void callNativeAdVideoError(WMAdapterError error) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdVideoError  error " + error);
        if (event != null) {
            event.callNativeAdVideoError(error);
        }
    }

    public final void callNativeAdVideoLoad() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdVideoLoad ");
        if (event != null) {
            event.callNativeAdVideoLoad();
        }
    }

    /**
     * Both numbers are forwarded raw and no ratio is computed here, so a position of 3000 out of
     * 15000 reaches the listener as those two values.
     */
    public final void callNativeAdVideoProgressUpdate(long currentPosition, long duration) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdVideoProgressUpdate  current " + currentPosition + " duration "
                        + duration);
        if (event != null) {
            event.callNativeAdVideoProgressUpdate(currentPosition, duration);
        }
    }

    /**
     * totalSize arrives at the listener as totalBytes. The order of total then current must be
     * kept, since swapping them reverses the progress the listener sees.
     */
    public final void callNativeAdAPKDownloadActive(long totalSize, long currBytes, String fileName, String appName) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdAPKDownloadActive  totalBytes " + totalSize + " currBytes "
                        + currBytes + " fileName "
                        + fileName + " appName " + appName);
        if (event != null) {
            event.callNativeAdAPKDownloadActive(totalSize, currBytes, fileName, appName);
        }
    }

    /**
     * Carries only the total size, with no current byte count.
     */
    public final void callNativeAdAPKDownloadFinished(long totalSize, String fileName, String appName) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdAPKDownloadFinished  totalBytes " + totalSize + " fileName "
                        + fileName + " appName " + appName);
        if (event != null) {
            event.callNativeAdAPKDownloadFinished(totalSize, fileName, appName);
        }
    }

    public final void callNativeAdAPKDownloadIdle() {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdAPKDownloadIdle ");
        if (event != null) {
            event.callNativeAdAPKDownloadIdle();
        }
    }

    /**
     * Forwards only the file and app names, with no sizes.
     */
    public final void callNativeAdAPKDownloadInstalled(String filename, String appName) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdAPKDownloadInstalled  fileName " + filename + " appName "
                        + appName);
        if (event != null) {
            event.callNativeAdAPKDownloadInstalled(filename, appName);
        }
    }

    /**
     * Reports the bytes reached before the failure together with the total.
     */
    public final void callNativeAdAPKDownloadFailed(long totalSize, long currBytes, String fileName, String appName) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdAPKDownloadFailed  totalBytes " + totalSize + " currBytes "
                        + currBytes + " fileName "
                        + fileName + " appName " + appName);
        if (event != null) {
            event.callNativeAdAPKDownloadFailed(totalSize, currBytes, fileName, appName);
        }
    }

    public final void callNativeAdAPKDownloadPaused(long totalSize, long currBytes, String fileName, String appName) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdAPKDownloadPaused  totalBytes " + totalSize + " currBytes "
                        + currBytes + " fileName "
                        + fileName + " appName " + appName);
        if (event != null) {
            event.callNativeAdAPKDownloadActive(totalSize, currBytes, fileName, appName);
        }
    }

    /**
     * Goes to the listener's show-error callback, which is separate from callNativeAdVideoError
     * and its playback errors.
     */
    public final void callNativeAdShowError(WMAdapterError adError) {
        LogFactory.getLogger().d(NativeAdChannelHelper.appendChannelName(this, new StringBuilder(), "NativeAdDataEvent"),
                () -> "callNativeAdShowError  error " + adError);
        if (event != null) {
            event.callNativeAdShowError(adError);
        }
    }

    /**
     * Not final. Each call asks AppDownloadButtonFactory for a button built from this ad data and
     * the given context.
     */
    @Override
    public View getAppDownloadButton(Context context){
        return AppDownloadButtonFactory.createButton(this, context);
    }
}
