/*
 * Runs a tabbed screen in which a React Native header fragment sits in a collapsing AppBarLayout
 * above a ViewPager of tab page fragments, and keeps native scrolling, tab selection and header
 * size in step with the JS side. Tab data arrives through updateMultiTabData. On the container's
 * next frame it applies layout and pager config, installs the page fragments, selects the initial
 * tab, and measures the header through UIManagerModule to size the behavior's scrollable range.
 * AppBar offsets go through mOnOffsetChangedListener to sticky events, registered offset listeners
 * and bound container tags. Page scrolls go through KrnMultiTabOnPageChangeListener, which either
 * moves a native indicator or reports to bound pager tags. Instances from newInstance carry the
 * launch model argument that onCreate reads and the header fragment that onViewCreated installs;
 * without that header, no header is shown and sendEventToJS drops every event.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CustomAppBarLayoutBehavior;
import com.google.android.material.appbar.KrnMultiTabBehavior;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.utils.BundleUtils;
import com.kwai.library.widget.emptyview.KwaiEmptyStateView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.ResourceIds;
import com.kwai.theater.api.component.krn.multitab.adapter.KrnMultiTabFragmentAdapter;
import com.kwai.theater.api.component.krn.multitab.config.KrnMultiTabFloatViewConfig;
import com.kwai.theater.api.component.krn.multitab.config.KrnMultiTabStickyConfig;
import com.kwai.theater.api.component.krn.multitab.helper.KrnMultiTransformHelper;
import com.kwai.theater.api.component.krn.multitab.info.KrnMultiTransData;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnDynamicView;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnMeasureView;
import com.kwai.theater.api.component.krn.multitab.listener.IKrnMultiTab;
import com.kwai.theater.api.component.krn.multitab.scrollview.NestedScrollViewPager;
import com.kwai.theater.api.component.krn.multitab.utils.KrnContainerUtils;
import com.kwai.theater.api.core.compact.BaseKSFragment;
import com.kwai.theater.api.core.util.Logger;
import com.velbeno.gifshow.util.CommonUtil;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import com.kuaishou.krn.widget.react.KrnReactRootView;

import com.facebook.react.uimanager.PixelUtil;

import com.facebook.react.uimanager.util.ReactFindViewUtil;

/**
 * Acts both as the tab container driven from JS and as a session with a random UUID fixed for the
 * instance's lifetime. Most methods first pass the call to PatchProxy and return at once when it
 * reports the call as handled.
 */
public class KrnMultiTabFragment extends BaseKSFragment implements IKrnMultiTab, IKrnMultiTab.IKrnMultiTabSession {
  public static final String TAG = "KrnMultiTabFragment";
  private AppBarLayout mAppBarLayout;
  private KrnMultiTabBehavior mAppBarLayoutBehavior;
  private ViewGroup mBgView;
  /**
   * Index of the page last marked selected by selectPosition. It starts at 0 and is used to
   * deselect the old page and to place the indicator in recalculateIndicatorPosition.
   */
  private int mCurrentFragmentIndex;
  private View mErrorView;
  private ViewGroup mFgView;
  private KwaiRnFragment mHeaderRnFragment;
  private View mHeaderView;
  private KrnMultiTabFrameLayout mKrnMultiTabFrameLayout;
  private KrnMultiTransData mKrnMultiTransData;
  private LaunchModel mLaunchModel;
  private View mLoadingView;
  /**
   * Created on the first addOffsetChangedListener call. Being copy-on-write, listeners can be
   * added or removed while onVerticalOffset is iterating.
   */
  private CopyOnWriteArraySet<IKrnMultiTab.OnOffsetChangedListener> mOnOffsetChangedListeners;
  private KrnMultiTabFragmentAdapter mPagerAdapter;
  private KwaiEmptyStateView mRetryErrorView;
  /**
   * Root tag from the most recent bind call of either kind; both tag arrays share it when events
   * are dispatched.
   */
  private int mRootTag;
  private KrnMultiTabScrollViewPager mViewPager;
  /**
   * A value of -1 means unset; getInitTabId consults it only when mInitTabId is empty.
   */
  private int mInitTabPosition;
  /**
   * Index from the latest data. When the native driver is off, the page listener resets it to 0 on
   * the first scroll report at position 0 and dispatches nothing for that report.
   */
  private int mDefaultIndex;
  private boolean mUseTabBarNativeDriver;
  /**
   * Set by updateMultiTabData and cleared by the page listener once it has looked up the tab views
   * again.
   */
  private boolean mUpdateData;
  private boolean mEnableDynamicView;
  public String mInitTabId;
  /**
   * Last offset from the behavior's rebound callback; while it is positive, the AppBar offset
   * listener ignores reports.
   */
  private int mReboundOffset;
  /**
   * Last AppBar offset handled, so repeated reports of the same offset are dropped.
   */
  private int mVerticalOffset;
  /**
   * Pixels of header that stay visible when collapsed; zero or less makes resizeScrollableSize
   * treat the whole header as fixed.
   */
  private int mMinHeight;
  /**
   * True after a sticky event of true was sent, so that false is sent only once when the header
   * leaves the sticky range.
   */
  private boolean mIsStickyHeader;
  private boolean mCanHeaderDrag;
  /**
   * Pixels taken off the scrollable range on top of mMinHeight; set from JS through
   * updateStickyOffset.
   */
  private int mLastStickyOffset;
  /**
   * Key is a JS view tag and value is the binding key that unbind uses; each entry receives
   * container scroll offsets.
   */
  private SparseArray<String> mContainerScrollViewTags;
  /**
   * Same layout as mContainerScrollViewTags, but entries receive page position plus scroll
   * fraction.
   */
  private SparseArray<String> mPagerScrollViewTags;
  private KrnMultiTabOnPageChangeListener mOnPageChangeListener;
  private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
  private String mSessionId;

