package com.kwai.theater.component.slide.detail.detail.viewpager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

/**
 * The slide pager's pages one to one with the list: the list can change under the page being
 * watched (more episodes loaded before or after it) and that page stays as it is.
 */
public class SlidePlaySmoothUpdatePagerAdapter extends SlidePlayPagerAdapter {

    public SlidePlaySmoothUpdatePagerAdapter(KSFragmentManager fragmentManager, boolean isHorizontal) {
        super(fragmentManager, isHorizontal);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public int convertCurrentItem(int index) {
        return index;
    }

    @Override
    public int getRealPosition(int position) {
        return position;
    }

    /**
     * Takes the new list; the pages keep their items, and when item is not the one shown the pager
     * goes to it (at index).
     */
    @Override
    public void replaceFeed(@NonNull List<DetailInfo> list, @Nullable DetailInfo item, int source, int index,
            boolean isUserVisible) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
        if (mViewPager != null && index >= 0 && index < mDataList.size()
                && getRealPosition(mViewPager.getCurrentItem()) != index) {
            mViewPager.setCurrentItem(index, false);
        }
    }
}
