package com.kwai.theater.component.slide.detail.detail.viewpager;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent;
import com.kwai.theater.component.api.game.GameComponent;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.photo.DetailPhotoFragment;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.core.components.ComponentsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The slide pager's pages: one item page (KSFragment) per item of the list, made when its page is
 * first shown (an episode page, or the feed-ad, live or game page that those components make), with
 * the item and its index in the arguments and the pager and the home's helper handed over. Pages
 * are told when they become the selected one and when a scroll settles on them. The subclasses say
 * how pager positions map onto the list (convertCurrentItem, getRealPosition) and how the list
 * changes.
 */
public abstract class SlidePlayPagerAdapter extends PagerAdapter {

    protected final FragmentManager mFragmentManager;
    protected final boolean mIsHorizontal;
    protected final List<DetailInfo> mDataList = new ArrayList<>();
    /** The pages made, by pager position. */
    protected final SparseArray<KSFragment> mFragments = new SparseArray<>();

    @Nullable
    protected SlidePlayViewPager mViewPager;
    @Nullable
    protected HomePageHelper mHomePageHelper;

    @Nullable
    private FragmentTransaction mCurTransaction;
    @Nullable
    private KSFragment mCurrentFragment;
    private boolean mDestroyed;
    /** The page last told it is selected (with its presenters bound); null before the first. */
    private KSFragment mAttachedFragment;

    public SlidePlayPagerAdapter(KSFragmentManager fragmentManager, boolean isHorizontal) {
        mFragmentManager = fragmentManager.getFragmentManager();
        mIsHorizontal = isHorizontal;
    }

    public void setHomePageHelper(HomePageHelper homePageHelper) {
        mHomePageHelper = homePageHelper;
    }

    public void bindSlideViewPager(SlidePlayViewPager viewPager) {
        mViewPager = viewPager;
    }

    /** The pager position of the list's item at index. */
    public abstract int convertCurrentItem(int index);

    /** The list index of the item at a pager position (may lie outside the list). */
    public abstract int getRealPosition(int position);

    public int getRealCount() {
        return mDataList.size();
    }

    public int getFirstValidItemPosition() {
        return convertCurrentItem(0);
    }

    public int getLastValidItemPosition() {
        return convertCurrentItem(getRealCount() - 1);
    }

    @NonNull
    public List<DetailInfo> getData() {
        return mDataList;
    }

    /** The item at a pager position, or null. */
    @Nullable
    public DetailInfo getData(int position) {
        return getDataByIndex(getRealPosition(position));
    }

    /** The item at a list index, or null. */
    @Nullable
    public DetailInfo getDataByIndex(int index) {
        return index >= 0 && index < mDataList.size() ? mDataList.get(index) : null;
    }

    /** The item at a list index (the pager's real position), or null: the feed-ad loaders look ahead with it. */
    @Nullable
    public DetailInfo getAdTemplate(int realPosition) {
        return getDataByIndex(realPosition);
    }

