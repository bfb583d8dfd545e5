package com.kuaishou.krn.context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.page.KrnView;

/**
 * One loaded KRN page: what opened it (its launch model, and so its bundle and component) and the
 * view that shows it. The page's delegate makes it when the page loads.
 */
public class KrnContext {
    @NonNull
    private final LaunchModel mLaunchModel;

    @Nullable
    private KrnView mKrnView;

    public KrnContext(@NonNull LaunchModel launchModel, @Nullable KrnView krnView) {
        mLaunchModel = launchModel;
        mKrnView = krnView;
    }

    @NonNull
    public LaunchModel getLaunchModel() {
        return mLaunchModel;
    }

    @Nullable
    public String getBundleId() {
        return mLaunchModel.getBundleId();
    }

    @Nullable
    public String getComponentName() {
        return mLaunchModel.getComponentName();
    }

    @Nullable
    public KrnView getKrnView() {
        return mKrnView;
    }

    public void setKrnView(@Nullable KrnView krnView) {
        mKrnView = krnView;
    }
}
