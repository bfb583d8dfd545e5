package com.kuaishou.krn.widget.react;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactRootView;
import com.kuaishou.krn.delegate.KrnDelegate;

/**
 * The React root view of one KRN page: React Native's root view that knows the delegate that
 * loads it and the business bundle it shows.
 */
public class KrnReactRootView extends ReactRootView {
    @Nullable
    private final KrnDelegate mKrnDelegate;

    @Nullable
    private String mBundleId;

    /** The React instance's id that the root's markers carry. */
    private int mUniqueId;

    /** A root that runs a business bundle's component ahead of its page (no page owns it). */
    private boolean mIsPreload;

    public KrnReactRootView(@NonNull Context context, @NonNull KrnDelegate krnDelegate) {
        super(context);
        mKrnDelegate = krnDelegate;
    }

    /** A preloaded root, which no page's delegate owns. */
    public KrnReactRootView(@NonNull Context context) {
        super(context);
        mKrnDelegate = null;
    }

    @Nullable
    public KrnDelegate getKrnDelegate() {
        return mKrnDelegate;
    }

    @Nullable
    public String getBundleId() {
        return mBundleId;
    }

    public void setBundleId(@Nullable String bundleId) {
        mBundleId = bundleId;
    }

    public int getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(int uniqueId) {
        mUniqueId = uniqueId;
    }

    public boolean isPreload() {
        return mIsPreload;
    }

    public void setPreload(boolean preload) {
        mIsPreload = preload;
    }
}
