/*
 * Hosts a two-tab novel recommendation screen. In onCreate it builds a male page and a female
 * NovelGenderFragment page, each paired with a tab view, and hands that list to TabHostFragment
 * along with the layout, tab strip and pager ids. Once the view exists, it pads for the status bar
 * in immersive mode, sets up an optional scrolling notice bar, and registers three listeners. Page
 * changes drive tab highlighting, home-tab changes toggle the notice's visibility, and global
 * popup events pause or resume its marquee. All three listeners are removed again in
 * onDestroyView.
 */
package com.kwai.theater.component.recfeed.novel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.widget.MarqueeTextView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomRightIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.utils.NovelNoticeHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager;
import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.textView.KTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelRecoFragment extends TabHostFragment {
    private static final String ID_NOVEL = "id_novel";

    /**
     * Pager pages in tab order; filled in onCreate and returned from getTabFragmentDelegates, so a
     * list index equals the pager position.
     */
    private List<FragmentDelegate> mFragmentList = new ArrayList<>();
    private View mLayout;
    /**
     * Maps a pager position to its tab view; each add method keys the new tab by the index it just
     * took in mFragmentList, so the male tab is 0 and the female tab is 1.
     */
    private Map<Integer, BottomRightIndicatorItemView> mTabMap = new HashMap<>();
    private LinearLayout mNoticeAreaContainer;
    /**
     * Stays null when initNovelNoticeArea hides the notice area, which is why every listener
     * checks it before use.
     */
    private MarqueeTextView mNovelNoticeView;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Selects only the tab whose key equals the new position and unselects all others; moving
        // to position 1, for example, selects the female tab and unselects the male one.
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            for (Map.Entry<Integer, BottomRightIndicatorItemView> entry : mTabMap.entrySet()) {
                if (entry.getKey() == position) {
                    entry.getValue().select();
                } else {
                    entry.getValue().unSelect();
                }
            }
        }
    };

    private HomeTabChangeNotifier.Listener mOnTabSelectListener = new HomeTabChangeNotifier.Listener() {
        @Override
        public void onHomeTabChanged(int index, String tag) {
            if (mNovelNoticeView != null) {
                // The marquee counts as visible only while the home tab tag is HOME_TAB_NOVEL; any
                // other tab turns it off.
                mNovelNoticeView.setFragmentVisible("HOME_TAB_NOVEL".equals(tag));
            }
        }
    };

    private IPopupGlobalStateListener mPopupGlobalStateListener = new IPopupGlobalStateListener() {
        @Override
        public void onPopupShow(@NonNull Activity activity, @NonNull Popup popup) {
            // 任意弹窗显示后，暂停跑马灯
            if (mNovelNoticeView != null && isFragmentVisible()) {
                mNovelNoticeView.stopMarquee();
            }
        }

        @Override
        public void onPopupDismiss(@NonNull Activity activity, @NonNull Popup popup) {
            // 任意弹窗消失后，恢复跑马灯
            if (mNovelNoticeView != null && isFragmentVisible()) {
                mNovelNoticeView.startMarquee();
            }
        }

        @Override
        public void onPopupDiscard(@NonNull Activity activity, @NonNull Popup popup) {
            // A discarded popup is handled like a dismissed one, so the marquee restarts instead
            // of staying paused.
            if (mNovelNoticeView != null && isFragmentVisible()) {
                mNovelNoticeView.startMarquee();
            }
        }
    };

    public static NovelRecoFragment newInstance() {
        Bundle bundle = new Bundle();
        final NovelRecoFragment recoFragment = new NovelRecoFragment();
        // Attaching a bundle, even an empty one, means getArguments returns it rather than null.
        recoFragment.setArguments(bundle);
        return recoFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.novel_home_layout;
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
        // Tabs are added here, before the view exists, so the delegate list is already filled when
        // the view is built; the call order fixes the tab order.
        addMaleFragment();
        addFemaleFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each removal undoes a registration made in onViewCreated, so a recreated view does not
        // register the same listener twice.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        HomeTabChangeNotifier.getInstance().unregister(mOnTabSelectListener);
        KwaiPopupGlobalStateManager.removeListener(mPopupGlobalStateListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With two pages, a limit of 2 keeps both gender pages alive while switching between them.
        mViewPager.setOffscreenPageLimit(2);

        mLayout = findViewById(R.id.theater_novel_fragment_layout);
        mTabStrip.setVisibility(View.VISIBLE);
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            // Pushes the content below the status bar when the activity draws behind it.
            mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
            mLayout.requestLayout();
        }
        initNovelNoticeArea();
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // ViewPager does not report the initial page to a newly added listener, so this call
        // highlights tab 0 by hand.
        mOnPageChangeListener.onPageSelected(0);
        HomeTabChangeNotifier.getInstance().register(mOnTabSelectListener);
        KwaiPopupGlobalStateManager.addListener(mPopupGlobalStateListener);
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);

        // Forwards visibility only to the page the pager currently shows; mCurrentFragmentIndex is
        // inherited and must be a valid index into mFragmentList.
        FragmentDelegate delegate = mFragmentList.get(mCurrentFragmentIndex);
        if (delegate != null) {
            BaseKSFragment baseKSFragment = delegate.getKSFragment();
            // The instanceof test also rejects a null fragment before onVisible is called on it.
            if (baseKSFragment instanceof BaseKSFragment) {
                baseKSFragment.onVisible(isVisible);
            }
        }
    }

    private void addMaleFragment() {
        NovelGenderParam params = new NovelGenderParam(1);
        BottomRightIndicatorItemView tabItemView = new BottomRightIndicatorItemView(getContext(), -15, -9);
        tabItemView.setText("男生 ");
        PagerSlidingTabStrip.Tab novelTabFemale = new PagerSlidingTabStrip.Tab(ID_NOVEL, tabItemView);
        FragmentDelegate male = new FragmentDelegate(NovelGenderFragment.newInstance(params),
                 novelTabFemale);
        mFragmentList.add(male);
        mTabMap.put(mFragmentList.size() - 1, tabItemView);
    }

    private void addFemaleFragment() {
        // Mirrors addMaleFragment with a different gender parameter and label, so this page lands
        // at index 1.
        NovelGenderParam params = new NovelGenderParam(2);
        BottomRightIndicatorItemView tabItemView = new BottomRightIndicatorItemView(getContext(), -15, -9);
        tabItemView.setText("女生 ");

        PagerSlidingTabStrip.Tab novelTabFemale = new PagerSlidingTabStrip.Tab(ID_NOVEL, tabItemView);
        FragmentDelegate male = new FragmentDelegate(NovelGenderFragment.newInstance(params),
                novelTabFemale);
        mFragmentList.add(male);
        mTabMap.put(mFragmentList.size() - 1, tabItemView);
    }

    private void initNovelNoticeArea() {
        mNoticeAreaContainer = (LinearLayout) findViewById(R.id.novel_classify_notice_container);
        // When the notice should not show, the area is hidden and mNovelNoticeView is never
        // assigned.
        if (!NovelNoticeHelper.shouldShowNotice()) {
            mNoticeAreaContainer.setVisibility(View.GONE);
            return;
        }

        mNoticeAreaContainer.setVisibility(View.VISIBLE);
        mNovelNoticeView = (MarqueeTextView) findViewById(R.id.novel_classify_notice);
        FrameLayout closeView = (KSFrameLayout) findViewById(R.id.novel_classify_notice_close);
        TextView jumpView = (KTextView) findViewById(R.id.novel_classify_notice_jump_btn);

        mNovelNoticeView.setText(NovelNoticeHelper.getNoticeText());
        // The notice text, the jump button and the container itself all trigger the same
        // dialog-or-jump action.
        mNovelNoticeView.setOnClickListener(view -> NovelNoticeHelper.tryOpenDialogOrDpJump());
        jumpView.setOnClickListener(view -> NovelNoticeHelper.tryOpenDialogOrDpJump());
        mNoticeAreaContainer.setOnClickListener(view -> NovelNoticeHelper.tryOpenDialogOrDpJump());
        closeView.setOnClickListener(view -> {
            // Closing only hides the area for this view and records the close time through the
            // helper.
            mNoticeAreaContainer.setVisibility(View.GONE);
            NovelNoticeHelper.setNoticeCloseTime();
        });
    }
}
