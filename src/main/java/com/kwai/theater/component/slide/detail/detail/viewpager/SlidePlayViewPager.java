/*
 * Wraps the touch-handling slide pager with a list adapter, either a looping one or a
 * smooth-update one depending on the home caller context's loop flag, plus an optional
 * floating-window adapter that, once installed, takes priority for position conversion and counts.
 * init must run before any other call: it copies the fragment, data loader and refresh view from
 * the caller context, builds and binds the presenter group, installs the adapter and jumps to the
 * start position. Navigation methods turn real list indexes into pager positions through whichever
 * adapter is active. Feed edits hand the data loader's template list to the list adapter.
 * Registered data-set observers are kept in a list and moved onto each new list adapter that a
 * full refresh installs.
 */
package com.kwai.theater.component.slide.detail.detail.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.base.widget.refreshview.SlidePlayRefreshView;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.viewpager.presenter.ViewPagerDataFetcherPresenter;
import com.kwai.theater.component.slide.detail.detail.viewpager.presenter.ViewPagerLifecyclePresenter;
import com.kwai.theater.component.slide.detail.floatwindow.FloatingWindowPagerAdapter;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 参见 {@link SlidePlayTouchViewPager}
 */
public class SlidePlayViewPager extends SlidePlayTouchViewPager {
    private static final String TAG = "SlidePlayViewPager";

    /**
     * The list adapter, rebuilt by init and resetAdapter; null until init runs. getAdapter returns
     * this field even while the floating-window adapter is the one installed on the pager.
     */
    @Nullable
    public SlidePlayPagerAdapter mAdapter;

    private Presenter mPresenter;
    private HomeCallerContext mHomeCallerContext;
    private ViewPagerCallerContext mCallerContext;
    private KSFragment mFragment;

    /**
     * Copied from the home caller context; picks the looping or the smooth-update adapter class in
     * both init and resetAdapter.
     */
    private boolean mIsLoop;
    /**
     * Set by the first initFirstPosition call that actually moves the pager, or by
     * initFirstPositionInSmallWindow; cleared again only by init.
     */
    private boolean mHasInitPosition;
    private boolean mIsHorizontal;

    /**
     * When non-null, most position, count and navigation proxies use this adapter instead of
     * mAdapter. isEmpty, getCurrentData and getData are the exceptions: they check mAdapter first.
     */
    @Nullable
    public FloatingWindowPagerAdapter mFloatingWindowAdapter;

    public DataLoader mDataLoader;

    private boolean mIsReportedItemImpression;

    /**
     * Last source passed to updateFeed(item, source, isUserVisible); init resets it to 0.
     */
    private int mSourceType;

    public SlidePlayViewPager(Context context) {
        this(context, null);
    }

