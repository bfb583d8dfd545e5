/*
 * Carries one image lifecycle notification from a native image view to JavaScript. Each instance
 * records a view id, an event type code, and an optional uri, size, text message or frame-count
 * map. dispatch turns these into a bridge event whose name comes from eventNameForType. Which
 * fields reach the payload depends on the type, so the constructor used must match the type being
 * sent: size matters only for ON_LOAD, and the frame map only for ON_ANIMATED_FRAME.
 */
package com.kwai.kds.image;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class ImageLoadEvent extends Event<ImageLoadEvent> {

    /**
     * Event type codes, each mapped to one JavaScript event name in eventNameForType; the code is
     * also returned as the coalescing key.
     */
    public static final int ON_ERROR = 1;
    public static final int ON_LOAD = 2;
    public static final int ON_LOAD_END = 3;
    public static final int ON_LOAD_START = 4;
    public static final int ON_PROGRESS = 5;
    public static final int ON_GIF_END = 6;
    public static final int ON_ANIMATED_FRAME = 7;
    public static final int ON_CANCEL = 8;
    /**
     * Keys read from mAnimatedMessage and written unchanged into the animated-frame payload.
     */
    public static final String TOTAL_FRAME_COUNT = "totalFrameCount";
    public static final String CURRENT_FRAME = "currentFrame";
    /**
     * Set only by the map constructor; the other constructors leave it null, which getValueSafely
     * turns into zeros.
     */
    public Map<String, Integer> mAnimatedMessage;

    private final int mEventType;
    private final int mWidth;
    private final int mHeight;

    @Nullable
    private final String mImageUri;
    /**
     * Maps a type code to its event name. Any code outside 1 to 8 throws, so getEventName and
     * dispatch fail for an unknown type.
     */
    public static String eventNameForType(int eventType) {
        switch (eventType) {
            case ON_ERROR: return "onKwaiImageError";
            case ON_LOAD:  return "onKwaiImageLoad";
            case ON_LOAD_END: return "onKwaiImageLoadEnd";
            case ON_LOAD_START: return "onKwaiImageLoadStart";
            case ON_PROGRESS: return "onKwaiImageProgress";
            case ON_GIF_END: return "onKwaiImageGifPlayEnd";
            case ON_ANIMATED_FRAME: return "onKwaiImageAnimatedFrame";
            case ON_CANCEL: return "onKwaiImageCancel";
            default:
                throw new IllegalStateException("Invalid image event: " + Integer.toString(eventType));
        }
    }

    @Nullable
    private final String mImageLoadMessage;

    public ImageLoadEvent(int viewId, int eventType) {
        this(viewId, eventType, null);
    }

    /**
     * The noSuffix flag is never read; only the message is kept, with no uri and zero width and
     * height.
     */
    public ImageLoadEvent(int viewId, int eventType, boolean noSuffix, @Nullable String message) {
        this(viewId, eventType, null, 0, 0, message);
    }

    public ImageLoadEvent(int viewId, int eventType, String imageUri) {
        this(viewId, eventType, imageUri, 0, 0, null);
    }

    public ImageLoadEvent(int viewId, int eventType, @Nullable String imageUri, int width, int height) {
        this(viewId, eventType, imageUri, width, height, null);
    }

    public ImageLoadEvent(
            int viewId,
            int eventType,
            @Nullable String imageUri,
            int width,
            int height,
            @Nullable String loadMessage) {
        super(viewId);
        mEventType = eventType;
        mImageUri = imageUri;
        mWidth = width;
        mHeight = height;
        mImageLoadMessage = loadMessage;
    }

    public ImageLoadEvent(
        int viewId,
        int eventType,
        @Nullable String imageUri,
        @Nullable Map<String, Integer>message) {
        super(viewId);
        this.mEventType = eventType;
        this.mImageUri = imageUri;
        this.mWidth = 0;
        this.mHeight = 0;
        this.mImageLoadMessage = null;
        this.mAnimatedMessage = message;
    }

    /**
     * Returns 0 when the map is null or lacks the key, so a map holding only totalFrameCount=10
     * yields currentFrame 0.
     */
    private int getValueSafely(Map<String, Integer> map, String key) {
        if (map != null && map.containsKey(key)) {
            return map.get(key);
        }
        return 0;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap event = null;
        // With no uri, only load, error, cancel and animated-frame events get a payload. Every
        // other type is sent with a null payload.
        if (mImageUri != null || mEventType == ON_LOAD || mEventType == ON_ERROR || mEventType == ON_CANCEL
                || mEventType == ON_ANIMATED_FRAME) {
            event = Arguments.createMap();
            if (mImageUri != null) {
                event.putString("uri", mImageUri);
            }
            if (mEventType == ON_LOAD) {
                event.putDouble("width", mWidth);
                event.putDouble("height", mHeight);
                // The load message is read as a boolean: only the text "true", in any letter case,
                // gives true, so null or any other text reports a non-animated image.
                event.putBoolean("isAnimatedImage", Boolean.parseBoolean(mImageLoadMessage));
                if (mImageUri != null) {
                    // Load events send the uri under both "uri" and "url".
                    event.putString("url", mImageUri);
                }
            } else if (mEventType == ON_ERROR) {
                event.putString("error", mImageLoadMessage);
            } else if (mEventType == ON_ANIMATED_FRAME) {
                event.putInt(TOTAL_FRAME_COUNT, getValueSafely(mAnimatedMessage, TOTAL_FRAME_COUNT));
                event.putInt(CURRENT_FRAME, getValueSafely(mAnimatedMessage, CURRENT_FRAME));
            } else if (mEventType == ON_CANCEL) {
                event.putString("cancel", mImageLoadMessage);
            }
        }
        // The payload can still be null here, for example for an ON_PROGRESS event built without a
        // uri.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }

    @Override
    public short getCoalescingKey() {
        return (short) mEventType;
    }

    @Override
    public String getEventName() {
        return eventNameForType(mEventType);
    }

}
