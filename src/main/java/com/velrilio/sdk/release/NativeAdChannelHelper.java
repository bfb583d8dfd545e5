/*
 * Appends the event's channel name and then the given suffix to the caller's builder, keeping any
 * earlier contents, and returns the builder's whole text.
 */
package com.velrilio.sdk.release;

import com.velrilio.sdk.custom.WMCustomNativeAdDataEvent;

public abstract class NativeAdChannelHelper {

    public static String appendChannelName(WMCustomNativeAdDataEvent event, StringBuilder builder, String str) {
        builder.append(event.getChannelName());
        builder.append(str);
        return builder.toString();
    }
}
