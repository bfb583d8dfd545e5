/*
 * Shows a one-time toast when the user reaches a drama whose previous non-ad page belongs to a
 * different drama. onBind caches the view pager and registers the page listener, onUnbind removes
 * it, and names already notified are kept in homeModel so each drama is announced at most once.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

import java.util.List;

import javax.annotation.Nullable;

public class NextDramaPresenter extends DetailPresenter {

    public SlidePlayViewPager viewPager;

    @Override
    public void onBind() {
        super.onBind();
        viewPager = model.viewPager;
        model.pageListeners.add(pageListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        model.pageListeners.remove(pageListener);
    }

    public final PageListener pageListener = new BaseSlideListener() {
        @Override
        public void onPageAttached() {
            super.onPageAttached();
            // Nothing is checked before onBind has set the pager, or when the current page is an
            // ad.
            if (viewPager == null || DetailInfoHelper.isAd(model.detailInfo)) {
                return;
            }
            DetailInfo prevDrama = findPreviousDrama();
            String currentDramaName = model.detailInfo.tubeInfo.name;
            // Example: the earlier item is drama "A" and the current one is "B", so the toast
            // shows and "B" is recorded; a later page of "B" (or a return to it) finds the name
            // already recorded and shows nothing.
            if (prevDrama != null && !model.homeModel.notifiedDramaNames.contains(currentDramaName)
                    && !prevDrama.tubeInfo.name.equals(currentDramaName)) {
                model.homeModel.notifiedDramaNames.add(currentDramaName);
                ToastUtils.show("当前内容已播完，已为您推荐下一部剧");
            }
        }
    };

    @Nullable
    public final DetailInfo findPreviousDrama() {
        List<DetailInfo> data = viewPager.getData();
        // Walks backward from the page just before the current one, skipping ads. It returns null
        // when the current page is the first one or every earlier page is an ad.
        for (int i = model.viewPager.getRealPosition() - 1; i >= 0; --i) {
            DetailInfo item = data.get(i);
            if (!DetailInfoHelper.isAd(item)) {
                return item;
            }
        }
        return null;
    }
}
