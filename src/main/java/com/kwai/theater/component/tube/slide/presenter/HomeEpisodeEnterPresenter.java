/*
 * Drives the bottom episode-entry bar on the home slide feed. It fills the bar's title, episode
 * count and tag from the current item's TubeInfo. It narrows and restores the bar's width as a
 * banner ad appears, enlarges or closes. It opens the tube detail panel as a child fragment on a
 * tap or on EventBus events, and forwards horizontal drags on the bar to the progress view.
 * onCreate looks up the views and onBind wires the data loader, page, touch, EventBus, banner and
 * panel listeners, which onUnbind removes again. The flags mIsTubePanelOpened, mDisableClick,
 * mCurrentBannerState and mDisplayMode are shared state that decide whether a tap opens the panel
 * and which labels stay visible.
 */
package com.kwai.theater.component.tube.slide.presenter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.ct.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.event.OpenTubePanelEvent;
import com.kwai.theater.component.model.event.TubeActorsPanelStatusEvent;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.slide.detail.listener.BannerAdListener;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.utils.PhoneDisplayMode;
import com.kwai.theater.component.slide.detail.widget.WidthProperty;
import com.kwai.theater.component.slide.home.HomeBasePresenter;
import com.kwai.theater.component.slide.home.HomePageHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ComprehensiveTagDetail;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.WrapChildLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works through mCallerContext for the view pager, data loader, fragment and helpers. Every view
 * field here stays null until onCreate runs, so no listener may touch the views before then.
 */
public class HomeEpisodeEnterPresenter extends HomeBasePresenter {
    /**
     * Shown together with mEnterParentContainer. On an ad page with a non-zero blockType both are
     * set INVISIBLE rather than GONE, so they keep their layout space.
     */
    private View mEnterContainer;
    private ConstraintLayout mEnterParentContainer;
    private WrapChildLinearLayout mChildLinearLayout;
    private ImageView mEnterIcon;
    private TextView mTubeEnterTitleNameTv;
    private TextView mTubeEnterTubeNumberTv;

    private ImageView mDotView;
    private TextView mTagTip;
    private LinearLayout mTagTextContainer;
    private TextView mTagTextView;
    /**
     * Holds the tube ids that logPanelShow has already reported, so a show event goes out at most
     * once per tube id while this presenter lives. Nothing in this class clears it, and contains()
     * is a linear scan.
     */
    private List<String> mShowedEpisode = new ArrayList<>();

    private HomePageHelper mHomePageHelper;
    /**
     * Set once openTubePanel has added the panel. While it is true, every further openTubePanel
     * call returns early. Only a type-1 panel hide end that arrives while the page is visible
     * resets it.
     */
    private boolean mIsTubePanelOpened;
    /**
     * Set to the panel fragment that openTubePanel added, and back to null by
     * removeTubePanelFragment. While it is non-null, back presses go to it.
     */
    private BaseKSFragment mTubePanelTabFragment;

    /**
     * True while the ViewPager scroll state is anything but idle, so a tap made during a swipe
     * does not open the panel. onPageSelected and showEnter clear it.
     */
    private boolean mDisableClick;
    /**
     * Becomes true on any MOVE since the last DOWN, even a tiny one. It decides whether UP and
     * CANCEL are forwarded to the progress view.
     */
    private boolean mIsMoved;
    /**
     * Becomes true once the finger has travelled at least twice the touch slop from mLastX. After
     * that, UP ends the gesture as a drag, not a tap.
     */
    private boolean mCanMove;
    /**
     * Holds the x of the DOWN event and is not updated on MOVE, so the slop test measures total
     * travel from where the touch began.
     */
    private float mLastX;

    /**
     * Last mode reported by a banner callback, and null before the first one.
     * handleBannerShowEvent switches on it only in the mini or extend state, and those states are
     * always set together with it.
     */
    private PhoneDisplayMode mDisplayMode;

