/*
 * When the current page is detached, this drops filter-flagged items from the slots just before
 * and after the pager's real position and gives the shorter list back to the pager. The page
 * listener registered in onBind defers filterAdItems to the UI thread. filterAdItems works on a
 * copy of the pager data, so the pager's own list changes only through updateData.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.annotation.SuppressLint;

import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.SlideDetailFragment;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;
import com.kwai.theater.framework.core.response.helper.TubeHelper;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.ThreadUtils;

import java.util.ArrayList;

public class AdFilterPresenter extends SlideDetailPresenter {

    /**
     * Added to model.lifecycleListeners in onBind and removed in onUnbind, so it is registered
     * only between those two calls.
     */
    public final PageListener playerListener = new BaseSlideListener() {
        @Override
        public void onPageDetached() {
            super.onPageDetached();
            // The filtering is posted as a task rather than run inside the detach callback, so the
            // pager data changes after this callback has returned.
            ThreadUtils.postOnUiThread(new DelayedTask() {
                @Override
                public void doTask() {
                    filterAdItems();
                }
            });
        }
    };

    public final void filterAdItems() {
        if (model.viewPager.getData() == null) {
            return;
        }
        // Working on a copy lets items be removed without touching the pager's list until
        // updateData is called.
        final ArrayList<DetailInfo> data = new ArrayList<>(model.viewPager.getData());
        if (data.isEmpty()) {
            return;
        }
        boolean checkData = false;
        final int realPosition = model.viewPager.getRealPosition();
        // Only the two neighbours are checked. At real position 0, prevIndex is -1, so there is no
        // previous item. With 3 items at position 2, nextIndex 3 is out of range, so there is no
        // next item.
        final int prevIndex = realPosition - 1;
        DetailInfo element = null;
        DetailInfo lastInfo;
        if (prevIndex >= 0 && prevIndex < data.size()) {
            lastInfo = data.get(prevIndex);
        } else {
            lastInfo = null;
        }
        final int nextIndex = realPosition + 1;
        if (nextIndex < data.size()) {
            element = data.get(nextIndex);
        }
        if (lastInfo != null && TubeHelper.shouldFilter(DetailInfoHelper.getEpisodeNumber(lastInfo), DetailInfoHelper.getTubeInfo(lastInfo))) {
            data.remove(lastInfo);
            checkData = true;
        }
        if (element != null && TubeHelper.shouldFilter(DetailInfoHelper.getEpisodeNumber(element), DetailInfoHelper.getTubeInfo(element))) {
            data.remove(element);
            checkData = true;
        }
        // The list is pushed back only if something was removed and the parent fragment is a
        // SlideDetailFragment whose view exists; otherwise the copy is discarded.
        if (checkData && this.model.parentFragment instanceof SlideDetailFragment && ((SlideDetailFragment) model.parentFragment).isViewCreated()) {
            model.viewPager.updateData(data);
        }
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBind() {
        super.onBind();
        model.lifecycleListeners.add(playerListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        model.lifecycleListeners.remove(playerListener);
    }
}