    @Nullable
    public KSFragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Nullable
    public KSFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /** Shows a new list from its start. */
    public void update(@NonNull List<DetailInfo> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /** Puts item in the place of the item now shown (list is the loader's list, already holding it). */
    public void replaceCurrentItem(List<DetailInfo> list, DetailInfo item) {
        if (mViewPager == null) {
            return;
        }
        int index = getRealPosition(mViewPager.getCurrentItem());
        if (index >= 0 && index < mDataList.size()) {
            mDataList.set(index, item);
            notifyDataSetChanged();
        }
    }

    public void replaceItem(List<DetailInfo> list, DetailInfo oldItem, DetailInfo newItem) {
        int index = mDataList.indexOf(oldItem);
        if (index >= 0) {
            mDataList.set(index, newItem);
            notifyDataSetChanged();
        }
    }

    public void replaceItems(List<DetailInfo> list, List<DetailInfo> oldItems, List<DetailInfo> newItems) {
        boolean changed = false;
        for (int i = 0; i < oldItems.size() && i < newItems.size(); i++) {
            int index = mDataList.indexOf(oldItems.get(i));
            if (index >= 0) {
                mDataList.set(index, newItems.get(i));
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Takes the new list while item (at index in it) stays on the page now shown; the list grows
     * or shrinks around it.
     */
    public abstract void replaceFeed(List<DetailInfo> list, @Nullable DetailInfo item, int source, int index,
            boolean isUserVisible);

    /** Moves the page now shown (currentItem) to the list's newItem, found at index. */
    public void changePosition(List<DetailInfo> list, DetailInfo currentItem, DetailInfo newItem, int position,
            int index) {
        replaceFeed(list, newItem, 0, index, true);
    }

    /** Puts item into the list at index; with needMoveToPosition the pager goes to it. */
    public void insert(int index, DetailInfo item, boolean needMoveToPosition) {
        if (index < 0 || index > mDataList.size()) {
            return;
        }
        mDataList.add(index, item);
        notifyDataSetChanged();
        if (needMoveToPosition && mViewPager != null) {
            mViewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Tells the page at position that it is the selected one and the others that they are not;
     * scrollEnd sends the scroll-end pair instead of the selection pair.
     */
    public void onSelectChanged(int position, boolean scrollEnd) {
        for (int i = 0; i < mFragments.size(); i++) {
            KSFragment fragment = mFragments.valueAt(i);
            if (mFragments.keyAt(i) != position && fragment instanceof DetailBaseFragment) {
                if (scrollEnd) {
                    ((DetailBaseFragment) fragment).detachedOnScrollEnd();
                } else {
                    ((DetailBaseFragment) fragment).becomesDetachedOnPageSelected();
                }
            }
        }
        KSFragment selected = mFragments.get(position);
        if (selected instanceof DetailBaseFragment) {
            if (!scrollEnd && ((DetailBaseFragment) selected).mCallerContext != null) {
                mAttachedFragment = selected;
            }
            if (scrollEnd) {
                ((DetailBaseFragment) selected).attachedOnScrollEnd();
            } else {
                ((DetailBaseFragment) selected).becomesAttachedOnPageSelected();
            }
        }
    }

    /** The page of an item, by its kind. */
    @NonNull
    protected KSFragment createFragment(DetailInfo item) {
        KSFragment fragment = null;
        if (item == null) {
            fragment = null;
        } else if (DetailInfoHelper.isLiveAd(item)) {
            // Before the feed ads: a live ad (content type -101) is a Kwai feed ad too.
            LiveAdComponent component = ComponentsManager.get(LiveAdComponent.class);
            fragment = component != null ? component.getDetailLiveAdFragment(mIsHorizontal) : null;
        } else if (DetailInfoHelper.isFeedAd(item)) {
            SlideFeedAdComponent component = ComponentsManager.get(SlideFeedAdComponent.class);
            fragment = component != null ? component.getDetailAdFragment(mIsHorizontal) : null;
        } else if (item.contentType == -103) {
            // A live room (DetailInfo.createFormLive, the live detail page's one item).
            LiveAdComponent component = ComponentsManager.get(LiveAdComponent.class);
            fragment = component != null ? component.getDetailLivePlayFragment() : null;
        } else if (DetailInfoHelper.isGameInfo(item)) {
            GameComponent component = ComponentsManager.get(GameComponent.class);
            fragment = component != null ? component.getDetailGameFragment() : null;
        }
        return fragment != null ? fragment : new DetailPhotoFragment(mIsHorizontal);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        int index = getRealPosition(position);
        DetailInfo item = getDataByIndex(index);
        KSFragment fragment = createFragment(item);
        Bundle arguments = new Bundle();
        arguments.putSerializable(DetailBaseFragment.KEY_TEMPLATE, (Serializable) item);
        arguments.putInt(DetailBaseFragment.KEY_INDEX_IN_VIEW_PAGER, index);
        fragment.setArguments(arguments);
        if (fragment instanceof DetailBaseFragment) {
            ((DetailBaseFragment) fragment).mViewPager = mViewPager;
            ((DetailBaseFragment) fragment).mHomePageHelper = mHomePageHelper;
        }
        fragment.setUserVisibleHint(false);
        mCurTransaction.add(container.getId(), fragment.getFragment());
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        KSFragment fragment = (KSFragment) object;
        mCurTransaction.remove(fragment.getFragment());
        if (mFragments.get(position) == fragment) {
            mFragments.remove(position);
        }
        if (mCurrentFragment == fragment) {
            mCurrentFragment = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        KSFragment fragment = (KSFragment) object;
        if (fragment != mCurrentFragment) {
            if (mCurrentFragment != null) {
                mCurrentFragment.setUserVisibleHint(false);
            }
            fragment.setUserVisibleHint(true);
            mCurrentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null && !mDestroyed) {
            mCurTransaction.commitNowAllowingStateLoss();
        }
        mCurTransaction = null;
        // The page the pager opens on has no selection event (the pager tells only a change of
        // page): it is told once its page is made.
        if (mAttachedFragment == null && mCurrentFragment instanceof DetailBaseFragment
                && ((DetailBaseFragment) mCurrentFragment).mCallerContext != null) {
            onSelectChanged(mFragments.keyAt(mFragments.indexOfValue(mCurrentFragment)), false);
        }
    }

    /** A page keeps its item: it moves with it in the list, and goes when the item left it. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mDataList.indexOf(itemOf((KSFragment) object));
        return index < 0 ? POSITION_NONE : convertCurrentItem(index);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The pages that stay are found again under their items' new positions.
        SparseArray<KSFragment> kept = new SparseArray<>();
        for (int i = 0; i < mFragments.size(); i++) {
            KSFragment fragment = mFragments.valueAt(i);
            int position = getItemPosition(fragment);
            if (position == POSITION_UNCHANGED) {
                kept.put(mFragments.keyAt(i), fragment);
            } else if (position != POSITION_NONE) {
                kept.put(position, fragment);
            }
        }
        mFragments.clear();
        for (int i = 0; i < kept.size(); i++) {
            mFragments.put(kept.keyAt(i), kept.valueAt(i));
        }
    }

    @Nullable
    private static Object itemOf(KSFragment fragment) {
        Bundle arguments = fragment.getArguments();
        return arguments != null ? arguments.getSerializable(DetailBaseFragment.KEY_TEMPLATE) : null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((KSFragment) object).getView() == view;
    }

    /**
     * Ends the adapter: the selected page is told it is left, and the pages are removed (at once
     * with immediately, else with the next frame).
     */
    public void destroy(boolean immediately) {
        if (mCurrentFragment instanceof DetailBaseFragment) {
            ((DetailBaseFragment) mCurrentFragment).becomesDetachedOnPageSelected();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.valueAt(i).getFragment();
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        if (immediately) {
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commitAllowingStateLoss();
        }
        mDestroyed = true;
        mCurrentFragment = null;
    }

    /** Lets go of the pages made, so that none is held after the adapter. */
    public void releaseCacheFragment() {
        mFragments.clear();
    }
}
