/*
 * Shows a "last watched" prompt for a tube on the recommendation feed, either as a bottom bar
 * (mType 2) or as a pendant view added to the root view (mType 0, 1 or 3), with the type read from
 * config in onCreate. onBind resets state, attaches the pendant, and registers a scroll listener,
 * a big-view listener and an EventBus subscriber. A sticky ShowLastWatchEvent then fills the
 * chosen view with its TubeInfo, and taps open the tube's slide page through gotoTube. For types 1
 * and 2, the prompt slides out when a drag starts and back in 700 ms after scrolling stops,
 * through createAnimator and doTranslation, which share mPendantStatus and mAnimatorNext so that
 * opposite animations run one after the other. onUnbind undoes the registrations of onBind.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;
import com.kwai.theater.component.recfeed.ui.TubeLastWatchPendantView;
import com.kwai.theater.component.recfeed.ui.TubeLastWatchView;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SystemUtils;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecFeedLastWatchViewPresenter extends RecFeedBasePresenter {
    /**
     * Values of mPendantStatus: resting INSIDE (0) or OUTSIDE (1), or moving. MOVING_IN (2) and
     * MOVING_OUT (3) also serve as the translation type passed to createAnimator and
     * doTranslation, where the code uses the literals 0 to 3 with these meanings.
     */
    public static final int INSIDE = 0;
    public static final int OUTSIDE = 1;
    public static final int MOVING_IN = 2;
    public static final int MOVING_OUT = 3;
    @NotNull
    public static final Companion Companion = new Companion(null);

    @Nullable
    private ObjectAnimator mAnimatorNext;
    @Nullable
    private ImageView mBottomBarClose;
    @Nullable
    private ImageView mBottomBarCover;
    /**
     * Set by a tap on the bottom bar or its close button and reset in onBind. While it is true,
     * the scroll listener leaves a type-2 bottom bar alone.
     */
    private boolean mBottomBarDismissed;
    @Nullable
    private TextView mBottomBarHint;
    @Nullable
    private TextView mBottomBarName;
    @Nullable
    private TextView mBottomBarPlayButton;
    /**
     * One of INSIDE, OUTSIDE, MOVING_IN or MOVING_OUT. It tracks the bottom bar as well as the
     * pendant, since createAnimator picks the view by mType.
     */
    private int mPendantStatus;
    @Nullable
    private RelativeLayout mTubeLastWatchBottomBar;
    @Nullable
    private TubeLastWatchPendantView mTubeLastWatchPendant;
    @Nullable
    private TubeLastWatchView mTubeLastWatchView;
    /**
     * Config value from onCreate. Type 2 uses the bottom bar; types 0, 1 and 3 build a pendant;
     * only types 1 and 2 get an animator from createAnimator.
     */
    private int mType;
    @NotNull
    private Runnable mShowViewRunnable;
    @NotNull
    private RecyclerView.OnScrollListener mOnScrollListener;
    @NotNull
    private TubeLastWatchView.ShowBigViewListener mShowBigViewListener;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Moves mPendantStatus through one animation: the moving state while it runs, then a resting
     * state, then it starts any queued opposite animator.
     */
    public static final class TranslationListener extends AnimatorListenerAdapter {
        final int translationType;
        final RecFeedLastWatchViewPresenter presenter;

        TranslationListener(int translationType, RecFeedLastWatchViewPresenter presenter) {
            this.translationType = translationType;
            this.presenter = presenter;
        }

        @Override
        public void onAnimationStart(@NotNull Animator animation, boolean z) {
            // When PatchProxy reports the call as handled, the body is skipped. Most methods in
            // this class open with such a guard.
            if (PatchProxy.applyVoidObjectBoolean(RecFeedLastWatchViewPresenter$doTranslation$1$1.class, "1", this, animation, z)) {
                return;
            }
            Intrinsics.p(animation, "animation");
            // Lets doTranslation see that a move is in progress, so a new request in the other
            // direction is queued instead of started.
            this.presenter.mPendantStatus = this.translationType;
        }

        @Override
        public void onAnimationEnd(@NotNull Animator animation) {
            if (PatchProxy.applyVoidOneRefs(animation, this, RecFeedLastWatchViewPresenter$doTranslation$1$1.class, "2")) {
                return;
            }
            Intrinsics.p(animation, "animation");
            // A move in (2) ends INSIDE (0), and a move out (3) ends OUTSIDE (1).
            this.presenter.mPendantStatus = this.translationType == 2 ? 0 : 1;
            // The status is settled before the queued animator starts, so that animator's own
            // start callback can then mark it as moving.
            ObjectAnimator objectAnimator = this.presenter.mAnimatorNext;
            if (objectAnimator != null) {
                objectAnimator.start();
            }
            this.presenter.mAnimatorNext = null;
        }
    }

    /**
     * The three callbacks are built once per presenter, so the same instances that onBind adds can
     * be removed in onUnbind.
     */
    public RecFeedLastWatchViewPresenter() {
        if (PatchProxy.applyVoid(this, RecFeedLastWatchViewPresenter.class, "1")) {
            return;
        }
        this.mShowViewRunnable = new Runnable() {
            @Override
            public final void run() {
                RecFeedLastWatchViewPresenter.onShowViewRunnable(RecFeedLastWatchViewPresenter.this);
            }
        };
        this.mOnScrollListener = new RecyclerView.OnScrollListener() {
            // Last scroll state seen. It starts at 0 (idle), so the first drag counts as a
            // transition from idle.
            private int mState;

            // Returns true when the last-watch view is GONE, or when it exists and has not yet
            // shown its big view. Returns false when the view is null, or when it is not GONE and
            // has shown the big view. Type 1 therefore animates only after the big view has
            // appeared.
            private final boolean isPendantNotShowBigView() {
                Object apply = PatchProxy.apply(this, RecFeedLastWatchViewPresenter$mOnScrollListener$1.class, "2");
                if (apply != PatchProxyResult.class) {
                    return ((Boolean) apply).booleanValue();
                }
                FrameLayout mTubeLastWatchView = RecFeedLastWatchViewPresenter.this.mTubeLastWatchView;
                boolean result = true;
                if (!(mTubeLastWatchView != null && mTubeLastWatchView.getVisibility() == 8)) {
                    TubeLastWatchView lastWatchView = RecFeedLastWatchViewPresenter.this.mTubeLastWatchView;
                    if (!(lastWatchView != null && !lastWatchView.isHasShowBigView())) {
                        result = false;
                    }
                }
                return result;
            }

            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.applyVoidObjectInt(RecFeedLastWatchViewPresenter$mOnScrollListener$1.class, "1", this, recyclerView, newState)) {
                    return;
                }
                Intrinsics.p(recyclerView, "recyclerView");
                int previousState = this.mState;
                this.mState = newState;
                // Skips a dismissed bottom bar, and a type-1 pendant that is hidden or has not
                // shown its big view. mState is still updated above, so later transitions are
                // detected correctly.
                if ((RecFeedLastWatchViewPresenter.this.mType == 2 && RecFeedLastWatchViewPresenter.this.mBottomBarDismissed) || (RecFeedLastWatchViewPresenter.this.mType == 1 && isPendantNotShowBigView())) {
                    return;
                }
                int currentState = this.mState;
                // RecyclerView state 0 is idle and 1 is dragging. A settling fling (2) does
                // nothing here, and a drag that starts from a fling does not hide again.
                if (currentState == 0) {
                    Utils.runOnUiThreadDelay(RecFeedLastWatchViewPresenter.this.mShowViewRunnable, 700L);
                } else if (currentState == 1 && previousState == 0) {
                    RecFeedLastWatchViewPresenter.this.hideLastWatchViewWhenStartScrolling();
                }
            }
        };
        this.mShowBigViewListener = new TubeLastWatchView.ShowBigViewListener() {
            @Override
            public final void showBigView() {
                RecFeedLastWatchViewPresenter.onShowBigView(RecFeedLastWatchViewPresenter.this);
            }
        };
    }

    /**
     * For i == 2 (move in) it animates from the hidden position to the visible one, and for any
     * other i the reverse. It returns null for other types or when the view is missing, and
     * callers then skip the animation.
     */
    private final ObjectAnimator createAnimator(int i) {
        Object applyInt = PatchProxy.applyInt(RecFeedLastWatchViewPresenter.class, "10", this, i);
        if (applyInt != PatchProxyResult.class) {
            return (ObjectAnimator) applyInt;
        }
        int type = this.mType;
        ObjectAnimator objectAnimator = null;
        if (type != 1) {
            if (type == 2) {
                RelativeLayout bottomBar = this.mTubeLastWatchBottomBar;
                if (bottomBar != null) {
                    // Bottom bar: translationY goes from its height to 0 when moving in, and from
                    // 0 to its height when moving out.
                    objectAnimator = ObjectAnimator.ofFloat(this.mTubeLastWatchBottomBar, View.TRANSLATION_Y, i == 2 ? bottomBar.getHeight() : 0.0f, i != 2 ? bottomBar.getHeight() : 0.0f);
                }
            }
        } else {
            TubeLastWatchPendantView pendant = this.mTubeLastWatchPendant;
            if (pendant != null) {
                // visible x position of the pendant
                int dip2px = ViewUtils.dip2px(pendant.getContext(), 11.0f);
                // hidden x position of the pendant
                int screenWidth = SystemUtils.getScreenWidth(pendant.getContext());
                // On the right edge the visible x leaves the same margin from the screen edge.
                // Example: screen 1080, margin 33 px, width 300 gives visible x 747 and hidden x
                // 1080. On the left the values are 33 and -300.
                if (!pendant.isAtLeft()) {
                    dip2px = screenWidth - dip2px - pendant.getWidth();
                }
                if (pendant.isAtLeft()) {
                    screenWidth = -pendant.getWidth();
                }
                // Example for a right pendant moving in (i == 2): from = 1080, to = 747. For a
                // move out, from = 747, to = 1080.
                int from = i == 2 ? screenWidth : dip2px;
                int to = i != 2 ? screenWidth : dip2px;
                objectAnimator = ObjectAnimator.ofFloat(pendant, View.TRANSLATION_X, from, to);
            }
        }
        return objectAnimator;
    }

    /**
     * The listener is added before any start, so every started animator updates mPendantStatus.
     * The animator is returned in every case, but it runs only when started here or later from
     * mAnimatorNext.
     */
    private final ObjectAnimator doTranslation(ObjectAnimator objectAnimator, int translationType) {
        Object applyObjectInt = PatchProxy.applyObjectInt(RecFeedLastWatchViewPresenter.class, "11", this, objectAnimator, translationType);
        if (applyObjectInt != PatchProxyResult.class) {
            return (ObjectAnimator) applyObjectInt;
        }
        // The opposite of 2 (in) is 3 (out), and the opposite of 3 is 2.
        int oppositeType = 2;
        if (translationType == 2) {
            oppositeType = 3;
        }
        objectAnimator.setDuration(400L);
        objectAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        objectAnimator.addListener(new TranslationListener(translationType, this));
        int status = this.mPendantStatus;
        // It starts at once only when hiding from INSIDE or showing from OUTSIDE. A request that
        // matches the current resting state (show while INSIDE, hide while OUTSIDE) is dropped
        // unstarted.
        if ((status != 0 || translationType != 3) && (status != 1 || translationType != 2)) {
            // an opposite animation is running: queue this one until it ends
            if (status == oppositeType) {
                this.mAnimatorNext = objectAnimator;
            } else if (status == translationType) {
                this.mAnimatorNext = null;
            }
            return objectAnimator;
        }
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * Does nothing when no SlideDetailComponent is registered. Otherwise it opens the slide page
     * at the tube's watched episode, tagged with the REC_LAST_VIEW click source.
     */
    private final void gotoTube(TubeInfo tubeInfo) {
        if (PatchProxy.applyVoidOneRefs(tubeInfo, this, RecFeedLastWatchViewPresenter.class, "7")) {
            return;
        }
        SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
        if (slideDetailComponent != null) {
            slideDetailComponent.openTubeSlidePage(getActivity(), SlideHomeParam.obtain().setClickSource(ClickSource.REC_LAST_VIEW).setLoadMorePositionLimit(tubeInfo).setExcitingClipsList(tubeInfo.excitingClipsList).setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum).setTubeId(tubeInfo.tubeId));
        }
    }

    private final void hideLastWatchViewWhenStartScrolling() {
        if (PatchProxy.applyVoid(this, RecFeedLastWatchViewPresenter.class, "8")) {
            return;
        }
        // Cancels a show still pending from an earlier idle state, which would otherwise slide the
        // view back in during the drag.
        Utils.removeUiThreadCallbacks(this.mShowViewRunnable);
        ObjectAnimator createAnimator = createAnimator(3);
        if (createAnimator != null) {
            doTranslation(createAnimator, 3);
        }
    }

    private static final void onShowBigView(RecFeedLastWatchViewPresenter presenter) {
        if (PatchProxy.applyVoidOneRefsWithListener(presenter, null, RecFeedLastWatchViewPresenter.class, "16")) {
            return;
        }
        Intrinsics.p(presenter, "this$0");
        // The scroll listener ignored drags before the big view appeared. If the feed is already
        // moving when it appears, the pendant is hidden now instead of waiting for the next drag.
        if (presenter.mType == 1 && presenter.mCallerContext.mRecyclerView.getScrollState() != 0) {
            presenter.hideLastWatchViewWhenStartScrolling();
        }
        PatchProxy.onMethodExit(RecFeedLastWatchViewPresenter.class, "16");
    }

    private static final void onShowViewRunnable(RecFeedLastWatchViewPresenter presenter) {
        if (PatchProxy.applyVoidOneRefsWithListener(presenter, null, RecFeedLastWatchViewPresenter.class, "12")) {
            return;
        }
        Intrinsics.p(presenter, "this$0");
        presenter.showLastWatchViewWhenStopScrolling();
        PatchProxy.onMethodExit(RecFeedLastWatchViewPresenter.class, "12");
    }

    /**
     * z is the event's demote flag, and it only affects the hint prefix. The bar stays GONE (as
     * set in onBind), with no click listeners, when the name or the cover URL is empty.
     */
    private final void setUpBottomBarView(final TubeInfo tubeInfo, boolean z) {
        String string;
        if (PatchProxy.applyVoidObjectBoolean(RecFeedLastWatchViewPresenter.class, "6", this, tubeInfo, z)) {
            return;
        }
        if (TextUtils.isEmpty(tubeInfo.name) || TextUtils.isEmpty(tubeInfo.coverUrl)) {
            return;
        }
        TextView textView = this.mBottomBarName;
        if (textView != null) {
            textView.setText(tubeInfo.name);
        }
        StringBuilder sb = new StringBuilder();
        // The prefix depends on the config value. For values 1 and 2 a demoted event uses the same
        // prefix as 0 and 3. Any other value adds no prefix, so the hint starts with the
        // separator.
        switch (SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeExp)) {
            case 0:
            case 3:
                sb.append("最近观看");
                break;
            case 1:
                if (z) {
                    string = "最近观看";
                } else {
                    string = "最近在追";
                }
                sb.append(string);
                break;
            case 2:
                if (z) {
                    string = "最近观看";
                } else {
                    string = "昨日观看最久";
                }
                sb.append(string);
                break;
        }
        sb.append("·");
        // Example: config 1, not demoted, episode 5 gives "最近在追·看到第5集". If the watched episode
        // counts as an exciting episode, the episode number is replaced by the highlight text.
        if (TubeInfoHelper.isExcitingEpisode(tubeInfo.watchEpisodeNum, tubeInfo)) {
            sb.append("观看至精彩片段");
        } else {
            sb.append("看到第");
            sb.append(tubeInfo.watchEpisodeNum);
            sb.append("集");
        }
        TextView textView2 = this.mBottomBarHint;
        if (textView2 != null) {
            textView2.setText(sb.toString());
        }
        ImageView imageView = this.mBottomBarCover;
        if (imageView != null) {
            // Loads the cover with 5.89 dp rounded corners into the cover view.
            Glide.with(getContext()).load(tubeInfo.coverUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(ViewUtils.dip2px(getContext(), 5.89f)))).into(imageView);
        }
        RelativeLayout relativeLayout = this.mTubeLastWatchBottomBar;
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RecFeedLastWatchViewPresenter.onBottomBarClick(RecFeedLastWatchViewPresenter.this, tubeInfo, view);
                }
            });
        }
        ImageView imageView2 = this.mBottomBarClose;
        if (imageView2 != null) {
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RecFeedLastWatchViewPresenter.onBottomBarCloseClick(RecFeedLastWatchViewPresenter.this, view);
                }
            });
        }
        RelativeLayout relativeLayout2 = this.mTubeLastWatchBottomBar;
        if (relativeLayout2 != null) {
            // Shown only after the text, cover and listeners are set, so a tap never finds a
            // half-filled bar.
            relativeLayout2.setVisibility(0);
        }
    }

    private static final void onBottomBarClick(RecFeedLastWatchViewPresenter presenter, TubeInfo tubeInfo, View view) {
        if (PatchProxy.applyVoidThreeRefsWithListener(presenter, tubeInfo, view, null, RecFeedLastWatchViewPresenter.class, "14")) {
            return;
        }
        Intrinsics.p(presenter, "this$0");
        Intrinsics.p(tubeInfo, "$tubeInfo");
        presenter.gotoTube(tubeInfo);
        // The dismiss flag is set after navigation and also stops later scroll animations of the
        // bar until the next onBind.
        presenter.mBottomBarDismissed = true;
        RelativeLayout relativeLayout = presenter.mTubeLastWatchBottomBar;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(8);
        }
        PatchProxy.onMethodExit(RecFeedLastWatchViewPresenter.class, "14");
    }

    private static final void onBottomBarCloseClick(RecFeedLastWatchViewPresenter presenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(presenter, view, null, RecFeedLastWatchViewPresenter.class, "15")) {
            return;
        }
        Intrinsics.p(presenter, "this$0");
        presenter.mBottomBarDismissed = true;
        RelativeLayout relativeLayout = presenter.mTubeLastWatchBottomBar;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(8);
        }
        PatchProxy.onMethodExit(RecFeedLastWatchViewPresenter.class, "15");
    }

    private final void showLastWatchViewWhenStopScrolling() {
        if (PatchProxy.applyVoid(this, RecFeedLastWatchViewPresenter.class, "9")) {
            return;
        }
        ObjectAnimator createAnimator = createAnimator(2);
        if (createAnimator != null) {
            doTranslation(createAnimator, 2);
        }
    }

    /**
     * Order matters: state is reset and the pendant attached before the EventBus registration,
     * because a sticky event already posted is delivered to the subscriber as soon as it
     * registers.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, RecFeedLastWatchViewPresenter.class, "3")) {
            return;
        }
        super.onBind();
        RelativeLayout relativeLayout = this.mTubeLastWatchBottomBar;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(8);
        }
        this.mBottomBarDismissed = false;
        // Each bind starts as INSIDE, so the first drag start hides the view directly.
        this.mPendantStatus = 0;
        if (this.mType == 0 || this.mType == 1 || this.mType == 3) {
            // Each bind makes a new pendant for types 0, 1 and 3. It is detached from any parent
            // first and then added to the presenter's root view.
            TubeLastWatchPendantView tubeLastWatchPendantView = new TubeLastWatchPendantView(getContext(), this.mType);
            this.mTubeLastWatchPendant = tubeLastWatchPendantView;
            ViewParent parent = tubeLastWatchPendantView.getParent();
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(tubeLastWatchPendantView);
            }
            View rootView = getRootView();
            ViewGroup viewGroup2 = rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
            if (viewGroup2 != null) {
                viewGroup2.addView(tubeLastWatchPendantView);
            }
            TubeLastWatchPendantView tubeLastWatchPendantView2 = this.mTubeLastWatchPendant;
            View childView = tubeLastWatchPendantView2 != null ? tubeLastWatchPendantView2.getChildView() : null;
            // mTubeLastWatchView is taken from the pendant's child. It stays unchanged for type 2,
            // since that branch is skipped.
            this.mTubeLastWatchView = childView instanceof TubeLastWatchView ? (TubeLastWatchView) childView : null;
        }
        this.mCallerContext.mRecyclerView.addOnScrollListener(this.mOnScrollListener);
        TubeLastWatchView tubeLastWatchView = this.mTubeLastWatchView;
        if (tubeLastWatchView != null) {
            tubeLastWatchView.addShowBigViewListener(this.mShowBigViewListener);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, RecFeedLastWatchViewPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // The presentation type is read once per presenter, so a config change takes effect only
        // for presenters created later.
        this.mType = SdkConfigManager.getIntConfig(ConfigList.latestWatchPoupopExp);
        this.mTubeLastWatchBottomBar = (RelativeLayout) findViewById(R.id.tube_last_watch_view_bottom_bar);
        this.mBottomBarName = (TextView) findViewById(R.id.tube_last_watch_view_name);
        this.mBottomBarCover = (ImageView) findViewById(R.id.tube_last_watch_view_cover);
        this.mBottomBarHint = (TextView) findViewById(R.id.tube_last_watch_view_hint);
        this.mBottomBarClose = (ImageView) findViewById(R.id.tube_last_watch_view_close);
        this.mBottomBarPlayButton = (TextView) findViewById(R.id.tube_last_watch_view_play_button);
    }

    /**
     * Runs on the main thread, and is sticky, so an event posted before onBind is still received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onEvent(@NotNull ShowLastWatchEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, RecFeedLastWatchViewPresenter.class, "5")) {
            return;
        }
        Intrinsics.p(event, "event");
        TubeInfo tubeInfo = event.getTubeInfo();
        // Under the new rule only position 0 shows the view. Otherwise the sticky event is kept
        // and this presenter stays registered for a later event.
        if (ConfigManagerSingle.Companion.getInstance().tubeShowLastWatchViewNewRule() && event.getPostion() != 0) {
            return;
        }
        // Unregister once the event is accepted, so it is handled at most once per bind.
        EventBus.getDefault().unregister(this);
        // Removing the sticky event keeps later registrations from receiving the same prompt
        // again.
        EventBus.getDefault().removeStickyEvent(event);
        // The bottom bar ignores the pendant and last-watch view entirely.
        if (this.mType == 2) {
            setUpBottomBarView(tubeInfo, event.getDemote());
            return;
        }
        FrameLayout frameLayout = this.mTubeLastWatchPendant;
        if (frameLayout != null) {
            // Places the pendant 129 dp above the root view's bottom. Example: root height 2000
            // and 129 dp = 387 px gives y = 1613.
            frameLayout.setY(getRootView().getHeight() - ViewUtils.dip2px(getContext(), 129.0f));
        }
        TubeLastWatchView tubeLastWatchView = this.mTubeLastWatchView;
        if (tubeLastWatchView != null) {
            tubeLastWatchView.showHistoryView(tubeInfo);
        }
        TubeLastWatchView tubeLastWatchView2 = this.mTubeLastWatchView;
        if (tubeLastWatchView2 == null) {
            return;
        }
        // The listener is set after showHistoryView, only when the last-watch view exists.
        tubeLastWatchView2.setWatchAgainClickListener(new TubeLastWatchView.WatchAgainClickListener() {
            @Override
            public final void onWatchAgain(TubeInfo tubeInfo2) {
                RecFeedLastWatchViewPresenter.onWatchAgainClick(RecFeedLastWatchViewPresenter.this, tubeInfo2);
            }
        });
    }

    /**
     * Opens the tube supplied by the view's callback, which may differ from the event's TubeInfo
     * object.
     */
    private static final void onWatchAgainClick(RecFeedLastWatchViewPresenter presenter, TubeInfo tubeInfo) {
        if (PatchProxy.applyVoidTwoRefsWithListener(presenter, tubeInfo, null, RecFeedLastWatchViewPresenter.class, "13")) {
            return;
        }
        Intrinsics.p(presenter, "this$0");
        Intrinsics.p(tubeInfo, "tubeInfo1");
        presenter.gotoTube(tubeInfo);
        PatchProxy.onMethodExit(RecFeedLastWatchViewPresenter.class, "13");
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, RecFeedLastWatchViewPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Undoes exactly the registrations made in onBind. The pendant view is detached from the
        // root view.
        this.mCallerContext.mRecyclerView.removeOnScrollListener(this.mOnScrollListener);
        TubeLastWatchPendantView pendant = this.mTubeLastWatchPendant;
        if (pendant != null && pendant.getParent() instanceof ViewGroup) {
            ((ViewGroup) pendant.getParent()).removeView(pendant);
        }
        TubeLastWatchView tubeLastWatchView = this.mTubeLastWatchView;
        if (tubeLastWatchView != null) {
            tubeLastWatchView.removeShowBigViewListener(this.mShowBigViewListener);
        }
        // Also covers a bind in which no accepted event arrived, because onEvent unregisters only
        // after accepting one.
        EventBus.getDefault().unregister(this);
    }
}
