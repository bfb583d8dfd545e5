/*
 * Exposes one shared instance through the enum Holder, whose single constant creates it when the
 * enum is initialized, so every getInstance call returns the same object.
 */
package com.kwai.theater.framework.video.videoview;

import java.util.HashMap;

public class AdVideoPlayerViewCache {

    public enum Holder {
        INSTANCE();

        private AdVideoPlayerViewCache mInstance;

        Holder() {
            mInstance = new AdVideoPlayerViewCache();
        }

        public AdVideoPlayerViewCache getInstance() {
            return mInstance;
        }
    }

    public AdVideoPlayerViewCache() {
        new HashMap<String, Object>(1);
    }
}
