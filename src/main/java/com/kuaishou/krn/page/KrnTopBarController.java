package com.kuaishou.krn.page;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.krn.model.LaunchModel;

/**
 * Shows and hides a KRN page's top bar: over a load error the bar shows the page's title (so the
 * page can still be left), and it goes again when the page is loaded anew.
 */
public class KrnTopBarController {
    @Nullable
    private final View mErrorView;
    private final LaunchModel mLaunchModel;
    private final DefaultKrnTopBarManagerProvider mTopBarProvider;

    public KrnTopBarController(@Nullable View errorView, @NonNull LaunchModel launchModel,
            @NonNull DefaultKrnTopBarManagerProvider topBarProvider) {
        mErrorView = errorView;
        mLaunchModel = launchModel;
        mTopBarProvider = topBarProvider;
    }

    public void showErrorTitle() {
        View topBar = mTopBarProvider.getTopBar();
        topBar.setVisibility(View.VISIBLE);
        topBar.bringToFront();
    }

    public void hideTopBar() {
        mTopBarProvider.getTopBar().setVisibility(View.GONE);
    }

    @Nullable
    public View getErrorView() {
        return mErrorView;
    }

    @NonNull
    public LaunchModel getLaunchModel() {
        return mLaunchModel;
    }
}
