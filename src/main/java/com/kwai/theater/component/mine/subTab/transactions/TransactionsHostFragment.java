/*
 * Hosts a two-page swipeable transactions screen: a package list at position 0 and a bean ledger
 * at position 1. Each page is wrapped with its tab in a FragmentDelegate that the TabHostFragment
 * base reads through getTabFragmentDelegates. The starting page is put in the arguments by
 * newInstance and read in onCreate before the base class sets up. Once the view exists, a
 * page-change listener syncs the indicator views. Whenever page 1 is shown, the listener fetches
 * the bean balance through TubeCoinManager and writes it, shortened by formatTubeCoin, into the
 * balance label; any other page hides that label.
 */
package com.kwai.theater.component.mine.subTab.transactions;

import com.kwai.theater.component.mine.ViewIds;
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
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.transactions.bean.TubeBeanFragment;
import com.kwai.theater.component.mine.subTab.transactions.coin.TubeCoinManager;
import com.kwai.theater.component.mine.subTab.transactions.pkg.TubePackageFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionsHostFragment extends TabHostFragment {

    /**
     * List returned to the base class as the pages. Insertion order sets page positions, so the
     * position 1 check in onPageSelected depends on the bean tab being added second.
     */
    private List<FragmentDelegate> mFragmentList = new ArrayList<>();
    /**
     * Page to open first; it stays 0 unless the arguments carry INITIAL_SELECTED_TAB.
     */
    private int mInitTabPosition = 0;

    public static final String INITIAL_SELECTED_TAB = "INITIAL_SELECTED_TAB";
    /**
     * Indicator views keyed by page position. onPageSelected selects the entry whose key matches
     * the new position and unselects every other entry.
     */
    private Map<Integer, BottomIndicatorItemView> mBottomIndicatorItemViewMap = new HashMap<>();
    private ViewGroup mLayout;
    private ImageView mBack;
    private TextView mCoin;

    @Override
    public int getViewPagerId() {
        return ViewIds.ksad_view_pager;
    }

    @Override
    public int getTabStripId() {
        return ViewIds.ksad_tab_strip;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_theater_transations_layout;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    /**
     * Stores the starting page in the arguments so that handleParam can read it in onCreate; for
     * example, newInstance(1) opens on the bean page.
     */
    public static TransactionsHostFragment newInstance(int initialSelectedTab) {
        Bundle bundle = new Bundle();
        bundle.putInt(INITIAL_SELECTED_TAB, initialSelectedTab);
        TransactionsHostFragment fragment = new TransactionsHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate so that mInitTabPosition is already set when
        // getInitTabPosition is asked. If there are no arguments and an activity is attached, the
        // screen closes and no tabs are added. If there is no activity, setup goes on with the
        // first page.
        if (!handleParam() && getActivity() != null) {
            getActivity().finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // Adding the package page first and the bean page second gives them positions 0 and 1.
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
        mLayout = (ViewGroup) findViewById(ViewIds.theater_transactions_tab_host_layout);
        mBack = (ImageView) findViewById(ViewIds.theater_back);
        mCoin = (TextView) findViewById(ViewIds.tube_bean);
        // The back arrow closes the whole host activity rather than only switching pages.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // In immersive mode the content draws under the status bar. The root layout is therefore
        // padded by the status bar height so the tabs stay below it.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
            getActivity().getWindow().setNavigationBarColor(Color.WHITE);
            mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
            mLayout.requestLayout();
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (Map.Entry<Integer, BottomIndicatorItemView> indicatorEntry : mBottomIndicatorItemViewMap.entrySet()) {
                    if (indicatorEntry.getKey() == position) {
                        indicatorEntry.getValue().select();
                    } else {
                        indicatorEntry.getValue().unSelect();
                    }
                }

                // Position 1 is the bean page, and the balance is requested again each time that
                // page is selected.
                if (position == 1) {
                    TubeCoinManager.requestTubeCoin(new TubeCoinManager.TubeCoinCallBack() {
                        @Override
                        public void onError() {
                            // A failed request hides the label but keeps its space in the layout.
                            mCoin.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onSuccess(String coinValue) {
                            mCoin.setVisibility(View.VISIBLE);
                            // A numeric balance is shortened by formatTubeCoin. A value that is
                            // not a valid long, including null, throws NumberFormatException and
                            // is shown as the raw string.
                            try {
                                mCoin.setText("剧豆余额：" + formatTubeCoin(Long.valueOf(coinValue)));
                            } catch (NumberFormatException e) {
                                mCoin.setText("剧豆余额：" + coinValue);
                            }
                        }
                    });
                } else {
                    mCoin.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void addTubePackageFragment() {
        PagerSlidingTabStrip.Tab tube_package = new PagerSlidingTabStrip.Tab("id_tube_package", "剧集包");
        TubePackageFragment tubePackageFragment = TubePackageFragment.newInstance();
        FragmentDelegate delegate = new FragmentDelegate(tubePackageFragment, tube_package);
        mFragmentList.add(delegate);
    }

    private void addTubeBeanFragment() {
        PagerSlidingTabStrip.Tab tube_bean_tab = new PagerSlidingTabStrip.Tab("id_tube_bean", "剧豆");
        TubeBeanFragment tubeBeanFragment = TubeBeanFragment.newInstance();
        FragmentDelegate delegate = new FragmentDelegate(tubeBeanFragment, tube_bean_tab);
        mFragmentList.add(delegate);
    }

    // 金额超过1w的展示万+1万以内的直接展示金额
    public static String formatTubeCoin(long coin) {
        // Integer division gives the whole ten-thousands and the thousands digit of the remainder,
        // truncated rather than rounded. For example, 12345 gives 1 and 2 and shows 1.2 with the
        // unit; 10500 gives 1 and 0, so the decimal is dropped; 19999 gives 1.9, not 2.0.
        if (coin >= 10000L) {
            // 金额超过1w的展示万
            long w = coin / 10000L;
            long ww = (coin % 10000L) / 1000L;
            return ww > 0L ? (w + "." + ww + "万") : (w + "万");
        }
        // Values under 10000, negatives included, are returned as plain digits.
        return String.valueOf(coin);
    }

    private boolean handleParam() {
        // Returns false only when no arguments were set. A bundle without the key falls back to
        // the first page.
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return false;
        }
        mInitTabPosition = bundle.getInt(INITIAL_SELECTED_TAB, 0);
        return true;
    }

    @Override
    public int getInitTabPosition() {
        return mInitTabPosition;
    }

    @Override
    public boolean onBackPressed() {
        // The visible page gets the first chance to consume the back press, and the base handling
        // runs only if that page declines. The cast requires every page fragment to be a
        // BaseKSFragment.
        BaseKSFragment fragment = (BaseKSFragment) mPagerAdapter.getItem(mCurrentFragmentIndex);
        if (fragment != null && fragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }
}
