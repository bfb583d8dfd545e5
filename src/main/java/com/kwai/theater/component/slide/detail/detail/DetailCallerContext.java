package com.kwai.theater.component.slide.detail.detail;

import androidx.annotation.Nullable;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.DetailFragmentListener;
import com.kwai.theater.component.base.core.listener.LikeEventListener;
import com.kwai.theater.component.base.core.listener.OnConfigurationChangedListener;
import com.kwai.theater.component.kcmp.codehandler.ContextCodeHandler;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.video.KCMPDetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptor;
import com.kwai.theater.widget.seekbar.IProgressView;
import com.kwai.theater.widget.swipControl.SwipeController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state that every presenter of one episode page shares: the item, its place in the pager, the
 * player, and the listeners the page hands on. DetailPhotoFragment and KCMPDetailPhotoFragment fill
 * it in onCreateCallerContext, one per bind.
 */
public class DetailCallerContext extends CallerContext {

    public BaseKSFragment mKsFragment;

    public HomePageHelper mHomePageHelper;

    @SlidePage
    public String mSlidePage;

    public SlidePlayViewPager mViewPager;

    public DetailInfo mAdTemplate;

    public int mPosition;

    public boolean mIsLandscape;

    public IProgressView mMilanoProgressView;

    public SwipeController mSwipeController;

    /** The page's own player; null on a KCMP page, whose player is mKCMPCallerContext's. */
    public DetailPlayModule mDetailPlayModule;

    @Nullable
    public SlideVideoPlayerCallerContext mKCMPCallerContext;

    @Nullable
    public ContextCodeHandler mContextCodeHandler;

    public List<AttachChangedListener> mAttachChangedListeners = new CopyOnWriteArrayList<>();

    public List<DetailFragmentListener> mDetailFragmentListeners = new CopyOnWriteArrayList<>();

    public List<LikeEventListener> mLikeEventListeners = new CopyOnWriteArrayList<>();

    public List<OnConfigurationChangedListener> mOnConfigurationChangedListeners = new CopyOnWriteArrayList<>();

    public List<SlideHomeSwipeProfileInterceptor> mSwipeProfileInterceptorList = new CopyOnWriteArrayList<>();

    /** Run once when the viewer enters the episode. */
    @Nullable
    public Runnable mOnEnterEpisodeCallback;

    /** Set while a panel or dialog is open, so that no guide shows over it. */
    public boolean mGuideShowDisable;

    /** The viewer paused the episode himself (not a lost focus or a hidden page). */
    public boolean mUserPaused;

    public boolean mIsFastForwardPlay;

    public boolean mIsBackwardPlay;

    public boolean mCanDoubleClickLike;

    public boolean mHasLikeButton;

    public boolean mHasMoreButton;

    @Nullable
    private KCMPDetailPlayModule mKCMPPlayModule;

    /**
     * The player the presenters drive: the KCMP player's adapter on a KCMP page, else the page's own
     * DetailPlayModule.
     */
    @Nullable
    public IDetailPlayModule getPlayModuleWrapper() {
        if (mKCMPCallerContext != null) {
            if (mKCMPPlayModule == null) {
                mKCMPPlayModule = new KCMPDetailPlayModule(mKCMPCallerContext);
            }
            return mKCMPPlayModule;
        }
        return mDetailPlayModule;
    }
}
