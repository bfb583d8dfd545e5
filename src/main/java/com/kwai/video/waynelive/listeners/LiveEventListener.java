/*
 * Callback handed each event payload as a raw byte array.
 */
package com.kwai.video.waynelive.listeners;

public interface LiveEventListener {

    /**
     * 与Live Stream一起播发的字节流信息
     */
    void onLiveEventChange(byte[] eventArray);
}
