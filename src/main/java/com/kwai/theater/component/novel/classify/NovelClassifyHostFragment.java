/*
 * Hosts two NovelClassifyFragment pages behind a tab strip and view pager, which the
 * TabHostFragment base builds from the values this class returns. onCreate reads the starting tab
 * from the arguments and then appends two FragmentDelegates in a fixed order, so list index equals
 * tab position. The base then asks for the layout, the pager and strip ids, the delegate list and
 * the initial position. onViewCreated adds tab padding, the back button and immersive-mode insets.
 * Back presses go to the visible page first.
 */
package com.kwai.theater.component.novel.classify;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelClassifyHostFragment extends TabHostFragment {

    public static final String INITIAL_SELECTED_TAB = "INITIAL_SELECTED_TAB";

    private ViewGroup mLayout;
    private ImageView mBack;

    private List<FragmentDelegate> mFragmentList = new ArrayList<>();

    private int mInitTabPosition = 0;

    /**
     * The position is stored in the arguments so handleParam can read it back in onCreate. For
     * example, newInstance(1) opens on the second delegate, the page built with argument 2.
     */
    public static NovelClassifyHostFragment newInstance(int initTabPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt(INITIAL_SELECTED_TAB, initTabPosition);
        NovelClassifyHostFragment fragment = new NovelClassifyHostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With no arguments the host activity is finished and no tabs are built. If no activity is
        // attached, setup continues with tab 0.
        if (!handleParam() && getActivity() != null) {
            getActivity().finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // Order fixes the positions: the 男生 page becomes index 0 and the 女生 page index 1.
        addClassifyNovelMaleFragment();
        addClassifyNovelFemaleFragment();
    }

    /**
     * Builds the tab with id "id_novel_classify_male" and its page, then appends the pair to
     * mFragmentList.
     */
    private void addClassifyNovelMaleFragment() {
        BottomIndicatorItemView tabView = new BottomIndicatorItemView(getContext());
        tabView.setText("男生");
        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab("id_novel_classify_male", "男生");

        // The two pages differ only by this argument: 1 here and 2 in the 女生 method.
        NovelClassifyFragment fragment = NovelClassifyFragment.newInstance(1);
        FragmentDelegate fragmentDelegate = new FragmentDelegate(fragment, tab);
        mFragmentList.add(fragmentDelegate);
    }

    private void addClassifyNovelFemaleFragment() {
        BottomIndicatorItemView tabView = new BottomIndicatorItemView(getContext());
        tabView.setText("女生");
        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab("id_novel_classify_female", "女生");

        NovelClassifyFragment fragment = NovelClassifyFragment.newInstance(2);
        FragmentDelegate fragmentDelegate = new FragmentDelegate(fragment, tab);
        mFragmentList.add(fragmentDelegate);
    }

    /**
     * Holds the value parsed in handleParam, or 0 when the arguments lack the key.
     */
    @Override
    public int getInitTabPosition() {
        return mInitTabPosition;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.novel_classify_host_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The gender tabs stand apart (the strip's tabs have no padding of their own).
        mTabStrip.setTabLeftPadding(ViewUtils.dip2px(view.getContext(), 10f));
        mTabStrip.setTabRightPadding(ViewUtils.dip2px(view.getContext(), 10f));
        mLayout = findViewById(R.id.novel_classify_tab_host_layout);
        mBack = findViewById(R.id.novel_classify_back_btn);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // In immersive mode the content draws under the status bar. Padding the root by the status
        // bar height keeps the tab strip and back button below it.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            Window window = getActivity().getWindow();
            window.setNavigationBarColor(Color.WHITE);
            mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
            mLayout.requestLayout();
        }
    }

    @Override
    public int getViewPagerId() {
        return R.id.novel_classify_view_pager;
    }

    @Override
    public int getTabStripId() {
        return R.id.novel_classify_tab_strip;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    /**
     * Returns false only when the fragment has no arguments. A missing key still succeeds and
     * falls back to tab 0.
     */
    private boolean handleParam() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        mInitTabPosition = bundle.getInt(INITIAL_SELECTED_TAB, 0);
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Maps a page position to its tab view. onPageSelected uses it to move the selected state.
     */
    private Map<Integer, BottomIndicatorItemView> mMap = new HashMap<>();

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Every entry is visited, so only the view keyed by the new position ends up selected.
            // The Integer key is unboxed for the == comparison.
            for (Map.Entry<Integer, BottomIndicatorItemView> entry : mMap.entrySet()) {
                if (entry.getKey() == position) {
                    entry.getValue().select();
                } else {
                    entry.getValue().unSelect();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public boolean onBackPressed() {
        // mCurrentFragmentIndex comes from the base class, and the cast needs every page to be a
        // BaseKSFragment. The page can consume the press; otherwise the base class handles it.
        BaseKSFragment fragment = (BaseKSFragment) mPagerAdapter.getItem(mCurrentFragmentIndex);
        if (fragment != null && fragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }
}
