/*
 * Connects a GridViewPager to BasePageIndicator through a PagerSource that reads the page count
 * and current page from the pager and moves it to a page. Each OnPageSelectedListener added
 * through the source is wrapped in a ViewPager.OnPageChangeListener that forwards only
 * onPageSelected. pageListeners remembers each wrapper so that listener can later be taken off the
 * pager.
 */
package com.kwai.library.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.kwai.library.widget.pageindicator.BasePageIndicator;

import java.util.HashMap;
import java.util.Map;

public class GridViewPagerIndicator extends BasePageIndicator {

    public GridViewPager viewPager;
    /**
     * Maps each indicator listener to the pager listener wrapping it. Removing a listener needs
     * this map.
     */
    public Map<OnPageSelectedListener, ViewPager.OnPageChangeListener> pageListeners = new HashMap<>();

    public GridViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(GridViewPager pager) {
        viewPager = pager;
        super.setPager(new PagerSource() {
                           @Override
                           public void addOnPageSelectedListener(final OnPageSelectedListener listener) {
                               ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                                   @Override
                                   public void onPageScrolled(int i, float v, int i1) {
                                   }

                                   @Override
                                   public void onPageSelected(int i) {
                                       listener.onPageSelected(i);
                                   }

                                   @Override
                                   public void onPageScrollStateChanged(int i) {
                                   }
                               };
                               // Adding the same listener twice replaces its map entry, so only
                               // the newer wrapper can be found for removal.
                               pageListeners.put(listener, pageChangeListener);
                               viewPager.addOnPageChangeListener(pageChangeListener);
                           }

                           @Override
                           public void setCurrentPage(int position) {
                               viewPager.setCurrentItem(position);
                           }

                           @Override
                           public int getCurrentPage() {
                               return viewPager.getCurrentItem();
                           }

                           @Override
                           public void removeOnPageSelectedListener(OnPageSelectedListener listener) {
                               viewPager.removeOnPageChangeListener(pageListeners.get(listener));
                           }

                           @Override
                           public int getPageCount() {
                               // This is the pager's page list size, which is set by its
                               // refreshPages.
                               return viewPager.getPageCount();
                           }

                           @Override
                           public boolean isValid() {
                               return viewPager != null;
                           }
                       }
        );
    }

}
