/*
 * Builds and runs the app's bottom-tab home screen: a recommendation tab, a welfare tab, an
 * optional novel tab and a mine tab, each pairing a page fragment with a custom tab view in one
 * ordered list. Two inverse maps connect tab names and pager positions. onCreate fills the list,
 * maps and initial position before any view exists, and onViewCreated wires the pager, notifier
 * listeners, EventBus and a group of presenters that share a caller context holding the same
 * collections. onDestroyView undoes those registrations. Tab-strip and navigation-bar colours
 * follow pager swipes, recommendation sub-tab swipes and sub-tab changes, and launch arguments are
 * read on each resume to jump to a tab or page.
 */
package com.kwai.theater.component.home.tab;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.kwad.library.solder.lib.Logger;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.mine.MineComponent;
import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.recslide.RecSlideComponent;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.listener.TubeHomePageStatusManager;
import com.kwai.theater.component.base.core.listener.TubeHomeUpdateListener;
import com.kwai.theater.component.base.event.HomeTabClickBlockEvent;
import com.kwai.theater.component.base.event.RecTabPageRefreshEvent;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.home.HomeTabHelper;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.base.home.TubePageRecordManager;
import com.kwai.theater.component.base.report.TheaterWelfareCoinReportManager;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.CenteredImageSpan;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.home.tab.mvp.HomeTabCallerContext;
import com.kwai.theater.component.home.tab.presenter.AuthDialogPresenter;
import com.kwai.theater.component.home.tab.presenter.CommonDialogPresenter;
import com.kwai.theater.component.home.tab.presenter.DpJumpPresenter;
import com.kwai.theater.component.home.tab.presenter.HomePendantContractPresenter;
import com.kwai.theater.component.home.tab.presenter.HomeSeekBarExtendPresenter;
import com.kwai.theater.component.home.tab.presenter.HomeTabTipsPresenter;
import com.kwai.theater.component.home.tab.presenter.LoginDialogPresenter;
import com.kwai.theater.component.home.tab.presenter.LoginGuidePendantPresenter;
import com.kwai.theater.component.home.tab.presenter.MineBubblePresenter;
import com.kwai.theater.component.home.tab.presenter.NewUserPresenter;
import com.kwai.theater.component.home.tab.presenter.NewUserSignInPresenter;
import com.kwai.theater.component.home.tab.presenter.NotificationPopupPresenter;
import com.kwai.theater.component.home.tab.presenter.NovelHintLoadingPresenter;
import com.kwai.theater.component.home.tab.presenter.RequestLastWatchTubePresenter;
import com.kwai.theater.component.home.tab.presenter.TubePreferencePopupPresenter;
import com.kwai.theater.component.home.tab.presenter.UserFissionTokenPresenter;
import com.kwai.theater.component.home.tab.presenter.VersionUpdatePresenter;
import com.kwai.theater.component.home.ui.AbsHomeTabItemView;
import com.kwai.theater.component.home.ui.HomeTabItemView;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.MineSubPageChangeEvent;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.SeekBarShowStyle;
import com.kwai.theater.widget.progress.MilanoProgressView;
import com.kwai.theater.widget.seekbar.MilanoProgressGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @see HomeTabCallerContext
 */
public class HomeTabFragment extends TabHostFragment implements MilanoProgressGetter {
  /**
   * Log tag used by every Logger call in this class.
   */
  private static final String TAG = "HomeTabFragment";
  /**
   * Looked up in onViewCreated and handed to the caller context; it stays null until then.
   */
  private MilanoProgressView mMilanoProgressView;

  /**
   * Ordered tab pages; each add* method takes the current size as its own index, so list order is
   * tab order.
   */
  private List<FragmentDelegate> mFragmentList = new ArrayList<>();
  /**
   * Tab name to pager index, e.g. "HOME_TAB_REC" -> 0; filled in step with mPositionTabMap so each
   * is the inverse of the other.
   */
  private Map<String, Integer> mTabPositionMap = new HashMap<>();
  /**
   * Pager index to tab name; a missing index returns null, which callers such as
   * updateHomePageChangeRecord treat as a non-welfare tab.
   */
  private Map<Integer, String> mPositionTabMap = new HashMap<>();
  /**
   * Only the recommendation and welfare tab views are put here; novel and mine are reachable only
   * through mFragmentList.
   */
  private Map<String, AbsHomeTabItemView> mHomeTabItemViewMap = new HashMap<>();

  private HomeTabCallerContext mCallerContext;
  private KSFragment mRecSlideFragment;
  private AbsHomeTabItemView mRecHotTabItemView;
  private AbsHomeTabItemView mMineTabItemView;
  private ViewGroup mBottomTabShadowView;
  private AbsHomeTabItemView mWelfareTabItemView;
  /**
   * Chosen by resolveInitTabPosition during onCreate and returned by getInitTabPosition.
   */
  private int mInitTabPosition;
  private Presenter mPresenter;
  /**
   * The recommendation tab is always added first, so its index is 0; this also goes into
   * SlideHomeParam and the caller context.
   */
  private static final int mRecSlidePosition = 0;
  /**
   * Pager index recorded when a swipe starts (offset 0); -1 means nothing recorded yet.
   */
  private int mPrePosition = -1;

  /**
   * Last recommendation sub-tab index and name reported by RecTabChangeNotifier, used as the
   * starting point of sub-tab swipe colouring.
   */
  private int mPreRecHotPosition = -1;
  private String mPreRecHotTabName = null;
  /**
   * Sub-tab indexes of the two dark sub-tabs, recorded only once each has been selected; while -1
   * no index can match them.
   */
  private int mRecSlideSubTabPosition = -1;
  private int mGameSubTabPosition = -1;

  /**
   * Index of the tab currently shown; set to the initial tab in onViewCreated and updated in
   * onPageSelected.
   */
  private int mCurSelectTabPosition = -1;

  /**
   * Set from HomeTabClickBlockEvent; while true every tab click handler returns at once.
   */
  private boolean mClickTabBlock = false;
  /**
   * True after a dark sub-tab is reported, false after REC_FEED_TUBE or REC_HOT_TUBE;
   * updateTagStatus passes it to immersive mode.
   */
  private boolean mSubPageIsRec = false;

  private static final int sRecHotPosition = 2;
  /**
   * Static, so it is shared by all instances in the process: only the very first selection ever
   * made skips the select animation.
   */
  private static boolean sIsInit = true;
  private RecFeedComponent mTubeComponent;
  /**
   * Heights in dp of the welfare text drawables: 16 when unselected, 14 when selected.
   */
  private static final float WELFARE_UNSELECT_TEXT_DP = 16F;
  private static final float WELFARE_SELECT_TEXT_DP = 14F;