    public SlidePlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSourceType = 0;
    }

    public void init(@NonNull HomeCallerContext callerContext, @NonNull SlidePlayRefreshView refreshView, boolean isHorizontal) {
        mHomeCallerContext = callerContext;
        mFragment = mHomeCallerContext.mFragment;
        mRefreshLayout = refreshView;
        mDataLoader = mHomeCallerContext.mDataLoader;
        mHomePageHelper = mHomeCallerContext.mHomePageHelper;
        mSourceType = 0;
        mIsLoop = mHomeCallerContext.mIsLoop;
        mHasInitPosition = false;
        mIsHorizontal = isHorizontal;
        // Both flags come from the home caller context, and setEnabled runs before they are set.
        // resetAdapter calls setEnabled again without touching these flags.
        setEnabled();
        mEnablePullToRefresh = mHomeCallerContext.mEnablePullToRefresh;
        mEnableShowNoMoreTips = true;
        if (mIsLoop) {
            mAdapter = new SlidePlayLoopPagerAdapter(mFragment.getChildFragmentManager(), mIsHorizontal);
        } else {
            mAdapter = new SlidePlaySmoothUpdatePagerAdapter(mFragment.getChildFragmentManager(), mIsHorizontal);
        }
        // The adapter must exist before the presenters are created and bound, and setAdapter must
        // come before setCurrentItem: the overridden setCurrentItem does nothing while both
        // adapters are null, and it converts the index through mAdapter.
        mAdapter.setHomePageHelper(mHomePageHelper);

        // 持有当前的viewpager，方便adapter创建fragment之后直接使用viewpager
        mAdapter.bindSlideViewPager(this);

        // Order matters: the presenter group is created before the caller context exists, and bind
        // needs the context built by createCallerContext.
        createPresenter();
        createCallerContext();
        mPresenter.bind(mCallerContext);
        setAdapter(mAdapter);
        setCurrentItem(mHomeCallerContext.mStartSelectedPosition);
    }

    private void createCallerContext() {
        mCallerContext = new ViewPagerCallerContext();
        mCallerContext.mHomeCallerContext = mHomeCallerContext;
        mCallerContext.mDataLoader = mDataLoader;
        mCallerContext.mFragment = mFragment;
        mCallerContext.mViewPager = this;
        mCallerContext.mRefreshLayout = mRefreshLayout;
        mCallerContext.mEnablePullToLoad = mHomeCallerContext.mEnablePullToLoad;
        mCallerContext.mFirstPositionFunction = mHomeCallerContext.mFirstPositionFunction;
    }

    private void createPresenter() {
        mPresenter = new Presenter();
        mPresenter.addPresenter(new ViewPagerLifecyclePresenter());
        mPresenter.addPresenter(new ViewPagerDataFetcherPresenter());
        mPresenter.create(this);
    }

    /**
     * Presenters are torn down before the adapter, and the adapter's cached fragments are released
     * explicitly. mAdapter itself is not cleared.
     */
    public void destroy() {
        mPresenter.destroy();
        if (mAdapter != null) {
            mAdapter.destroy(true);
            // 惊对fragment 建了cache的,自己动手释放，不然这里是fragment泄露的来源
            mAdapter.releaseCacheFragment();
        }
    }

    /**
     * Clearing the field makes every proxy method fall back to mAdapter.
     */
    public void destroyViewAdapter() {
        if (mFloatingWindowAdapter != null) {
            mFloatingWindowAdapter.destroy();
            mFloatingWindowAdapter = null;
        }
    }

    @Override
    @Nullable
    public SlidePlayPagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Applies only once, and only when the target differs from the start position that init
     * already selected. For example, with a start position of 0, a call with 0 changes nothing and
     * leaves the flag false, so a later call with 3 still jumps to 3 without animation.
     */
    public void initFirstPosition(int initPosition) {
        if (!mHasInitPosition && initPosition != mHomeCallerContext.mStartSelectedPosition) {
            mHasInitPosition = true;
            setCurrentItem(initPosition, false);
        }
    }

    /**
     * Unlike initFirstPosition, this skips the comparison with the start position, so the first
     * call always jumps and later ones are ignored.
     */
    public void initFirstPositionInSmallWindow(int initPosition) {
        if (mHasInitPosition) {
            return;
        }
        mHasInitPosition = true;
        setCurrentItem(initPosition, false);
    }

    /**
     * True only when the current real index lies in 0..count-2. With 5 items, index 3 gives true,
     * index 4 gives false, and -1 (no adapter) gives false.
     */
    public boolean hasNext() {
        int currRealPosition = getRealPosition();
        return currRealPosition > -1 && currRealPosition < getActiveRealCount() - 1;
    }

    /**
     * Rejects indexes outside 0..realCount-1 and returns false for them. With the floating adapter
     * it converts the index itself and calls the base setter directly; otherwise the overridden
     * setter does the conversion through mAdapter.
     */
    public boolean playVideo(int index, boolean smoothScroll) {
        int realCount = getActiveRealCount();
        if (index > -1 && index < realCount) {
            if (mFloatingWindowAdapter != null) {
                super.setCurrentItem(mFloatingWindowAdapter.convertCurrentItem(index), smoothScroll);
            } else {
                setCurrentItem(index, smoothScroll);
            }
            return true;
        }
        return false;
    }

    public boolean playNextVideo(boolean isIgnoreImage) {
        if (isEmpty()) {
            return false;
        }

        // findNextPhotoIndex returns -1 when nothing matches, which makes playVideo return false
        // without moving.
        int index = isIgnoreImage ? findNextPhotoIndex() : getRealPosition() + 1;

        return playVideo(index, true);
    }

    /**
     * Same bounds check as hasNext, so on the last item this does nothing.
     */
    public void playNext(boolean smoothScroll) {
        if (isEmpty()) {
            return;
        }
        int currRealPosition = getRealPosition();
        if (currRealPosition > -1 && currRealPosition < getActiveRealCount() - 1) {
            if (mFloatingWindowAdapter != null) {
                super.setCurrentItem(mFloatingWindowAdapter.convertCurrentItem(currRealPosition + 1), smoothScroll);
            } else {
                setCurrentItem(currRealPosition + 1, smoothScroll);
            }
        }
    }

    /**
     * Uses the data loader's index rather than the adapter's list, then converts it through the
     * active adapter. An item the loader does not hold leaves the pager where it is.
     */
    public void playPhoto(@NonNull DetailInfo photo) {
        int index = mDataLoader.indexOf(photo);
        if (index > -1) {
            setCurrentItem(index, false);
        }
    }

    public void replaceCurrentItem(DetailInfo v) {
        mAdapter.replaceCurrentItem(mDataLoader.getTemplateList(), v);
    }

    public void replaceItem(DetailInfo oldPhoto, DetailInfo newPhoto) {
        mAdapter.replaceItem(mDataLoader.getTemplateList(), oldPhoto, newPhoto);
    }

    public void replaceItems(List<DetailInfo> oldPhotos, List<DetailInfo> newPhotos) {
        mAdapter.replaceItems(mDataLoader.getTemplateList(), oldPhotos, newPhotos);
    }

    public void replaceFeed(List<DetailInfo> oldPhotos, @Nullable DetailInfo newPhoto) {
        replaceFeed(oldPhotos, newPhoto, true);
    }

    // 全量刷新
    public void resetAdapter(@NonNull final List<DetailInfo> newPhotos) {
        if (mAdapter != null) {
            mAdapter.destroy(true);
            // 惊对fragment 建了cache的,自己动手释放，不然这里是fragment泄露的来源
            mAdapter.releaseCacheFragment();
        }

        if (mFragment.getHost() == null) {
            Logger.w(TAG, "mFragment mHost is null");
            return;
        }

        setEnabled();

        if (mIsLoop) {
            mAdapter = new SlidePlayLoopPagerAdapter(mFragment.getChildFragmentManager(), mIsHorizontal);
        } else {
            mAdapter = new SlidePlaySmoothUpdatePagerAdapter(mFragment.getChildFragmentManager(), mIsHorizontal);
        }
        mAdapter.setHomePageHelper(mHomePageHelper);
        mAdapter.bindSlideViewPager(this);
        // The setAdapter override moves registered observers onto the new adapter here, before
        // update fills it with newPhotos.
        setAdapter(mAdapter);
        mAdapter.update(newPhotos);
        // Index 0 is converted through the new adapter, so a looping adapter can land on a pager
        // position other than 0.
        setCurrentItem(0);
    }

    /**
     * Both branches pass source 0 and the index of newPhoto within oldPhotos; only the last flag
     * differs. That index is -1 when newPhoto is not in the list.
     */
    public void replaceFeed(List<DetailInfo> oldPhotos, @Nullable DetailInfo newPhoto, boolean isLoadMore) {
        if (isLoadMore) {
            mAdapter.replaceFeed(oldPhotos, newPhoto, 0, oldPhotos.indexOf(newPhoto), true);
        } else {
            mAdapter.replaceFeed(oldPhotos, newPhoto, 0, oldPhotos.indexOf(newPhoto), false);
        }
    }

    /**
     * Guarded in this order: an empty or null list, no current item, or a current item missing
     * from newFeeds each return early, leaving both loader and adapter untouched. Otherwise the
     * loader is replaced first, then the adapter keeps the current item at its index in the new
     * list.
     */
    public void updateFeed(List<DetailInfo> newFeeds) {
        if (newFeeds == null || newFeeds.isEmpty()) {
            return;
        }
        DetailInfo currentData = getCurrentData();
        if (currentData == null) {
            return;
        }
        int index = newFeeds.indexOf(currentData);
        if (index < 0) {
            return;
        }
        mDataLoader.replaceData(newFeeds);
        mAdapter.replaceFeed(newFeeds, currentData, 0, index, false);
    }

    // 用于ViewPager更新数据
    public void updateFeed(@NonNull DetailInfo item, int source, boolean isUserVisible) {
        mSourceType = source;
        // Source 1 turns pull-to-refresh off; any other source restores the home caller context's
        // setting.
        if (mSourceType == 1) {
            mEnablePullToRefresh = false;
        } else {
            mEnablePullToRefresh = mHomeCallerContext.mEnablePullToRefresh;
        }
        // The index passed here comes from the loader's indexOfOrigin, not from the template list
        // that is passed alongside it.
        mAdapter.replaceFeed(mDataLoader.getTemplateList(), item, source, mDataLoader.indexOfOrigin(item), isUserVisible);
    }

    public void changePosition(DetailInfo currentDetailInfo, DetailInfo newPhoto, int position, int index) {
        mAdapter.changePosition(mDataLoader.getTemplateList(), currentDetailInfo, newPhoto, position, index);
    }

    public void insert(int position, DetailInfo item, boolean needMoveToPosition) {
        mAdapter.insert(position, item, needMoveToPosition);
    }

    public void update(@NonNull List<DetailInfo> newPhotos) {
        mAdapter.update(newPhotos);
    }

    public int getSourceType() {
        return mSourceType;
    }

    /**
     * Returns false when there is no list adapter, when the current fragment is not a detail
     * fragment, or when its caller context or play module is missing.
     */
    public boolean isCurrentItemSharePlayer() {
        if (mAdapter == null) {
            return false;
        }
        KSFragment fragment = mAdapter.getCurrentFragment();
        if (!(fragment instanceof DetailBaseFragment)) {
            return false;
        }
        DetailCallerContext detailCallerContext = ((DetailBaseFragment) fragment).getCallerContext();
        return detailCallerContext != null && detailCallerContext.mDetailPlayModule != null && detailCallerContext.mDetailPlayModule.isSharePlayer();
    }

    /**
     * Runs the enter-episode callback of the current detail fragment, if that fragment has one;
     * every missing link is a silent no-op.
     */
    public void triggerCurrentItemVseOnEnterEpisode() {
        if (mAdapter == null) {
            return;
        }
        KSFragment fragment = mAdapter.getCurrentFragment();
        if (!(fragment instanceof DetailBaseFragment)) {
            return;
        }
        DetailCallerContext callerContext = ((DetailBaseFragment) fragment).getCallerContext();
        if (callerContext != null && callerContext.mOnEnterEpisodeCallback != null) {
            callerContext.mOnEnterEpisodeCallback.run();
        }
    }

    public boolean isReportedItemImpression() {
        return mIsReportedItemImpression;
    }

    public void setReportedItemImpression(boolean itemImpression) {
        mIsReportedItemImpression = itemImpression;
    }

    /**
     * Undoes setDisableRefresh or a source-1 updateFeed by restoring the home caller context's
     * setting.
     */
    public void resetRefresh() {
        mEnablePullToRefresh = mHomeCallerContext.mEnablePullToRefresh;
    }

    public void setDisableRefresh() {
        mEnablePullToRefresh = false;
    }

    /**
     * The list adapter is checked first here, unlike getActiveRealCount. When both adapters exist,
     * emptiness follows mAdapter. With neither adapter the pager counts as empty.
     */
    public boolean isEmpty() {
        if (mAdapter != null) {
            List<DetailInfo> data = mAdapter.getData();
            return data == null || data.isEmpty();
        }
        if (mFloatingWindowAdapter != null) {
            List<DetailInfo> data = mFloatingWindowAdapter.getData();
            return data == null || data.isEmpty();
        }
        return true;
    }

    /**
     * The floating adapter wins over the list adapter, so hasNext, playVideo and playNext count
     * the list that the pager is showing.
     */
    private int getActiveRealCount() {
        if (mFloatingWindowAdapter != null) {
            return mFloatingWindowAdapter.getRealCount();
        } else if (mAdapter != null) {
            return mAdapter.getRealCount();
        }
        return 0;
    }

    /**
     * Scans forward from the item after the current one and stops before the last element. With 5
     * items and the current item at 1, only indexes 2 and 3 are checked. If the current item is
     * not found, indexOf gives -1 and the scan starts at 0.
     */
    private int findNextPhotoIndex() {
        List<DetailInfo> modelList = getData();
        if (modelList == null || modelList.isEmpty()) {
            return -1;
        }

        int currentIndex = modelList.indexOf(getCurrentData());
        while (++currentIndex < modelList.size() - 1) {
            if (DetailInfoHelper.isPhoto(modelList.get(currentIndex))) {
                return currentIndex;
            }
        }
        return -1;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /* proxy -- adapter */

    @Nullable
    public DetailInfo getCurrentData() {
        // getCurrentItem is the raw pager position, so each adapter's getData(int) does its own
        // mapping to a list item.
        if (mAdapter != null) {
            return mAdapter.getData(getCurrentItem());
        }
        if (mFloatingWindowAdapter != null) {
            return mFloatingWindowAdapter.getData(getCurrentItem());
        }
        return null;
    }

    @Nullable
    public List<DetailInfo> getData() {
        if (mAdapter != null) {
            return mAdapter.getData();
        }
        if (mFloatingWindowAdapter != null) {
            return mFloatingWindowAdapter.getData();
        }
        return null;
    }

    @Nullable
    public DetailInfo getData(int position) {
        if (mAdapter != null) {
            return mAdapter.getData(position);
        }
        if (mFloatingWindowAdapter != null) {
            return mFloatingWindowAdapter.getData(position);
        }
        return null;
    }

    /**
     * Only the list adapter is consulted; with only the floating adapter this returns null.
     */
    @Nullable
    public DetailInfo getDataByIndex(int index) {
        if (mAdapter != null) {
            return mAdapter.getDataByIndex(index);
        }
        return null;
    }

    @Override
    public int getFirstValidItemPosition() {
        if (mFloatingWindowAdapter != null) {
            return mFloatingWindowAdapter.getFirstValidItemPosition();
        }
        if (mAdapter != null) {
            return mAdapter.getFirstValidItemPosition();
        }
        return super.getFirstValidItemPosition();
    }

    @Override
    public int getLastValidItemPosition() {
        if (mFloatingWindowAdapter != null) {
            return mFloatingWindowAdapter.getLastValidItemPosition();
        }
        if (mAdapter != null) {
            return mAdapter.getLastValidItemPosition();
        }
        return super.getLastValidItemPosition();
    }

    @Nullable
    public KSFragment getFragment(int position) {
        if (mAdapter != null) {
            return mAdapter.getFragment(position);
        }
        return null;
    }

    /**
     * Maps the raw pager position to a list index through the active adapter, floating first; -1
     * means no adapter.
     */
    public int getRealPosition() {
        if (mFloatingWindowAdapter != null) {
            return mFloatingWindowAdapter.getRealPosition(getCurrentItem());
        }
        if (mAdapter != null) {
            return mAdapter.getRealPosition(getCurrentItem());
        }
        return -1;
    }

    public int getRealPosition(int position) {
        if (mFloatingWindowAdapter != null) {
            return mFloatingWindowAdapter.getRealPosition(position);
        }
        if (mAdapter != null) {
            return mAdapter.getRealPosition(position);
        }
        return -1;
    }

    /* viewpager与采用的adapter解耦 */
    public void initWithViewAdapter(@NonNull FloatingWindowPagerAdapter adapter) {
        mFloatingWindowAdapter = adapter;
        setAdapter(adapter);
        super.setCurrentItem(adapter.convertCurrentItem(0));

        final int[] scrollEndPosition = {-1};
        final int[] lastSelectIndex = {0};

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Direction is decided by comparing pager positions. Going from 3 to 4 updates the
                // bound for moving to the next item; going from 4 to 3, or re-selecting the same
                // position, updates it for moving to the previous item.
                boolean movingToNext = position > lastSelectIndex[0];
                lastSelectIndex[0] = position;

                if (mFloatingWindowAdapter != null) {
                    // Selection is reported with false at once, and reported again with true when
                    // scrolling ends.
                    mFloatingWindowAdapter.onSelectChanged(position, false);
                }

                updateTargetBound(movingToNext ? TargetBoundUpdatedType.ON_MOVE_TO_NEXT : TargetBoundUpdatedType.ON_MOVE_TO_PRE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setOnPageScrollEndListener(() -> {
            int currentItem = getCurrentItem();
            // Starting from -1 means the first scroll end always reports. Later scroll ends that
            // settle on the same position are ignored, so each settled position is reported once.
            if (scrollEndPosition[0] == currentItem) {
                return;
            }
            scrollEndPosition[0] = currentItem;
            if (mFloatingWindowAdapter != null) {
                mFloatingWindowAdapter.onSelectChanged(currentItem, true);
            }
        });
    }

    /* pager */
    // 重写调整pos的方法。没有调用此重写方法的方法，切忌使用。
    @Override
    public final void setCurrentItem(int item) {
        if (mFloatingWindowAdapter != null) {
            super.setCurrentItem(mFloatingWindowAdapter.convertCurrentItem(item));
        } else if (mAdapter != null) {
            super.setCurrentItem(mAdapter.convertCurrentItem(item));
        }
    }

    @Override
    public final void setCurrentItem(int item, boolean smoothScroll) {
        // Same conversion and adapter priority as the one-argument form, keeping the smooth-scroll
        // flag.
        if (mFloatingWindowAdapter != null) {
            super.setCurrentItem(mFloatingWindowAdapter.convertCurrentItem(item), smoothScroll);
        } else if (mAdapter != null) {
            super.setCurrentItem(mAdapter.convertCurrentItem(item), smoothScroll);
        }
    }

    @Override
    public final void setCurrentItemWithVelocity(int item, int velocity) {
        // The velocity is passed through unchanged; only the target index is converted.
        if (mFloatingWindowAdapter != null) {
            super.setCurrentItemWithVelocity(mFloatingWindowAdapter.convertCurrentItem(item), velocity);
        } else if (mAdapter != null) {
            super.setCurrentItemWithVelocity(mAdapter.convertCurrentItem(item), velocity);
        }
    }

    @Override
    public void setInitStartPosition(int initStartPosition) {
        if (mFloatingWindowAdapter != null) {
            super.setInitStartPosition(mFloatingWindowAdapter.convertCurrentItem(initStartPosition));
        } else if (mAdapter != null) {
            super.setInitStartPosition(mAdapter.convertCurrentItem(initStartPosition));
        } else {
            // Without an adapter the base method gets the unconverted position.
            super.setInitStartPosition(initStartPosition);
        }
    }

    /** The observers of the item list's changes (the feed-ad loaders), kept across resetAdapter's new adapter. */
    private final List<DataSetObserver> mPagerObservers = new ArrayList<>();
    /** The list adapter that the observers are registered on. */
    @Nullable
    private PagerAdapter mObservedAdapter;

    /**
     * First moves any stored observers onto the current mAdapter, then stores the new one and
     * registers it there. With no list adapter the observer is only stored and is attached when
     * setAdapter installs one. PagerAdapter's observable rejects an observer that is already
     * registered, so the same observer must not be added twice.
     */
    public void registerPagerObserver(@NonNull DataSetObserver observer) {
        observe(mAdapter);
        mPagerObservers.add(observer);
        if (mObservedAdapter != null) {
            mObservedAdapter.registerDataSetObserver(observer);
        }
    }

    /**
     * Unknown observers are skipped: remove returns false and the adapter is not touched.
     */
    public void unregisterPagerObserver(@NonNull DataSetObserver observer) {
        if (mPagerObservers.remove(observer) && mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A full refresh makes a new list adapter: the observers move onto it.
        if (adapter == mAdapter) {
            observe(mAdapter);
        }
    }

    private void observe(@Nullable PagerAdapter adapter) {
        // Early return for the same adapter keeps each observer from being registered twice.
        // Otherwise each observer is moved from the old adapter to the new one, and a null target
        // just detaches them all.
        if (adapter == mObservedAdapter) {
            return;
        }
        for (DataSetObserver observer : mPagerObservers) {
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterDataSetObserver(observer);
            }
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }
        mObservedAdapter = adapter;
    }
}
