package com.kwai.theater.framework.skin;

import android.app.Application;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.skin.inflater.SkinLayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin in use. The app loads no skin pack: its colours and drawables are its own resources
 * (SkinCompatResources), so a skin is only its name, which {@link #loadSkin(String, SkinLoaderListener, int)}
 * records before telling the listener it is loaded.
 */
public final class SkinCompatManager {
    /** The app's own resources: no skin pack loaded. */
    public static final String SKIN_DEFAULT = "";

    private static volatile SkinCompatManager sInstance;

    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private String mSkinName = SKIN_DEFAULT;
    private int mStrategy;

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
        mInflaters.add(inflater);
        return this;
    }

    /** Loads the skin in use (the app's own resources until another is loaded). */
    public void loadSkin() {
        loadSkin(mSkinName, null, mStrategy);
    }

    public void loadSkin(String skinName, @Nullable SkinLoaderListener listener, int strategy) {
        mSkinName = skinName == null ? SKIN_DEFAULT : skinName;
        mStrategy = strategy;
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