  /**
   * Restyles the recommendation tab when the selected sub-tab changes: feed and hot sub-tabs get a
   * white bar, all other names a dark one. The tab view and bar are repainted only while the home
   * tab (index 0) is selected; otherwise only the remembered sub-tab state is updated.
   */
  public RecTabChangeNotifier.Listener mHotTabListener =
      new RecTabChangeNotifier.Listener() {
        @Override
        public void onRecTabChange(int position, String tabName) {
          // Notifications can arrive after the fragment detaches; getActivity() is needed below
          // for the window.
          if (getActivity() == null) {
            return;
          }
          mPreRecHotTabName = tabName;
          mPreRecHotPosition = position;

          if ("REC_SLIDE_TUBE".equals(tabName)) {
            mRecSlideSubTabPosition = position;
          } else if ("REC_SLIDE_GAME".equals(tabName)) {
            mGameSubTabPosition = position;
          }

          boolean isRecTab = mCurSelectTabPosition == mRecSlidePosition;
          if ("REC_FEED_TUBE".equals(tabName)
              || "REC_HOT_TUBE".equals(tabName)) {
            mSubPageIsRec = false;
            if (isRecTab) {
              // -1 as an ARGB int is opaque white (0xFFFFFFFF), so the strip and navigation bar
              // turn white.
              int bgColor = -1;
              changeTabBgColor(bgColor);
              mRecHotTabItemView.setTabSelectBgRes(R.drawable.common_tab_select_bg);
              mRecHotTabItemView.setTabIconRes(R.drawable.rec_hot_select_icon_white);
              mRecHotTabItemView.setTabIconLottieRes(R.raw.tab_rec_hot_select_white);
              mRecHotTabItemView.setSelectTabTextColor(-1);
              mRecHotTabItemView.setInnerAlpha(1.0F);

              getActivity().getWindow().setNavigationBarColor(bgColor);
              mBottomTabShadowView.setVisibility(View.VISIBLE);
            }
          } else {
            mSubPageIsRec = true;
            if (isRecTab) {
              int bgColor = Color.parseColor("#141414");
              changeTabBgColor(bgColor);
              mRecHotTabItemView.setTabSelectBgRes(R.drawable.rec_hot_select_bg);
              mRecHotTabItemView.setTabIconRes(R.drawable.rec_hot_select_icon);
              mRecHotTabItemView.setTabIconLottieRes(R.raw.tab_rec_hot_select);
              mRecHotTabItemView.setSelectTabTextColor(Color.parseColor("#E6E6E6"));
              mRecHotTabItemView.setInnerAlpha(1.0F);

              getActivity().getWindow().setNavigationBarColor(bgColor);
              // With the dark sub-tab the bottom shadow is hidden; the white branch shows it
              // again.
              mBottomTabShadowView.setVisibility(View.GONE);
            }
          }
        }

        @Override
        public void onRecTabScrolled(int position, float positionOffset) {
          updateBottomBarByRecHot(position, positionOffset);
        }
      };

