/*
 * Removes feed ads from the recommendation slide pager in response to two EventBus events. The
 * creative-id event removes only ads whose creative id matches and calls removeFeedAd with
 * byEpisode true. The other event removes every feed ad and passes its own episode flag.
 * removeFeedAd filters the pager's data, steps the current page by one unless removing by episode,
 * then pushes the filtered list to both the data loader and the pager; the presenter subscribes in
 * onBind and unsubscribes in onUnbind.
 */
package com.kwai.theater.component.recslide.presenter;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.event.RemoveFeedAdEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.event.RecSlideToRemoveFeedAdEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public final class RecSlideRemoveAdPresenter extends HomeBasePresenter{

    // 在移除广告的事件回调中调用
    private final void removeFeedAd(boolean byEpisode, String creativeId) {

        if (PatchProxy.applyVoidBooleanObject(RecSlideRemoveAdPresenter.class, "5", this, byEpisode, creativeId)) {
            return;
        }

        List<DetailInfo> data = this.mCallerContext.mViewPager.getData();
        // With no data there is nothing to filter, so neither the loader nor the pager is touched.
        if (data == null || data.isEmpty()) {
            return;
        }

        ArrayList<DetailInfo> arrayList = new ArrayList<>();
        for (DetailInfo detailInfo : data) {
            // An item is kept if it is not a feed ad, or if a non-empty creativeId was given and
            // the ad's creative id, as a string, differs from it. Example: for [video A, ad 7,
            // video B, ad 9] and creativeId "7" the result is [A, ad 9, B]; with an empty
            // creativeId every ad is dropped, giving [A, B].
            if (!DetailInfoHelper.isFeedAd(detailInfo) || (!TextUtils.isEmpty(creativeId) && !Intrinsics.areEqual(String.valueOf(DetailInfoHelper.getFeedCreativeId(detailInfo)), creativeId))) {
                arrayList.add(detailInfo);
            }
        }
        // 不是以分集维度移除广告
        if (!byEpisode) {
            // Steps back one page on the last real position and forward one otherwise: with 5 real
            // items, position 4 moves to 3 and position 2 moves to 3.
            int offset = this.mCallerContext.mViewPager.getRealPosition() == this.mCallerContext.mViewPager.getAdapter().getRealCount() + (-1) ? -1 : 1;
            SlidePlayViewPager slidePlayViewPager = this.mCallerContext.mViewPager;
            // The page move happens before the data is replaced; false asks for the jump without
            // smooth scrolling.
            slidePlayViewPager.setCurrentItem(slidePlayViewPager.getRealPosition() + offset, false);
        }
        // Loader and pager receive the same filtered list so they stay in step, and replaceFeed
        // also gets the item the pager shows after the move.
        this.mCallerContext.mDataLoader.replaceData(arrayList);
        SlidePlayViewPager slidePlayViewPager2 = this.mCallerContext.mViewPager;
        slidePlayViewPager2.replaceFeed(arrayList, slidePlayViewPager2.getCurrentData());
    }

    @Override
    public void onBind() {

        if (PatchProxy.applyVoid(this, RecSlideRemoveAdPresenter.class, "1")) {
            return;
        }

        super.onBind();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onToRemoveFeedAdByCreativeIdEvent(@NotNull RemoveFeedAdEvent event) {

        if (PatchProxy.applyVoidOneRefs(event, this, RecSlideRemoveAdPresenter.class, "3")) {
            return;
        }

        Intrinsics.checkNotNullParameter(event, "event");
        // Creative-id removals always take the episode path, so the current page is not moved.
        removeFeedAd(true, event.getCreativeId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onToRemoveFeedAdEvent(@NotNull RecSlideToRemoveFeedAdEvent event) {

        if (PatchProxy.applyVoidOneRefs(event, this, RecSlideRemoveAdPresenter.class, "4")) {
            return;
        }

        Intrinsics.checkNotNullParameter(event, "event");
        // An empty creative id makes the filter drop every feed ad, whatever its id.
        removeFeedAd(event.getPostByEpisode(), "");
    }

    @Override
    public void onUnbind() {

        if (PatchProxy.applyVoid(this, RecSlideRemoveAdPresenter.class, "2")) {
            return;
        }

        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }
}