    /**
     * Returns false when no panel fragment is attached, so the back press goes on to other
     * handlers. Otherwise the fragment's own answer decides whether the press is consumed.
     */
    private final BackPressable mBackPressable =
            new BackPressable() {
                @Override
                public boolean onBackPressed() {
                    if (mTubePanelTabFragment != null) {
                        return mTubePanelTabFragment.onBackPressed();
                    }
                    return false;
                }
            };

    /**
     * Registered in onBind and unregistered in onUnbind.
     */
    private final DataFetcherListener mDataFetcherListener =
            new DataFetcherListenerAdapter() {
                @Override
                public void onFinishLoading(
                        boolean isFromCache,
                        int pageType,
                        int errorCode,
                        boolean hasMore,
                        List<CtAdTemplate> list) {
                    super.onFinishLoading(isFromCache, pageType, errorCode, hasMore, list);
                    // Reads the loader's full list rather than the callback's list. After each
                    // successful load, which is errorCode 0 with a non-empty list, the bar shows
                    // the current item, or the first item of the feed when there is none yet.
                    // Ad items are skipped.
                    List<CtAdTemplate> feedList = mCallerContext.mDataLoader.getTemplateList();
                    if (errorCode == 0 && ObjectUtil.isNotEmpty(feedList)) {
                        CtAdTemplate adTemplate = mCallerContext.mViewPager.getCurrentData();
                        if (adTemplate == null) {
                            adTemplate = feedList.get(0);
                        }
                        if (!CtAdTemplateHelper.isAd(adTemplate)) {
                            showEnter(adTemplate);
                        }
                    }
                }
            };

    /**
     * Width in pixels that the mini banner takes from the bar, as given by onAdAppear. It stays 0
     * until that callback runs.
     */
    private int miniBannerLength = 0;
    /**
     * Width in pixels that the enlarged banner takes from the bar, as given by onAdEnlarge.
     * onAdClose animates back from the width this leaves.
     */
    private int maxBannerLength = 0;

