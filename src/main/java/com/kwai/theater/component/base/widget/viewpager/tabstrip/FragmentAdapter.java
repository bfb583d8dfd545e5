package com.kwai.theater.component.base.widget.viewpager.tabstrip;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of TabHostFragment's pager: each FragmentDelegate's fragment is added to the child
 * fragment manager when its page is first shown and detached when the pager drops it; the tab of
 * each page goes to the PagerSlidingTabStrip.
 */
public class FragmentAdapter extends PagerAdapter implements PagerSlidingTabStrip.Tab.Provider {
    private final FragmentManager mFragmentManager;
    private final List<FragmentDelegate> mDelegates = new ArrayList<>();
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public FragmentAdapter(KSFragmentManager fragmentManager, List<FragmentDelegate> delegates) {
        mFragmentManager = fragmentManager.getFragmentManager();
        setFragments(delegates);
    }

    public void setFragments(List<FragmentDelegate> delegates) {
        mDelegates.clear();
        if (delegates != null) {
            mDelegates.addAll(delegates);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDelegates.size();
    }

    /** The fragment of the page, or null for a position outside the pages. */
    public KSFragment getItem(int position) {
        if (position < 0 || position >= mDelegates.size()) {
            return null;
        }
        return mDelegates.get(position).getKSFragment();
    }

    @Override
    public PagerSlidingTabStrip.Tab getTab(int position) {
        if (position < 0 || position >= mDelegates.size()) {
            return null;
        }
        return mDelegates.get(position).getTab();
    }

    public String getTabIdByPosition(int position) {
        PagerSlidingTabStrip.Tab tab = getTab(position);
        return tab == null ? "" : tab.getId();
    }

    /** The position of the tab with this id, or -1. */
    public int getTabPositionById(String tabId) {
        for (int i = 0; i < mDelegates.size(); i++) {
            PagerSlidingTabStrip.Tab tab = mDelegates.get(i).getTab();
            if (tab != null && TextUtils.equals(tabId, tab.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        PagerSlidingTabStrip.Tab tab = getTab(position);
        return tab == null ? null : tab.getText();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = mDelegates.get(position).getKSFragment().getFragment();
        if (fragment.isAdded()) {
            mCurTransaction.attach(fragment);
        } else {
            mCurTransaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + position);
        }
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).getKSFragment().getFragment() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }
}
