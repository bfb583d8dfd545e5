/*
 * Removes the pages directly before and after the current one when TubeEpisodeHelper.shouldFilter
 * flags their episode. Each page selection posts filterEpisodes, which works on a copy of the
 * pager's data and writes it back with updateData only if something was removed and the detail
 * fragment's view exists. The page listener is registered in onBind and removed in onUnbind.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.annotation.SuppressLint;

import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailFragment;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.util.ArrayList;

public class PhotoEpisodeFilterPresenter extends DetailPresenter {
    public final PageListener pageListener = new BaseSlideListener() {
        @Override
        public void onPageSelected() {
            super.onPageSelected();
            // Filtering is posted to the UI thread, so it runs after the selection and reads and
            // updates the pager on the pager's own thread.
            ThreadUtils.post(new TaskRunnable() {
                @Override
                public void doTask() {
                    filterEpisodes();
                }
            });
        }
    };

    // 移除当前页前后需要过滤的剧集，页面可用时刷新数据
    public final void filterEpisodes() {
        // Working on a copy keeps the pager's own list untouched until updateData; null or empty
        // data skips the whole pass.
        ArrayList<DetailInfo> data = model.viewPager.getData() != null ? new ArrayList<>(model.viewPager.getData()) : null;
        if (data != null && !data.isEmpty()) {
            int realPosition = model.viewPager.getRealPosition();
            // Both neighbours are range-checked against the copy: at realPosition 0 there is no
            // previous item, and at the last index there is no next item.
            DetailInfo previousItem = realPosition - 1 >= 0 && realPosition - 1 < data.size() ? data.get(realPosition - 1) : null;
            DetailInfo nextItem = realPosition + 1 < data.size() ? data.get(realPosition + 1) : null;

            boolean shouldNotifyChange = false;

            if (previousItem != null && TubeEpisodeHelper.shouldFilter(DetailInfoHelper.getEpisodeNumber(previousItem), DetailInfoHelper.getTubeInfo(previousItem))) {
                // Both neighbours were read before any removal, and removal is by object, so
                // dropping the previous item does not change which element the next check removes.
                data.remove(previousItem);
                shouldNotifyChange = true;
            }

            if (nextItem != null && TubeEpisodeHelper.shouldFilter(DetailInfoHelper.getEpisodeNumber(nextItem), DetailInfoHelper.getTubeInfo(nextItem))) {
                data.remove(nextItem);
                shouldNotifyChange = true;
            }

            // If the view is not created yet, the filtered copy is discarded, and the next page
            // selection recomputes it from the pager's current data.
            if (shouldNotifyChange && model.fragment instanceof DetailFragment && ((DetailFragment) model.fragment).isViewCreated()) {
                model.viewPager.updateData(data);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();

        model.pageListeners.add(pageListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        model.pageListeners.remove(pageListener);
    }
}
