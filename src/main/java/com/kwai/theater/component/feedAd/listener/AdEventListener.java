/*
 * Callback contract for ad status changes and ad-shown events.
 */
package com.kwai.theater.component.feedAd.listener;

public interface AdEventListener {
    void onAdStatusChanged(int status);

    void onAdShown();
}