    /**
     * Installed on mCallerContext only when bannerAdRequestType is above 0. Each callback posts
     * its work through Utils.postOnUiThread so the view and animation changes run on the UI
     * thread.
     */
    private BannerAdListener mBannerAdListener =
            new BannerAdListener() {
                @Override
                public void onAdAppear(PhoneDisplayMode showMode, int length) {
                    Utils.postOnUiThread(
                            new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    // The state is stored before handleBannerShowEvent runs, and
                                    // the mode with it, so a later showEnter reapplies the same
                                    // hiding to the next item.
                                    mCurrentBannerState = bannerAdState.miniState;
                                    miniBannerLength = length;
                                    mDisplayMode = showMode;
                                    // A cubic-bezier ease-in curve: it starts slowly and ends at
                                    // full speed.
                                    PathInterpolator interpolator =
                                            new PathInterpolator(0.42f, 0f, 1f, 1f);
                                    // This is the bar width with no banner: screen width minus
                                    // 24dp. For example, a 1080px screen at density 3 gives 1080 -
                                    // 72 = 1008px.
                                    int screenWidth =
                                            ViewUtils.getScreenWidth(getContext())
                                                    - ViewUtils.dip2px(getContext(), 24f);
                                    handleBannerShowEvent(mCurrentBannerState, showMode);
                                    // Shrinks the bar over 300ms from full width to full width
                                    // minus the mini banner. With 1008px and miniBannerLength 300,
                                    // it goes from 1008 to 708px.
                                    ObjectAnimator animator =
                                            ObjectAnimator.ofInt(
                                                    mOpenTubePanelLayout,
                                                    new WidthProperty(),
                                                    screenWidth,
                                                    screenWidth - miniBannerLength);
                                    animator.setDuration(300);
                                    animator.setInterpolator(interpolator);
                                    animator.start();
                                }
                            });
                }

                @Override
                public void onAdEnlarge(PhoneDisplayMode showMode, int length) {
                    Utils.postOnUiThread(
                            new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    // The extend state hides more labels than the mini state;
                                    // handleBannerShowEvent chooses which ones from the stored
                                    // mode.
                                    mCurrentBannerState = bannerAdState.extendState;
                                    maxBannerLength = length;
                                    mDisplayMode = showMode;
                                    int screenWidth =
                                            ViewUtils.getScreenWidth(getContext())
                                                    - ViewUtils.dip2px(getContext(), 24f);
                                    handleBannerShowEvent(mCurrentBannerState, showMode);
                                    // Starts from the mini-shrunk width, so it lines up with
                                    // onAdAppear's end value. If onAdAppear never ran,
                                    // miniBannerLength is 0 and the animation starts from full
                                    // width.
                                    ObjectAnimator animator =
                                            ObjectAnimator.ofInt(
                                                    mOpenTubePanelLayout,
                                                    new WidthProperty(),
                                                    screenWidth - miniBannerLength,
                                                    screenWidth - maxBannerLength);
                                    animator.setDuration(400);
                                    animator.start();
                                }
                            });
                }

                @Override
                public void onAdClose() {
                    Utils.postOnUiThread(
                            new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    // The state is set before the null check, so even when there
                                    // is no current item the next showEnter sees closeState and
                                    // makes the labels visible again.
                                    mCurrentBannerState = bannerAdState.closeState;
                                    CtAdTemplate adTemplate =
                                            mCallerContext.mViewPager.getCurrentData();
                                    if (adTemplate == null) {
                                        return;
                                    }
                                    TubeInfo tubeInfo = adTemplate.tubeInfo;

                                    // Rebuilds the labels, because the mini and extend states may
                                    // have hidden any of them. The count label reads "全N集" for a
                                    // finished tube and "更新至N集" otherwise; with totalEpisodeCount
                                    // 80 and isFinished true it shows "全80集".
                                    mTubeEnterTitleNameTv.setText("选集");
                                    if (tubeInfo.isFinished) {
                                        mTubeEnterTubeNumberTv.setText(
                                                "全" + tubeInfo.totalEpisodeCount + "集");
                                    } else {
                                        mTubeEnterTubeNumberTv.setText(
                                                "更新至" + tubeInfo.totalEpisodeCount + "集");
                                    }
                                    mTubeEnterTitleNameTv.setVisibility(View.VISIBLE);
                                    mDotView.setVisibility(View.VISIBLE);
                                    mTubeEnterTubeNumberTv.setVisibility(View.VISIBLE);

                                    // Re-run here because the banner states hid the tag views, and
                                    // the close branch of handleBannerShowEvent does not restore
                                    // them.
                                    setUpTagText(tubeInfo);

                                    mEnterIcon.setVisibility(View.VISIBLE);
                                    mEnterContainer.setVisibility(View.VISIBLE);
                                    mEnterParentContainer.setVisibility(View.VISIBLE);
                                    mChildLinearLayout.setVisibility(View.VISIBLE);
                                    int screenWidth =
                                            ViewUtils.getScreenWidth(getContext())
                                                    - ViewUtils.dip2px(getContext(), 24f);
                                    // Widens the bar back from the enlarged-banner width to full
                                    // width over 520ms.
                                    ObjectAnimator animator =
                                            ObjectAnimator.ofInt(
                                                    mOpenTubePanelLayout,
                                                    new WidthProperty(),
                                                    screenWidth - maxBannerLength,
                                                    screenWidth);
                                    animator.setDuration(520);
                                    animator.start();
                                }
                            });
                }
            };

    /**
     * Only hides views in the mini and extend states and only shows them in the close state. Any
     * other state, such as the initial 0, changes nothing. In the mini state BIG_PHONE hides
     * nothing, and in the extend state MINI_PHONE hides almost everything while the larger phones
     * keep the title and icon.
     */
    private void handleBannerShowEvent(int state, PhoneDisplayMode showMode) {
        if (state == bannerAdState.miniState) {
            int screenWidth =
                    ViewUtils.getScreenWidth(getContext()) - ViewUtils.dip2px(getContext(), 24f);
            switch (showMode) {
                case MINI_PHONE:
                    mTubeEnterTitleNameTv.setVisibility(View.GONE);
                    mDotView.setVisibility(View.GONE);
                    mTagTip.setVisibility(View.GONE);
                    mTagTextContainer.setVisibility(View.GONE);
                    break;
                case NORMAL_PHONE:
                    // Tag views are hidden only when the shrunk bar falls below 221dp. For
                    // example, at density 3, 1008 - 300 = 708px is not below 663px, so the tag
                    // stays; with 400 it would be 608px and the tag is hidden.
                    if (screenWidth - miniBannerLength < ViewUtils.dip2px(getContext(), 221f)) {
                        mTagTip.setVisibility(View.GONE);
                        mTagTextContainer.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else if (state == bannerAdState.extendState) {
            switch (showMode) {
                case MINI_PHONE:
                    mTubeEnterTitleNameTv.setVisibility(View.GONE);
                    mDotView.setVisibility(View.GONE);
                    mTagTip.setVisibility(View.GONE);
                    mTagTextContainer.setVisibility(View.GONE);
                    mTubeEnterTubeNumberTv.setVisibility(View.GONE);
                    mEnterIcon.setVisibility(View.GONE);
                    mChildLinearLayout.setVisibility(View.GONE);
                    break;
                case NORMAL_PHONE:
                case BIG_PHONE:
                    mDotView.setVisibility(View.GONE);
                    mTagTip.setVisibility(View.GONE);
                    mTagTextContainer.setVisibility(View.GONE);
                    mTubeEnterTubeNumberTv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else if (state == bannerAdState.closeState) {
            // Tag views are left alone here; setUpTagText decides them from the item's data.
            mTubeEnterTitleNameTv.setVisibility(View.VISIBLE);
            mDotView.setVisibility(View.VISIBLE);
            mTubeEnterTubeNumberTv.setVisibility(View.VISIBLE);
            mEnterIcon.setVisibility(View.VISIBLE);
            mChildLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only panel type 1 has any effect, through onTubePanelStatusEvent. A show start blocks
     * paging, and a hide end removes the fragment and re-arms openTubePanel.
     */
    private final DetailPanelListener mPanelListener =
            new DetailPanelListenerAdapter() {
                @Override
                public void onPanelHideEnd(int type, BaseKSFragment baseKSFragment) {
                    super.onPanelHideEnd(type, baseKSFragment);
                    onTubePanelStatusEvent(type, false);
                }

                @Override
                public void onPanelShowStart(int type, BaseKSFragment baseKSFragment) {
                    super.onPanelShowStart(type, baseKSFragment);
                    onTubePanelStatusEvent(type, true);
                }
            };

    private final ViewPager.OnPageChangeListener mListener =
            new ViewPager.SimpleOnPageChangeListener() {
                // The adapter position is mapped through getRealPosition before indexing the data
                // list. mDisableClick is cleared even when no item is found at that index.
                @Override
                public void onPageSelected(int adapterPosition) {
                    int position = mCallerContext.mViewPager.getRealPosition(adapterPosition);
                    CtAdTemplate adTemplate = buildPrefetchModel(position);
                    if (adTemplate != null) {
                        // On an ad page the bar is hidden only when adBlockConfig.blockType is
                        // non-zero. With blockType 0 the bar keeps the previous item's content.
                        if (!CtAdTemplateHelper.isAd(adTemplate)) {
                            showEnter(adTemplate);
                        } else if (mCallerContext.mDataLoader.getSlidePageData()
                                        .adBlockConfig
                                        .blockType
                                != 0) {
                            mEnterContainer.setVisibility(View.INVISIBLE);
                            mEnterParentContainer.setVisibility(View.INVISIBLE);
                            mBannerAdContainer.setVisibility(View.GONE);
                        }
                    }
                    mDisableClick = false;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    // State 0 is ViewPager.SCROLL_STATE_IDLE, so clicks are blocked during both
                    // dragging and settling.
                    mDisableClick = state != 0;
                }
            };

    /**
     * A bounds-checked lookup that returns null for a null list, a negative position, or a
     * position at or past the list size.
     */
    private CtAdTemplate buildPrefetchModel(int position) {
        List<CtAdTemplate> list = mCallerContext.mViewPager.getData();
        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    // Drags on the bar are forwarded to the progress view; a plain tap opens the episode panel.
    private void handleSeekSlideEvent() {
        mOpenTubePanelLayout.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // getActionMasked separates the pointer index from the action, so extra
                        // fingers arrive as ACTION_POINTER_DOWN or ACTION_POINTER_UP and are
                        // ignored below.
                        int action = motionEvent.getActionMasked();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                mCanMove = false;
                                mIsMoved = false;
                                mLastX = motionEvent.getX();
                                // Returning true on DOWN claims the gesture, so the following
                                // MOVE, UP and CANCEL events come to this listener.
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                int currentX = (int) motionEvent.getX();
                                ViewConfiguration configuration =
                                        ViewConfiguration.get(getContext());
                                // The drag threshold is twice the scaled touch slop. For a slop of
                                // 24px, the finger must travel 48px from the DOWN point before UP
                                // counts as a drag.
                                int mMinScrollDistance = configuration.getScaledTouchSlop();
                                if (!mCanMove
                                        && Math.abs(currentX - mLastX) >= 2 * mMinScrollDistance) {
                                    mCanMove = true;
                                }
                                mIsMoved = true;
                                // Every MOVE is forwarded, even before the threshold is crossed,
                                // so the progress view follows from the first movement.
                                if (mCallerContext.mMilanoProgressView != null) {
                                    mCallerContext.mMilanoProgressView.handleOutSideTouchEvent(
                                            motionEvent, false);
                                }
                                return true;
                            case MotionEvent.ACTION_POINTER_DOWN:
                            case MotionEvent.ACTION_POINTER_UP:
                                return true;
                            case MotionEvent.ACTION_CANCEL:
                                // CANCEL is forwarded only after a MOVE, so the progress view
                                // never sees a cancel for a gesture it was not tracking. No tap is
                                // triggered.
                                if (mCallerContext.mMilanoProgressView != null && mIsMoved) {
                                    mCallerContext.mMilanoProgressView.handleOutSideTouchEvent(
                                            motionEvent, false);
                                }
                                mCanMove = false;
                                mIsMoved = false;
                                return true;
                            case MotionEvent.ACTION_UP:
                                // A moved gesture always sends its UP to the progress view. If the
                                // threshold was crossed it ends there; if not, it falls through
                                // and still counts as a tap.
                                if (mCallerContext.mMilanoProgressView != null && mIsMoved) {
                                    mCallerContext.mMilanoProgressView.handleOutSideTouchEvent(
                                            motionEvent, false);
                                    if (mCanMove) {
                                        return true;
                                    }
                                }
                                mCanMove = false;
                                // fall through
                            default:
                                // Resets both gesture flags before any tap handling, so the next
                                // DOWN starts clean.
                                mCanMove = false;
                                mIsMoved = false;
                                if (!ViewUtils.isFastClick() && !mDisableClick) {
                                    // This touch listener returns true for DOWN, so the click
                                    // listener set in onBind may never see a click. This path
                                    // opens the panel at index 1 and sends the click log.
                                    openTubePanel(1);
                                    logOpenPanelLayoutClick(
                                            mCallerContext.mViewPager.getCurrentData());
                                }
                                return true;
                        }
                    }
                });
    }

    /**
     * Does nothing for a null item.
     */
    private void logOpenPanelLayoutClick(CtAdTemplate adTemplate) {
        if (adTemplate == null) {
            return;
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(adTemplate)
                        .setPageName("TUBE_PHOTO_DETAIL")
                        .setElementName("TUBE_SELECT_SERIES_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setTubeInfo(CtAdTemplateHelper.getTubeInfo(adTemplate))
                                        .setPhotoId(CtAdTemplateHelper.getPhotoId(adTemplate))
                                        .setButtonType("LEFT_BOTTOM_ARROW_BUTTON")
                                        .build()));
    }

    /**
     * No null check here; its only caller, openTubePanel, has already returned on a null item.
     */
    private void logPanelClick(CtAdTemplate adTemplate) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(adTemplate)
                        .setPageName(SlideLogHelper.getPageName(adTemplate))
                        .setElementName("TUBE_BOTTOM_BAR")
                        .setElementParams(
                                ConanLogExpParam.obtain().setCtAdTemplate(adTemplate).build()));
    }

    /**
     * Sends the show event only the first time a tube id is seen, using mShowedEpisode.
     */
    private void logPanelShow(CtAdTemplate adTemplate) {
        if (adTemplate == null) {
            return;
        }
        TubeInfo tubeInfo = adTemplate.tubeInfo;
        if (mShowedEpisode.contains(tubeInfo.tubeId)) {
            return;
        }
        mShowedEpisode.add(tubeInfo.tubeId);
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(adTemplate)
                        .setPageName(SlideLogHelper.getPageName(adTemplate))
                        .setElementName("TUBE_BOTTOM_BAR")
                        .setElementParams(
                                ConanLogExpParam.obtain().setCtAdTemplate(adTemplate).build()));
    }

    /**
     * Paging is blocked while the actors panel is shown, using the same flag value 12 as
     * onTubePanelStatusEvent. When the event asks for the detail page, the panel opens at index 0,
     * but openTubePanel's guards still apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActorsPanelShow(TubeActorsPanelStatusEvent event) {
        mCallerContext.mViewPager.setEnabledWithFlag(!event.getShowPanel(), 12);
        if (event.getShowDetailPage()) {
            openTubePanel(0);
        }
    }

    /**
     * Events that arrive while the home page is not visible are ignored, and so are panel types
     * other than 1.
     */
    private void onTubePanelStatusEvent(int panelType, boolean showing) {
        if (mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.isPageVisible()) {
            if (panelType == 1) {
                mCallerContext.mHomePageHelper.mTubePanelShowing = showing;
                // 面板显示时禁止翻页
                mCallerContext.mViewPager.setEnabledWithFlag(!showing, 12);
                if (!showing) {
                    removeTubePanelFragment();
                    mIsTubePanelOpened = false;
                }
            }
        }
    }

    /**
     * Uses commitAllowingStateLoss so the removal does not throw if the host has already saved its
     * state. Clearing the field also stops back presses from being routed to the removed fragment.
     */
    private void removeTubePanelFragment() {
        if (mTubePanelTabFragment == null) {
            return;
        }
        mCallerContext
                .mFragment
                .getChildFragmentManager()
                .beginTransaction()
                .remove(mTubePanelTabFragment)
                .commitAllowingStateLoss();
        mTubePanelTabFragment = null;
    }

    /**
     * Lets other components open the panel at a given position, optionally with the detail section
     * expanded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenTubePanelEvent(OpenTubePanelEvent event) {
        openTubePanel(event.getPosition(), event.getDetailExpanded());
    }

    /**
     * The tap paths use this form with index 1 and the detail section not expanded.
     */
    private void openTubePanel(int tubeSelectIndex) {
        openTubePanel(tubeSelectIndex, false);
    }

    /**
     * Returns early if the panel is already open, the page is not visible, or there is no current
     * item, in that order. The fragment is added to ksad_tube_panel_container in the caller
     * fragment's child manager under the tag "tube_panel_home".
     */
    private void openTubePanel(int tubeSelectIndex, boolean detailExpand) {
        if (mIsTubePanelOpened) {
            return;
        }
        if (!mCallerContext.mFragmentVisibleHelper.isPageVisible()) {
            return;
        }
        CtAdTemplate adTemplate = mCallerContext.mViewPager.getCurrentData();
        if (adTemplate == null) {
            return;
        }
        CtTubeComponents components = ComponentsManager.get(CtTubeComponents.class);
        if (components != null) {
            mTubePanelTabFragment =
                    components.getTubeDetailPanelFragment(
                            DetailPagePanelParam.obtain()
                                    .setEnterTemplate(adTemplate)
                                    .setPosition(tubeSelectIndex)
                                    .setFullPage(false)
                                    .setOpenFromEpisode(true)
                                    .setDetailExpanded(detailExpand));
            mCallerContext
                    .mFragment
                    .getChildFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.ksad_tube_panel_container,
                            mTubePanelTabFragment,
                            "tube_panel_home")
                    .commitAllowingStateLoss();
        }
        logPanelClick(adTemplate);
        // Set once the add is committed, so a second tap before the panel appears returns at the
        // first guard.
        mIsTubePanelOpened = true;
    }

    /**
     * Hidden whenever showEnter fills the bar, and on ad pages with a non-zero blockType.
     */
    private View mBannerAdContainer;
    /**
     * The bar itself: its width is animated by the banner callbacks, and it receives both the
     * click and the touch listener.
     */
    private View mOpenTubePanelLayout;

    /**
     * Undoes onBind. The banner listener is cleared under the same config check that installed it,
     * so a listener set by other code is left alone when the check fails.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        if (mHomePageHelper != null) {
            mHomePageHelper.removeBackPressable(mBackPressable);
        }
        mCallerContext.mDataLoader.unRegisterDataFetcherListener(mDataFetcherListener);
        mCallerContext.mViewPager.removeOnPageChangeListener(mListener);
        if (ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() > 0) {
            mCallerContext.mBannerAdListener = null;
        }
        mOpenTubePanelLayout.clearAnimation();
        DetailPanelNotifier.getInstance().unRegister(mPanelListener);
    }

    /**
     * The bar background is replaced only when bannerAdRequestType is above 0, the same condition
     * that installs the banner listener.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mEnterContainer = findViewById(R.id.ksad_tube_enter_container);
        mEnterParentContainer = (ConstraintLayout) findViewById(R.id.kstube_bottom_area_tools);
        mOpenTubePanelLayout = findViewById(R.id.ksad_tube_enter_container_bar);
        mEnterIcon = (ImageView) findViewById(R.id.ksad_tube_enter_icon);
        mChildLinearLayout = (WrapChildLinearLayout) findViewById(R.id.tube_enter_title_container);
        if (ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() > 0) {
            mOpenTubePanelLayout.setBackground(
                    ContextCompat.getDrawable(
                            getContext(), R.drawable.ksad_new_tube_enter_panel_bg));
        }
        mTubeEnterTitleNameTv = (TextView) findViewById(R.id.ksad_tube_enter_title);
        mTubeEnterTubeNumberTv = (TextView) findViewById(R.id.ksad_tube_number);

        mDotView = (ImageView) findViewById(R.id.ksad_tube_enter_dot);
        mTagTip = (TextView) findViewById(R.id.tube_comprehensive_tag);
        mTagTextContainer = (LinearLayout) findViewById(R.id.tube_comprehensive_tag_container);
        mTagTextView = (TextView) findViewById(R.id.tube_comprehensive_tag_tv);
        mBannerAdContainer = findViewById(R.id.ad_banner_container_large);
    }

    /**
     * Must run after onCreate, since it attaches listeners to mOpenTubePanelLayout.
     * EventBus.register delivers onActorsPanelShow and onOpenTubePanelEvent on the main thread
     * until onUnbind.
     */
    @Override
    public void onBind() {
        super.onBind();
        mHomePageHelper = mCallerContext.mHomePageHelper;
        if (mHomePageHelper != null) {
            mHomePageHelper.addBackPressable(mBackPressable);
        }
        mCallerContext.mDataLoader.registerDataFetcherListener(mDataFetcherListener);
        mCallerContext.mViewPager.addOnPageChangeListener(mListener);
        // This click path and the tap path in handleSeekSlideEvent both check isFastClick and
        // mDisableClick before opening at index 1.
        mOpenTubePanelLayout.setOnClickListener(
                view -> {
                    if (!ViewUtils.isFastClick() && !mDisableClick) {
                        openTubePanel(1);
                        logOpenPanelLayoutClick(mCallerContext.mViewPager.getCurrentData());
                    }
                });
        handleSeekSlideEvent();
        EventBus.getDefault().register(this);
        if (ConfigManagerSingle.Companion.getInstance().getBannerAdRequestType() > 0) {
            mCallerContext.mBannerAdListener = mBannerAdListener;
        }
        DetailPanelNotifier.getInstance().register(mPanelListener);
    }

    @SuppressLint("SetTextI18n")
    private void showEnter(CtAdTemplate template) {
        mDisableClick = false;
        TubeInfo tubeInfo = template.tubeInfo;

        mTubeEnterTitleNameTv.setText("选集");
        if (tubeInfo.isFinished) {
            mTubeEnterTubeNumberTv.setText("全" + tubeInfo.totalEpisodeCount + "集");
        } else {
            mTubeEnterTubeNumberTv.setText("更新至" + tubeInfo.totalEpisodeCount + "集");
        }

        setUpTagText(tubeInfo);

        handleBannerShowEvent(mCurrentBannerState, mDisplayMode);
        mEnterContainer.setVisibility(View.VISIBLE);
        mEnterParentContainer.setVisibility(View.VISIBLE);
        mBannerAdContainer.setVisibility(View.GONE);
        logPanelShow(template);
    }

    /**
     * Uses the first ComprehensiveTagInfo whose tagScene is "feed" and ignores the rest. With
     * tagShowType 1 it shows a rounded pill tip; any other value shows the word container with
     * tagWord instead.
     */
    private void setUpTagText(TubeInfo tubeInfo) {
        if (shouldHideTag(tubeInfo)) {
            mTagTip.setVisibility(View.GONE);
            mTagTextContainer.setVisibility(View.GONE);
            return;
        }
        List<ComprehensiveTagInfo> tagInfoList = tubeInfo.comprehensiveTagSceneInfos;
        ComprehensiveTagInfo tagInfo = null;
        for (ComprehensiveTagInfo info : tagInfoList) {
            if (TextUtils.equals(info.tagScene, "feed")) {
                tagInfo = info;
                break;
            }
        }

        if (tagInfo == null) {
            mTagTip.setVisibility(View.GONE);
            mTagTextContainer.setVisibility(View.GONE);
            return;
        }
        ComprehensiveTagDetail tagDetail = tagInfo.freeTag;
        if (tagDetail.tagShowType == 1) {
            mTagTextContainer.setVisibility(View.GONE);
            mTagTip.setText(tagDetail.tagText);
            // tagStartColor becomes the text color and tagEndColor the pill background, each
            // passed with a default color string as the second argument.
            int textColor = StringUtil.getSafeColor(tagDetail.tagStartColor, "#CCFFFFFF");
            int background = StringUtil.getSafeColor(tagDetail.tagEndColor, "#1AFFFFFF");
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(background);
            gradientDrawable.setCornerRadius(ViewUtils.dip2px(getContext(), 3f));
            mTagTip.setBackground(gradientDrawable);
            mTagTip.setTextColor(textColor);
            mTagTip.setVisibility(View.VISIBLE);
        } else {
            mTagTip.setVisibility(View.GONE);
            mTagTextContainer.setVisibility(View.VISIBLE);
            mTagTextView.setText(tagDetail.tagWord);
        }
    }

    /**
     * Hides the tag when any of the text, start color or end color is empty, or when the tag type
     * is not 102. For example, type 102 with all three strings set and show type 2 is hidden only
     * if comprehensiveTagWord is empty. Show type 0 is always hidden, and any other show type is
     * kept.
     */
    private boolean shouldHideTag(TubeInfo tubeInfo) {
        if (TextUtils.isEmpty(tubeInfo.comprehensiveTagText)
                || TextUtils.isEmpty(tubeInfo.comprehensiveTagStartColor)
                || TextUtils.isEmpty(tubeInfo.comprehensiveTagEndColor)
                || tubeInfo.comprehensiveTagType != 102) {
            return true;
        }

        switch (tubeInfo.comprehensiveTagShowType) {
            case 0:
                return true;
            case 2:
                return TextUtils.isEmpty(tubeInfo.comprehensiveTagWord);
            default:
                return false;
        }
    }

    /**
     * Values that mCurrentBannerState takes once a banner callback has run. handleBannerShowEvent
     * matches only these three.
     */
    public interface bannerAdState {
        int miniState = 1;
        int extendState = 2;
        int closeState = 3;
    }

    /**
     * Starts at 0, which matches no bannerAdState value, so banner-driven hiding does nothing
     * until a banner callback runs.
     */
    private int mCurrentBannerState = 0;
}
