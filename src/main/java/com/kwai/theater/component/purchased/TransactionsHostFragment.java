/*
 * Shows a two-page transaction history screen. One page lists packages and the other lists beans;
 * each is wrapped in a FragmentDelegate and handed to the TabHostFragment base through
 * getTabFragmentDelegates. newInstance stores the starting tab in the arguments, and onCreate
 * reads it back before filling the delegate list; this runs before any view exists. onViewCreated
 * then wires up the back button, the immersive-mode padding and a page listener. Selecting page 1
 * (the bean page) requests the balance from TubeCoinManager and shows it in the header; selecting
 * any other page hides it.
 */
package com.kwai.theater.component.purchased;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.mine.subTab.transactions.coin.TubeCoinManager;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionsHostFragment extends TabHostFragment {
    public static final String INITIAL_SELECTED_TAB = "INITIAL_SELECTED_TAB";
    private ImageView mBack;
    private TextView mCoin;
    private ViewGroup mLayout;
    /**
     * Tab order follows insertion order: onCreate adds the package page first, so packages are at
     * index 0 and beans at index 1.
     */
    private final List<FragmentDelegate> mFragmentList = new ArrayList<>();
    /**
     * Stays 0 when the arguments carry no INITIAL_SELECTED_TAB value.
     */
    private int mInitTabPosition = 0;

    private void addTubeBeanFragment() {
        PagerSlidingTabStrip.Tab tabBean = new PagerSlidingTabStrip.Tab("id_tube_bean", "剧豆");
        TubeBeanFragment tubeBeanFragment = TubeBeanFragment.newInstance();
        FragmentDelegate fragmentDelegateBean = new FragmentDelegate(tubeBeanFragment, tabBean);
        mFragmentList.add(fragmentDelegateBean);
    }

    private void addTubePackageFragment() {
        PagerSlidingTabStrip.Tab tabPackage = new PagerSlidingTabStrip.Tab("id_tube_package", "剧集包");
        TubePackageFragment tubePackageFragment = TubePackageFragment.newInstance();
        FragmentDelegate fragmentDelegatePackage = new FragmentDelegate(tubePackageFragment, tabPackage);
        mFragmentList.add(fragmentDelegatePackage);
    }

    /**
     * Values of 10000 and above are shown in units of 万 with one truncated decimal digit. For
     * 12345, wan = 1 and (2345)/1000 = 2, giving "1.2万". For 10500 the decimal is 0, giving "1万".
     * For 19999 the result is "1.9万", not rounded up. Smaller values, including negatives, are
     * returned as plain digits.
     */
    public static String formatTubeCoin(long tubeCoin) {
        if (tubeCoin >= 10000) {
            long wan = tubeCoin / 10000;
            long qianTemp = (tubeCoin % 10000) / 1000;
            if (qianTemp > 0) {
                return wan + "." + qianTemp + "万";
            } else {
                return wan + "万";
            }
        }
        return String.valueOf(tubeCoin);
    }

    /**
     * Returns false only when there is no arguments bundle at all; a bundle without the key still
     * succeeds, with tab 0.
     */
    private boolean handleParam() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        mInitTabPosition = bundle.getInt(INITIAL_SELECTED_TAB, 0);
        return true;
    }

    public static TransactionsHostFragment newInstance(int initTab) {
        Bundle bundle = new Bundle();
        bundle.putInt(INITIAL_SELECTED_TAB, initTab);
        TransactionsHostFragment dataFragment = new TransactionsHostFragment();
        dataFragment.setArguments(bundle);
        return dataFragment;
    }

    @Override
    public int getInitTabPosition() {
        return mInitTabPosition;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_theater_transations_layout;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    @Override
    public int getTabStripId() {
        return R.id.ksad_tab_strip;
    }

    @Override
    public int getViewPagerId() {
        return R.id.ksad_view_pager;
    }

    @Override
    public boolean onBackPressed() {
        // The page currently shown gets the first chance to consume the back press; the base class
        // handles it only when the page declines or is null. The cast requires every page to be a
        // BaseKSFragment.
        BaseKSFragment fragment = (BaseKSFragment) mPagerAdapter.getItem(mCurrentFragmentIndex);
        if (fragment == null || !fragment.onBackPressed()) {
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With no arguments, the host activity is finished and the rest of setup, including
        // super.onCreate, is skipped. If no activity is attached, setup continues with the
        // defaults.
        if (!handleParam()) {
            if (getActivity() != null) {
                getActivity().finish();
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // This call order fixes the package page at index 0 and the bean page at index 1, which
        // the page listener's position check depends on.
        addTubePackageFragment();
        addTubeBeanFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabStrip.setTabTypefaceStyle(Typeface.BOLD, Typeface.BOLD);
        mLayout = (ViewGroup) findViewById(R.id.theater_transactions_tab_host_layout);
        mBack = (ImageView) findViewById(R.id.theater_back);
        mCoin = (TextView) findViewById(R.id.tube_bean);
        mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // In immersive mode the layout draws under the status bar, so a top padding equal to the
        // status bar height keeps the tabs and header below it.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
            getActivity().getWindow().setNavigationBarColor(Color.WHITE);
            mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
            mLayout.requestLayout();
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            public void onPageSelected(int position) {
                // Position 1 is the bean page, given the order set in onCreate. The balance is
                // requested again on every selection of that page.
                if (position == 1) {
                    TubeCoinManager.requestTubeCoin(new TubeCoinManager.TubeCoinCallBack() {
                        public void onError() {
                            // A failed request hides the balance instead of showing stale text.
                            mCoin.setVisibility(View.INVISIBLE);
                        }
                        public void onSuccess(String tubeCoin) {
                            mCoin.setVisibility(View.VISIBLE);
                            // The balance arrives as a string. Null or non-numeric text makes
                            // Long.valueOf throw NumberFormatException, and the catch then shows
                            // the raw string without formatting.
                            try {
                                mCoin.setText("剧豆余额：" + formatTubeCoin(Long.valueOf(tubeCoin)));
                            } catch (NumberFormatException e) {
                                mCoin.setText("剧豆余额：" + tubeCoin);
                            }
                        }
                    });
                } else {
                    // Only the bean page shows the balance, so it is hidden on every other page.
                    mCoin.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
