package com.kwai.theater.framework.skin;

import android.app.Application;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.skin.inflater.SkinLayoutInflater;

/**
 * The skin in use. The app loads no skin pack: its colours and drawables are its own resources
 * (SkinCompatResources), so loading a skin by name ({@link #loadSkin(String, SkinLoaderListener, int)})
 * only tells the listener it is loaded, and its inflaters have nothing to swap.
 */
public final class SkinCompatManager {
    private static volatile SkinCompatManager sInstance;

    /** Told when a skin has been loaded. */
    public interface SkinLoaderListener {
        void onSuccess();
    }

    private SkinCompatManager() {
    }

    /** Sets the manager up for the application, for skins followed without an activity lifecycle hook. */
    public static SkinCompatManager withoutActivity(Application application) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager();
                }
            }
        }
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        return this;
    }

    /** Loads the skin in use: the app's own resources, already in place. */
    public void loadSkin() {
    }

    public void loadSkin(String skinName, @Nullable SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
