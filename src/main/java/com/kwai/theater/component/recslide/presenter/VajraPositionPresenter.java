/*
 * Runs a collapsible row of recommendation tabs above the vertical video feed, with a guide bar
 * that toggles it. After the first feed load, the fetcher listener unregisters itself and reads
 * the tabs from the slide scene. A non-empty list builds the adapter, slides the play container
 * down to reveal the row, and schedules a collapse five seconds later. scrollDown and scrollUp
 * each move the play container and the guide together over 400 ms; mIsAnimating blocks overlapping
 * runs, and mExpanded changes only when an animation ends. Guide taps, cover touches, ad pages,
 * page visibility and clear-screen events all lead into these two methods or into the guide's
 * visibility.
 */
package com.kwai.theater.component.recslide.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.base.scheme.SchemeUtils;
import com.kwai.theater.component.base.widget.refreshview.SlidePlayRefreshView;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.SpeedClearScreenEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DrawSelectTab;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.seekbar.IProgressView;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter that works entirely through the shared mCallerContext (view pager, data loader,
 * progress view, home page helper) and the views found in onCreate. Every method first offers the
 * call to PatchProxy and returns early if PatchProxy handles it.
 */
public final class VajraPositionPresenter extends HomeBasePresenter {

    /**
     * Set to true when the user collapses the row by tapping the guide or the cover, and never
     * reset here. After that, neither the auto-close runnable nor onPageVisible will collapse or
     * reschedule.
     */
    private boolean mUserManuallyClosed;
    @Nullable
    private VajraPositionAdapter mVajraAdapter;
    @Nullable
    private KsRecyclerView mVajraRecyclerView;
    /**
     * Becomes true only when onDataLoaded receives a non-empty list. It gates the countdown
     * restart in onPageVisible and the ad handling in onPageSelected.
     */
    private boolean mDataLoaded;
    /**
     * True from the moment an expand or collapse starts until its onAnimationEnd runs. scrollDown
     * refuses to start while it is set.
     */
    private boolean mIsAnimating;
    /**
     * True only after the expand animation finishes, and false again after the collapse animation
     * finishes. It is never set mid-animation.
     */
    private boolean mExpanded;

    @Nullable
    private KSRelativeLayout mPlayContainer;
    @Nullable
    private ImageView mDramaTipImg;
    @Nullable
    private SlidePlayRefreshView mRefreshLayout;
    @Nullable
    private View mPlayContainerCover;
    @Nullable
    private ViewGroup mGuideLayout;
    @Nullable
    private TextView mGuideText;
    @Nullable
    private ImageView mGuideArrow;

    /**
     * Bound to the main looper, so the auto-close runnable always touches the views on the UI
     * thread.
     */
    @NotNull
    private Handler mAutoCloseHandler = new Handler(Looper.getMainLooper());
    @NotNull
    private Runnable mAutoCloseRunnable = () -> {
        if (PatchProxy.applyVoidOneRefsWithListener(this, null, VajraPositionPresenter.class, "12")) {
            return;
        }
        if (mExpanded && !mUserManuallyClosed) {
            scrollUp();
        }
        PatchProxy.onMethodExit(VajraPositionPresenter.class, "12");
    };

    private int mLastPosition;
    private int mMaxReachedPosition;

