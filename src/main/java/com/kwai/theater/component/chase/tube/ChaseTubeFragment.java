/*
 * Hosts two child tabs, the chase list at position 0 and purchased items at position 1, switched
 * by tapping their labels. onCreate adds both child fragments to mFragmentList in that order, so
 * the list index equals the tab position. updatePosition marks the matching label container
 * selected, re-adopts children the child fragment manager already holds by tag, adds a child the
 * first time its tab is shown, and shows it while hiding the other. Visibility and back presses go
 * to the child at mCurPosition. The label bar follows FragmentUINotifier, registered in
 * onViewCreated and unregistered in onDestroyView.
 */
package com.kwai.theater.component.chase.tube;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.api.core.fragment.KSFragmentTransaction;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.chase.tube.collect.TubeCollectDetailFragment;
import com.kwai.theater.component.chase.tube.collect.TubeCollectDetailParam;
import com.kwai.theater.component.purchased.PurchasedDetailFragment;
import com.kwai.theater.component.purchased.TubePurchasedDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.widget.KSLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChaseTubeFragment extends BaseKSFragment {

  public static final String KEY_TUBE_PROFILE_PARAM = "KEY_TUBE_PROFILE_PARAM";
  /**
   * Index of the shown tab into both mFragmentList and mPositionMap. It starts at 0.
   */
  private int mCurPosition;
  private KSFragmentManager mFragmentManager;
  private KSFragmentTransaction mCurTransaction = null;
  private KSLinearLayout mCollectContainer;
  private KSLinearLayout mPayedContainer;
  private TextView mCollectLabel;
  private TextView mPayedLabel;
  private RelativeLayout mLabelContainer;

  /**
   * Holds exactly two children after onCreate; updatePosition calls set on indices 0 and 1, which
   * requires both to exist.
   */
  private final List<BaseKSFragment> mFragmentList = new ArrayList<>();
  /**
   * Tab position to label container, used only to update selected state.
   */
  private final Map<Integer, KSLinearLayout> mPositionMap = new HashMap<>();

  /**
   * Hides or shows the whole label bar when the host changes title-bar and tab visibility.
   */
  private FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
    @Override
    public void onTitleBarAndTabChanged(boolean isShow) {
      mLabelContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
  };

  public static ChaseTubeFragment newInstance() {
    Bundle bundle = new Bundle();
    ChaseTubeFragment fragment = new ChaseTubeFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handleParam();
    // Adding collect first makes it index 0, and purchased becomes index 1.
    addCollectFragment();
    addPurchasedFragment();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
  }

  private void handleParam() {
  }

  @Override
  public boolean enableLazy() {
    return false;
  }

  @Override
  public boolean enableSetUserVisibleHint() {
    return true;
  }

  @Override
  public void onVisible(boolean isVisible) {
    super.onVisible(isVisible);
    // Only the current tab's child hears about visibility changes; the hidden one is not told.
    BaseKSFragment curFragment = mFragmentList.get(mCurPosition);
    if (curFragment != null) {
      curFragment.onVisible(isVisible);
    }
  }

  @Override
  public void onMainStart() {
  }

  @Override
  public int getLayoutResId() {
    return R.layout.ksad_tube_chase_fragment;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mCollectLabel = (TextView) findViewById(R.id.ksad_tube_collect_title);
    mCollectLabel.setText(CollectChaseTextHelper.getCollectChaseText());
    mCollectContainer = (KSLinearLayout) findViewById(R.id.ksad_tube_collect_title_container);
    mPayedLabel = (TextView) findViewById(R.id.ksad_tube_payed_title);
    mPayedContainer = (KSLinearLayout) findViewById(R.id.ksad_tube_payed_title_container);
    mLabelContainer = (RelativeLayout) findViewById(R.id.ksad_tube_title_bar);
    // Keys must match the positions passed to updatePosition.
    mPositionMap.put(0, mCollectContainer);
    mPositionMap.put(1, mPayedContainer);
    // The collect label starts bold to agree with the updatePosition(0) call below.
    mCollectLabel.getPaint().setFakeBoldText(true);
    mPayedLabel.setTypeface(null, Typeface.NORMAL);
    handleAction();
    updatePosition(0);
    // Paired with unregister in onDestroyView, so each view lifetime holds one registration.
    FragmentUINotifier.getInstance().register(mFragmentUIListener);
  }

  private void handleAction() {
    mCollectLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        mCollectLabel.getPaint().setFakeBoldText(true);
        // setTypeface with NORMAL also clears fake bold on the paint, so only the tapped label
        // stays bold.
        mPayedLabel.setTypeface(null, Typeface.NORMAL);
        updatePosition(0);
      }
    });
    mPayedLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        mPayedLabel.getPaint().setFakeBoldText(true);
        mCollectLabel.setTypeface(null, Typeface.NORMAL);
        updatePosition(1);
      }
    });
  }

  @Override
  public boolean onBackPressed() {
    BaseKSFragment currentFragment = mFragmentList.get(mCurPosition);
    // The current child gets the first chance to consume back; otherwise the default handling
    // runs.
    if (currentFragment != null && currentFragment.onBackPressed()) {
      return true;
    }
    return super.onBackPressed();
  }

  private void updatePosition(int position) {
    for (Map.Entry<Integer, KSLinearLayout> entry : mPositionMap.entrySet()) {
      if (entry.getValue() != null) {
        // Only the container whose key equals the chosen position is selected; the other is
        // cleared.
        entry.getValue().setSelected(entry.getKey() == position);
      }
    }
    mCurPosition = position;
    if (mFragmentManager == null) {
      // Fetched on first use and then reused for later tab switches.
      mFragmentManager = getChildFragmentManager();
    }
    mCurTransaction = mFragmentManager.beginTransaction();
    // Tags derive from the layout id and index, e.g. "android:switcher:<layout id>:0", the same
    // format ViewPager's FragmentPagerAdapter uses. Children the manager restores after recreation
    // are therefore found and swapped into mFragmentList in place of the new instances from
    // onCreate.
    String collectFragmentTag = makeFragmentName(getLayoutResId(), 0);
    String payedFragmentTag = makeFragmentName(getLayoutResId(), 1);
    KSFragment collectFragment = mFragmentManager.findFragmentByTag(collectFragmentTag);
    KSFragment payedFragment = mFragmentManager.findFragmentByTag(payedFragmentTag);
    if (collectFragment instanceof BaseKSFragment) {
      mFragmentList.set(0, (BaseKSFragment) collectFragment);
    }
    if (payedFragment instanceof BaseKSFragment) {
      mFragmentList.set(1, (BaseKSFragment) payedFragment);
    }
    // A tab's child is added into its own container only the first time it is shown; later
    // switches only show and hide.
    if (mCurPosition == 0 && collectFragment == null) {
      collectFragment = (KSFragment) mFragmentList.get(position);
      mCurTransaction.replace(R.id.tube_collect_container, mFragmentList.get(position),
          collectFragmentTag);
    }
    if (mCurPosition == 1 && payedFragment == null) {
      payedFragment = (KSFragment) mFragmentList.get(position);
      mCurTransaction.replace(R.id.tube_payed_container, payedFragment, payedFragmentTag);
    }
    // The shown tab's child becomes visible and the other, if it was ever added, is hidden.
    if (mCurPosition == 0) {
      mCurTransaction.show(collectFragment);
      if (payedFragment != null) {
        mCurTransaction.hide(payedFragment);
      }
    }

    if (mCurPosition == 1) {
      if (collectFragment != null) {
        mCurTransaction.hide(collectFragment);
      }
      mCurTransaction.show(payedFragment);
    }
    // Allowing state loss lets a tap switch tabs even after state is saved, at the cost of that
    // change possibly not surviving a restore.
    mCurTransaction.commitAllowingStateLoss();
    // The transaction is not kept past this call; each switch begins a new one.
    mCurTransaction = null;
  }

  private static String makeFragmentName(int viewId, long index) {
    return "android:switcher:" + viewId + ":" + index;
  }

  private void addCollectFragment() {
    TubeCollectDetailFragment fragment =
        TubeCollectDetailFragment.newInstance(new TubeCollectDetailParam());
    mFragmentList.add(fragment);
  }

  private void addPurchasedFragment() {
    PurchasedDetailFragment fragment =
        PurchasedDetailFragment.newInstance(new TubePurchasedDetailParam());
    mFragmentList.add(fragment);
  }
}
