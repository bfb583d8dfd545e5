/*
 * Hosts a tab strip and view pager with one `BrandGuideFragment` page per brand entry. `onCreate`
 * reads the list from `TaskConfigList.CF_BRAND_GUIDE_ITEMS` and turns each entry into a tab plus
 * page delegate. The base `TabHostFragment` gets these through `getTabFragmentDelegates`.
 * `onViewCreated` then picks a starting tab from the device's ROM checks. That starting tab is a
 * position in the configured list, so it assumes the list keeps the order of the default entries.
 */
package com.kwai.theater.component.task.popup.view.widgets;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.ct.fragment.TabHostFragment;
import com.kwai.theater.component.ct.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.ct.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.task.R;
import com.kwai.theater.component.task.TaskConfigList;
import com.kwai.theater.component.task.popup.view.widgets.model.BrandGuideInfo;
import com.velbeno.utility.RomUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandGuideTabFragment extends TabHostFragment {

    /**
     * Shared by every instance and never reset here, so tab ids keep counting up across hosts (a
     * second host's first tab gets id "5" after five brands).
     */
    public static int i;
    /**
     * Returns the live list, which stays empty until onCreate has run.
     */
    private final List<FragmentDelegate> mFragmentList = new ArrayList<>();

    private void addBrand(String name, String guideUrl) {
        // The tab id is the current counter value as a string, and the label is the upper-cased
        // name; a null name would throw here.
        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(String.valueOf(i++), name.toUpperCase());
        mFragmentList.add(new FragmentDelegate(new BrandGuideFragment(guideUrl), tab));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.brand_guide_host;
    }

    @Override
    public int getTabStripId() {
        return R.id.brand_tab_strip;
    }

    @Override
    public int getViewPagerId() {
        return R.id.brand_view_pager;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<BrandGuideInfo> guideItems = TaskConfigList.CF_BRAND_GUIDE_ITEMS.getValue();
        // One tab per entry, in list order, which is also the order of the tab positions used in
        // onViewCreated.
        for (BrandGuideInfo info : guideItems) {
            addBrand(info.brandName, info.brandGuideUrl);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bolds the text of tab 0.
        mTabStrip.setTabTypefaceStyle(0, Typeface.BOLD);
        // Position 0 is the fallback when no ROM check matches, and also when `isEmotion` is true.
        // The values 1 to 4 line up with the second to fifth entries of the default brand list.
        int pos = 0;
        if (!RomUtils.isEmotion()) {
            if (RomUtils.isMiui()) {
                pos = 1;
            } else if (RomUtils.isOppo() || RomUtils.isOnePlus()) {
                pos = 2;
            } else if (RomUtils.isVivo()) {
                pos = 3;
            } else if (RomUtils.isMagic()) {
                pos = 4;
            }
        }
        // A configured list shorter than the chosen position leaves no tab at that index.
        selectTab(pos);
    }
}