  /**
   * Shows or hides the tab strip and shadow together and allows paging only while they are
   * visible.
   */
  private FragmentUINotifier.Listener mFragmentUIListener =
      new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean isVisible) {
          mTabStrip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
          mBottomTabShadowView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
          mViewPager.setScrollable(isVisible);
        }
      };

  /**
   * Switches to the named home tab; subTabName is ignored here, and unknown or out-of-range names
   * are dropped.
   */
  private TubeHomeUpdateListener mTubeHomeUpdateAdapter =
      (tabName, subTabName) -> {
        Integer position = mTabPositionMap.get(tabName);
        if (position == null
            || position < 0
            || position >= mFragmentList.size()) { // 校验index合法性
          return;
        }
        selectTab(position, false);
      };

  /**
   * Only a successful login is reported; failure and logout do nothing.
   */
  private LoginManager.OnLoginListener mOnLoginListener =
      new LoginManager.OnLoginListener() {
        @Override
        public void onLoginSuccess() {
          TheaterWelfareCoinReportManager.getInstance().reportEvent("APP_LOGIN", null);
        }

        @Override
        public void onLoginFailure(String errorMsg) {}

        @Override
        public void onLogout() {}
      };

  /**
   * Pager callbacks: scrolling blends tab colours, and a settled selection updates tab styles, the
   * page record and HomeTabChangeNotifier in that order.
   */
  private ViewPager.OnPageChangeListener mOnPageChangeListener =
      new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(
            int position, float positionOffset, int positionOffsetPixels) {
          super.onPageScrolled(position, positionOffset, positionOffsetPixels);
          updateBottomBar(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
          super.onPageSelected(position);
          // Stored before updateTagStatus so listeners triggered below already see the new tab.
          mCurSelectTabPosition = position;
          updateTagStatus(position);

          String tabName = mPositionTabMap.get(position);
          updateHomePageChangeRecord(tabName);

          HomeTabChangeNotifier.getInstance().notifyTabChange(position, tabName);
        }
      };

  @Override
  public MilanoProgressView getMilanoProgressView() {
    if (mMilanoProgressView != null) {
      return mMilanoProgressView;
    }
    return null;
  }

  /**
   * Creates tab 0: the recommendation slide page plus its tab view, registered under
   * "HOME_TAB_REC".
   */
  private void addRecSlideFragment() {
    RecSlideComponent recSlideComponent = ComponentsManager.get(RecSlideComponent.class);
    // Index is the list size before adding; initData calls this first, so it is 0.
    int position = mFragmentList.size();
    BaseKSFragment recSlideFragment =
        recSlideComponent.getRecSlideFragment(
            SlideHomeParam.obtain()
                .setClickSource(ClickSource.REC_FEED)
                .setRecSlideTabPosition(mRecSlidePosition));
    mRecSlideFragment = recSlideFragment;
    // With the novel tab absent, each horizontal offset below grows by 16dp, e.g. text margin 41
    // -> 57 and icon margin 20 -> 36.
    boolean showNovelModule = ConfigManagerSingle.Companion.getInstance().getShowNovelModule();
    mRecHotTabItemView =
        new HomeTabItemView.Builder()
            .setContext(mContext)
            .setSelectTabText("首页" + " ")
            .setSelectTabTextMarginLeft(showNovelModule ? 41F : 57F)
            .setUnselectTabText("首页")
            .setTabIconRes(R.drawable.rec_hot_select_icon)
            .setTabIconMarginLeft(showNovelModule ? 20F : 36F)
            .setTabSelectTextColor(Color.parseColor("#E6E6E6"))
            .setTabSelectBgRes(R.drawable.rec_hot_select_bg)
            .setTabSelectBgInitPosition(showNovelModule ? 14F : 30F)
            .setTabSelectBgTranslationX(0F, 0F)
            .setTabIconLottieRes(R.raw.tab_rec_hot_select)
            .build();
    mRecHotTabItemView.setClipChildren(false);
    PagerSlidingTabStrip.Tab recTab = new PagerSlidingTabStrip.Tab("id_home_rec_slide", mRecHotTabItemView);

    recTab.setTabClickListener(
        new DuplicatedClickListener(
            v -> {
              // Tab clicks are ignored while a HomeTabClickBlockEvent block is active.
              if (mClickTabBlock) {
                return;
              }
              // Clicking the tab that is already shown asks the current sub-page to refresh
              // instead of only reselecting it.
              if (mCurSelectTabPosition == position) {
                EventBus.getDefault()
                    .post(
                        new RecTabPageRefreshEvent(
                            RecTabChangeNotifier.getInstance().getCurrentSelectTabName()));
              }
              // The shadow is hidden only when REC_SLIDE_TUBE is the current sub-tab; any other
              // name, including REC_SLIDE_GAME, shows it.
              mBottomTabShadowView.setVisibility(
                  RecTabChangeNotifier.getInstance()
                          .getCurrentSelectTabName()
                          .equals("REC_SLIDE_TUBE")
                      ? View.GONE
                      : View.VISIBLE);
              selectTab(position, false);
              String tip = "";
              // Reported with an empty tip, so logTabClick sends an empty tag text.
              logTabClick(position, "HOT", "首页", tip);
            }));

    // Both maps and the list must get the same index so lookups by name and by position agree.
    mTabPositionMap.put("HOME_TAB_REC", position);
    mPositionTabMap.put(position, "HOME_TAB_REC");

    mFragmentList.add(new FragmentDelegate(recSlideFragment, recTab));
    mHomeTabItemViewMap.put("HOME_TAB_REC", mRecHotTabItemView);
  }

  /**
   * Creates the welfare tab at the next index (1 after the recommendation tab); its label is a
   * spannable whose first character is drawn as an image.
   */
  private void addWelfareFragment() {
    int position = mFragmentList.size();
    WelfareComponent welfareComponent = ComponentsManager.get(WelfareComponent.class);
    BaseKSFragment welfareFragment = welfareComponent.getWelfareFragment();
    // The single space is a placeholder. The image span covers characters 0 to 1, so the tab shows
    // the drawable there; the tab's word follows it, as the drawable (placeholder art) has none.
    SpannableString unSelectText = new SpannableString(" 福利");
    // If the drawable cannot be loaded the span is skipped and the plain text, leading space
    // included, is shown.
    Drawable unselectDrawable =
        ContextCompat.getDrawable(getContext(), R.drawable.welfare_unselect_text);
    if (unselectDrawable != null) {
      setWelfareTextDrawableBounds(unselectDrawable, WELFARE_UNSELECT_TEXT_DP);
      unSelectText.setSpan(CenteredImageSpan.create(unselectDrawable), 0, 1,
              Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    SpannableString selectText = new SpannableString(" 福利");
    Drawable selectDrawable = ContextCompat.getDrawable(getContext(), R.drawable.welfare_select_text);
    if (selectDrawable != null) {
      setWelfareTextDrawableBounds(selectDrawable, WELFARE_SELECT_TEXT_DP);
      selectText.setSpan(CenteredImageSpan.create(selectDrawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    // Without the novel tab each offset grows by 16dp, e.g. icon margin -17.41 -> -1.41 and
    // background start 10.5 -> 26.5.
    boolean showNovelModule = ConfigManagerSingle.Companion.getInstance().getShowNovelModule();
    mWelfareTabItemView =
        new HomeTabItemView.Builder()
            .setContext(mContext)
            .setContext(mContext)
            .setSelectTabText(selectText)
            .setSelectTabTextMarginLeft(showNovelModule ? 45F : 61F)
            .setUnselectTabText(unSelectText)
            .setTabIconRes(R.drawable.welfare_select_icon)
            .setTabIconMarginBottom(-16F)
            .setTabIconMarginLeft(showNovelModule ? -17.41F : -1.41F)
            .setTabIconSize(90F, 90F)
            .setTabIconLottieRes(R.raw.tab_welfare_select)
            .setTabSelectBgRes(R.drawable.welfare_tab_select_bg)
            .setTabSelectBgSize(72F, 32F)
            .setTabSelectBgInitPosition(showNovelModule ? 10.5F : 26.5F)
            .setTabSelectBgTranslationX(0F, 0F)
            .build();
    mWelfareTabItemView.setClipChildren(false);
    PagerSlidingTabStrip.Tab recTab = new PagerSlidingTabStrip.Tab("id_home_welfare", mWelfareTabItemView);

    recTab.setTabClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mClickTabBlock) {
              return;
            }
            // A non-empty EGID or a logged-in user opens the tab; otherwise the login page opens
            // and the pager stays where it is.
            if (!TextUtils.isEmpty(KvUtils.getEGid())
                || LoginManager.getInstance().isLogin()) {
              selectTab(position, false);
            } else {
              ComponentsManager.get(LoginComponent.class).goLoginPage(getActivity());
            }
            mBottomTabShadowView.setVisibility(View.VISIBLE);
            // The badge text shown on the tab is logged once and then cleared, so the next click
            // reports an empty tag.
            String tip = mCallerContext.mWelfareTabTagText;
            logTabClick(position, "BENEFITS", "福利", tip);
            mCallerContext.mWelfareTabTagText = "";
          }
        },
            true);

    // Same index in the list and both maps keeps position and name lookups in step.
    mFragmentList.add(new FragmentDelegate(welfareFragment, recTab));
    mTabPositionMap.put("HOME_TAB_WELFARE", position);
    mPositionTabMap.put(position, "HOME_TAB_WELFARE");
    mHomeTabItemViewMap.put("HOME_TAB_WELFARE", mWelfareTabItemView);
  }

  /**
   * Repaints the whole tab strip background; callers pass white (-1), the dark colour or a blend
   * of the two.
   */
  private void changeTabBgColor(int color) {
    mTabStrip.setBackgroundColor(color);
  }

  /**
   * ArgbEvaluator blends each ARGB channel; fraction 0 returns startColor and 1 returns endColor.
   */
  private int evaluateColor(float fraction, int startColor, int endColor) {
    return (int) new ArgbEvaluator().evaluate(fraction, startColor, endColor);
  }

  /**
   * Reads launch arguments on every resume. It records the launch source in AppEnv, jumps to a tab
   * or opens a page by pageType, schedules click logs and then removes the keys it used so a later
   * resume does not repeat the jump.
   */
  private void handleArguments() {
    Bundle data = getArguments();
    // No arguments means launch source 0.
    if (data == null) {
      AppEnv.sHomeLaunchSource = 0;
      return;
    }

    // Any bundle sets source 1; after the keys are removed later resumes still find a bundle and
    // set 1 again.
    AppEnv.sHomeLaunchSource = 1;
    String pageType = data.getString("pageType");
    String entrySource = data.getString("entrySource");
    if (!TextUtils.isEmpty(entrySource)) {
      if (LoginManager.getInstance().isLogin()) {
        // When logged in the user ID is appended, e.g. entrySource "abc" with user ID "42" gives
        // "abc42".
        AppEnv.entrySource = entrySource + LoginManager.getInstance().getUserID();
      } else {
        AppEnv.entrySource = entrySource;
      }

      // Widget entries give source 2; any other entrySource with pageType "4" gives 3; otherwise
      // it stays 1.
      if (TextUtils.equals("widgetEpisode", entrySource)
          || TextUtils.equals("widgetSignIn", entrySource)) {
        AppEnv.sHomeLaunchSource = 2;
      } else if (!TextUtils.isEmpty(entrySource) && TextUtils.equals("4", pageType)) {
        AppEnv.sHomeLaunchSource = 3;
      }
    }

    boolean isFromWidget = TextUtils.equals(entrySource, "widgetEpisode");
    if (!TextUtils.isEmpty(pageType)) {
      // pageType "1" and "2" both select the home tab and differ only in the sub-tab handed to
      // TubeHomePageStatusManager.
      if (TextUtils.equals("1", pageType)) {
        Logger.d(TAG, "handleArguments pageType=REC_FEED");
        Integer position = mTabPositionMap.get("HOME_TAB_REC");
        if (position != null) {
          selectTab(position, false);
        }
        TubeHomePageStatusManager.getInstance()
            .notifyUpdateHomeSelectedTab(
                "HOME_TAB_REC", "REC_FEED_TUBE");
      } else if (TextUtils.equals("2", pageType)) {
        Logger.d(TAG, "handleArguments pageType=REC_SLIDE");
        Integer position = mTabPositionMap.get("HOME_TAB_REC");
        if (position != null) {
          selectTab(position, false);
        }
        TubeHomePageStatusManager.getInstance()
            .notifyUpdateHomeSelectedTab(
                "HOME_TAB_REC", "REC_SLIDE_TUBE");
      } else if (TextUtils.equals("3", pageType)) {
        String tubeId = data.getString("tubeId");
        String episodeNumStr = data.getString("episodeNum", "1");
        Logger.d(TAG, "handleArguments pageType=TUBE_PHOTO_DETAIL tubeId=" + tubeId
            + " episodeNum=" + episodeNumStr);

        // A missing key defaults to "1"; an unparsable value such as "x2" also leaves episode 1.
        int episodeNum = 1;
        try {
          episodeNum = Integer.parseInt(episodeNumStr);
        } catch (Throwable ignored) {
        }

        String pushId = data.getString("pushId");
        String localNotificationType = data.getString("localNotificationType");
        String shareId = data.getString("shareId");
        // Click source priority: push id first, then share id, then local notification type; with
        // none of them it stays UNKNOWN.
        ClickSource clickSource = ClickSource.UNKNOWN;
        if (!TextUtils.isEmpty(pushId)) {
          clickSource = ClickSource.PUSH;
        } else if (!TextUtils.isEmpty(shareId)) {
          clickSource = ClickSource.SHARE;
        } else if (!TextUtils.isEmpty(localNotificationType)) {
          clickSource = ClickSource.LOCAL_NOTIFICATION;
        }
        ComponentsManager.get(SlideDetailComponent.class)
            .openTubeSlidePage(
                getActivity(),
                    SlideHomeParam.obtain()
                    .setClickSource(clickSource)
                    .setFirstShowEpisodeNum(episodeNum)
                    .setTubeId(tubeId)
                    .setFromNotification(clickSource == ClickSource.LOCAL_NOTIFICATION)
                    .setFromWidget(isFromWidget)
                    .setIsFromDp(true));
      } else if (TextUtils.equals("4", pageType)) {
        Logger.d(TAG, "handleArguments pageType=WELFARE");
        Integer welfareTabIndex = mTabPositionMap.get("HOME_TAB_WELFARE");
        if (welfareTabIndex != null) {
          selectTab(welfareTabIndex, false);
        }
      } else if (TextUtils.equals("7", pageType)) {
        Logger.d(TAG, "handleArguments pageType=NOVEL_HOME");
        // Absent when the novel tab is not shown, in which case nothing is selected.
        Integer chaseTabIndex = mTabPositionMap.get("HOME_TAB_NOVEL");
        if (chaseTabIndex != null) {
          selectTab(chaseTabIndex, false);
        }
      } else if (TextUtils.equals("6", pageType)) {
        Logger.d(TAG, "handleArguments pageType=MINE");
        Integer mineIndex = mTabPositionMap.get("HOME_TAB_MINE");
        if (mineIndex != null) {
          selectTab(mineIndex, false);
        }
      } else if (TextUtils.equals("8", pageType)) {
        // pageType "8" only logs; no tab or page is opened.
        Logger.d(TAG, "handleArguments NOVEL_COLLECT");
      }
      else if (TextUtils.equals("21", pageType)) {
        String bookId = data.getString("bookId");
        Logger.d(TAG, "handleArguments NOVEL_READ bookId=" + bookId);
        NovelHomeComponent novelHomeComponent = ComponentsManager.get(NovelHomeComponent.class);
        // Opening the reader needs both the component and a non-empty bookId; otherwise the skip
        // is logged.
        if (novelHomeComponent == null || TextUtils.isEmpty(bookId)) {
          Logger.i(TAG, "handleArguments NOVEL_READ skip novelComponent=" + novelHomeComponent + " bookId=" + bookId);
        } else {
          novelHomeComponent.openRead(bookId);
        }
      }  else if (TextUtils.equals("5", pageType)) {
        Logger.d(TAG, "handleArguments pageType=CHASE");
        // Types "5", "17" and "18" all open the mine tab and then post a sub-page event naming the
        // section to show.
        Integer mineIndex = mTabPositionMap.get("HOME_TAB_MINE");
        if (mineIndex != null) {
          selectTab(mineIndex, false);
        }
        EventBus.getDefault()
            .post(new MineSubPageChangeEvent("CHASE", true));
      } else if (TextUtils.equals("17", pageType)) {
        Logger.d(TAG, "handleArguments pageType=HISTORY");
        Integer mineIndex = mTabPositionMap.get("HOME_TAB_MINE");
        if (mineIndex != null) {
          selectTab(mineIndex, false);
        }
        EventBus.getDefault()
            .post(new MineSubPageChangeEvent("HISTORY", true));
      } else if (TextUtils.equals("18", pageType)) {
        Logger.d(TAG, "handleArguments pageType=LIKE");
        Integer mineIndex = mTabPositionMap.get("HOME_TAB_MINE");
        if (mineIndex != null) {
          selectTab(mineIndex, false);
        }
        EventBus.getDefault().post(new MineSubPageChangeEvent("LIKE", true));
      }

      // Widget clicks are logged 3 seconds later on the UI thread; a pageType of "3" is sent as
      // true.
      if (TextUtils.equals(entrySource, "widgetEpisode")
          || TextUtils.equals(entrySource, "widgetSignIn")) {
        Utils.runOnUiThreadDelay(
            () -> logWidgetClick(TextUtils.equals(pageType, "3") ? true : false), 3000);
      }

      String pushType = data.getString("pushType");
      if (!TextUtils.isEmpty(pushType)) {
        Utils.runOnUiThreadDelay(() -> logPushClick(pushType), 3000);
      }

      // Removal happens only inside the non-empty pageType branch, so a bundle with other keys but
      // no pageType keeps them.
      data.remove("pageType");
      data.remove("tubeId");
      data.remove("episodeNum");
      data.remove("pushId");
      data.remove("pushType");
      data.remove("shareId");
      data.remove("entrySource");
      data.remove("localNotificationType");
      data.remove("bookId");
    }
  }

  /**
   * Tab order is fixed by these call order: recommendation 0, welfare 1, novel 2 if shown, mine 2
   * or 3. mTubeComponent must be set before addNovelFragment uses it, and the maps must be full
   * before resolveInitTabPosition.
   */
  private void initData() {
    mTubeComponent = ComponentsManager.get(RecFeedComponent.class);
    addRecSlideFragment();
    addWelfareFragment();
    addNovelFragment();
    addMineFragment();
    mInitTabPosition = resolveInitTabPosition();
    // Seeds the shared notifier with the initial tab name before any page selection happens.
    HomeTabChangeNotifier.getInstance().mCurrentSelectTabName = mPositionTabMap.get(mInitTabPosition);

    TheaterWelfareCoinReportManager.getInstance().reportEvent("APP_START_UP", null);
  }

  /**
   * Dark sub-tabs are identified by name here and by recorded index in isDarkSubTabPosition; the
   * two must agree for colour blending to start.
   */
  private boolean isDarkSubTab(@Nullable String tabName) {
    return "REC_SLIDE_TUBE".equals(tabName)
        || "REC_SLIDE_GAME".equals(tabName);
  }

  private boolean isDarkSubTabPosition(int position) {
    return position == mRecSlideSubTabPosition || position == mGameSubTabPosition;
  }

  private void logPushClick(String pushType) {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain()
            .setPageName("TUBE_OUTSIDE_NOTIFICATION_CENTER")
            .setElementName("TUBE_PUSH")
            .setElementParams(
                ConanLogExpParam.obtain().setPushType(pushType).build()));
  }

  /**
   * index is 0-based, so position 0 is reported as 1; a null or empty tag is sent as "".
   */
  private void logTabClick(int index, String tabName, String tabText, String tabTagText) {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain()
            .setPageName(HomeTabHelper.getHomeTabPageName())
            .setElementName("TUBE_BOTTOM_TAB")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setIndex(index + 1)
                    .setTabName(tabName)
                    .setTabText(tabText)
                    .setTabTagText(TextUtils.isEmpty(tabTagText) ? "" : tabTagText)
                    .build()));
  }

  private void logWidgetClick(boolean isSignIn) {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain()
            .setPageName("TUBE_OUTSIDE_DESKTOP")
            .setElementName("TUBE_OUTSIDE_DESKTOP_COMPONENTS")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setModuleStatus(isSignIn ? "SIGN_IN_PLAY" : "NOT_SIGN_IN_BENIFIT")
                    .build()));
  }

  /**
   * Shares this fragment's own list and map instances, not copies, so presenters see later
   * changes; it needs the pager, strip, container and progress view, so it runs only after the
   * view exists.
   */
  private HomeTabCallerContext onCreateCallerContext() {
    HomeTabCallerContext callerContext = new HomeTabCallerContext();
    callerContext.mViewPager = mViewPager;
    callerContext.mTabStrip = mTabStrip;
    callerContext.mTabPositionMap = mTabPositionMap;
    callerContext.mPositionTabMap = mPositionTabMap;
    callerContext.mFragmentList = mFragmentList;
    callerContext.mHomeTabItemViewMap = mHomeTabItemViewMap;
    callerContext.mRecHotTabItemView = mRecHotTabItemView;
    callerContext.mMineTabItemView = mMineTabItemView;
    callerContext.mRecSlideFragment = mRecSlideFragment;
    callerContext.mFragment = this;
    callerContext.mMilanoProgressView = mMilanoProgressView;
    callerContext.mInitTabPosition = mInitTabPosition;
    callerContext.mRecSlidePosition = mRecSlidePosition;

    FragmentPageVisibleHelper fragmentPageVisibleHelper =
        new FragmentPageVisibleHelper(this, mContainerView, 70);
    // Observation starts here, before any presenter is bound.
    fragmentPageVisibleHelper.startObserveViewVisible();

    callerContext.mFragmentPageVisibleHelper = fragmentPageVisibleHelper;
    return callerContext;
  }

  /**
   * Presenters are added in a fixed order; some are added only when a config switch or the login
   * component allows it.
   */
  private Presenter onCreatePresenter() {
    Presenter presenter = new Presenter();
    presenter.addPresenter(new LoginGuidePendantPresenter());
    presenter.addPresenter(new MineBubblePresenter());
    presenter.addPresenter(new NewUserPresenter());
    presenter.addPresenter(new CommonDialogPresenter());
    presenter.addPresenter(new AuthDialogPresenter());
    presenter.addPresenter(new NewUserSignInPresenter());

    // 引导开关的第 8 位控制首页页卡提示
    if ((SdkConfigManager.getConfig(ConfigList.theaterGuideSwitch) & 8) != 0) {
      presenter.addPresenter(new HomeTabTipsPresenter());
    }

    LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
    // A missing login component simply skips the login dialog presenter.
    if (loginComponent != null && loginComponent.enableShowLoginGuideDialog()) {
      presenter.addPresenter(new LoginDialogPresenter());
    }

    presenter.addPresenter(new NovelHintLoadingPresenter());
    presenter.addPresenter(new DpJumpPresenter());

    if (ConfigManagerSingle.Companion.getInstance().userPrefDialogSwitch()) {
      presenter.addPresenter(new TubePreferencePopupPresenter());
    }
    presenter.addPresenter(new HomeSeekBarExtendPresenter());
    presenter.addPresenter(new VersionUpdatePresenter());
    presenter.addPresenter(new RequestLastWatchTubePresenter());
    presenter.addPresenter(new NotificationPopupPresenter());
    presenter.addPresenter(new UserFissionTokenPresenter());
    presenter.addPresenter(new HomePendantContractPresenter());
    return presenter;
  }

  /**
   * Picks the tab shown at start-up, falling back to the recommendation tab's index (0 if it is
   * missing). With openLastTab the last recorded page decides; otherwise the configured default
   * tab does. In both paths only code 4 (welfare) changes the result, and only if the welfare tab
   * exists.
   */
  private int resolveInitTabPosition() {
    int defaultPosition = 0;
    Integer recTabPosition = mTabPositionMap.get("HOME_TAB_REC");
    if (recTabPosition != null) {
      defaultPosition = recTabPosition;
    }

    ConfigManagerSingle.Companion configManagerSingle = ConfigManagerSingle.Companion;
    boolean openLastTab = configManagerSingle.getInstance().openLastTab(); // 配置：打开上一次浏览的页卡
    if (openLastTab) {
      int lastOpenPage = TubePageRecordManager.getInstance().getLastNextOpenPage();
      // Any last page other than 4 falls through to the recommendation tab.
      if (lastOpenPage == 4) {
        Integer welfareTabPosition = mTabPositionMap.get("HOME_TAB_WELFARE");
        if (welfareTabPosition != null) {
          Logger.d(TAG, "resolveInitTabPosition restore WELFARE position=" + welfareTabPosition);
          return welfareTabPosition;
        }
      }
      Logger.d(TAG, "resolveInitTabPosition openLastTab=true lastPage=" + lastOpenPage
          + " fallback=" + defaultPosition);
      return defaultPosition;
    }

    // 配置：默认打开的页卡，4 为福利
    int targetTab = configManagerSingle.getInstance().tubeDefaultTab();
    if (targetTab == 4) {
      Integer welfareTabPosition = mTabPositionMap.get("HOME_TAB_WELFARE");
      if (welfareTabPosition != null) {
        Logger.d(TAG, "resolveInitTabPosition tubeDefaultTab=4 -> WELFARE position="
            + welfareTabPosition);
        return welfareTabPosition;
      }
    } else {
      Logger.d(TAG, "resolveInitTabPosition tubeDefaultTab=" + targetTab
          + " use fallback=" + defaultPosition);
    }
    return defaultPosition;
  }

  /**
   * Scales a drawable to a height in dp while keeping its aspect ratio. E.g. intrinsic 60x30 and a
   * target height of 48px gives width 48 * 60 / 30 = 96px.
   */
  private void setWelfareTextDrawableBounds(Drawable drawable, float dpHeight) {
    int w = drawable.getIntrinsicWidth();
    int h = drawable.getIntrinsicHeight();
    if (w > 0 && h > 0) {
      int targetH = ViewUtils.dip2px(getContext(), dpHeight);
      int targetW = (int) ((float) targetH * (float) w / (float) h);
      drawable.setBounds(0, 0, targetW, targetH);
    } else {
      // With no intrinsic size the ratio cannot be computed, so the intrinsic (possibly -1) bounds
      // are used unchanged.
      drawable.setBounds(0, 0, w, h);
    }
  }

  /**
   * Blends the strip colour and tab styles while the main pager is dragged between neighbouring
   * tabs. mPrePosition is reset to the current tab whenever the offset is 0, so it always holds
   * the tab the swipe started from.
   */
  private void updateBottomBar(int position, float positionOffset) {
    // Offsets are clamped to 0..1 so colour fractions and alphas stay in range.
    if (positionOffset < 0) {
      positionOffset = 0;
    } else if (positionOffset > 1) {
      positionOffset = 1;
    }

    int curSelect = getCurrentItem();
    if (mPrePosition == -1) {
      mPrePosition = curSelect;
    } else if (positionOffset == 0) {
      mPrePosition = curSelect;
    }

    if (positionOffset <= 0) { // 不滑动不展示
      return;
    }
    // position below the start tab means the drag goes towards a lower index.
    if (position < mPrePosition) {
      // Dragging from tab 1 towards tab 0: offset 1 is still at tab 1 (white) and offset 0 reaches
      // tab 0 (dark).
      if (mPrePosition == 1) {
        if (position != curSelect) {
          // Colour changes only while the pager's current item differs from the left page of the
          // drag.
          int color =
              evaluateColor(positionOffset, Color.parseColor("#141414"), -1);
          changeTabBgColor(color);
        }

        AbsHomeTabItemView curTabView =
            (AbsHomeTabItemView) mFragmentList.get(1).getTab().getTabView();
        AbsHomeTabItemView nextTabView =
            (AbsHomeTabItemView) mFragmentList.get(0).getTab().getTabView();
        // Alpha dips to 0.5 at the midpoint and returns to 1 at either end, e.g. offset 0.7 -> 0.7
        // and offset 0.2 -> 0.8.
        if (positionOffset > 0.5) { // 向前滑动超过50%，当前页设置为选中态
          curTabView.setInnerAlpha(positionOffset);
          nextTabView.setInnerAlpha(positionOffset);
          curTabView.setSelected(true);
          nextTabView.setSelected(false);
        } else { // 向前滑动不到50%，当前页设置为未选中态
          curTabView.setSelected(false);
          nextTabView.setSelected(true);
          curTabView.setInnerAlpha(1 - positionOffset);
          nextTabView.setInnerAlpha(1 - positionOffset);
        }
      } else if (mPrePosition == 0) {
        int color =
            evaluateColor(positionOffset, -1, Color.parseColor("#141414"));
        changeTabBgColor(color);

        AbsHomeTabItemView curTabView =
            (AbsHomeTabItemView) mFragmentList.get(-1).getTab().getTabView();
        AbsHomeTabItemView nextTabView =
            (AbsHomeTabItemView) mFragmentList.get(0).getTab().getTabView();
        if (positionOffset > 0.5) {
          curTabView.setInnerAlpha(positionOffset);
          nextTabView.setInnerAlpha(positionOffset);
          curTabView.setSelected(false);
          nextTabView.setSelected(true);
        } else {
          curTabView.setSelected(true);
          nextTabView.setSelected(false);
          curTabView.setInnerAlpha(1 - positionOffset);
          nextTabView.setInnerAlpha(1 - positionOffset);
        }
      }
    } else {
      // Dragging towards a higher index from any tab above 0 leaves the bar unchanged.
      if (curSelect > 0) {
        return;
      } else {
        if (mPrePosition == -1) {
          int color =
              evaluateColor(1 - positionOffset, Color.parseColor("#141414"), -1);
          changeTabBgColor(color);

          AbsHomeTabItemView curTabView =
              (AbsHomeTabItemView) mFragmentList.get(-1).getTab().getTabView();
          AbsHomeTabItemView nextTabView =
              (AbsHomeTabItemView) mFragmentList.get(0).getTab().getTabView();
          if (positionOffset > 0.5) {
            curTabView.setSelected(false);
            nextTabView.setSelected(true);
            curTabView.setInnerAlpha(positionOffset);
            nextTabView.setInnerAlpha(positionOffset);
          } else {
            curTabView.setSelected(true);
            nextTabView.setSelected(false);
            curTabView.setInnerAlpha(1 - positionOffset);
            nextTabView.setInnerAlpha(1 - positionOffset);
          }
        }
      }
    }
  }

  /**
   * Same idea as updateBottomBar but for recommendation sub-tabs: the strip and navigation bar are
   * blended only when a swipe crosses between a dark and a light sub-tab.
   */
  private void updateBottomBarByRecHot(int position, float positionOffset) {
    if (positionOffset < 0) {
      positionOffset = 0;
    } else if (positionOffset > 1) {
      positionOffset = 1;
    }

    // mPreRecHotPosition resets to the notifier's current sub-tab whenever the offset is 0,
    // marking the swipe start.
    int curSelect = RecTabChangeNotifier.getInstance().getCurrentSelectTabPosition();
    if (mPreRecHotPosition == -1) {
      mPreRecHotPosition = curSelect;
    } else if (positionOffset == 0) {
      mPreRecHotPosition = curSelect;
    }

    if (positionOffset <= 0) { // 不滑动不展示
      return;
    }

    boolean preIsDark = isDarkSubTab(mPreRecHotTabName);
    boolean curIsDark = isDarkSubTabPosition(position);
    // Dark-to-dark or light-to-light swipes need no colour change.
    if (preIsDark == curIsDark) {
      return;
    }

    int darkColor = Color.parseColor("#141414");
    // With a dark start the fraction is inverted: offset 0.3 gives fraction 0.7, a colour 70% of
    // the way from dark to white.
    int color =
        evaluateColor(
            preIsDark ? 1 - positionOffset : positionOffset, darkColor, -1);
    changeTabBgColor(color);
    getActivity().getWindow().setNavigationBarColor(color);
    // 显著内容透明度
    if (position < mPreRecHotPosition) {
      if (preIsDark) {
        if (positionOffset > 0.5) {
          mRecHotTabItemView.setInnerAlpha(positionOffset);
        } else {
          mRecHotTabItemView.setInnerAlpha(1 - positionOffset);
        }
      }
    } else {
      if (!preIsDark) {
        if (positionOffset > 0.5) {
          mRecHotTabItemView.setInnerAlpha(positionOffset);
        } else {
          mRecHotTabItemView.setInnerAlpha(1 - positionOffset);
        }
      }
    }
  }

  /**
   * Tells TubePageRecordManager which page is shown; for the home tab the current sub-tab decides,
   * and any name other than the two feed names counts as REC_SLIDE_TUBE.
   */
  private void updateHomePageChangeRecord(String curSelectTab) {
    if ("HOME_TAB_REC".equals(curSelectTab)) {
      String recTabName = RecTabChangeNotifier.getInstance().getCurrentSelectTabName();
      if ("REC_HOT_TUBE".equals(recTabName)) {
        TubePageRecordManager.getInstance()
            .notifyHomePageChange("REC_HOT_TUBE");
      } else if ("REC_FEED_TUBE".equals(recTabName)) {
        TubePageRecordManager.getInstance()
            .notifyHomePageChange("REC_FEED_TUBE");
      } else {
        TubePageRecordManager.getInstance()
            .notifyHomePageChange("REC_SLIDE_TUBE");
      }
    } else if ("HOME_TAB_WELFARE".equals(curSelectTab)) {
      TubePageRecordManager.getInstance().notifyWelfarePageChange();
    } else {
      TubePageRecordManager.getInstance()
          .notifyHomePageChange("REC_SLIDE_TUBE");
    }
  }

  /**
   * Restyles the bar for the tab at position: immersive mode, navigation bar and strip colour
   * first, then each tab view is selected or unselected.
   */
  private void updateTagStatus(int position) {
    Activity activity = getActivity();
    String preTabName = RecTabChangeNotifier.getInstance().getCurrentSelectTabName();
    // Dark only when the home tab is shown and the current sub-tab is one of the two dark ones.
    boolean isPreTabRecDark =
        position == 0
            && (preTabName.equals("REC_SLIDE_TUBE")
                || preTabName.equals("REC_SLIDE_GAME"));
    if (activity != null) {
      // Sent as the last immersive-mode argument, negated; any tab other than 0 passes true.
      boolean isCaseCase = position == 0 && mSubPageIsRec;
      AppImmersiveUtils.startImmersiveMode(activity, 0, !isCaseCase);
      activity
          .getWindow()
          .setNavigationBarColor(isPreTabRecDark ? Color.parseColor("#141414") : -1);
    }

    changeTabBgColor(isPreTabRecDark ? Color.parseColor("#141414") : -1);

    // Every tab's alpha is reset to 1 here, undoing dips left by a partial swipe.
    for (int i = 0; i < mFragmentList.size(); i++) {
      AbsHomeTabItemView view = (AbsHomeTabItemView) mFragmentList.get(i).getTab().getTabView();
      view.setAlpha(1f);
      if (i == position) {
        view.setClicked();
        if (sIsInit) {
          sIsInit = false;
          view.selectWithOutAnimation();
        } else {
          view.select();
        }
      } else {
        view.unselect();
      }
    }
  }

  @Override
  public int getInitTabPosition() {
    return mInitTabPosition;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.home_tab_layout;
  }

  @Override
  public int getViewPagerId() {
    return R.id.ksad_view_pager;
  }

  @Override
  public int getTabStripId() {
    return R.id.ksad_tab_strip;
  }

  @Override
  public List<FragmentDelegate> getTabFragmentDelegates() {
    return mFragmentList;
  }

  @Override
  public boolean onBackPressed() {
    if (mPagerAdapter != null) {
      BaseKSFragment fragment =
          ((BaseKSFragment) mPagerAdapter.getItem(mCurrentFragmentIndex));
      if (fragment != null && fragment.onBackPressed()) {
        return true;
      }
    }

    return super.onBackPressed();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Tab list, maps and initial position are built here, before any view is created.
    initData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    TubeHomePageStatusManager.getInstance()
        .unRegisterTubeHomeUpdateListener(mTubeHomeUpdateAdapter);
    LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
    if (mPresenter != null) {
      mPresenter.unbind();
    }

    if (mCallerContext != null) {
      mCallerContext.release();
    }
    // Clears the shared map, which the caller context also references.
    mHomeTabItemViewMap.clear();
    RecTabChangeNotifier.getInstance().unregister(mHotTabListener);
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHomeTabClickBlockEvent(@NonNull HomeTabClickBlockEvent event) {
    mClickTabBlock = event.getBlock();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Re-records the shown page on every resume, before any tab switch made by handleArguments.
    updateHomePageChangeRecord(mPositionTabMap.get(mCurSelectTabPosition));

    // Any exception from argument handling is reported and swallowed, so a malformed launch cannot
    // crash resume.
    try {
      handleArguments();
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mMilanoProgressView = (MilanoProgressView) findViewById(R.id.milano_progress_view);
    mBottomTabShadowView = (ViewGroup) findViewById(R.id.bottom_tab_shadow);
    mTabStrip.setShouldExpand(true);
    mMilanoProgressView.setShowStyle(SeekBarShowStyle.DEEP_GRAY);
    // 允许 ViewPager 缓存 5 个范围内的页面，不被销毁和重建
    mViewPager.setOffscreenPageLimit(5);

    // With the optimisation switch on, tabs can only be changed by tapping, not by swiping.
    if (ConfigManagerSingle.Companion.getInstance().isEnableHomeTabOptimize()) {
      mViewPager.setScrollable(false);
    }
    mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    // Set before the first notifyTabChange so listeners and later colour logic start from the
    // initial tab.
    mCurSelectTabPosition = mInitTabPosition;
    HomeTabChangeNotifier.getInstance()
        .notifyTabChange(mInitTabPosition, mPositionTabMap.get(mInitTabPosition));
    FragmentUINotifier.getInstance().register(mFragmentUIListener);
    TubeHomePageStatusManager.getInstance().registerTubeHomeUpdateListener(mTubeHomeUpdateAdapter);
    LoginManager.getInstance().registerLoginListener(mOnLoginListener);
    updateTagStatus(mInitTabPosition);
    mCallerContext = onCreateCallerContext();

    mPresenter = onCreatePresenter();
    mPresenter.create(mContainerView);
    mPresenter.bind(mCallerContext);

    // Registered after presenter binding, so sub-tab changes reported earlier are not seen by this
    // listener.
    RecTabChangeNotifier.getInstance().register(mHotTabListener);

    EventBus.getDefault().register(this);
  }

  @Override
  public void onVisible(boolean isVisibleToUser) {
    super.onVisible(isVisibleToUser);
    RecSlideComponent recSlideComponent = ComponentsManager.get(RecSlideComponent.class);
    if (recSlideComponent != null) {
      recSlideComponent.clearSlideData();
    }
  }

  /**
   * Adds the novel tab only when the novel module is enabled; otherwise the list is unchanged and
   * mine takes index 2.
   */
  private void addNovelFragment() {
    int position = mFragmentList.size();

    boolean showNovelModule = ConfigManagerSingle.Companion.getInstance().getShowNovelModule();
    if (!showNovelModule) {
      return;
    }

    BaseKSFragment novelHomeFragment = mTubeComponent.getNovelHomeFragment();

    FrameLayout novelTabItemView =
        new HomeTabItemView.Builder()
            .setContext(mContext)
            .setContext(mContext)
            .setSelectTabText("小说" + " ")
            .setSelectTabTextMarginLeft(42F)
            .setUnselectTabText("小说")
            .setTabIconRes(R.drawable.novel_tab_select_icon)
            .setTabIconMarginLeft(20F)
            .setTabIconLottieRes(R.raw.tab_novel_select)
            .setTabSelectBgRes(R.drawable.common_tab_select_bg)
            .setTabSelectBgInitPosition(14F)
            .setTabSelectBgTranslationX(0F, 0F)
            .build();
    novelTabItemView.setClipChildren(false);
    PagerSlidingTabStrip.Tab novelTab =
        new PagerSlidingTabStrip.Tab("id_home_novel", novelTabItemView);
    novelTab.setTabClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mClickTabBlock) {
              return;
            }
            // Same access rule as the welfare tab: an EGID or a login is needed, else the login
            // page opens.
            if (!TextUtils.isEmpty(KvUtils.getEGid())
                || LoginManager.getInstance().isLogin()) {
              selectTab(position, false);
            } else {
              ComponentsManager.get(LoginComponent.class).goLoginPage(getActivity());
            }
            mBottomTabShadowView.setVisibility(View.VISIBLE);
            String tip = "";
            // This tab is reported with tab name "CHASE".
            logTabClick(position, "CHASE", "小说", tip);
          }
        },
            true);

    mTabPositionMap.put("HOME_TAB_NOVEL", position);
    mPositionTabMap.put(position, "HOME_TAB_NOVEL");

    mFragmentList.add(new FragmentDelegate(novelHomeFragment, novelTab));
  }

  /**
   * Adds the last tab; its index is 3 with the novel tab and 2 without it.
   */
  private void addMineFragment() {
    MineComponent mineComponent = ComponentsManager.get(MineComponent.class);
    int position = mFragmentList.size();
    BaseKSFragment mineFragment = mineComponent.getMineFragment();

    // Without the novel tab each offset grows by 16dp, e.g. text margin 40 -> 56.
    boolean showNovelModule = ConfigManagerSingle.Companion.getInstance().getShowNovelModule();
    mMineTabItemView =
        new HomeTabItemView.Builder()
            .setContext(mContext)
            .setContext(mContext)
            .setSelectTabText("我的 ")
            .setUnselectTabText("我的")
            .setSelectTabTextMarginLeft(showNovelModule ? 40F : 56F)
            .setTabIconRes(R.drawable.mine_tab_select_icon)
            .setTabIconMarginLeft(showNovelModule ? 18F : 34F)
            .setTabIconLottieRes(R.raw.tab_mine_select)
            .setTabSelectBgRes(R.drawable.common_tab_select_bg)
            .setTabSelectBgInitPosition(showNovelModule ? 14F : 30F)
            .setTabSelectBgTranslationX(0F, 0F)
            .build();
    mMineTabItemView.setClipChildren(false);
    PagerSlidingTabStrip.Tab mineTab = new PagerSlidingTabStrip.Tab("id_home_mine", mMineTabItemView);
    mineTab.setTabClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mClickTabBlock) {
              return;
            }
            // Visitor mode sends the user to login instead of opening the tab; unlike welfare and
            // novel, the EGID is not checked.
            if (KvUtils.isTubeVisitorMode(getContext())) {
              ComponentsManager.get(LoginComponent.class).goLoginPage(getActivity());
            } else {
              selectTab(position, false);
            }
            mBottomTabShadowView.setVisibility(View.VISIBLE);
            String tip = "";
            logTabClick(position, "MY", "我的", tip);
          }
        },
            true);

    // Registered in both maps but not in mHomeTabItemViewMap.
    mTabPositionMap.put("HOME_TAB_MINE", position);
    mPositionTabMap.put(position, "HOME_TAB_MINE");

    mFragmentList.add(new FragmentDelegate(mineFragment, mineTab));
  }
}
