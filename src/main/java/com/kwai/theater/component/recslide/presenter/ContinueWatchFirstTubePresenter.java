/*
 * Records continue-watching state for the home page in the shared mHomePageHelper held by
 * mCallerContext. A data-fetcher listener, built in the constructor, sets mPullOrBackRefreshed
 * when a load finishes with refresh type 1 or 3. A main-thread EventBus subscriber copies the
 * demote flag and tube info from each ShowLastWatchEvent into the same helper. Both hooks are
 * attached in onBind and detached in onUnbind, so the helper is only updated while the presenter
 * is bound.
 */
package com.kwai.theater.component.recslide.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContinueWatchFirstTubePresenter extends HomeBasePresenter{

    @NotNull
    private DataFetcherListener mDataFetcherListener;

    public ContinueWatchFirstTubePresenter() {
        if (PatchProxy.applyVoid(this, ContinueWatchFirstTubePresenter.class, "1")) {
            return;
        }

        this.mDataFetcherListener = new DataFetcherListenerAdapter() {
            @Override
            public void onFinishLoading(boolean success, int count, int refreshType, boolean hasMore, @Nullable List<DetailInfo> list) {

                // When the PatchProxy call reports that it handled the callback, the flag update
                // below is skipped.
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(success), Integer.valueOf(count), Integer.valueOf(refreshType), Boolean.valueOf(hasMore), list}, this, getClass(), "1")) {
                    return;
                }

                // 刷新类型为 1 或 3 时，标记为已下拉或返回刷新。
                if (refreshType == 1 || refreshType == 3) {
                    // The flag is only ever set to true here; other refresh types leave its
                    // earlier value unchanged.
                    ContinueWatchFirstTubePresenter.this.mCallerContext.mHomePageHelper.mPullOrBackRefreshed = true;
                }
            }
        };
    }

    @Override
    public void onBind() {

        if (PatchProxy.applyVoid(this, ContinueWatchFirstTubePresenter.class, "2")) {
            return;
        }

        super.onBind();
        // Registering with the loader and with EventBus in the same step means both updates start
        // together and stop together in onUnbind.
        this.mCallerContext.mDataLoader.registerDataFetcherListener(this.mDataFetcherListener);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull ShowLastWatchEvent event) {

        if (PatchProxy.applyVoidOneRefs(event, this, ContinueWatchFirstTubePresenter.class, "4")) {
            return;
        }

        // Throws a NullPointerException for a null event, before either helper field is written.
        Intrinsics.checkNotNullParameter(event, "event");
        // Each event overwrites both values, so the helper holds the demote flag and tube info of
        // the most recent event.
        this.mCallerContext.mHomePageHelper.mContinueWatchDemote = event.getDemote();
        this.mCallerContext.mHomePageHelper.mContinueWatchTube = event.getTubeInfo();
    }

    @Override
    public void onUnbind() {

        if (PatchProxy.applyVoid(this, ContinueWatchFirstTubePresenter.class, "3")) {
            return;
        }

        super.onUnbind();
        this.mCallerContext.mDataLoader.unRegisterDataFetcherListener(this.mDataFetcherListener);
        EventBus.getDefault().unregister(this);
    }
}
