/*
 * Controls a search button on the home slide page and opens the search page when it is clicked.
 * onCreate finds the button and hides it, and onBind places it below the status bar. On the
 * "REC_SLIDE" page, onBind also shows the button and ties it to the data loader: a load with code
 * 1 or 3 hides it, and a finished load at position 1 or 3, or an error, shows it again. Speed
 * clear-screen events hide the button when speed starts and restore it on REC_SLIDE when speed
 * ends.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.event.SpeedClearScreenEvent;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecSlideSearchButtonPresenter extends HomeBasePresenter {
    /**
     * Null when the layout has no slide_home_search_btn view; every use null-checks it.
     */
    @Nullable
    private View mSearchButton;
    @NotNull
    private DataFetcherListenerAdapter mDataFetcherListenerAdapter;

    /**
     * Opens the search activity with source "HOT" through the SearchComponent, then logs a click
     * on page TUBE_HOT.
     */
    private final void openSearchPage() {
        if (PatchProxy.applyVoid(this, RecSlideSearchButtonPresenter.class, "2")) {
            return;
        }
        Components components = ComponentsManager.get(SearchComponent.class);
        Intrinsics.checkNotNullExpressionValue(components, "get(SearchComponent::class.java)");
        ((SearchComponent) components).openSearchActivity(getActivity(), "HOT");
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_SEARCH_ENTRANCE_BUTTON"));
    }

    public RecSlideSearchButtonPresenter() {
        if (PatchProxy.applyVoid(this, RecSlideSearchButtonPresenter.class, "1")) {
            return;
        }
        this.mDataFetcherListenerAdapter = new DataFetcherListenerAdapter() {
            @Override
            public void onError(int code, @NotNull String msg) {
                if (PatchProxy.applyVoidIntObject(
                        getClass(), "3", this, code, msg)) {
                    return;
                }
                Intrinsics.checkNotNullParameter(msg, "msg");
                View searchButton = RecSlideSearchButtonPresenter.this.mSearchButton;
                if (searchButton != null) {
                    searchButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinishLoading(boolean isRefresh, int errorCode, int position, boolean isClearIndex,
                                        @NotNull List<DetailInfo> dataList) {
                if (PatchProxy.isSupport(
                        getClass()) && PatchProxy.applyVoid(
                        new Object[]{Boolean.valueOf(isRefresh), Integer.valueOf(errorCode), Integer.valueOf(position),
                                Boolean.valueOf(isClearIndex), dataList}, this, getClass(), "2")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(dataList, "resultData");
                // Example: a start with code 3 hides the button, and a finish at position 3 shows
                // it. A finish at position 2 leaves visibility as it is.
                if (position == 1 || position == 3) {
                    View searchButton = RecSlideSearchButtonPresenter.this.mSearchButton;
                    if (searchButton != null) {
                        searchButton.setVisibility(View.VISIBLE);
                    }
                }
                if (position == 1) {
                    // Position 1 also makes sure the refresh layout is visible once the load
                    // finishes.
                    RecSlideSearchButtonPresenter.this.mCallerContext.mHomePageHelper.mRefreshLayout
                            .setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartLoading(boolean isClearIndex, boolean isRefresh, int code, int loadType) {
                if (PatchProxy.isSupport(
                        getClass()) && PatchProxy.applyVoidFourRefs(
                        isClearIndex, isRefresh, code, loadType, this,
                        getClass(), "1")) {
                    return;
                }
                // Only codes 1 and 3 hide the button; other load starts leave it untouched.
                if (code == 1 || code == 3) {
                    View searchButton = RecSlideSearchButtonPresenter.this.mSearchButton;
                    if (searchButton != null) {
                        searchButton.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, RecSlideSearchButtonPresenter.class, "4")) {
            return;
        }
        super.onBind();
        HomePageHelper mHomePageHelper = mCallerContext.mHomePageHelper;
        // Top margin in dip is the status bar height converted from pixels plus 21. Example: a 72
        // px status bar at density 3 gives 24 + 21 = 45. The other three sides are passed as null.
        float topMargin = ViewUtils.px2dip(getContext(), (float) ViewUtils.getStatusBarHeight(getContext())) + 21f;
        View searchButton = this.mSearchButton;
        if (searchButton != null) {
            ViewUtils.setMargins(searchButton, topMargin, (Float) null,
                    (Float) null, (Float) null);
        }
        // areEqual is null-safe, so a null mSlidePage takes the else branch and keeps the button
        // hidden.
        if (Intrinsics.areEqual("REC_SLIDE", mHomePageHelper.mSlidePage)) {
            mCallerContext.mHomePageHelper.mDataLoader.registerDataFetcherListener(this.mDataFetcherListenerAdapter);
            View mSearchButton = this.mSearchButton;
            if (mSearchButton != null) {
                mSearchButton.setVisibility(View.VISIBLE);
            }
        } else {
            View mSearchButton2 = this.mSearchButton;
            if (mSearchButton2 != null) {
                mSearchButton2.setVisibility(View.GONE);
            }
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, RecSlideSearchButtonPresenter.class, "3")) {
            return;
        }
        super.onCreate();
        // Hidden at creation; onBind decides whether it becomes visible.
        this.mSearchButton = findViewById(R.id.slide_home_search_btn);
        View view = this.mSearchButton;
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        View mSearchButton = this.mSearchButton;
        if (mSearchButton != null) {
            mSearchButton.setOnClickListener(new DuplicatedClickListener(
                    clickedView -> {
                        if (PatchProxy.applyVoidTwoRefsWithListener(this, clickedView, null, RecSlideSearchButtonPresenter.class, "7")) {
                            return;
                        }
                        Intrinsics.checkNotNullParameter(this, "this$0");
                        // Records the click as a user interaction before opening the search page.
                        RunLogTrace.INSTANCE.recordUserInteraction("slide_home_search_btn", "click", null);
                        openSearchPage();
                        PatchProxy.onMethodExit(RecSlideSearchButtonPresenter.class, "7");

                    }
            ));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSpeedClearScreenEvent(@NotNull SpeedClearScreenEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, RecSlideSearchButtonPresenter.class, "6")) {
            return;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        // Speed start hides the button on any page, but the end restores it only on REC_SLIDE,
        // matching the visibility onBind gave it.
        if (event.getStartSpeed()) {
            View mSearchButton = this.mSearchButton;
            if (mSearchButton != null) {
                mSearchButton.setVisibility(View.GONE);
            }
        } else if (Intrinsics.areEqual("REC_SLIDE", mCallerContext.mHomePageHelper.mSlidePage)) {
            View mSearchButton2 = this.mSearchButton;
            if (mSearchButton2 != null) {
                mSearchButton2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, RecSlideSearchButtonPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        // Unregisters under the same page check as onBind, so the listener is removed only on the
        // page where it was added.
        if (Intrinsics.areEqual("REC_SLIDE", mCallerContext.mHomePageHelper.mSlidePage)) {
            mCallerContext.mHomePageHelper.mDataLoader.unRegisterDataFetcherListener(this.mDataFetcherListenerAdapter);
        }

        EventBus.getDefault().unregister(this);
    }
}
