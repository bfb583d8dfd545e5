/*
 * Shows a toast when the page coming into view belongs to a different show than the last non-ad
 * item before it. The attach listener looks back through the pager data with findLastPlayableInfo.
 * Each announced tube name is added to homeModel.recommendedTubeNames, and names already there are
 * skipped, so a name is announced at most once for that home model.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

import java.util.List;

import javax.annotation.Nullable;

public class PlayEndRecommendPresenter extends SlideDetailPresenter {
    public SlidePlayViewPager viewPager;
    public final PageListener playEndListener = new BaseSlideListener() {
        @Override
        public void onPageAttached() {
            super.onPageAttached();
            if (PlayEndRecommendPresenter.this.viewPager == null || DetailInfoHelper.isAdEntry(PlayEndRecommendPresenter.this.model.detailInfo))
                return;
            DetailInfo findLastPlayableInfo = PlayEndRecommendPresenter.this.findLastPlayableInfo();
            String str = PlayEndRecommendPresenter.this.model.detailInfo.tubeInfo.name;
            // Example: the previous non-ad item is in tube "A" and the current one is in tube "B",
            // which is not yet listed; B is added and the toast shows. If there is no earlier
            // playable item, the name is already listed, or both sides share the same name, the
            // listener returns without a toast.
            if (findLastPlayableInfo == null || PlayEndRecommendPresenter.this.model.homeModel.recommendedTubeNames.contains(str) || findLastPlayableInfo.tubeInfo.name.equals(str))
                return;
            PlayEndRecommendPresenter.this.model.homeModel.recommendedTubeNames.add(str);
            ToastUtils.show("当前内容已播完，已为您推荐下一部剧");
        }
    };

    @Nullable

    public final DetailInfo findLastPlayableInfo() {
        final List<DetailInfo> data = this.viewPager.getData();
        // Walks backward from the item just before the current real position. Returns null at
        // position 0 or when every earlier item is an ad entry.
        for (int realPosition = this.model.viewPager.getRealPosition() - 1; realPosition >= 0; realPosition--) {
            DetailInfo detailInfo = data.get(realPosition);
            if (!DetailInfoHelper.isAdEntry(detailInfo)) {
                return detailInfo;
            }
        }
        return null;
    }

    @Override
    public void onBind() {
        super.onBind();
        this.viewPager = this.model.viewPager;
        this.model.lifecycleListeners.add(this.playEndListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.model.lifecycleListeners.remove(this.playEndListener);
    }
}
