package com.kwai.theater.component.base.widget.viewpager.tabstrip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home screen's tab row: a tab's own click listener (the home tab's refresh, a page's click
 * log) runs and the tab's page is then selected; a listener set to take the tap over (the welfare
 * tab, which may send a visitor to the login page instead) selects nothing itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagerSlidingTabStripTest {

    @Test
    public void tabListenerRunsBeforeSelectionUnlessItTakesTheTapOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        final PagerSlidingTabStrip.Tab[] tabs = {
                new PagerSlidingTabStrip.Tab("home", "home"),
                new PagerSlidingTabStrip.Tab("history", "history"),
                new PagerSlidingTabStrip.Tab("welfare", "welfare")};
        tabs[1].setTabClickListener(v -> clicks.add("history"));
        tabs[2].setTabClickListener(v -> clicks.add("welfare"), true);

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TabAdapter(tabs));
        activity.setContentView(pager);
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        strip.setViewPager(pager);

        strip.getTabsContainer().getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        strip.getTabsContainer().getChildAt(2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of("history", "welfare"), clicks);
    }

    private static final class TabAdapter extends PagerAdapter implements PagerSlidingTabStrip.Tab.Provider {
        private final PagerSlidingTabStrip.Tab[] mTabs;

        TabAdapter(PagerSlidingTabStrip.Tab[] tabs) {
            mTabs = tabs;
        }

        @Override
        public PagerSlidingTabStrip.Tab getTab(int position) {
            return mTabs[position];
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