    @NotNull
    private PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageInvisible() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }
            // Cancels the pending collapse so the row does not close while the page is off screen.
            mAutoCloseHandler.removeCallbacks(mAutoCloseRunnable);
        }

        @Override
        public void onPageVisible() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            if (!mDataLoaded) {
                return;
            }
            if (mExpanded && !mUserManuallyClosed) {
                // The runnable is removed before posting, so it is never queued twice and the full
                // five seconds start again from this moment.
                mAutoCloseHandler.removeCallbacks(mAutoCloseRunnable);
                mAutoCloseHandler.postDelayed(mAutoCloseRunnable, 5000L);
            }
        }
    };

    @NotNull
    private DataFetcherListenerAdapter mDataFetcherListener = new DataFetcherListenerAdapter() {
        @Override
        public void onFinishLoading(boolean isRefresh, final int loadType, int loadCount, boolean hasMore,
                @NotNull final List<DetailInfo> list) {
            if (PatchProxy.isSupport(getClass())
                    && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(isRefresh), Integer.valueOf(loadType),
                    Integer.valueOf(loadCount), Boolean.valueOf(hasMore), list}, this, getClass(), "1")) {
                return;
            }
            // Unregisters before loading, so later feed pages do not rebuild the adapter.
            mCallerContext.mDataLoader.unRegisterDataFetcherListener(this);
            loadVajraData();
        }
    };

    @NotNull
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                return;
            }
            // Does nothing until tabs are loaded and the adapter holds at least one item.
            if (mDataLoaded && mVajraAdapter != null) {
                VajraPositionAdapter vajraPositionAdapter = mVajraAdapter;
                if ((vajraPositionAdapter != null ? vajraPositionAdapter.getItemCount() : 0) != 0) {
                    mCallerContext.mViewPager.getRealPosition(position);

                    DetailInfo currentData = mCallerContext.mViewPager.getCurrentData();
                    if (currentData == null) {
                        return;
                    }

                    // Ads hide the guide and collapse the vajra area
                    if (DetailInfoHelper.isAd(currentData)) {
                        ViewGroup viewGroup = mGuideLayout;
                        if (viewGroup != null) {
                            viewGroup.setVisibility(View.GONE);
                        }
                        // Collapses the row when it is expanded or still animating; scrollUp
                        // accepts either state.
                        if (mExpanded || mIsAnimating) {
                            mAutoCloseHandler.removeCallbacks(mAutoCloseRunnable);
                            scrollUp();
                        }
                    } else {
                        ViewGroup viewGroup2 = mGuideLayout;
                        if (viewGroup2 != null) {
                            viewGroup2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    };

    public VajraPositionPresenter() {
        if (PatchProxy.applyVoid(this, VajraPositionPresenter.class, "1")) {
            return;
        }
    }

    /**
     * Reads the tabs from the slide scene. A missing scene or a null tab list becomes an empty
     * list, so onDataLoaded hides the row and the guide.
     */
    private final void loadVajraData() {
        if (PatchProxy.applyVoid(this, VajraPositionPresenter.class, "6")) {
            return;
        }
        List<DrawSelectTab> list;

        SlideLocalScene slideLocalScene = mCallerContext.mSlideScene;
        if (slideLocalScene != null) {
            list = slideLocalScene.mDrawSelectTabs;
        } else {
            list = null;
        }
        List<DrawSelectTab> drawSelectTabs = list;
        if (drawSelectTabs == null) {
            drawSelectTabs = CollectionsKt.emptyList();
        }

        KsRecyclerView ksRecyclerView = mVajraRecyclerView;
        if (ksRecyclerView != null) {
            // Top margin equals the status bar height converted to dp, plus 62. For example, a 24
            // dp status bar gives 86.
            ViewUtils.setMargins(ksRecyclerView, (ViewUtils.px2dip(getContext(),
                    ViewUtils.getStatusBarHeight(getContext())) + 62.0f), null, null, null);
        }

        onDataLoaded(drawSelectTabs);
    }

    /**
     * Logs the click with its position, then runs the tab's scheme through a new ClickAction.
     */
    final void onVajraItemClick(int position, @NotNull DrawSelectTab drawSelectTab) {
        if (PatchProxy.applyVoidIntObject(VajraPositionPresenter.class, "10", this, position, drawSelectTab)) {
            return;
        }
        logVajraPositionClick(position, drawSelectTab);

        ClickAction clickAction = new ClickAction();
        clickAction.scheme = drawSelectTab.scheme;
        SchemeUtils.doAction(clickAction);
    }

    /**
     * Expands the row. It acts only when the row is collapsed and idle, and bails out if the play
     * container is already shifted down.
     */
    private final void scrollDown() {
        if (PatchProxy.applyVoid(this, VajraPositionPresenter.class, "8")) {
            return;
        }
        if (!mExpanded && !mIsAnimating) {
            RelativeLayout relativeLayout = mPlayContainer;
            if (relativeLayout != null && relativeLayout.getTranslationY() > 0.0f) {
                return;
            }
            // This value is in pixels and is added to the 104 dp offset below. For example, 104 dp
            // at density 3 is 312 px; with a 72 px status bar the container moves 384 px.
            float statusBarHeight = ViewUtils.getStatusBarHeight(getContext());

            ViewGroup viewGroup = mVajraRecyclerView;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.VISIBLE);
            }

            TextView textView = mGuideText;
            if (textView != null) {
                textView.setText("上滑发现更多好剧");
            }

            ImageView imageView = mGuideArrow;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.watch_guide_up_arrow);
            }
            // Set before starting, so a second tap during the 400 ms run is ignored.
            mIsAnimating = true;

            // The cover sits over the shifted player and catches touches; its touch listener in
            // onCreate collapses the row.
            View view = mPlayContainerCover;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            IProgressView iProgressView = mCallerContext.mProgressView;
            if (iProgressView != null) {
                // Progress bar is hidden and seeking is disabled while the row is open.
                iProgressView.hideAndForbidScroll();
            }

            // Starts explicitly from 0, which holds because the translation check above returned
            // early for any positive offset.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mPlayContainer, "translationY", 0.0f,
                    ViewUtils.dip2px(getContext(), 104.0f) + statusBarHeight);
            ofFloat.setDuration(400L);
            ofFloat.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(@NotNull Animator animator) {
                    if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                        return;
                    }
                    mIsAnimating = false;
                    // The row counts as expanded only once the container has reached its final
                    // position.
                    mExpanded = true;

                    SlidePlayRefreshView slidePlayRefreshView = mRefreshLayout;
                    if (slidePlayRefreshView != null) {
                        slidePlayRefreshView.setRefreshing(false);
                    }

                    KSRelativeLayout kSRelativeLayout = mPlayContainer;
                    int dip2px = ViewUtils.dip2px(kSRelativeLayout != null ? kSRelativeLayout.getContext() : null, 24.0f);
                    KSRelativeLayout kSRelativeLayout2 = mPlayContainer;
                    if (kSRelativeLayout2 != null) {
                        float f5 = dip2px;
                        // Rounds only the top two corners, by 24 dp, so the shifted player looks
                        // like a card.
                        kSRelativeLayout2.setRadius(f5, f5, 0.0f, 0.0f);
                    }
                    // Keeps the progress bar from reappearing and hides the detail bottom while
                    // the row is open. scrollUp reverses both.
                    mCallerContext.mHomePageHelper.mBlockIProgressShow = true;
                    mCallerContext.mHomePageHelper.detailBottomShowEvent.postValue(Boolean.FALSE);
                }
            });

            // The guide moves down by 44 dp, following the container.
            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(mGuideLayout, "translationY", 0.0f,
                    ViewUtils.dip2px(getContext(), 44.0f));
            ofFloat2.setDuration(400L);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(400L);
            animatorSet.playTogether(ofFloat, ofFloat2);
            animatorSet.start();
        }
    }

    /**
     * Collapses the row. Unlike scrollDown, it also runs while an animation is in progress. It
     * does nothing when the container exists but sits at translation 0.
     */
    private final void scrollUp() {
        if (PatchProxy.applyVoid(this, VajraPositionPresenter.class, "9")) {
            return;
        }
        if (mExpanded || mIsAnimating) {
            RelativeLayout relativeLayout = mPlayContainer;
            if (relativeLayout == null || relativeLayout.getTranslationY() > 0.0f) {
                // Marks a run in progress, so scrollDown cannot start again until this collapse
                // ends.
                mIsAnimating = true;

                TextView textView = mGuideText;
                if (textView != null) {
                    textView.setText("更多精彩内容");
                }

                ImageView imageView = mGuideArrow;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.watch_guide_down_arrow);
                }

                // With a single value, the animator starts from the container's current
                // translation, so a collapse started mid-expand goes back smoothly from wherever
                // it is.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(mPlayContainer, "translationY", 0.0f);
                ofFloat.setDuration(400L);
                ofFloat.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(@NotNull Animator animator) {
                        if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                            return;
                        }
                        mIsAnimating = false;
                        // The row is hidden only after the container is back at 0, so it stays
                        // visible throughout the slide.
                        mExpanded = false;

                        ViewGroup viewGroup = mVajraRecyclerView;
                        if (viewGroup != null) {
                            viewGroup.setVisibility(View.GONE);
                        }

                        SlidePlayRefreshView slidePlayRefreshView = mRefreshLayout;
                        if (slidePlayRefreshView != null) {
                            slidePlayRefreshView.setRefreshing(false);
                        }

                        KSRelativeLayout kSRelativeLayout = mPlayContainer;
                        if (kSRelativeLayout != null) {
                            kSRelativeLayout.setRadius(0.0f, 0.0f, 0.0f, 0.0f);
                        }

                        View view = mPlayContainerCover;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        // Lifts the block set by scrollDown. The progress bar is then shown or
                        // hidden depending on the tab below.
                        mCallerContext.mHomePageHelper.mBlockIProgressShow = false;
                        // The progress bar is only shown again while the rec slide tab is selected
                        if ("HOME_TAB_REC".equals(HomeTabChangeNotifier.getInstance().mCurrentSelectTabName) &&
                                "REC_SLIDE_TUBE".equals(RecTabChangeNotifier.getInstance().getCurrentSelectTabName())) {
                            IProgressView iProgressView = mCallerContext.mProgressView;
                            if (iProgressView != null) {
                                iProgressView.show();
                            }
                        } else {
                            IProgressView iProgressView = mCallerContext.mProgressView;
                            if (iProgressView != null) {
                                iProgressView.hide();
                            }
                        }
                        // Restores the detail bottom that scrollDown hid.
                        mCallerContext.mHomePageHelper.detailBottomShowEvent.postValue(Boolean.TRUE);
                    }
                });

                // Moves the guide from its expanded 44 dp offset back to 0, matching the expand
                // animation in reverse.
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(mGuideLayout, "translationY",
                        ViewUtils.dip2px(getContext(), 44.0f), 0.0f);
                ofFloat2.setDuration(400L);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(400L);
                animatorSet.playTogether(ofFloat, ofFloat2);
                animatorSet.start();
            }
        }
    }

    /**
     * Reports the click with a 1-based tag index: position 0 is logged as index 1.
     */
    public final void logVajraPositionClick(int position, @NotNull DrawSelectTab drawSelectTab) {
        if (PatchProxy.applyVoidIntObject(VajraPositionPresenter.class, "11", this, position, drawSelectTab)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_HOT").setElementName("RECO_TAG_FILTER").setElementParams(
                ConanLogExpParam.obtain().setTagName(drawSelectTab.text).setTagIndex(position + 1).build()));
    }

    /**
     * Registers every listener this presenter uses; onUnbind removes each one in turn.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, VajraPositionPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener);
        // Arms the one-shot fetcher listener, which removes itself after the first load.
        mCallerContext.mDataLoader.registerDataFetcherListener(mDataFetcherListener);
        BaseVisibleHelper baseVisibleHelper = mCallerContext.mFragmentVisibleHelper;
        if (baseVisibleHelper != null) {
            baseVisibleHelper.registerListener(mPageVisibleListener);
        }
        // Needed for the @Subscribe onEvent handler to receive clear-screen events.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up the views and wires the guide click and the cover touch handlers.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, VajraPositionPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        mVajraRecyclerView = (KsRecyclerView) findViewById(R.id.vajra_recyclerview);
        mPlayContainer = (KSRelativeLayout) findViewById(R.id.play_container);

        mGuideLayout = (ViewGroup) findViewById(R.id.slide_home_guide);
        mGuideText = (TextView) findViewById(R.id.slide_home_guide_text);
        mGuideArrow = (ImageView) findViewById(R.id.slide_home_guide_arrow);

        ViewGroup viewGroup = mGuideLayout;
        if (viewGroup != null) {
            viewGroup.setOnClickListener(view -> {
                if (PatchProxy.applyVoidTwoRefsWithListener(this, view, null, VajraPositionPresenter.class, "13")) {
                    return;
                }
                // A tap while expanded counts as a manual close and cancels the timer. A tap while
                // collapsed expands the row, but after a manual close no auto-collapse is
                // scheduled again.
                if (mExpanded) {
                    mUserManuallyClosed = true;
                    mAutoCloseHandler.removeCallbacks(mAutoCloseRunnable);
                    scrollUp();
                } else {
                    scrollDown();
                }
                PatchProxy.onMethodExit(VajraPositionPresenter.class, "13");
            });
        }

        ImageView imageView = (ImageView) findViewById(R.id.drama_tip_img);
        mDramaTipImg = imageView;
        if (imageView != null) {
            // The drama tip image is always hidden while this presenter is active.
            imageView.setVisibility(View.GONE);
        }

        mRefreshLayout = (SlidePlayRefreshView) findViewById(R.id.ksad_refresh_layout);

        View findViewById = findViewById(R.id.play_container_cover);
        mPlayContainerCover = findViewById;
        if (findViewById != null) {
            findViewById.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint({"ClickableViewAccessibility"})
                public boolean onTouch(@Nullable View view, @Nullable MotionEvent motionEvent) {
                    Object result = PatchProxy.applyTwoRefs(view, motionEvent, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (Boolean) result;
                    }
                    Integer num;

                    if (motionEvent != null) {
                        num = Integer.valueOf(motionEvent.getAction());
                    } else {
                        num = null;
                    }
                    // Action 0 is ACTION_DOWN. It is consumed so that the matching ACTION_UP
                    // reaches this listener.
                    if (num != null && num.intValue() == 0) {
                        return true;
                    }

                    // Only action 1, ACTION_UP, closes the row; any other action passes through
                    // unconsumed.
                    if (num == null || num.intValue() != 1) {
                        return false;
                    }

                    // Touching the cover counts as a manual close, the same as tapping the guide
                    // while expanded.
                    mUserManuallyClosed = true;
                    mAutoCloseHandler.removeCallbacks(mAutoCloseRunnable);
                    scrollUp();

                    return true;
                }
            });
        }
    }

    /**
     * On an empty list, hides the row and the guide and leaves mDataLoaded false, so the ad and
     * visibility handlers stay inactive.
     */
    public final void onDataLoaded(@NotNull final List<? extends DrawSelectTab> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, VajraPositionPresenter.class, "7")) {
            return;
        }
        if (list.isEmpty()) {
            ViewGroup viewGroup = mVajraRecyclerView;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            ViewGroup viewGroup2 = mGuideLayout;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // Set on the calling thread before the UI work below runs.
        mDataLoaded = true;

        Utils.runOnUiThread(() -> {
            if (PatchProxy.applyVoidTwoRefsWithListener(this, list, null, VajraPositionPresenter.class, "14")) {
                return;
            }
            // Builds a new adapter from the list each time, and attaches an item click listener
            // bound to this presenter.
            mVajraAdapter = new VajraPositionAdapter(list);
            VajraPositionAdapter vajraPositionAdapter = mVajraAdapter;
            vajraPositionAdapter.setOnItemClickListener(new VajraPositionPresenter$onDataLoaded$1$1(
                    VajraPositionPresenter.this));

            RecyclerView recyclerView = mVajraRecyclerView;
            if (recyclerView != null) {
                recyclerView.setAdapter(mVajraAdapter);
            }
            RecyclerView recyclerView2 = mVajraRecyclerView;
            if (recyclerView2 != null) {
                // Inserts 8 dp of horizontal spacing between items.
                recyclerView2.addItemDecoration(new VajraPositionAdapter.HorizontalSpaceItemDecoration(
                        ViewUtils.dip2px(getContext(), 8.0f)));
            }

            ViewGroup viewGroup = mVajraRecyclerView;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.VISIBLE);
            }
            ViewGroup viewGroup2 = mGuideLayout;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(View.VISIBLE);
            }

            // Starts the guide in its collapsed text and down arrow. scrollDown then switches both
            // to the expanded form as it starts.
            TextView textView = mGuideText;
            if (textView != null) {
                textView.setText("更多精彩内容");
            }
            ImageView imageView = mGuideArrow;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.watch_guide_down_arrow);
            }
            scrollDown();
            // The countdown starts together with the 400 ms expand, so the row stays fully open
            // for about 4.6 seconds before closing.
            mAutoCloseHandler.postDelayed(mAutoCloseRunnable, 5000L);
            PatchProxy.onMethodExit(VajraPositionPresenter.class, "14");
        });
    }

    /**
     * Hides the guide while clear-screen speed mode is active and shows it again when the mode
     * ends. The row's expanded state is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull SpeedClearScreenEvent speedClearScreenEvent) {
        if (PatchProxy.applyVoidOneRefs(speedClearScreenEvent, this, VajraPositionPresenter.class, "5")) {
            return;
        }
        if (speedClearScreenEvent.getStartSpeed()) {
            ViewGroup viewGroup = mGuideLayout;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
        } else {
            ViewGroup viewGroup2 = mGuideLayout;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cancels any pending collapse first, so the runnable cannot touch views after unbinding. It
     * then removes each listener registered in onBind.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, VajraPositionPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mAutoCloseHandler.removeCallbacks(mAutoCloseRunnable);
        mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mCallerContext.mDataLoader.unRegisterDataFetcherListener(mDataFetcherListener);
        BaseVisibleHelper baseVisibleHelper = mCallerContext.mFragmentVisibleHelper;
        if (baseVisibleHelper != null) {
            baseVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
        EventBus.getDefault().unregister(this);
    }
}
