/*
 * Hosts one tab and one page per brand guide entry. onCreate turns each entry of the list from
 * CF_BRAND_GUIDE_ITEMS.getDefault() into a tab paired with a BrandGuideFragment, kept in order in
 * mFragmentList. The base class reads that list through getTabFragmentDelegates. onViewCreated
 * then preselects a tab chosen from the device ROM.
 */
package com.kwai.theater.component.welfare.popup.view.widgets;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.component.welfare.constant.WelfareConfigList;
import com.kwai.theater.component.welfare.popup.view.widgets.model.BrandGuideInfo;
import com.velbeno.utility.RomUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandGuideTabFragment extends TabHostFragment {

    private List<FragmentDelegate> mFragmentList;

    /**
     * Static, so it counts across every instance in the process, not just this one. Each tab takes
     * the next value as its id, which keeps ids distinct even when this fragment is created again.
     */
    public static int tabIndex;

    public BrandGuideTabFragment() {
        super();
        mFragmentList = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.brand_guide_host;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<BrandGuideInfo> brandItems = WelfareConfigList.CF_BRAND_GUIDE_ITEMS.getDefault();
        for (BrandGuideInfo item : brandItems) {
            addBrand(item.brandName, item.brandGuideUrl);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabStrip.setTabTypefaceStyle(0, 1);

        // Preselect the tab matching the device's ROM
        int defaultIndex = 0;
        if (RomUtils.isEmotion()) {
            defaultIndex = 0;
        } else if (RomUtils.isMiui()) {
            defaultIndex = 1;
        } else if (RomUtils.isOppo() || RomUtils.isOnePlus()) {
            defaultIndex = 2;
        } else if (RomUtils.isVivo()) {
            defaultIndex = 3;
        } else if (RomUtils.isMagic()) {
            defaultIndex = 4;
        }
        selectTab(defaultIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void addBrand(String tabTitle, String brandGuideUrl) {
        // Read before the add below, so it equals the index this entry will get. For example, the
        // third brand added gets 2, which its click listener later passes to selectTab.
        int position = mFragmentList.size();
        BottomIndicatorItemView itemView =
                new BottomIndicatorItemView(getContext(), null, 0, BottomIndicatorItemView.LENGTH.LITTLE);
        itemView.setText(tabTitle.toUpperCase());

        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(String.valueOf(tabIndex++), tabTitle.toUpperCase());
        tab.setTabClickListener((_tab) -> {
            selectTab(position);
        });
        mFragmentList.add(new FragmentDelegate(new BrandGuideFragment(brandGuideUrl), tab));
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    @Override
    public int getViewPagerId() {
        return R.id.brand_view_pager;
    }

    @Override
    public int getTabStripId() {
        return R.id.brand_tab_strip;
    }

}
