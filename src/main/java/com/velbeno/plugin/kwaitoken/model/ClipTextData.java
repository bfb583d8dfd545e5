package com.velbeno.plugin.kwaitoken.model;

/**
 * The clipboard's text and when it was copied (-1 when the clipboard does not say).
 */
public class ClipTextData {
    private final long mTimeStamp;
    private final String mText;

    public ClipTextData(long timeStamp, String text) {
        mTimeStamp = timeStamp;
        mText = text;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getText() {
        return mText;
    }
}
