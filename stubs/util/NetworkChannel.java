package util;

import com.facebook.react.uimanager.PixelUtil;

/**
 * Stand-in for the KRN fork's pixel helper under this renamed name: a length in device pixels as
 * React Native's density-independent pixels, through React Native's PixelUtil.
 */
public final class NetworkChannel {
    private NetworkChannel() {
    }

    public static float convert(float px) {
        return PixelUtil.toDIPFromPixel(px);
    }
}
