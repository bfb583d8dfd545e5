/*
 * Hosts a two-tab novel recommendation pager, one tab per gender value, on a tab-host base that
 * takes its layout, tab strip, pager ids and fragment delegate list from this class. onCreate
 * fills the delegate list and a map from tab index to tab label. onViewCreated then styles the
 * strip, pads the layout below the status bar in immersive mode, and attaches a page listener that
 * gives the selected tab's label the heavier font. Visibility changes are passed on to the child
 * fragment currently shown.
 */
package com.kwai.theater.component.recfeed.novel;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.KTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelRecoFragmentV2 extends TabHostFragment {

    private static final String ID_NOVEL = "id_novel";

    private final List<FragmentDelegate> mFragmentList = new ArrayList<>();
    /**
     * Keys are positions in mFragmentList, stored as size() - 1 right after each add. They match
     * pager page indices as long as tabs are only appended.
     */
    private final Map<Integer, KTextView> mTabMap = new HashMap<>();
    private View mLayout;

    private final ViewPager.OnPageChangeListener mOnPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                    // Every label is reset on each selection. The one whose key equals the
                    // selected position gets HYQiHei80S and all others get HYQiHei75S, so
                    // selecting page 1 gives the female label 80S and the male label 75S.
                    for (Map.Entry<Integer, KTextView> entry :
                            mTabMap.entrySet()) {
                        if (entry.getKey() == position) {
                            entry.getValue().setFontName(KTextView.Font.HYQiHei80S);
                        } else {
                            entry.getValue().setFontName(KTextView.Font.HYQiHei75S);
                        }
                    }
                }
            };

    private void addFemaleFragment() {
        NovelGenderParam genderParam = new NovelGenderParam(2);
        final KTextView tabTextView = new KTextView(getContext());
        // Starts in the unselected font because onCreate adds this tab second, so it is not the
        // initial page 0.
        tabTextView.setFontName(KTextView.Font.HYQiHei75S);
        tabTextView.setText("女生");
        PagerSlidingTabStrip.Tab typeTab =
                new PagerSlidingTabStrip.Tab(ID_NOVEL, tabTextView);
        FragmentDelegate fragmentDelegate1 =
                new FragmentDelegate(NovelGenderFragment.newInstance(genderParam), typeTab);
        mFragmentList.add(fragmentDelegate1);
        mTabMap.put(mFragmentList.size() - 1, tabTextView);
    }

    private void addMaleFragment() {
        NovelGenderParam genderParam = new NovelGenderParam(1);
        final KTextView tabTextView = new KTextView(getContext());
        // Starts in the selected font because onCreate adds this tab first, so it lands on the
        // initially shown page 0.
        tabTextView.setFontName(KTextView.Font.HYQiHei80S);
        tabTextView.setText("男生");
        PagerSlidingTabStrip.Tab typeTab =
                new PagerSlidingTabStrip.Tab(ID_NOVEL, tabTextView);
        FragmentDelegate fragmentDelegate =
                new FragmentDelegate(NovelGenderFragment.newInstance(genderParam), typeTab);
        mFragmentList.add(fragmentDelegate);
        mTabMap.put(mFragmentList.size() - 1, tabTextView);
    }

    public static NovelRecoFragmentV2 newInstance() {
        Bundle args = new Bundle();
        NovelRecoFragmentV2 resultFragment = new NovelRecoFragmentV2();
        resultFragment.setArguments(args);
        return resultFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.novel_home_layout_v2;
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The call order fixes tab positions: the male tab is page 0 and the female tab is page 1.
        // The label fonts and the index keys rely on this order.
        addMaleFragment();
        addFemaleFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener added in onViewCreated, so a later view creation does not leave
        // two copies registered on the pager.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With only two pages, a limit of 2 keeps both gender pages alive while switching.
        mViewPager.setOffscreenPageLimit(2);

        mLayout = findViewById(R.id.theater_novel_fragment_layout);
        mTabStrip.setVisibility(View.VISIBLE);
        // In immersive mode content is drawn under the status bar. Top padding equal to the status
        // bar height pushes the tabs below it.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
            mLayout.requestLayout();
        }
        mTabStrip.setTabTypefaceStyle(0, Typeface.BOLD);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Registering a listener does not report the page already shown, so this direct call sets
        // the fonts for page 0.
        mOnPageChangeListener.onPageSelected(0);
    }

    @Override
    public void onVisible(boolean isVisibleToUser) {
        super.onVisible(isVisibleToUser);

        // mCurrentFragmentIndex is indexed straight into the list, so it must stay within the two
        // added delegates.
        FragmentDelegate targetFragmentDelegate = mFragmentList.get(mCurrentFragmentIndex);
        if (targetFragmentDelegate != null) {
            KSFragment fragment = targetFragmentDelegate.getKSFragment();
            if (fragment instanceof BaseKSFragment) {
                ((BaseKSFragment) fragment).onVisible(isVisibleToUser);
            }
        }
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }
}
