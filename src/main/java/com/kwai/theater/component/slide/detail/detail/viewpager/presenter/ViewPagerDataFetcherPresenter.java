/*
 * Keeps a sliding video pager supplied with items from a shared DataLoader and keeps the pager's
 * list in step with events from other screens. onBind takes the pager, loader, optional refresh
 * view and episode parameters from mCallerContext, registers listeners for page changes, edge
 * swipes, loader callbacks, logout, like actions and EventBus, then starts the first load. Loader
 * callbacks feed results back into the pager: a finished load with isLoadData set resets the
 * adapter after 300 ms, while other finished loads choose the first position (possibly placing a
 * feed ad there) and update the pager. preload runs after each page selection and each finished
 * load and asks for more items near either end of the list. onUnbind removes the same
 * registrations and releases the loader.
 */
package com.kwai.theater.component.slide.detail.detail.viewpager.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedAdStrategyCore;
import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedStrategyManager;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.detail.LikeActionNotifier;
import com.kwai.theater.component.api.detail.listener.LikeActionListener;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.base.widget.refreshview.SlidePlayRefreshView;
import com.kwai.theater.component.model.event.FavoriteEvent;
import com.kwai.theater.component.model.event.SlideDataUpdateEvent;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayLoopPagerAdapter;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayTouchViewPager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.detail.viewpager.ViewPagerBasePresenter;
import com.kwai.theater.component.slide.detail.detail.viewpager.ViewPagerCallerContext;
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockNotifier;
import com.kwai.theater.component.slide.detail.utils.PanelSelectUtils;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewPagerDataFetcherPresenter extends ViewPagerBasePresenter {
    private static final String TAG = "ViewPagerDataFetcherPresenter";
    private static final int LAST_POSITION_TO_LOAD_MORE = 3;
    private static final int LAST_POSITION_TO_LOAD_MORE_EPISODE = 12;
    private static final int LAST_POSITION_TO_PULL_LOAD_MORE = 3;
    /**
     * Set from mCallerContext in onBind; every listener below reads it, so none of them may run
     * before onBind.
     */
    private SlidePlayViewPager mViewPager;
    /**
     * Shared loader from mCallerContext; onUnbind calls release on it after unregistering
     * mDataFetcherListener.
     */
    private DataLoader mDataLoader;
    private RefreshLayout.OnRefreshListener mRefreshListener;
    private SlidePlayTouchViewPager.OnTouchOnBoundListener mTouchOnBoundListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private DataFetcherListener mDataFetcherListener;

    /**
     * May be null; every use checks for null first.
     */
    @Nullable
    private SlidePlayRefreshView mRefreshLayout;
    /**
     * Posted with a 300 ms delay after a finished load; onUnbind removes it so it cannot run on an
     * unbound presenter.
     */
    private Runnable mResetAdapterRunnable;
    /**
     * Episode parameters from the home caller context; onFinishLoading compares their from and
     * first-show episode numbers to decide whether to adjust the first item.
     */
    private SlideHomeParam mSlideHomeParam;
    /**
     * Copied once in onBind; it enables loading of earlier items from the top-edge swipe, from
     * preload and from the update path in onFinishLoading.
     */
    private boolean mEnablePullToLoad;
    private LoginManager.OnLoginListener mLoginListener;
    private LikeActionListener mLikeActionListener;

    /**
     * The constructor only creates the listeners. onBind registers them and onUnbind removes them,
     * so they always use the fields that onBind set.
     */
    public ViewPagerDataFetcherPresenter() {
        if(PatchProxy.applyVoid(this, ViewPagerDataFetcherPresenter.class, "1")) {
            return;
        }
        // Pull-to-refresh calls refreshData, which is refresh(1); the first load in onBind uses
        // refresh(0) instead.
        this.mRefreshListener = new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                ViewPagerDataFetcherPresenter.this.refreshData();
            }
        };
        // Swipes past the last page ask for more items below. Swipes past the first page load
        // earlier items only when pull-to-load is on.
        this.mTouchOnBoundListener = new SlidePlayTouchViewPager.OnTouchOnBoundListener() {
            @Override
            public void upTouchOnBottomBound() {
                if(PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                ViewPagerDataFetcherPresenter.this.loadMore();
            }

            @Override
            public void downTouchOnTopBound() {
                if(PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // With pull-to-load on, a top-edge swipe loads earlier items, or shows a toast
                // when the loader reports nothing more above. With it off, only the GAME_SLIDE
                // page shows a toast.
                if(ViewPagerDataFetcherPresenter.this.mEnablePullToLoad) {
                    if(ViewPagerDataFetcherPresenter.this.mDataLoader.isPullDownNoMoreData()) {
                        AppToastUtil.showToast(ViewPagerDataFetcherPresenter.this.getContext(), "当前已是第1集");
                    } else {
                        ViewPagerDataFetcherPresenter.this.pullDownLoadMore();
                    }
                } else if("GAME_SLIDE".equals(ViewPagerDataFetcherPresenter.this.mCallerContext.mHomeCallerContext.mSlidePage)) {
                    AppToastUtil.showToast("当前已是第一个内容");
                }
            }
        };
        // Every page change re-runs preload, so the distance to both ends of the list is checked
        // again each time.
        this.mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                if(PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                    return;
                }
                ViewPagerDataFetcherPresenter.this.preload();
            }
        };
        // Turns loader progress into pager updates. onStartLoading locks pager refresh, and
        // onFinishLoading and onError unlock it with resetRefresh.
        this.mDataFetcherListener = new DataFetcherListenerAdapter() {
            @Override
            public void onError(int errorCode, String msg) {
                if(PatchProxy.applyVoidIntObject(getClass(), "3", this, errorCode, msg)) {
                    return;
                }
                // When the loader has no more content and the adapter is a loop adapter, startLoop
                // is called so paging can go on past the last item.
                if(ErrorCode.ERROR_NO_MORE_CONTENT.errorCode == errorCode) {
                    if(ViewPagerDataFetcherPresenter.this.mViewPager.getAdapter() instanceof SlidePlayLoopPagerAdapter) {
                        SlidePlayLoopPagerAdapter adapter = (SlidePlayLoopPagerAdapter) ViewPagerDataFetcherPresenter.this.mViewPager.getAdapter();
                        adapter.startLoop();
                    }
                }
                // Any error stops the refresh spinner and calls resetRefresh, which undoes the
                // setDisableRefresh from onStartLoading.
                if(ViewPagerDataFetcherPresenter.this.mRefreshLayout != null) {
                    ViewPagerDataFetcherPresenter.this.mRefreshLayout.setRefreshing(false);
                }
                ViewPagerDataFetcherPresenter.this.mViewPager.resetRefresh();
            }

            @Override
            public void onFinishLoading(boolean isLoadData, int reason, int status, boolean hasExistData, List<DetailInfo> items) {
                if(PatchProxy.isSupport(getClass()) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(isLoadData), Integer.valueOf(reason), Integer.valueOf(status), Boolean.valueOf(hasExistData), items}, this, getClass(), "2")) {
                    return;
                }
                super.onFinishLoading(isLoadData, reason, status, hasExistData, items);
                // With isLoadData set, the adapter reset is delayed by 300 ms through
                // mResetAdapterRunnable. Otherwise the first position is worked out and the pager
                // is updated right away.
                if(isLoadData) {
                    if(ViewPagerDataFetcherPresenter.this.mRefreshLayout != null) {
                        ViewPagerDataFetcherPresenter.this.mRefreshLayout.setRefreshing(false);
                    }
                    ViewPagerDataFetcherPresenter.this.mViewPager.postDelayed(ViewPagerDataFetcherPresenter.this.mResetAdapterRunnable, 300L);
                } else {
                    List<DetailInfo> datas = ViewPagerDataFetcherPresenter.this.mDataLoader.getTemplateList();
                    // Only status 0 chooses a first position. Other statuses go straight to the
                    // pager update below.
                    if(status == 0) {
                        int firstPosition = ViewPagerDataFetcherPresenter.this.mCallerContext.mFirstPositionFunction.apply(datas);
                        // When the from and first-show episode numbers differ, the list is edited
                        // as a copy and the loader sees the change only through replaceData.
                        if (ViewPagerDataFetcherPresenter.this.mSlideHomeParam.mFromEpisodeNum != ViewPagerDataFetcherPresenter.this.mSlideHomeParam.mFirstShowEpisodeNum) {
                            try {
                                List<DetailInfo> newData = new ArrayList<>(datas);
                                // If the protection rules apply or no DetailInfo ad is pending,
                                // tryReplaceAd runs on the copy, and only a positive return value
                                // moves the first position and replaces the loader data. Otherwise
                                // the pending ad is inserted.
                                if (FeedAdStrategyCore.INSTANCE.checkProtectionRules(ViewPagerDataFetcherPresenter.this.mSlideHomeParam.mFirstShowEpisodeNum, false) || !(FeedStrategyManager.INSTANCE.getInsetAd() instanceof DetailInfo)) {

                                    int replacePos = PanelSelectUtils.tryReplaceAd(newData, ViewPagerDataFetcherPresenter.this.mSlideHomeParam.mFromEpisodeNum, ViewPagerDataFetcherPresenter.this.mSlideHomeParam.mFirstShowEpisodeNum, ViewPagerDataFetcherPresenter.this.mSlideHomeParam.mSelectSourceType);
                                    if (replacePos > 0) {
                                        firstPosition = replacePos;
                                        ViewPagerDataFetcherPresenter.this.mDataLoader.replaceData(newData);
                                    }
                                } else {
                                    // Insert the pending feed ad at the first position unless content type 4 already sits there
                                    boolean isReturnNewAd = firstPosition < newData.size() && newData.get(firstPosition) != null && newData.get(firstPosition).contentType == 4;
                                    // A from-episode of -1 skips the insert. Example:
                                    // firstPosition 5 with a contentType other than 4 at index 5
                                    // puts the ad at index 5, shifts the episode to 6 and the
                                    // pager starts on the ad.
                                    if (ViewPagerDataFetcherPresenter.this.mSlideHomeParam.mFromEpisodeNum != -1 && !isReturnNewAd) {
                                        newData.add(firstPosition, (DetailInfo) FeedStrategyManager.INSTANCE.getInsetAd());
                                        ViewPagerDataFetcherPresenter.this.mDataLoader.replaceData(newData);
                                    }
                                }
                            } catch (Throwable t) {
                                // A failure is only reported, so firstPosition keeps whichever
                                // value it had before the exception.
                                ServiceProvider.reportSdkCaughtException(t);
                            }
                        }
                        // The first position is saved in the home page helper and handed to the
                        // pager before the update below.
                        ViewPagerDataFetcherPresenter.this.mCallerContext.mHomeCallerContext.mHomePageHelper.mFirstPosition = firstPosition;
                        ViewPagerDataFetcherPresenter.this.mViewPager.initFirstPosition(firstPosition);
                        // The auto-continue toast needs all of these: a REC_DRAW or bottom-bar
                        // click source, tips enabled, an item at firstPosition in the pager data,
                        // and that item neither IAP nor locked.
                        if ((ViewPagerDataFetcherPresenter.this.mCallerContext.mHomeCallerContext.mEpisodeParam.mClickSource == ClickSource.REC_DRAW || ViewPagerDataFetcherPresenter.this.mCallerContext.mHomeCallerContext.mEpisodeParam.mClickSource == ClickSource.REC_DRAW_BOTTOM_BAR) && ViewPagerDataFetcherPresenter.this.mCallerContext.mHomeCallerContext.mEpisodeParam.mEnableContinuePlayTips && ViewPagerDataFetcherPresenter.this.mViewPager.getData() != null && ViewPagerDataFetcherPresenter.this.mViewPager.getData().size() > firstPosition && ViewPagerDataFetcherPresenter.this.mViewPager.getData().get(firstPosition) != null && !DetailInfoHelper.isTubeIap(ViewPagerDataFetcherPresenter.this.mViewPager.getData().get(firstPosition)) && !DetailInfoHelper.getTubEpisodeLocked(ViewPagerDataFetcherPresenter.this.mViewPager.getData().get(firstPosition))) {
                            AppToastUtil.showToast("已为你自动续播");
                        }
                    }
                    // With pull-to-load on and a current item, the pager is updated through
                    // updateFeed on that item. Otherwise the pager gets the loader's whole
                    // template list.
                    if(ViewPagerDataFetcherPresenter.this.mViewPager.getCurrentData() != null && ViewPagerDataFetcherPresenter.this.mEnablePullToLoad) {
                        ViewPagerDataFetcherPresenter.this.mViewPager.updateFeed(ViewPagerDataFetcherPresenter.this.mViewPager.getCurrentData(), 0, false);
                    } else {
                        ViewPagerDataFetcherPresenter.this.mViewPager.update(ViewPagerDataFetcherPresenter.this.mDataLoader.getTemplateList());
                    }
                    ViewPagerDataFetcherPresenter.this.mViewPager.resetRefresh();
                }
                // Runs after both branches, so the ends of the list are checked again once the new
                // data is in place.
                ViewPagerDataFetcherPresenter.this.preload();
            }

            @Override
            public void onStartLoading(boolean isLoadData, boolean hasExistData, int reason, int status) {
                // Refresh stays disabled while loading. Reason 4 also resets the adapter to the
                // current template list at once and re-enables refresh.
                if(PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(isLoadData, hasExistData, reason, status, this, getClass(), "1")) {
                    return;
                }
                super.onStartLoading(isLoadData, hasExistData, reason, status);
                ViewPagerDataFetcherPresenter.this.mViewPager.setDisableRefresh();
                if(reason == 4) {
                    ViewPagerDataFetcherPresenter.this.mViewPager.resetAdapter(ViewPagerDataFetcherPresenter.this.mDataLoader.getTemplateList());
                    ViewPagerDataFetcherPresenter.this.mViewPager.resetRefresh();
                }
            }
        };
        this.mResetAdapterRunnable = new Runnable() {
            @Override
            public void run() {
                if(PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The runnable runs 300 ms later, so it does nothing if the fragment has lost its
                // host in the meantime.
                if(ViewPagerDataFetcherPresenter.this.mCallerContext.mFragment.getHost() == null) {
                    return;
                }
                ViewPagerDataFetcherPresenter.this.mViewPager.resetAdapter(ViewPagerDataFetcherPresenter.this.mDataLoader.getTemplateList());
                ViewPagerDataFetcherPresenter.this.mViewPager.resetRefresh();
            }
        };
        this.mLoginListener = new LoginManager.OnLoginListener() {
            public void onLoginFailure(String message) {
            }

            public void onLoginSuccess() {
            }

            // Logging out reloads the list with refresh(1), the same call as pull-to-refresh.
            public void onLogout() {
                if(PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                ViewPagerDataFetcherPresenter.this.refreshData();
            }
        };
        // Like changes made elsewhere update the like state of the matching episode already held
        // in the pager.
        this.mLikeActionListener = new LikeActionListener() {
            @Override
            public void onLikeAdd(final DetailInfo detailInfo) {
                if(PatchProxy.applyVoidOneRefs(detailInfo, this, getClass(), "1")) {
                    return;
                }
                ViewPagerDataFetcherPresenter.this.updateLikeStatus(detailInfo, true);
            }

            @Override
            public void onLikeRemove(final DetailInfo detailInfo) {
                if(PatchProxy.applyVoidOneRefs(detailInfo, this, getClass(), "2")) {
                    return;
                }
                ViewPagerDataFetcherPresenter.this.updateLikeStatus(detailInfo, false);
            }
        };
    }


    /**
     * Removes, in place, items of the same tube whose episode is marked as an exciting episode,
     * but only when the given episode is missing from the tube's exciting clips list. Example:
     * clips for episodes 3 and 7 with current episode 5 lead to removal, while current episode 3
     * leaves the list untouched.
     */
    private void filterExcitingModel(DetailInfo detailInfo, List<DetailInfo> filterNewDetailInfoList){
        if(PatchProxy.applyVoidTwoRefs(detailInfo, filterNewDetailInfoList, this, ViewPagerDataFetcherPresenter.class, "7")) {
            return;
        }
        TubeEpisode currentTubEpisode = DetailInfoHelper.getTubeEpisode(detailInfo);
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
        //先判断当前剧集
        boolean isRemoveCurrent = true;
        for (TubeExcitingClipsModel tubeExcitingClipsModel : tubeInfo.excitingClipsList){
            if (tubeExcitingClipsModel.episodeNumber == currentTubEpisode.episodeNumber){
                isRemoveCurrent = false;
                break;
            }
        }
        // Matches are collected first and removed in a second pass, so removing items does not
        // shift the indexes the first loop is still using.
        List<DetailInfo> removeDetailInfoList = new ArrayList<>();
        if (isRemoveCurrent){
            for (int i = 0; i < filterNewDetailInfoList.size(); i++){
                int episodeNumber =  DetailInfoHelper.getPhotoInfoEpisodeNumber(filterNewDetailInfoList.get(i));
                String tubeId = DetailInfoHelper.getTubeId(filterNewDetailInfoList.get(i));
                TubeInfoHelper.getExcitingEpisodeNumber(episodeNumber,
                        DetailInfoHelper.getTubeInfo(filterNewDetailInfoList.get(i)));
                if (Objects.equals(tubeId,tubeInfo.tubeId) && TubeInfoHelper.isExcitingEpisode(episodeNumber, DetailInfoHelper.getTubeInfo(filterNewDetailInfoList.get(i)))){
                    removeDetailInfoList.add(filterNewDetailInfoList.get(i));
                }
            }
            for (int j = 0; j < removeDetailInfoList.size(); j++){
                // remove(Object) drops the first element equal to each collected item.
                filterNewDetailInfoList.remove(removeDetailInfoList.get(j));
            }
        }
    }

    private void loadData() {
        if (PatchProxy.applyVoid(this, ViewPagerDataFetcherPresenter.class, "8")) {
            return;
        }
        Logger.d(TAG, "loadData");
        // Mode 0 is used only for the first load from onBind; refreshData uses mode 1.
        this.mDataLoader.refresh(0);
    }

    private void loadMore() {
        if (PatchProxy.applyVoid(this, ViewPagerDataFetcherPresenter.class, "9")) {
            return;
        }
        Logger.d(TAG, "loadMore");
        // false asks for items below the current ones; pullDownLoadMore passes true to ask for
        // items above.
        this.mDataLoader.loadMore(false);
    }

    private void preload() {
        if (PatchProxy.applyVoid(this, ViewPagerDataFetcherPresenter.class, "5")) {
            return;
        }
        // Positions here are real data positions, not the loop adapter's virtual ones.
        int position = this.mViewPager.getRealPosition();
        final int count = this.mViewPager.getAdapter().getRealCount();
        // An empty adapter starts no load in either direction.
        if (count <= 0) {
            return;
        }
        boolean needLoadMore = false;
        // Example: with 20 items and limit 3, loading starts at position 17. On EPISODE_SLIDE the
        // limit is 12, so it starts at 8, and a larger mLoadMorePositionLimit in the episode
        // parameters raises it further.
        int loadMorePositionLimit = 3;
        if (TextUtils.equals(this.mCallerContext.mHomeCallerContext.mSlidePage, "EPISODE_SLIDE")) {
            loadMorePositionLimit = 12;
        }
        loadMorePositionLimit = Math.max(loadMorePositionLimit, this.mCallerContext.mHomeCallerContext.mEpisodeParam.mLoadMorePositionLimit);
        if (position >= count - loadMorePositionLimit) {
            needLoadMore = true;
        }
        if (needLoadMore) {
            // The load is posted rather than called, so it runs after the current page-change or
            // loader callback returns.
            this.mViewPager.post(new Runnable() {
                public void run() {
                    if(PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    ViewPagerDataFetcherPresenter.this.loadMore();
                }
            });
        }
        boolean needLoadMoreAbove = false;
        // Earlier items are requested within the first four positions (0 to 3) when pull-to-load
        // is on. A short list can request both directions in one call.
        if (this.mEnablePullToLoad && position <= 3) {
            needLoadMoreAbove = true;
        }
        if (needLoadMoreAbove) {
            this.mViewPager.post(new Runnable() {
                public void run() {
                    if(PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    ViewPagerDataFetcherPresenter.this.pullDownLoadMore();
                }
            });
        }
    }

    private void pullDownLoadMore() {
        if (PatchProxy.applyVoid(this, ViewPagerDataFetcherPresenter.class, "11")) {
            return;
        }
        Logger.d(TAG, "pullLoadMore");
        // true asks the loader for the items above the current ones.
        this.mDataLoader.loadMore(true);
    }

    private void refreshData() {
        if (PatchProxy.applyVoid(this, ViewPagerDataFetcherPresenter.class, "10")) {
            return;
        }
        Logger.d(TAG, "loadData");
        this.mDataLoader.refresh(1);
    }

    /**
     * For each tube id, only the first matching item in the pager's list is updated, because of
     * the break. Nothing happens on a null list or an empty id list.
     */
    private void updateFavoriteStatus(List<String> tubeIds, boolean isLike) {
        if(PatchProxy.applyVoidObjectBoolean(ViewPagerDataFetcherPresenter.class, "13", this, tubeIds, isLike)) {
            return;
        }
        List<DetailInfo> detailInfoList = this.mViewPager.getData();
        if (detailInfoList == null || tubeIds == null || tubeIds.isEmpty()) {
            return;
        }
        for (String tubeId : tubeIds) {
            for (DetailInfo info : detailInfoList) {
                if (StringUtil.isEquals(tubeId, info.tubeInfo.tubeId)) {
                    info.tubeInfo.doFavoriteUpdate(isLike);
                    break;
                }
            }
        }
    }

    /**
     * Finds the first pager item whose tube episode equals the liked one and changes that episode
     * object in place. Nothing happens if no item matches.
     */
    private void updateLikeStatus(DetailInfo likeDetailInfo, boolean isLike) {
        if(PatchProxy.applyVoidObjectBoolean(ViewPagerDataFetcherPresenter.class, "12", this, likeDetailInfo, isLike)) {
            return;
        }
        List<DetailInfo> detailInfoList = this.mViewPager.getData();
        if (detailInfoList == null || likeDetailInfo == null) {
            return;
        }
        TubeEpisode tubeEpisode = null;
        Iterator<DetailInfo> it = detailInfoList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            DetailInfo photoDetailInfo = it.next();
            if (CtPhotoInfoHelper.isTubeEpisodeEquals(photoDetailInfo, likeDetailInfo)) {
                tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(photoDetailInfo.photoInfo);
                break;
            }
        }
        if (tubeEpisode == null) {
            return;
        }
        if (isLike) {
            tubeEpisode.doLikeAdd();
        } else {
            tubeEpisode.doLikeRemove();
        }
    }

    /**
     * The fields are assigned before any listener is registered because every callback reads them.
     * loadData comes after registerDataFetcherListener so the first load's start and finish
     * callbacks reach this presenter.
     */
    public void onBind() {
        if(PatchProxy.applyVoid(this, ViewPagerDataFetcherPresenter.class, "3")) {
            return;
        }
        super.onBind();
        this.mDataLoader = this.mCallerContext.mDataLoader;
        this.mViewPager = this.mCallerContext.mViewPager;
        this.mSlideHomeParam = this.mCallerContext.mHomeCallerContext.mEpisodeParam;
        this.mViewPager.addOnPageChangeListener(this.mPageChangeListener);
        this.mDataLoader.registerDataFetcherListener(this.mDataFetcherListener);
        this.mRefreshLayout = this.mCallerContext.mRefreshLayout;
        this.mEnablePullToLoad = this.mCallerContext.mEnablePullToLoad;
        if (this.mRefreshLayout != null) {
            this.mRefreshLayout.setOnRefreshListener(this.mRefreshListener);
        }
        this.mViewPager.addOnTouchOnBoundListener(this.mTouchOnBoundListener);
        LoginManager.getInstance().registerLoginListener(this.mLoginListener);
        LikeActionNotifier.getInstance().register(this.mLikeActionListener);
        loadData();
        EventBus.getDefault().register(this);
    }

    public void onCreate() {
        if(PatchProxy.applyVoid(this, ViewPagerDataFetcherPresenter.class, "2")) {
            return;
        }
        super.onCreate();
    }

    /**
     * Runs on the main thread and copies the event's favorite state into the matching tubes in the
     * pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(FavoriteEvent event) {
        if(PatchProxy.applyVoidOneRefs(event, this, ViewPagerDataFetcherPresenter.class, "14")) {
            return;
        }
        updateFavoriteStatus(event.mTubeIdList, event.isFavorite);
    }

    /**
     * Handles an episode chosen on another surface: it rebuilds the pager list from the event's
     * list and scrolls to the chosen episode, or to the chosen ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlideDataUpdateEventEvent(SlideDataUpdateEvent event) {
        if(PatchProxy.applyVoidOneRefs(event, this, ViewPagerDataFetcherPresenter.class, "6")) {
            return;
        }
        // Events are handled only while the page is visible, or always when they come from
        // FLOAT_WINDOW.
        if (!this.mCallerContext.mHomeCallerContext.mFragmentVisibleHelper.isPageInVisible()
                || "FLOAT_WINDOW".equals(event.getSource())) {
            // A floating-window event from another live activity is ignored, so only the pager in
            // the activity that sent it reacts.
            if ("FLOAT_WINDOW".equals(event.getSource()) && event.getSourceActivity() != null) {
                Activity screenActivity = event.getSourceActivity().get();
                if (screenActivity != null && screenActivity != getActivity()) {
                    return;
                }
            }
            // REC_SLIDE pages ignore these events entirely.
            if ("REC_SLIDE".equals(this.mCallerContext.mHomeCallerContext.mSlidePage)) {
                return;
            }
            this.mCallerContext.mHomeCallerContext.needRestoreAdIndex = event.isNeedRestoreAd();
            // The event's list is copied, so the filtering and replaceData below never change the
            // event's own list.
            List<DetailInfo> detailInfoList = new ArrayList<>();
            if (event.getDataList() != null) {
                detailInfoList = new ArrayList(event.getDataList());
            }
            DetailInfo detailInfo = event.getChooseDetailInfo();
            if (ObjectUtil.isEmpty(detailInfoList) || detailInfo == null) {
                return;
            }
            // The current playback position is saved as the resume point for the source that sent
            // the event.
            long currentPlayTime = VideoResumeManager.getInstance().getVideoPlayPosition(detailInfo, false);
            if (event.getSource() != null) {
                if (event.getSource().equals("FLOAT_WINDOW")) {
                    detailInfo.mSmallWindowResumePlayPosition = currentPlayTime;
                } else if (event.getSource().equals("LANDSCAPE")) {
                    detailInfo.mLandscapeResumePlayPosition = currentPlayTime;
                }
            }
            boolean loadMore = false;
            DetailInfo needScrollDetailInfo = null;
            TubeEpisode tubeEpisode;
            // A chosen feed ad must be in the list and have an item after it, or the event is
            // dropped. In that case loadMore stays false.
            if (DetailInfoHelper.isFeedAd(detailInfo)) {
                int adIndex = detailInfoList.indexOf(detailInfo);
                int nextIndex = adIndex + 1;
                if (adIndex < 0 || nextIndex >= detailInfoList.size()) {
                    return;
                }
                // A chosen feed ad stays the scroll target; the episode comes from the item after it
                needScrollDetailInfo = detailInfo;
                detailInfo = detailInfoList.get(nextIndex);
                tubeEpisode = DetailInfoHelper.getTubeEpisode(detailInfo);
            } else {
                loadMore = true;
                tubeEpisode = DetailInfoHelper.getTubeEpisode(detailInfo);
            }
            // Exciting-episode items are filtered before the search below, so the index found
            // refers to the filtered list.
            this.filterExcitingModel(detailInfo, detailInfoList);
            String tubeName = detailInfo.tubeInfo.name;
            // Finds the first item with the same tube name and episode number. Example: in a list
            // of 10, a match at index 7 leaves 3 items from the match to the end, which clears
            // loadMore, while a match at 8 keeps it.
            for(int i = 0; i < detailInfoList.size(); i++) {
                DetailInfo templateInfo = detailInfoList.get(i);
                String name = templateInfo.tubeInfo.name;
                if (TextUtils.equals(tubeName, name)) {
                    if (tubeEpisode.episodeNumber == CtPhotoInfoHelper.getEpisodeNumber(templateInfo.photoInfo)) {
                        if (needScrollDetailInfo == null) {
                            Logger.i(TAG, "选集跳转: 目标episodeNumber=" + tubeEpisode.episodeNumber
                                    + " → position=" + i + " tubeId=" + detailInfo.tubeInfo.tubeId);
                            needScrollDetailInfo = templateInfo;
                        }
                        if (detailInfoList.size() - i >= 3) {
                            loadMore = false;
                        }
                        break;
                    }
                }
            }

            // The loader data is replaced, the pager is scrolled and unlock listeners are notified
            // only when a scroll target was found.
            if (needScrollDetailInfo != null) {
                this.mDataLoader.replaceData(detailInfoList);
                this.mViewPager.updateFeed(needScrollDetailInfo, 0, true);
                EpisodeUnlockNotifier.getInstance().notifyEpisodeChoose(detailInfoList, tubeEpisode, needScrollDetailInfo);
            }
            // The floating window's auto-continue tube id is remembered in the home page helper.
            if ("FLOAT_WINDOW".equals(event.getSource()) && !TextUtils.isEmpty(event.getAutoContinueTubeId())) {
                this.mCallerContext.mHomeCallerContext.mHomePageHelper.mAutoContinuePlayTubeIds.add(event.getAutoContinueTubeId());
            }
            boolean finalNeedLoadMore = loadMore;
            // preload is posted to the UI thread so that it reads the pager after updateFeed has
            // run.
            Utils.postOnUiThread(new SafeRunnable() {
                public void doTask() {
                    if(PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    if (finalNeedLoadMore) {
                        ViewPagerDataFetcherPresenter.this.preload();
                    }
                }
            });
        }
    }

    /**
     * Undoes what onBind registered and drops any pending adapter reset before releasing the
     * loader, so no delayed callback touches released data.
     */
    public void onUnbind() {
        if(PatchProxy.applyVoid(this, ViewPagerDataFetcherPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        this.mViewPager.removeOnPageChangeListener(this.mPageChangeListener);
        this.mViewPager.removeOnTouchOnBoundListener(this.mTouchOnBoundListener);
        this.mDataLoader.unRegisterDataFetcherListener(this.mDataFetcherListener);
        this.mViewPager.removeCallbacks(this.mResetAdapterRunnable);
        this.mDataLoader.release();
        LoginManager.getInstance().unregisterLoginListener(this.mLoginListener);
        LikeActionNotifier.getInstance().unRegister(this.mLikeActionListener);
        EventBus.getDefault().unregister(this);
    }
}
