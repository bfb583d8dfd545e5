/*
 * Holds state for one home slide page in public, mutable fields that the page's fragment,
 * presenters and helpers read and write directly. Back-press handling goes through one
 * BackPressDelete: handlers are added or removed here, and onBackPressed() asks them through it.
 * release() shuts down the visibility helper and the clear-play mode, then drops the
 * recommendation data.
 */
package com.kwai.theater.component.slide.detail.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.listener.OnUserVideoClickListener;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecoItem;
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecoPageList;
import com.kwai.theater.component.slide.detail.home.base.BaseSlideHomeFragment;
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode;
import com.kwai.theater.component.slide.detail.home.refreshview.KsAdHotRefreshView;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.api.core.compact.back.BackPressDelete;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.widget.swipe.SwipeToProfileListTouchDetector;
import com.kwai.theater.utility.TimerHelper;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomePageHelper {
    public View mStatuBarMaskView;
    public BaseSlideHomeFragment mHomeFragment;
    public boolean mBlockIProgressShow;
    public ViewGroup mHomeTopTitleContainer;
    public boolean mRemindDialogShow;
    public int mActionBarHeight;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    public KsAdHotRefreshView mRefreshLayout;
    public int mItemImpressionCount;
    public SwipeToProfileListTouchDetector mSwipeToProfileListTouchDetector;
    public boolean mIsLandscape;
    public boolean mTubePanelShowing;
    public DataLoader mDataLoader;
    public boolean mWelfarePanelShowing;
    public int mAutoPlayNextPosition;
    /**
     * Created with no value, so observers get nothing until a value is posted or set.
     */
    public MutableLiveData<Boolean> detailBottomShowEvent = new MutableLiveData<>();

    public void releaseDetailFragment() {
    }

    /**
     * Every back-press handler added through this helper is held here, and onBackPressed() goes
     * through it.
     */
    private BackPressDelete mBackPressDelete = new BackPressDelete();

    public void addBackPressable(BackPressable backPressable) {
        mBackPressDelete.addBackPressable(backPressable);
    }

    /**
     * Passes the position unchanged to BackPressDelete, so any ordering rules are its own.
     */
    public void addBackPressable(BackPressable backPressable, int index) {
        mBackPressDelete.addBackPressable(backPressable, index);
    }

    public void removeBackPressable(BackPressable backPressable) {
        mBackPressDelete.removeBackPressable(backPressable);
    }

    public boolean onBackPressed() {
        // The result comes straight from BackPressDelete and the handlers it holds.
        return mBackPressDelete.onBackPressed();
    }

    public void release() {
        // Each helper may never have been assigned, hence the null checks. Observation stops
        // before the helper is released.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.stopObserveViewVisible();
            mFragmentPageVisibleHelper.release();
        }
        if (mSlideClearPlayMode != null) {
            mSlideClearPlayMode.release();
        }
        // Resets to an empty list rather than null, so code that loops over mRecoItems after
        // release needs no null check.
        mRecoItems = Collections.emptyList();
        mTubeRecoPageList = null;
    }

    @SlidePage
    public String mSlidePage;
    public long mSlideStartTime;
    public long mAdGapTime = Long.MAX_VALUE;
    public boolean mContinueWatchDemote;
    public int mFirstPosition;
    public boolean mPullOrBackRefreshed;
    public TubeInfo mContinueWatchTube;
    /**
     * Collections.emptyList() cannot be modified, so code must assign a new list here instead of
     * adding to this default.
     */
    public List<TubeEndRecoItem> mRecoItems = Collections.emptyList();
    /**
     * A list keeps duplicates in the order they were added. The set below keeps each tube id once.
     */
    public List<String> mTubeIdExposed = new ArrayList<>();
    public Set<String> mAutoContinuePlayTubeIds = new HashSet<>();
    public boolean mPendingAutoContinuePlay = false;
    public ImageView mSearchButton;
    public TimerHelper mTotalPlayTimerHelper;
    public TimerHelper mAdGapPlayTimerHelper;
    public OnUserVideoClickListener mUserVideoClickListener;
    /**
     * Starts with every bit clear and grows as higher bits are set.
     */
    public BitSet mBitSet = new BitSet();
    public boolean mEnableSlideLeft = false;
    public boolean mEnableShowRelated = false;
    public boolean mShowAuthorShieldBtn = true;
    /**
     * SlideHomeParam.obtain() runs when the helper is built, so the field starts non-null,
     * matching its annotation.
     */
    @NonNull
    public SlideHomeParam mEpisodeHomeParam = SlideHomeParam.obtain();
    public DetailInfo mLastPlayDetailInfo;
    public SlideClearPlayMode mSlideClearPlayMode;
    public TubeEndRecoPageList mTubeRecoPageList;
    public HomeDetailPlayController mHomeDetailPlayController;
    /**
     * Starts with no value until recommendation items are posted or set.
     */
    public MutableLiveData<List<TubeEndRecoItem>> mRecoItemsLiveData = new MutableLiveData<>();
}