  /**
   * Only sets defaults and builds the two listener objects; views are bound later in
   * onViewCreated, so the listeners survive view recreation and are attached again there.
   */
  public KrnMultiTabFragment() {
    if (PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "1")) {
      return;
    }
    this.mInitTabPosition = -1;
    this.mDefaultIndex = 0;
    this.mUseTabBarNativeDriver = false;
    this.mUpdateData = false;
    this.mEnableDynamicView = false;
    this.mInitTabId = null;
    this.mReboundOffset = 0;
    this.mVerticalOffset = 0;
    this.mMinHeight = 0;
    this.mIsStickyHeader = false;
    this.mCanHeaderDrag = true;
    this.mLastStickyOffset = 0;
    this.mContainerScrollViewTags = new SparseArray<>();
    this.mPagerScrollViewTags = new SparseArray<>();
    this.mOnPageChangeListener = new KrnMultiTabOnPageChangeListener();
    // Handles AppBar offsets: sends the sticky state, stops page nested scrolling at full
    // expansion, then fans the offset out to listeners and bound JS tags.
    this.mOnOffsetChangedListener = (appBarLayout, verticalOffset) -> {
      // While the header is rebounding, offsets are reported by the rebound callback instead
      if (this.mReboundOffset > 0) {
        return;
      }
      if (this.mVerticalOffset == verticalOffset) {
        return;
      }
      this.mVerticalOffset = verticalOffset;
      sendStickyEvent(verticalOffset);
      // Offset 0 means fully expanded, and there any nested scroll still running in the pages is
      // stopped.
      if (verticalOffset == 0) {
        KrnMultiTabScrollViewPager viewPager = this.mViewPager;
        if (viewPager != null) {
          viewPager.stopChildNestedScroll();
        }
      }
      onVerticalOffset(appBarLayout, verticalOffset);
    };
    this.mSessionId = UUID.randomUUID().toString();
  }

  /**
   * Binds the views of rn_multi_tabs, wires the pager and a fresh adapter, attaches the offset
   * listener and behavior callbacks, and only then installs the header fragment. The adapter has
   * to exist first because sendEventToJS drops events while mPagerAdapter is null.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
    if (PatchProxy.applyVoidTwoRefs(view, bundle, this, KrnMultiTabFragment.class, "6")) {
      return;
    }
    super.onViewCreated(view, bundle);
    KrnContainerUtils utils = KrnContainerUtils.INSTANCE;
    utils.onBindBackgroundColor(this.mContainerView, this.mLaunchModel);
    this.mViewPager = (KrnMultiTabScrollViewPager) this.mContainerView.findViewById(ResourceIds.rn_view_pager);
    utils.onBindBackgroundColor(this.mViewPager, this.mLaunchModel);
    this.mAppBarLayout = (AppBarLayout) this.mContainerView.findViewById(ResourceIds.rn_app_bar_layout);
    ViewCompat.setBackground(this.mAppBarLayout, null);
    this.mFgView = (ViewGroup) this.mContainerView.findViewById(ResourceIds.rn_fg_content);
    this.mBgView = (ViewGroup) this.mContainerView.findViewById(ResourceIds.rn_bg_content);
    this.mHeaderView = this.mContainerView.findViewById(ResourceIds.header);
    this.mKrnMultiTabFrameLayout = (KrnMultiTabFrameLayout) this.mContainerView.findViewById(ResourceIds.rn_header_container);
    this.mLoadingView = this.mContainerView.findViewById(ResourceIds.krn_multi_tab_loading_view);
    this.mErrorView = this.mContainerView.findViewById(ResourceIds.krn_multi_tab_error_ll);
    this.mRetryErrorView = (KwaiEmptyStateView) this.mContainerView.findViewById(ResourceIds.krn_multi_tab_error_view);
    // The back button on the error layout finishes the host activity unless it is already
    // finishing.
    this.mContainerView.findViewById(ResourceIds.krn_multi_tab_error_back).setOnClickListener(backView -> {
      if (getActivity() != null && !getActivity().isFinishing()) {
        getActivity().finish();
      }
    });
    // Retry shows the loading view, hides the error and reloads the header; a new failure shows
    // the error again through the listener set in showHeaderRnFragment.
    this.mRetryErrorView.setRetryClickListener(retryView -> {
      showLoadingView();
      View errorView = this.mErrorView;
      if (errorView != null) {
        errorView.setVisibility(View.GONE);
      }
      KwaiRnFragment headerRnFragment = this.mHeaderRnFragment;
      if (headerRnFragment != null) {
        headerRnFragment.retry();
      }
    });
    // Keeps one page on each side of the current page alive.
    this.mViewPager.setOffscreenPageLimit(1);
    this.mViewPager.setScrollable(true);
    this.mViewPager.addOnPageChangeListener(this.mOnPageChangeListener);
    KrnMultiTabFragmentAdapter adapter = new KrnMultiTabFragmentAdapter(getActivity(), getChildFragmentManager());
    this.mPagerAdapter = adapter;
    this.mViewPager.setAdapter(adapter);
    this.mAppBarLayout.addOnOffsetChangedListener(this.mOnOffsetChangedListener);
    // from returns null when the AppBarLayout's params carry another behavior; then none of the
    // callbacks below are installed and mAppBarLayoutBehavior stays null, which later methods
    // check before use.
    KrnMultiTabBehavior behavior = from(this.mAppBarLayout);
    this.mAppBarLayoutBehavior = behavior;
    if (behavior != null) {
      behavior.mKrnMultiTabFragment = this;
      // Stores the rebound offset, which mutes the AppBar listener while positive, and forwards it
      // to onVerticalOffset directly. Listeners therefore get its negation, for example rebound 40
      // arrives as -40.
      behavior.addReboundOffsetCallback((state, ratio, reboundOffset) -> {
        this.mReboundOffset = reboundOffset;
        onVerticalOffset(this.mAppBarLayout, reboundOffset);
        if (state == 2 && reboundOffset == 0) {
          KrnMultiTabScrollViewPager viewPager = this.mViewPager;
          if (viewPager != null) {
            viewPager.stopChildNestedScroll();
          }
        }
      });
      // When the behavior's top/bottom offset reaches 0, nested scrolling in the pages is stopped,
      // as it is in the AppBar listener.
      behavior.setHeaderTopBottomOffsetChangeListener((offset, lastOffset) -> {
        if (offset == 0) {
          KrnMultiTabScrollViewPager viewPager = this.mViewPager;
          if (viewPager != null) {
            viewPager.stopChildNestedScroll();
          }
        }
      });
      // The drag callback reads mCanHeaderDrag at every drag attempt, so
      // updateContainerScrollBehavior takes effect without reinstalling it.
      behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
        @Override
        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
          Object result = PatchProxy.applyOneRefs(appBarLayout, this, getClass(), "1");
          if (result != PatchProxyResult.class) {
            return (Boolean) result;
          }
          return KrnMultiTabFragment.this.mCanHeaderDrag;
        }
      });
    }
    showHeaderRnFragment();
  }

  /**
   * Asks UIManagerModule to measure reactTag in window coordinates. The callback's third and
   * fourth arguments are width and height in dip. Positive sizes are converted to pixels and
   * delivered on the UI thread; otherwise the measurement is requested again, repeating until both
   * are positive. A null module does nothing.
   */
  private void callbackMeasureViewFunction(UIManagerModule uiManagerModule, int reactTag,
      IKrnMeasureView listener) {
    if (PatchProxy.applyVoidObjectIntObject(KrnMultiTabFragment.class, "33", this, uiManagerModule, reactTag,
        listener)) {
      return;
    }
    if (uiManagerModule != null) {
      uiManagerModule.measureInWindow(reactTag, new Callback() {
        @Override
        public void invoke(Object... args) {
          if (PatchProxy.applyVoidOneRefs(args, this, getClass(), "1")) {
            return;
          }
          float width = (Float) args[2];
          float height = (Float) args[3];
          // Both width and height must be strictly positive; a zero in either is treated as not
          // laid out yet.
          if (!(height <= 0.0F) && !(width <= 0.0F)) {
            UiThreadUtil.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                  return;
                }
                if (listener != null) {
                  listener.onMeasure((int) PixelUtil.toPixelFromDIP(width), (int) PixelUtil.toPixelFromDIP(height));
                }
              }
            });
          } else {
            // The header is not laid out yet, measure again
            KrnMultiTabFragment.this.callbackMeasureViewFunction(uiManagerModule, reactTag, listener);
          }
        }

        // Forwards its string arguments to invoke as the argument array.
        public void invokeNew(Boolean b, String... ss) {
          invoke((Object[]) ss);
        }
      });
    }
  }

  /**
   * Depth-first, pre-order search returning the first KrnReactRootView at or below view, or null
   * when the subtree has none.
   */
  private View findReactRootView(View view) {
    Object result = PatchProxy.applyOneRefs(view, this, KrnMultiTabFragment.class, "34");
    if (result != PatchProxyResult.class) {
      return (View) result;
    }
    if (view instanceof KrnReactRootView) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View rootView = findReactRootView(viewGroup.getChildAt(i));
        if (rootView != null) {
          return rootView;
        }
      }
    }
    return null;
  }

  /**
   * Finds the header's React root and measures it on the native modules queue thread. The result
   * then resizes the scrollable range, refreshes dynamic views and re-places the tab indicator on
   * the UI thread. fromData is true from updateMultiTabData and false from size changes, and only
   * true lets showDynamicView act.
   */
  private void measureHeaderSize(boolean fromData) {
    if (PatchProxy.applyVoidBoolean(KrnMultiTabFragment.class, "32", this, fromData)) {
      return;
    }
    if (this.mHeaderRnFragment != null && this.mHeaderRnFragment.getView() != null) {
      View view = findReactRootView(this.mHeaderRnFragment.getView());
      if (view != null) {
        ReactContext context = ((KrnReactRootView) view).getReactInstanceManager().getCurrentReactContext();
        UIManagerModule uiManagerModule = context.getNativeModule(UIManagerModule.class);
        // The root view's own id is used as the React tag to measure.
        context.runOnNativeModulesQueueThread(() -> callbackMeasureViewFunction(uiManagerModule, view.getId(),
            new IKrnMeasureView() {
              @Override
              public void onMeasure(int width, int height) {
                if (PatchProxy.applyVoidIntInt(getClass(), "1", this, width, height)) {
                  return;
                }
                KrnMultiTabFragment.this.resizeScrollableSize(height);
                KrnMultiTabFragment.this.showDynamicView(fromData);
                KrnMultiTabFragment.this.recalculateIndicatorPosition();
              }
            }));
      }
    }
  }

  /**
   * Every later size change of the header container remeasures with fromData false, so the range
   * follows the header while dynamic views are left as they are.
   */
  private void listenHeaderSizeChanged() {
    if (PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "38")) {
      return;
    }
    KrnMultiTabFrameLayout frameLayout = this.mKrnMultiTabFrameLayout;
    if (frameLayout != null) {
      frameLayout.setOnSizeChangedListener((width, height, oldWidth, oldHeight) -> measureHeaderSize(false));
    }
  }

  /**
   * Makes the fg or bg float container visible and sizes it from the config's dip values.
   * getContainerId returns -1, View.NO_ID, for an unknown type, and findViewById then yields null,
   * so nothing changes.
   */
  private void layoutFloatView(KrnMultiTabFloatViewConfig config) {
    if (PatchProxy.applyVoidOneRefs(config, this, KrnMultiTabFragment.class, "58")) {
      return;
    }
    if (config == null) {
      return;
    }
    KrnMultiTabFloatViewConfig.KrnMultiTabLayout layout = config.layout;
    if (layout == null) {
      return;
    }
    View view = this.mContainerView.findViewById(getContainerId(config.floatType));
    if (view == null) {
      return;
    }
    // The foreground gesture layout is bound to the AppBarLayout's parent, and
    // dismissFloatComponent unbinds it again.
    if (view instanceof KrnMultiTabGestureEventFgLayout) {
      if (this.mAppBarLayout != null && this.mAppBarLayout.getParent() instanceof View) {
        ((KrnMultiTabGestureEventFgLayout) view).bindKrnContainerView((View) this.mAppBarLayout.getParent());
      }
    }
    view.setVisibility(View.VISIBLE);
    // The float container's params are cast to FrameLayout.LayoutParams, so the container must sit
    // in a FrameLayout.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
    layoutParams.leftMargin = CommonUtil.dip2px((float) layout.x);
    layoutParams.topMargin = CommonUtil.dip2px((float) layout.y);
    layoutParams.width = CommonUtil.dip2px((float) layout.width);
    layoutParams.height = CommonUtil.dip2px((float) layout.height);
    view.setLayoutParams(layoutParams);
  }

  /**
   * Keys are collected first and deleted afterwards, because deleting during the index loop would
   * shift later entries and skip some. Every tag bound under value is removed; no match leaves the
   * array unchanged.
   */
  private void removeSparseArrayValue(SparseArray<String> array, String value) {
    if (PatchProxy.applyVoidTwoRefs(array, value, this, KrnMultiTabFragment.class, "61")) {
      return;
    }
    List<Integer> keys = new ArrayList<>();
    for (int i = 0; i < array.size(); i++) {
      int key = array.keyAt(i);
      if (TextUtils.equals(array.valueAt(i), value)) {
        keys.add(key);
      }
    }
    for (Integer key : keys) {
      array.delete(key);
    }
  }

  /**
   * Centers the content when the container is wider than maxContentWidth. For example, if dip2px
   * gives 1200 and the container is 1600 wide, padding is (1600 - 1200) / 2 = 200 on each side,
   * with the data's background color. Otherwise the padding is removed and the background becomes
   * transparent. There is no change when there is no data or maxContentWidth is 0 or less.
   */
  private void updateRootLayoutData() {
    if (!PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "30")) {
      KrnMultiTransData krnMultiTransData = this.mKrnMultiTransData;
      if (krnMultiTransData != null && this.mContainerView != null && krnMultiTransData.maxContentWidth > 0.0d) {
        int dip2px = CommonUtil.dip2px((float) this.mKrnMultiTransData.maxContentWidth);
        int width = this.mContainerView.getWidth();
        if (width > dip2px) {
          int max = Math.max(0, (width - dip2px) / 2);
          this.mContainerView.setPadding(max, 0, max, 0);
          this.mContainerView.setBackgroundColor(this.mKrnMultiTransData.backgroundColor);
          return;
        }
        this.mContainerView.setPadding(0, 0, 0, 0);
        this.mContainerView.setBackgroundColor(0);
      }
    }
  }

  /**
   * Applies the page config: swipe enabled unless disableScroll, margins converted from dip to
   * pixels, background, and corner radii. A non-empty background color on the launch model takes
   * precedence over the config color.
   */
  private void updateViewPagerData(KrnMultiTransData.KrnMultiTabPagerConfig krnMultiTabPagerConfig) {
    if (!PatchProxy.applyVoidOneRefs(krnMultiTabPagerConfig, this, KrnMultiTabFragment.class,
        "31") && this.mViewPager != null && krnMultiTabPagerConfig != null) {
      this.mViewPager.setScrollable(!krnMultiTabPagerConfig.disableScroll);
      // The margins are edited on the existing params object; the pager is laid out again later by
      // requestLayout in resizeScrollableSize.
      ViewGroup.MarginLayoutParams marginLayoutParams =
          (ViewGroup.MarginLayoutParams) this.mViewPager.getLayoutParams();
      marginLayoutParams.leftMargin = CommonUtil.dip2px((float) krnMultiTabPagerConfig.leftMargin);
      marginLayoutParams.rightMargin = CommonUtil.dip2px((float) krnMultiTabPagerConfig.rightMargin);
      marginLayoutParams.topMargin = CommonUtil.dip2px((float) krnMultiTabPagerConfig.topMargin);
      marginLayoutParams.bottomMargin = CommonUtil.dip2px((float) krnMultiTabPagerConfig.bottomMargin);
      this.mViewPager.setBackgroundColor(krnMultiTabPagerConfig.backgroundColor);
      LaunchModel launchModel = this.mLaunchModel;
      if (launchModel == null || TextUtils.isEmpty(launchModel.getKrnBackgroundColor())) {
        this.mViewPager.setBackgroundColor(krnMultiTabPagerConfig.backgroundColor);
      } else {
        KrnContainerUtils.INSTANCE.onBindBackgroundColor(this.mViewPager, this.mLaunchModel);
      }
      this.mViewPager.setBorderRadius(krnMultiTabPagerConfig.borderRadius, krnMultiTabPagerConfig.borderTopLeftRadius, krnMultiTabPagerConfig.borderTopRightRadius, krnMultiTabPagerConfig.borderBottomLeftRadius, krnMultiTabPagerConfig.borderBottomRightRadius);
    }
  }

  /**
   * Runs on header load error. It clears the old adapter's fragments and sets a new empty adapter,
   * so the pager drops every page, then resets the page listener's cached tab views.
   */
  private void resetViewPager() {
    if (!PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "27")) {
      KrnMultiTabFragmentAdapter krnMultiTabFragmentAdapter = this.mPagerAdapter;
      if (krnMultiTabFragmentAdapter != null) {
        krnMultiTabFragmentAdapter.clearFragments();
      }
      ViewPager viewPager = this.mViewPager;
      if (viewPager != null) {
        KrnMultiTabFragmentAdapter krnMultiTabFragmentAdapter2 =
            new KrnMultiTabFragmentAdapter(getActivity(), getChildFragmentManager());
        this.mPagerAdapter = krnMultiTabFragmentAdapter2;
        viewPager.setAdapter(krnMultiTabFragmentAdapter2);
      }
      KrnMultiTabOnPageChangeListener krnMultiTabOnPageChangeListener = this.mOnPageChangeListener;
      if (krnMultiTabOnPageChangeListener != null) {
        krnMultiTabOnPageChangeListener.reset();
      }
    }
  }

  /**
   * Does nothing before onViewCreated has created the adapter.
   */
  private void setFragments(List<KrnMultiTabFragmentDelegate> list) {
    if (!PatchProxy.applyVoidOneRefs(list, this, KrnMultiTabFragment.class, "26")) {
      KrnMultiTabFragmentAdapter krnMultiTabFragmentAdapter = this.mPagerAdapter;
      if (krnMultiTabFragmentAdapter != null) {
        krnMultiTabFragmentAdapter.setFragments(list);
      }
    }
  }

  /**
   * Listeners are set before the fragment transaction so the header's first loading and error
   * callbacks reach this fragment. commitAllowingStateLoss lets the commit go through even after
   * state was saved.
   */
  private void showHeaderRnFragment() {
    if (!PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "7")) {
      if (this.mHeaderRnFragment == null) {
        return;
      }
      this.mHeaderRnFragment.setKrnLoadingListener(new KrnLoadingListener() {
        @Override
        public void onShow() {
          if (!PatchProxy.applyVoid(this, getClass(), "2")) {
            KrnMultiTabFragment krnMultiTabFragment = KrnMultiTabFragment.this;
            // The loading view gets the launch model color, or white, before it becomes visible.
            krnMultiTabFragment.setBackgroundColor(krnMultiTabFragment.mLoadingView);
            KrnMultiTabFragment.this.showLoadingView();
          }
        }

        @Override
        public void onHide() {
          if (!PatchProxy.applyVoid(this, getClass(), "1")) {
            KrnMultiTabFragment.this.hideLoadingView();
          }
        }
      });
      // On a header load error, the error view is colored and shown and every page is removed;
      // nothing happens when the error view was not found.
      this.mHeaderRnFragment.setKrnLoadErrorListener(throwable -> {
        if (KrnMultiTabFragment.this.mErrorView != null) {
          KrnMultiTabFragment.this.setBackgroundColor(KrnMultiTabFragment.this.mErrorView);
          KrnMultiTabFragment.this.mErrorView.setVisibility(View.VISIBLE);
          KrnMultiTabFragment.this.resetViewPager();
        }
      });
      getChildFragmentManager().beginTransaction().replace(ResourceIds.rn_header_container, this.mHeaderRnFragment).commitAllowingStateLoss();
    }
  }

  private void hideLoadingView() {
    if (!PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "9")) {
      View view = this.mLoadingView;
      if (view != null) {
        view.setVisibility(View.GONE);
      }
    }
  }

  private void showLoadingView() {
    if (!PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "8")) {
      View view = this.mLoadingView;
      if (view != null) {
        view.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Sets the launch model color on view, or white when that color is empty. Nothing happens for a
   * null view or launch model, and an exception while resolving the color is ignored.
   */
  private void setBackgroundColor(View view) {
    if (!PatchProxy.applyVoidOneRefs(view, this, KrnMultiTabFragment.class, "10") && view != null && this.mLaunchModel != null) {
      try {
        if (this.mLaunchModel == null || TextUtils.isEmpty(this.mLaunchModel.getKrnBackgroundColor())) {
          view.setBackgroundColor(getResources().getColor(android.R.color.white));
        } else {
          KrnContainerUtils.INSTANCE.onBindBackgroundColor(view, this.mLaunchModel);
        }
      } catch (Exception unused) {
      }
    }
  }

  /**
   * headerHeight is the header height in pixels. Without a min height, the whole header is fixed and the
   * scrollable range is 0. With one, the range is height - minHeight - stickyOffset, for example
   * 800 - 200 - 100 = 500.
   */
  private void resizeScrollableSize(int headerHeight) {
    if (PatchProxy.applyVoidInt(KrnMultiTabFragment.class, "11", this, headerHeight)) {
      return;
    }
    if (this.mAppBarLayoutBehavior == null) {
      return;
    }
    // With no min height, the whole measured header height becomes the behavior's fixed size and
    // the range below stays 0.
    if (this.mMinHeight <= 0) {
      this.mAppBarLayoutBehavior.setExtraFixedSize(headerHeight);
    }
    this.mAppBarLayoutBehavior.setReboundView(this.mHeaderView, headerHeight);
    int scrollableSize = this.mAppBarLayoutBehavior.getScrollableSize();
    int newScrollableSize = 0;
    if (this.mMinHeight > 0) {
      newScrollableSize = (headerHeight - this.mMinHeight) - this.mLastStickyOffset;
    }
    // A difference of 2 px or less leaves the range as it is; for example, old 500 and new 502
    // keeps 500.
    int sizeChange = scrollableSize - newScrollableSize;
    if (Math.abs(sizeChange) > 2) {
      this.mAppBarLayoutBehavior.setScrollableSize(newScrollableSize);
    }
    // When the app bar's top plus the new range and fixed size is negative, it is collapsed
    // further than the new range allows, so pages and header scroll back to the top. For example,
    // top -500, range 300 and fixed 100 give -100 with a change of 200.
    if (((this.mAppBarLayout.getTop() + newScrollableSize) + this.mAppBarLayoutBehavior.getExtraFixedSize()) < 0 && Math.abs(sizeChange) > 2 && Math.abs(scrollableSize + newScrollableSize) > 2) {
      pageScrollToTop(this.mViewPager, this.mAppBarLayout, false);
    }
    this.mViewPager.requestLayout();
  }

  /**
   * force forces the update even when position is already current; without it, the same index does nothing.
   * The old page is deselected before the new one is selected, and then JS receives the position.
   */
  private void selectPosition(int position, boolean force) {
    if (!PatchProxy.applyVoidIntBoolean(KrnMultiTabFragment.class, "17",
        this, position, force)) {
      KrnMultiTabFragmentAdapter krnMultiTabFragmentAdapter = this.mPagerAdapter;
      if (krnMultiTabFragmentAdapter != null) {
        int currentIndex = this.mCurrentFragmentIndex;
        if (position != currentIndex || force) {
          // The old page is read at mCurrentFragmentIndex before that index is updated; pages that
          // are not KrnMultiTabSubFragment are skipped by updateFragmentSelectState.
          updateFragmentSelectState(krnMultiTabFragmentAdapter.getFragment(currentIndex), this.mPagerAdapter.getFragment(position));
          this.mCurrentFragmentIndex = position;
          if (this.mHeaderRnFragment != null) {
            sendTabSelectedEvent(this.mHeaderRnFragment, position);
          }
        }
      }
    }
  }

  /**
   * fragment is deselected and fragment2 selected; selectTab and setSelectState are both called
   * for each.
   */
  private void updateFragmentSelectState(Fragment fragment, Fragment fragment2) {
    if (!PatchProxy.applyVoidTwoRefs(fragment, fragment2,
        this, KrnMultiTabFragment.class, "18")) {
      if (fragment instanceof KrnMultiTabSubFragment) {
        KrnMultiTabSubFragment krnMultiTabSubFragment = (KrnMultiTabSubFragment) fragment;
        krnMultiTabSubFragment.selectTab(false);
        krnMultiTabSubFragment.setSelectState(false);
      }
      if (fragment2 instanceof KrnMultiTabSubFragment) {
        KrnMultiTabSubFragment krnMultiTabSubFragment2 = (KrnMultiTabSubFragment) fragment2;
        krnMultiTabSubFragment2.selectTab(true);
        krnMultiTabSubFragment2.setSelectState(true);
      }
    }
  }

  /**
   * Sends a map with the single key "position" to the header and every page through sendEventToJS.
   */
  private void sendTabSelectedEvent(Fragment fragment, int position) {
    if (!PatchProxy.applyVoidObjectInt(KrnMultiTabFragment.class, "19", this, fragment, position)) {
      HashMap hashMap = new HashMap();
      hashMap.put("position", position);
      sendEventToJS("krn_multi_tabs_on_page_selected", hashMap);
    }
  }

  /**
   * Delegates to the adapter, so it needs onViewCreated to have run.
   */
  public String getTabId(int position) {
    Object result = PatchProxy.applyInt(KrnMultiTabFragment.class, "20", this, position);
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return this.mPagerAdapter.getTabIdByPosition(position);
  }

  /**
   * Delegates to the adapter; getInitTabIndex treats a negative result as not found.
   */
  public int getTabPosition(String tabId) {
    Object result = PatchProxy.applyOneRefs(tabId, this, KrnMultiTabFragment.class, "21");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    return this.mPagerAdapter.getTabPositionById(tabId);
  }

  /**
   * Before the pager exists, it reports the initial tab index instead.
   */
  public int getCurrentItem() {
    Object result = PatchProxy.apply(this, KrnMultiTabFragment.class, "24");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    ViewPager viewPager = this.mViewPager;
    if (viewPager != null) {
      return viewPager.getCurrentItem();
    }
    return getInitTabIndex();
  }

  /**
   * Positions outside the adapter's page count are ignored; forceSelect is false, so reselecting
   * the current page does nothing.
   */
  @Override
  public void scrollToTab(int position, boolean smoothScroll) {
    if (!PatchProxy.applyVoidIntBoolean(KrnMultiTabFragment.class, "39",
        this, position, smoothScroll)) {
      if (position >= 0 && position < this.mPagerAdapter.getCount()) {
        selectTab(position, smoothScroll, false);
      }
    }
  }

  /**
   * position is the target page and smoothScroll the smooth-scroll flag. forceSelect forces the selection callbacks when the
   * page does not change.
   */
  public void selectTab(int position, boolean smoothScroll, boolean forceSelect) {
    if (PatchProxy.isSupport(KrnMultiTabFragment.class)
        && PatchProxy.applyVoidThreeRefs(position, smoothScroll, forceSelect, this, KrnMultiTabFragment.class,
            "23")) {
      return;
    }
    // The item is read before setCurrentItem changes it; for example, current 2 and target 2 fall
    // through to selectPosition.
    int currentItem = getCurrentItem();
    this.mViewPager.setCurrentItem(position, smoothScroll);
    // The pager does not report a selection when the page stays the same
    if (currentItem == position) {
      selectPosition(position, forceSelect);
    }
  }

  /**
   * Height in dip, or 0 when the view is gone or the activity is finishing.
   */
  @Override
  public int getContainerHeight() {
    Object result = PatchProxy.apply(this, KrnMultiTabFragment.class, "53");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    if (this.mContainerView == null || getActivity() == null || getActivity().isFinishing()) {
      return 0;
    }
    return ViewUtil.px2dip(getActivity(), this.mContainerView.getHeight());
  }

  /**
   * Returns null before the adapter exists.
   */
  public Fragment getFragment(int position) {
    Object result = PatchProxy.applyInt(KrnMultiTabFragment.class, "25", this, position);
    if (result != PatchProxyResult.class) {
      return (Fragment) result;
    }
    KrnMultiTabFragmentAdapter krnMultiTabFragmentAdapter = this.mPagerAdapter;
    if (krnMultiTabFragmentAdapter == null) {
      return null;
    }
    return krnMultiTabFragmentAdapter.getFragment(position);
  }

  /**
   * Detaches both long-lived listeners from the views being discarded and clears the page
   * listener's cached tab views, so a recreated view hierarchy is looked up afresh.
   */
  @Override
  public void onDestroyView() {
    if (!PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "28")) {
      AppBarLayout appBarLayout = this.mAppBarLayout;
      if (!(appBarLayout == null || this.mOnOffsetChangedListener == null)) {
        appBarLayout.removeOnOffsetChangedListener(this.mOnOffsetChangedListener);
      }
      ViewPager viewPager = this.mViewPager;
      if (!(viewPager == null || this.mOnPageChangeListener == null)) {
        viewPager.removeOnPageChangeListener(this.mOnPageChangeListener);
      }
      KrnMultiTabOnPageChangeListener krnMultiTabOnPageChangeListener = this.mOnPageChangeListener;
      if (krnMultiTabOnPageChangeListener != null) {
        krnMultiTabOnPageChangeListener.reset();
      }
      super.onDestroyView();
    }
  }

  /**
   * After a configuration change, a root container that is a KrnMultiTabFrameLayout recomputes the
   * centering padding on width changes; changes in height alone are ignored.
   */
  @Override
  public void onConfigurationChanged(@NonNull Configuration configuration) {
    if (!PatchProxy.applyVoidOneRefs(configuration, this, KrnMultiTabFragment.class, "62")) {
      super.onConfigurationChanged(configuration);
      if (this.mContainerView instanceof KrnMultiTabFrameLayout) {
        ((KrnMultiTabFrameLayout) this.mContainerView).setOnSizeChangedListener((width, height, oldWidth, oldHeight) -> {
          if (width != oldWidth) {
            KrnMultiTabFragment.this.updateRootLayoutData();
          }
        });
      }
    }
  }

  /**
   * stopNestedScroll also stops the app bar fling and the pages' nested scrolling before scrolling back.
   */
  private void pageScrollToTop(View view, @NonNull AppBarLayout appBarLayout, boolean stopNestedScroll) {
    if (!PatchProxy.applyVoidObjectObjectBoolean(KrnMultiTabFragment.class, "12",
        this, view, appBarLayout, stopNestedScroll)) {
      if (view != null) {
        if (stopNestedScroll && (view instanceof NestedScrollViewPager)) {
          stopScroll((NestedScrollViewPager) view, appBarLayout);
        }
        scrollToTop(view);
      }
      // The app bar is expanded with animation even when view is null.
      appBarLayout.setExpanded(true, true);
    }
  }

  /**
   * Recursive, and stops at the first NestedScrollingChild2 on each branch, which is scrolled to
   * 0,0; other non-group views are left alone.
   */
  private static void scrollToTop(View view) {
    if (!PatchProxy.applyVoidOneRefs(view, null, KrnMultiTabFragment.class, "14")) {
      if (view instanceof NestedScrollingChild2) {
        view.scrollTo(0, 0);
      } else if (view instanceof ViewGroup) {
        int childCount = ((ViewGroup) view).getChildCount();
        for (int i = 0; i < childCount; i++) {
          scrollToTop(((ViewGroup) view).getChildAt(i));
        }
      }
    }
  }

  /**
   * Stops the app bar fling only when its behavior is a CustomAppBarLayoutBehavior, then stops the
   * pages' nested scrolling.
   */
  private void stopScroll(@NonNull NestedScrollViewPager nestedScrollViewPager,
      @NonNull AppBarLayout appBarLayout) {
    if (!PatchProxy.applyVoidTwoRefs(nestedScrollViewPager, appBarLayout,
        this, KrnMultiTabFragment.class, "13")) {
      CoordinatorLayout.Behavior behavior =
              ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
      if (behavior instanceof CustomAppBarLayoutBehavior) {
        ((CustomAppBarLayoutBehavior) behavior).stopFling();
      }
      nestedScrollViewPager.stopChildNestedScroll();
    }
  }

  /**
   * Returns the KrnMultiTabBehavior attached through CoordinatorLayout params, or null when the
   * params or behavior are of another type.
   */
  private KrnMultiTabBehavior from(AppBarLayout appBarLayout) {
    Object result = PatchProxy.applyOneRefs(appBarLayout, this, KrnMultiTabFragment.class, "15");
    if (result != PatchProxyResult.class) {
      return (KrnMultiTabBehavior) result;
    }
    ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
    if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
      CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
      if (behavior instanceof KrnMultiTabBehavior) {
        return (KrnMultiTabBehavior) behavior;
      }
    }
    return null;
  }

  /**
   * "fg" maps to rn_fg_content_2, "bg" to rn_bg_content_2, and anything else, null included, to
   * -1.
   */
  private int getContainerId(String floatType) {
    Object result = PatchProxy.applyOneRefs(floatType, this, KrnMultiTabFragment.class, "59");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    if (isFgFloatView(floatType)) {
      return ResourceIds.rn_fg_content_2;
    }
    if (isBgFloatView(floatType)) {
      return ResourceIds.rn_bg_content_2;
    }
    return -1;
  }

  /**
   * TextUtils.equals handles null, which gives false.
   */
  private boolean isBgFloatView(String floatType) {
    Object result = PatchProxy.applyOneRefs(floatType, this, KrnMultiTabFragment.class, "55");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    return TextUtils.equals(floatType, "bg");
  }

  private boolean isFgFloatView(String floatType) {
    Object result = PatchProxy.applyOneRefs(floatType, this, KrnMultiTabFragment.class, "56");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    return TextUtils.equals(floatType, "fg");
  }

  /**
   * Builds a launch model for the same bundle with the config's component, loading disabled and
   * the config params merged in. It then puts that fragment into the float container with a
   * synchronous commit, and only while this fragment is added. Any exception, such as a missing
   * launch model, is swallowed.
   */
  private void showFloatView(KrnMultiTabFloatViewConfig krnMultiTabFloatViewConfig) {
    if (!PatchProxy.applyVoidOneRefs(krnMultiTabFloatViewConfig, this, KrnMultiTabFragment.class, "57")) {
      try {
        LaunchModel.Builder builder = new LaunchModel.Builder();
        builder.setBundleId(this.mLaunchModel.getBundleId()).setComponentName(krnMultiTabFloatViewConfig.componentName);
        builder.addLaunchOption("enableLoading", "0");
        LaunchModel launchModel = builder.build();
        if (krnMultiTabFloatViewConfig.params != null && krnMultiTabFloatViewConfig.params.size() > 0) {
          launchModel.getLaunchOptions().putAll(BundleUtils.toBundle(krnMultiTabFloatViewConfig.params));
        }
        KwaiRnFragment floatFragment =
            KwaiRnFragment.newInstance(KrnMultiTransformHelper.configShareEngine(this, launchModel));
        if (isAdded()) {
          getChildFragmentManager().beginTransaction().replace(getContainerId(krnMultiTabFloatViewConfig.floatType),
              floatFragment).commitNowAllowingStateLoss();
        }
      } catch (Exception unused) {
      }
    }
  }

  /**
   * Empties each non-null container that has children; a null or empty array does nothing.
   */
  private void removeDynamicSubView(ViewGroup... viewGroupArr) {
    if (!PatchProxy.applyVoidOneRefs(viewGroupArr, this, KrnMultiTabFragment.class, "37") && viewGroupArr != null && viewGroupArr.length > 0) {
      for (ViewGroup viewGroup : viewGroupArr) {
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
          viewGroup.removeAllViews();
        }
      }
    }
  }

  /**
   * Acts only for fromData calls. When enabled, BG and FG host views found in the header are each
   * shown into their container, and a missing host clears that container. When disabled, both
   * containers are cleared.
   */
  private void showDynamicView(boolean fromData) {
    if (PatchProxy.applyVoidBoolean(KrnMultiTabFragment.class, "36", this, fromData)) {
      return;
    }
    if (!fromData) {
      return;
    }
    if (this.mEnableDynamicView) {
      KrnContainerUtils containerUtils = KrnContainerUtils.INSTANCE;
      View bgHostView = containerUtils.findKrnDynamicHostView(this.mHeaderRnFragment.getView(), "BG");
      if (bgHostView instanceof IKrnDynamicView) {
        ((IKrnDynamicView) bgHostView).show(this.mBgView);
      } else {
        removeDynamicSubView(this.mBgView);
      }
      View fgHostView = containerUtils.findKrnDynamicHostView(this.mHeaderRnFragment.getView(), "FG");
      if (fgHostView instanceof IKrnDynamicView) {
        ((IKrnDynamicView) fgHostView).show(this.mFgView);
      } else {
        removeDynamicSubView(this.mFgView);
      }
    } else {
      removeDynamicSubView(this.mBgView, this.mFgView);
    }
  }

  @Override
  public String getSessionId() {
    return this.mSessionId;
  }

  /**
   * Posted to the pager's queue so it runs after the current UI work. It replays onPageScrolled at
   * the current index with offset 0, which snaps the indicator under the current tab after a
   * header resize.
   */
  private void recalculateIndicatorPosition() {
    if (!PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "35")) {
      ViewGroup viewGroup = this.mViewPager;
      if (viewGroup != null && this.mOnPageChangeListener != null) {
        viewGroup.post(new Runnable() {
          public void run() {
            KrnMultiTabFragment.this.mOnPageChangeListener.onPageScrolled(KrnMultiTabFragment.this.mCurrentFragmentIndex, 0.0f, 0);
          }
        });
      }
    }
  }

  /**
   * verticalOffset is the AppBarLayout offset, 0 or negative. The header counts as sticky once the offset
   * reaches the scrollable range, for example range 500 at offset -500. true is sent on every such
   * offset change, false only once on leaving.
   */
  private void sendStickyEvent(int verticalOffset) {
    if (!PatchProxy.applyVoidInt(KrnMultiTabFragment.class, "4", this, verticalOffset)) {
      CustomAppBarLayoutBehavior customAppBarLayoutBehavior = this.mAppBarLayoutBehavior;
      if (customAppBarLayoutBehavior != null && this.mHeaderRnFragment != null) {
        // Not sticky example: range 500 at offset -300 gives 200, which is above 0.
        if ((customAppBarLayoutBehavior.getScrollableSize() + verticalOffset) <= 0) {
          this.mIsStickyHeader = true;
          sendEventToJS("krn_multi_tabs_stick_event", Boolean.TRUE);
        } else if (this.mIsStickyHeader) {
          this.mIsStickyHeader = false;
          sendEventToJS("krn_multi_tabs_stick_event", Boolean.FALSE);
        }
      }
    }
  }

  /**
   * Goes to the header and all current page fragments through KrnEventDispatcher, and is dropped
   * while either the header or the adapter is missing.
   */
  private void sendEventToJS(String eventName, Object eventData) {
    if (!PatchProxy.applyVoidTwoRefs(eventName, eventData, this, KrnMultiTabFragment.class, "41") && this.mHeaderRnFragment != null && this.mPagerAdapter != null) {
      KrnEventDispatcher.getInstance().sendEventToJS(eventName, eventData, this.mHeaderRnFragment, this.mPagerAdapter.getFragments());
    }
  }

  public KwaiRnFragment getHeaderRnFragment() {
    return this.mHeaderRnFragment;
  }

  /**
   * Resolves the initial tab id to a position; no adapter, no id or an unknown id gives 0.
   */
  private int getInitTabIndex() {
    Object result = PatchProxy.apply(this, KrnMultiTabFragment.class, "16");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    if (!(getInitTabId() == null || this.mPagerAdapter == null)) {
      int tabPosition = getTabPosition(getInitTabId());
      if (tabPosition >= 0) {
        return tabPosition;
      }
    }
    return 0;
  }

  /**
   * Order of precedence: a non-empty mInitTabId, then mInitTabPosition mapped through the adapter
   * when it is 0 or more, then getDefaultInitTabId.
   */
  public String getInitTabId() {
    Object result = PatchProxy.apply(this, KrnMultiTabFragment.class, "22");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    if (!TextUtils.isEmpty(this.mInitTabId)) {
      return this.mInitTabId;
    }
    int initTabPosition = this.mInitTabPosition;
    if (initTabPosition >= 0) {
      return getTabId(initTabPosition);
    }
    return getDefaultInitTabId();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.rn_multi_tabs;
  }

  /**
   * Expects the arguments bundle set by newInstance; the launch model read here feeds background
   * colors and float views.
   */
  @Override
  public void onCreate(Bundle bundle) {
    if (!PatchProxy.applyVoidOneRefs(bundle, this, KrnMultiTabFragment.class, "3")) {
      super.onCreate(bundle);
      this.mLaunchModel = (LaunchModel) getArguments().getParcelable("rn_launch_model");
    }
  }

  /**
   * Negates the offset so listeners get the collapse distance as a positive number, for example
   * -120 becomes 120. Every container-bound JS tag also gets it with the shared root tag, and a
   * dispatch failure is ignored.
   */
  private void onVerticalOffset(AppBarLayout appBarLayout, int verticalOffset) {
    if (!PatchProxy.applyVoidObjectInt(KrnMultiTabFragment.class, "5", this, appBarLayout, verticalOffset)) {
      int offset = -verticalOffset;
      if (!CollectionUtils.isEmpty(this.mOnOffsetChangedListeners)) {
        for (IKrnMultiTab.OnOffsetChangedListener listener : this.mOnOffsetChangedListeners) {
          listener.onOffsetChanged(appBarLayout, offset);
        }
      }
      try {
        if (this.mContainerScrollViewTags.size() > 0) {
          for (int i = 0; i < this.mContainerScrollViewTags.size(); i++) {
            KrnEventDispatcher.getInstance().dispatchContainerScrollEvent(this.mRootTag, this.mContainerScrollViewTags.keyAt(i), offset);
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Builds the header fragment from the same launch model, so the header and this container share
   * one bundle configuration.
   */
  public static KrnMultiTabFragment newInstance(LaunchModel launchModel) {
    Object result = PatchProxy.applyOneRefs(launchModel, null, KrnMultiTabFragment.class, "2");
    if (result != PatchProxyResult.class) {
      return (KrnMultiTabFragment) result;
    }
    KrnMultiTabFragment krnMultiTabFragment = new KrnMultiTabFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("rn_launch_model", launchModel);
    krnMultiTabFragment.setArguments(bundle);
    krnMultiTabFragment.mHeaderRnFragment = KwaiRnFragment.newInstance(launchModel);
    return krnMultiTabFragment;
  }

  /**
   * Adding the same listener twice has no effect, since the set keeps one copy.
   */
  @Override
  public void addOffsetChangedListener(IKrnMultiTab.OnOffsetChangedListener onOffsetChangedListener) {
    if (!PatchProxy.applyVoidOneRefs(onOffsetChangedListener, this, KrnMultiTabFragment.class, "42")) {
      if (this.mOnOffsetChangedListeners == null) {
        this.mOnOffsetChangedListeners = new CopyOnWriteArraySet<>();
      }
      this.mOnOffsetChangedListeners.add(onOffsetChangedListener);
    }
  }

  @Override
  public void removeOffsetChangedListener(IKrnMultiTab.OnOffsetChangedListener onOffsetChangedListener) {
    if (!PatchProxy.applyVoidOneRefs(onOffsetChangedListener, this, KrnMultiTabFragment.class, "43")) {
      CopyOnWriteArraySet<IKrnMultiTab.OnOffsetChangedListener> copyOnWriteArraySet = this.mOnOffsetChangedListeners;
      if (copyOnWriteArraySet != null) {
        copyOnWriteArraySet.remove(onOffsetChangedListener);
      }
    }
  }

  /**
   * 0 allows drag and nested scroll, 1 blocks both, 2 blocks only drag, and 3 blocks only nested
   * scroll; other values change nothing. Drag always takes effect, while nested scroll needs the
   * behavior to exist.
   */
  @Override
  public void updateContainerScrollBehavior(int behavior) {
    if (!PatchProxy.applyVoidInt(KrnMultiTabFragment.class, "44", this, behavior)) {
      if (behavior == 0) {
        this.mCanHeaderDrag = true;
        KrnMultiTabBehavior krnMultiTabBehavior = this.mAppBarLayoutBehavior;
        if (krnMultiTabBehavior != null) {
          krnMultiTabBehavior.setDisableNestedScroll(false);
        }
      } else if (behavior == 1) {
        this.mCanHeaderDrag = false;
        KrnMultiTabBehavior krnMultiTabBehavior2 = this.mAppBarLayoutBehavior;
        if (krnMultiTabBehavior2 != null) {
          krnMultiTabBehavior2.setDisableNestedScroll(true);
        }
      } else if (behavior == 2) {
        this.mCanHeaderDrag = false;
        KrnMultiTabBehavior krnMultiTabBehavior3 = this.mAppBarLayoutBehavior;
        if (krnMultiTabBehavior3 != null) {
          krnMultiTabBehavior3.setDisableNestedScroll(false);
        }
      } else if (behavior == 3) {
        this.mCanHeaderDrag = true;
        KrnMultiTabBehavior krnMultiTabBehavior4 = this.mAppBarLayoutBehavior;
        if (krnMultiTabBehavior4 != null) {
          krnMultiTabBehavior4.setDisableNestedScroll(true);
        }
      }
    }
  }

  /**
   * Only 0 enables swiping between pages; any other value disables it.
   */
  @Override
  public void updatePagerScrollBehavior(int behavior) {
    if (!PatchProxy.applyVoidInt(KrnMultiTabFragment.class, "45", this, behavior) && this.mViewPager != null) {
      this.mViewPager.setScrollable(behavior == 0);
    }
  }

  /**
   * Binding the same viewTag again overwrites its key, and rootTag replaces the root tag used by
   * both arrays.
   */
  @Override
  public void bindMultiTabContainerScrollUpdate(int rootTag, int viewTag, String key) {
    if (!PatchProxy.applyVoidIntIntObject(KrnMultiTabFragment.class,
        "46", this, rootTag, viewTag, key)) {
      this.mRootTag = rootTag;
      this.mContainerScrollViewTags.put(viewTag, key);
    }
  }

  /**
   * Same rules as bindMultiTabContainerScrollUpdate, for tags that receive page scroll positions.
   */
  @Override
  public void bindMultiTabPagerScrollUpdate(int rootTag, int viewTag, String key) {
    if (!PatchProxy.applyVoidIntIntObject(KrnMultiTabFragment.class,
        "47", this, rootTag, viewTag, key)) {
      this.mRootTag = rootTag;
      this.mPagerScrollViewTags.put(viewTag, key);
    }
  }

  /**
   * Removes the float fragment while added, collapses its container to 0x0, and unbinds the
   * gesture layout from the container view.
   */
  @Override
  public void dismissFloatComponent(String floatType) {
    if (PatchProxy.applyVoidOneRefs(floatType, this, KrnMultiTabFragment.class, "60")) {
      return;
    }
    if (isAdded()) {
      Fragment fragment = getChildFragmentManager().findFragmentById(getContainerId(floatType));
      if (fragment != null) {
        getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
      }
    }
    ViewGroup containerView = this.mContainerView;
    if (containerView != null) {
      View view = containerView.findViewById(getContainerId(floatType));
      if (view != null) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
          layoutParams.width = 0;
          layoutParams.height = 0;
          view.setLayoutParams(layoutParams);
        }
        if (view instanceof KrnMultiTabGestureEventFgLayout) {
          ((KrnMultiTabGestureEventFgLayout) view).bindKrnContainerView(null);
        }
      }
    }
  }

  /**
   * Reloads the header the same way the retry button does, without changing the loading or error
   * views.
   */
  @Override
  public void reloadTab() {
    if (PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "40")) {
      return;
    }
    KwaiRnFragment headerRnFragment = this.mHeaderRnFragment;
    if (headerRnFragment != null) {
      headerRnFragment.retry();
    }
  }

  /**
   * Forwarded to the behavior; ignored when no KrnMultiTabBehavior is attached.
   */
  @Override
  public void setOlyStickyConfig(KrnMultiTabStickyConfig config) {
    if (PatchProxy.applyVoidOneRefs(config, this, KrnMultiTabFragment.class, "52")) {
      return;
    }
    KrnMultiTabBehavior krnMultiTabBehavior = this.mAppBarLayoutBehavior;
    if (krnMultiTabBehavior != null) {
      krnMultiTabBehavior.setOlyStickyConfig(config);
    }
  }

  /**
   * Layout and fragment work are posted so they run after the current UI work; layoutFloatView
   * sets the size before showFloatView fills the container.
   */
  @Override
  public void showFloatComponent(KrnMultiTabFloatViewConfig config) {
    if (PatchProxy.applyVoidOneRefs(config, this, KrnMultiTabFragment.class, "54")) {
      return;
    }
    if (config == null) {
      return;
    }
    ViewGroup containerView = this.mContainerView;
    if (containerView != null) {
      containerView.post(() -> {
        layoutFloatView(config);
        showFloatView(config);
      });
    }
  }

  /**
   * Removes every container tag bound under key.
   */
  @Override
  public void unbindMultiTabContainerScrollUpdate(String key) {
    if (!PatchProxy.applyVoidOneRefs(key, this, KrnMultiTabFragment.class, "48")) {
      removeSparseArrayValue(this.mContainerScrollViewTags, key);
    }
  }

  /**
   * Removes every pager tag bound under key.
   */
  @Override
  public void unbindMultiTabPagerScrollUpdate(String key) {
    if (!PatchProxy.applyVoidOneRefs(key, this, KrnMultiTabFragment.class, "49")) {
      removeSparseArrayValue(this.mPagerScrollViewTags, key);
    }
  }

  /**
   * Ignored for null data or before the view exists. The data, the update flag, the default index
   * and the native driver flag are stored at once, and the tab list is translated on the calling
   * thread. All view work is posted to the container.
   */
  @Override
  public void updateMultiTabData(KrnMultiTransData krnMultiTransData) {
    if (PatchProxy.applyVoidOneRefs(krnMultiTransData, this, KrnMultiTabFragment.class, "29")) {
      return;
    }
    if (krnMultiTransData == null) {
      return;
    }
    if (this.mContainerView == null) {
      return;
    }
    this.mKrnMultiTransData = krnMultiTransData;
    this.mUpdateData = true;
    this.mDefaultIndex = krnMultiTransData.index;
    this.mUseTabBarNativeDriver = krnMultiTransData.useTabBarNativeDriver;
    List list = KrnMultiTransformHelper.translateTabData(KrnMultiTransformHelper.getTabInfoList(krnMultiTransData.dataList,
        this.mLaunchModel));
    // Skipped when the activity is gone or finishing, leaving the stored fields set but no pages
    // installed.
    this.mContainerView.post(() -> {
      if (getActivity() != null && !getActivity().isFinishing()) {
        updateRootLayoutData();
        updateViewPagerData(krnMultiTransData.pageConfig);
        // Stored before measureHeaderSize below, because its onMeasure calls showDynamicView,
        // which reads this flag.
        this.mEnableDynamicView = krnMultiTransData.enableDynamicView;
        if (this.mAppBarLayoutBehavior != null) {
          this.mAppBarLayoutBehavior.setRefreshType(krnMultiTransData.pullRefreshType);
          // Rebound is enabled only for refresh type 2.
          this.mAppBarLayoutBehavior.setEnableRebound(krnMultiTransData.pullRefreshType == 2);
        }
        // Converted to pixels here; resizeScrollableSize later uses this value to choose between a
        // fixed header and a scrollable range.
        int minHeight = CommonUtil.dip2px((float) krnMultiTransData.minHeight);
        this.mMinHeight = minHeight;
        if (minHeight >= 0 && this.mAppBarLayoutBehavior != null) {
          this.mAppBarLayoutBehavior.setExtraFixedSize(minHeight);
        }
        double reboundMaxHeight = krnMultiTransData.reboundMaxHeight;
        if (reboundMaxHeight >= 0.0 && this.mAppBarLayoutBehavior != null) {
          this.mAppBarLayoutBehavior.setReboundMaxOffset(CommonUtil.dip2px((float) reboundMaxHeight));
        }
        setFragments(list);
        int index = krnMultiTransData.index;
        // An index outside the new list selects nothing; a valid one is forced, so JS gets the
        // selection event even when the page does not change.
        if (index >= 0 && index < list.size()) {
          selectTab(krnMultiTransData.index, false, true);
        }
        // Measured after the pages are installed; the size listener is added last so later header
        // resizes remeasure with fromData false.
        measureHeaderSize(true);
        listenHeaderSizeChanged();
      }
    });
  }

  /**
   * Recomputes the range directly from the header view's height, for example 800 - 200 - 150 = 450
   * when the offset goes from 100 to 150. Unlike resizeScrollableSize it has no 2 px threshold;
   * the same offset again does nothing.
   */
  @Override
  public void updateStickyOffset(int offset) {
    if (!PatchProxy.applyVoidInt(KrnMultiTabFragment.class, "50", this, offset)) {
      if (this.mLastStickyOffset != offset) {
        this.mLastStickyOffset = offset;
        if (!(this.mAppBarLayoutBehavior == null || this.mHeaderRnFragment == null)) {
          View view = this.mHeaderRnFragment.getView();
          if (view != null) {
            this.mAppBarLayoutBehavior.setScrollableSize((view.getHeight() - this.mMinHeight) - this.mLastStickyOffset);
          }
        }
      }
    }
  }

  /**
   * Both the behavior's scroll and the animated expansion run only when a KrnMultiTabBehavior is
   * attached.
   */
  @Override
  public void scrollToTop() {
    if (!PatchProxy.applyVoid(this, KrnMultiTabFragment.class, "51")) {
      KrnMultiTabBehavior krnMultiTabBehavior = this.mAppBarLayoutBehavior;
      if (krnMultiTabBehavior != null) {
        krnMultiTabBehavior.scrollToTop();
        this.mAppBarLayout.setExpanded(true, true);
      }
    }
  }

  /**
   * Last choice in getInitTabId; returns an empty id here.
   */
  public String getDefaultInitTabId() {
    return "";
  }

  /**
   * Pager listener for this container. It keeps a cache of the header's tab views for native
   * indicator movement, and otherwise reports page scroll positions to bound JS tags.
   */
  public class KrnMultiTabOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    /**
     * Maps tab index to tab view. Only children tagged with the item prefix take an index, so
     * children [tab, other, tab] give indices 0 and 1.
     */
    private Map<Integer, View> mTabViewMap = new HashMap<>();
    private View mTabIndicatorView;
    private View mTabScrollView;

    private KrnMultiTabOnPageChangeListener() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (PatchProxy.isSupport(KrnMultiTabOnPageChangeListener.class)
          && PatchProxy.applyVoidThreeRefs(position, positionOffset, positionOffsetPixels, this, KrnMultiTabOnPageChangeListener.class, "1")) {
        return;
      }
      if (KrnMultiTabFragment.this.mUseTabBarNativeDriver) {
        // Tab views are looked up again whenever the tab data changes
        if (this.mTabScrollView == null || this.mTabIndicatorView == null || KrnMultiTabFragment.this.mUpdateData) {
          this.mTabScrollView = ReactFindViewUtil.findView(KrnMultiTabFragment.this.mHeaderView, "krn_multi_tab_bottom_scrollview_id");
          this.mTabIndicatorView = ReactFindViewUtil.findView(KrnMultiTabFragment.this.mHeaderView, "krn_multi_tab_bottom_slider_id");
          this.mTabViewMap.clear();
          if (this.mTabScrollView instanceof ViewGroup) {
            int tabIndex = 0;
            // The tab items are the children of the scroll view's first child.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.mTabScrollView).getChildAt(0);
            if (viewGroup != null) {
              for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                View childAt = viewGroup.getChildAt(childIndex);
                Object tag = childAt.getTag(ResourceIds.view_tag_native_id);
                if ((tag instanceof String) && ((String) tag).startsWith("krn_multi_tab_item_id_")) {
                  this.mTabViewMap.put(tabIndex, childAt);
                  tabIndex++;
                }
              }
            }
          }
          // Once cleared, later scrolls reuse the cache until new data sets the flag again.
          KrnMultiTabFragment.this.mUpdateData = false;
        }
        // When the header has no such native ids, the indicator is not moved.
        if (this.mTabScrollView == null || this.mTabIndicatorView == null) {
          return;
        }
        View currentTab = this.mTabViewMap.get(position);
        View nextTab = this.mTabViewMap.get(position + 1);
        // The last tab has no next tab, so at the last position the indicator is left where it is.
        if (currentTab != null && nextTab != null) {
          // Center-to-center distance from tab position to tab position+1, using integer halves of the widths.
          // With tab position at x=0 and width 100, tab position+1 at x=120 and width 80, and an indicator 20
          // wide, this is 120 - 100 + 50 + 40 = 110.
          float centerDistance = (nextTab.getX() - (currentTab.getX() + ((float) currentTab.getWidth()))) + ((float) (currentTab.getWidth() / 2)) + ((float) (nextTab.getWidth() / 2));
          // Translation that centers the indicator under tab position. In the same example it is 50 - 10
          // = 40.
          float startTranslationX = (currentTab.getX() + ((float) (currentTab.getWidth() / 2))) - ((float) (this.mTabIndicatorView.getWidth() / 2));
          // The indicator moves linearly toward the next tab with the scroll fraction. In the
          // example, positionOffset = 0.5 gives 40 + 110 * 0.5 = 95, and positionOffset = 1 gives 150, which is centered
          // under tab position+1.
          this.mTabIndicatorView.setTranslationX(startTranslationX + (centerDistance * positionOffset));
        }
      } else if (KrnMultiTabFragment.this.mDefaultIndex != 0 && position == 0) {
        // That one report at position 0 is swallowed without any dispatch.
        KrnMultiTabFragment.this.mDefaultIndex = 0;
      } else {
        try {
          // Each bound pager tag gets position plus fraction, for example position 1 with offset
          // 0.25 gives 1.25.
          if (KrnMultiTabFragment.this.mPagerScrollViewTags.size() > 0) {
            for (int tagIndex = 0; tagIndex < KrnMultiTabFragment.this.mPagerScrollViewTags.size(); tagIndex++) {
              KrnEventDispatcher.getInstance().dispatchPagerScrollEvent(KrnMultiTabFragment.this.mRootTag, KrnMultiTabFragment.this.mPagerScrollViewTags.keyAt(tagIndex), ((float) position) + positionOffset);
            }
          }
        } catch (Exception e) {
          Logger.e(KrnMultiTabFragment.TAG, "dispatch pager scroll event error", e);
        }
      }
    }

    /**
     * Not forced, so a report for the already selected index changes nothing.
     */
    @Override
    public void onPageSelected(int position) {
      if (!PatchProxy.applyVoidInt(KrnMultiTabOnPageChangeListener.class, "2", this, position)) {
        KrnMultiTabFragment.this.selectPosition(position, false);
      }
    }

    /**
     * Clearing the cached views makes the next native-driver scroll look up the tab views again.
     */
    public void reset() {
      if (!PatchProxy.applyVoid(this, KrnMultiTabOnPageChangeListener.class, "3")) {
        this.mTabViewMap.clear();
        this.mTabScrollView = null;
        this.mTabIndicatorView = null;
      }
    }
  }

}
