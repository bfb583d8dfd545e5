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
    @NonNull
    private final KrnDelegate mKrnDelegate;

    @Nullable
    private String mBundleId;

    public KrnReactRootView(@NonNull Context context, @NonNull KrnDelegate krnDelegate) {
        super(context);
        mKrnDelegate = krnDelegate;
    }

    @NonNull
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
}
