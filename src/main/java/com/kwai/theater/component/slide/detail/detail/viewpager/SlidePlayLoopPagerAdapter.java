package com.kwai.theater.component.slide.detail.detail.viewpager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.component.model.response.model.DetailInfo;

import java.util.List;

/**
 * The slide pager's pages for a list that may loop: the list sits at a start offset among many
 * pager positions, so that items can come in before the one shown without moving the pager. Once
 * the list has no more to load (startLoop), swiping past its end starts it again from the first
 * item, in both directions.
 */
public class SlidePlayLoopPagerAdapter extends SlidePlayPagerAdapter {
    private static final int ITEM_COUNT = 10000;
    private static final int DEFAULT_START_INDEX = ITEM_COUNT / 2;

    private int mStartIndex = DEFAULT_START_INDEX;
    private boolean mLooping;

    public SlidePlayLoopPagerAdapter(KSFragmentManager fragmentManager, boolean isHorizontal) {
        super(fragmentManager, isHorizontal);
    }

    /** From now on the list repeats past both its ends. */
    public void startLoop() {
        if (!mLooping) {
            mLooping = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mLooping ? ITEM_COUNT : mStartIndex + mDataList.size();
    }

    @Override
    public int convertCurrentItem(int index) {
        return mStartIndex + index;
    }

    @Override
    public int getRealPosition(int position) {
        int index = position - mStartIndex;
        if (mLooping && !mDataList.isEmpty()) {
            return Math.floorMod(index, mDataList.size());
        }
        return index;
    }

    @Override
    public int getFirstValidItemPosition() {
        return mLooping ? 0 : mStartIndex;
    }

    @Override
    public int getLastValidItemPosition() {
        return mLooping ? ITEM_COUNT - 1 : mStartIndex + mDataList.size() - 1;
    }

    /** Looping, the pages stay where they are (an item shows on every lap). */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return mLooping ? POSITION_UNCHANGED : super.getItemPosition(object);
    }

    /**
     * Takes the new list with item (at index in it) staying on the page shown: the start offset
     * moves by as many items as came in before it.
     */
    @Override
    public void replaceFeed(@NonNull List<DetailInfo> list, @Nullable DetailInfo item, int source, int index,
            boolean isUserVisible) {
        int currentIndex = mViewPager != null ? getRealPosition(mViewPager.getCurrentItem()) : -1;
        if (currentIndex >= 0 && index >= 0) {
            mStartIndex += currentIndex - index;
        }
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}
