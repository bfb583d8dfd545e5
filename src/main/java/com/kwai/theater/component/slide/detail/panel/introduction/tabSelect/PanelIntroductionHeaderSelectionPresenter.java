/*
 * Drives the episode header of the introduction panel: a horizontal strip of episode cells, a
 * strip of range tabs, and an expand label that opens a half-screen episode panel. onCreate must
 * run first because it looks up every view the other methods touch. onBind then builds the tabs,
 * then the episode list, and publishes both adapters, the lists and the episode RecyclerView on
 * mCallerContext for other presenters. While bound, the presenter listens for strip scrolling,
 * episode lock-status events, back presses and panel-hide notices, and onUnbind removes each of
 * these four registrations. The opened panel fragment is the one piece of state owned here: it is
 * added to the host fragment's child manager and removed on panel hide or before a new one opens.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.request.DataFetcherTubeImpl;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockStatusEvent;
import com.kwai.theater.component.slide.detail.panel.DetailPagePanelHomeFragment;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionCallerContext;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//剧集&选集模块 - 控制器
public class PanelIntroductionHeaderSelectionPresenter
        extends PanelIntroductionBasePresenter {

    /**
     * The expand label and arrow share one click listener that opens the episode panel; onBind
     * fills the label with the episode count.
     */
    private TextView mExpandGridText;
    private ImageView mExpandGridArrow;

    /**
     * Strip of single episodes; its scroll state drives the two fade overlays, mGradientView at
     * the end and mGradientViewStart at the start.
     */
    private NonInterceptingRecyclerView mEpisodeSelectRecyclerView;
    private RecyclerView mTabRecyclerView;
    private View mGradientView;
    private View mGradientViewStart;

    private DetailInfo mDetailInfo;

    /**
     * The open episode panel, or null when none is open; it is set by the expand click and cleared
     * only by removeTubePanelFragment, and back presses are forwarded to it.
     */
    private BaseKSFragment mTubePanelTabFragment;

    /**
     * Set by the first automatic scroll to the current episode, so only the first onBind for this
     * instance scrolls there; later binds skip the offset scroll.
     */
    private boolean mHasScroll;

    /**
     * Added to the episode strip in onBind and removed in onUnbind.
     */
    private RecyclerView.OnScrollListener mListener;

    /**
     * Registered with the shared DetailPanelNotifier only between onBind and onUnbind.
     */
    private DetailPanelListener mPanelListener;

    /**
     * Added to the host fragment's back handlers while bound; it forwards back presses to the open
     * episode panel.
     */
    private BackPressable mBackPressable;

    public PanelIntroductionHeaderSelectionPresenter() {
        // Each method here begins with a PatchProxy check; when it reports the call as handled,
        // the method returns without running its own body.
        if (PatchProxy.applyVoid(this, PanelIntroductionHeaderSelectionPresenter.class, "1")) {
            return;
        }

        //滚动监听器，根据横向是否可继续滚动显示或隐藏两侧渐变遮罩
        mListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, recyclerView, newState)) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);

                // The fades are updated only when the scroll state changes, not on each
                // onScrolled; canScrollHorizontally(1) is false once the last item is fully shown,
                // so the end fade disappears there.
                if (!recyclerView.canScrollHorizontally(1)) {
                    mGradientView.setVisibility(View.GONE);
                } else {
                    mGradientView.setVisibility(View.VISIBLE);
                }

                // A negative direction means the start; the start fade is hidden once the first
                // item is fully shown.
                if (!recyclerView.canScrollHorizontally(-1)) {
                    mGradientViewStart.setVisibility(View.GONE);
                } else {
                    mGradientViewStart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.applyVoidObjectIntInt(getClass(), "2", this, recyclerView, dx, dy)) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        //面板监听器(半屏面板)，面板隐藏结束时移除选集面板
        mPanelListener = new DetailPanelListenerAdapter() {
            @Override
            public void onPanelHideEnd(int currentPanel, BaseKSFragment panelTopFragment) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, currentPanel, panelTopFragment)) {
                    return;
                }
                super.onPanelHideEnd(currentPanel, panelTopFragment);
                // Hide notices come from a shared notifier, so they are ignored while this page is
                // not visible; only a panel value of 1 removes the episode panel fragment.
                if (!PanelIntroductionHeaderSelectionPresenter.this.mCallerContext.mFragmentPageVisibleHelper.isPageVisible()) {
                    return;
                }

                if (currentPanel == 1) {
                    PanelIntroductionHeaderSelectionPresenter
                            .this.removeTubePanelFragment();
                }
            }
        };

        //回退按钮监听器
        mBackPressable = new BackPressable() {
            @Override
            public boolean onBackPressed() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                // With no open panel this reports false, leaving the back press unhandled here;
                // otherwise the panel fragment decides.
                return mTubePanelTabFragment != null && mTubePanelTabFragment.onBackPressed();
            }
        };
    }

    /**
     * Maps an episode number to its 1-based page of 30: episodes 1 and 30 give 1, 31 gives 2, 61
     * gives 3. An episode number of 0 also gives 1, since (0 - 1) / 30 truncates to 0.
     */
    private int getEpisodePCount(int episodeNumber) {
        return (episodeNumber - 1) / 30 + 1;
    }


    /**
     * Builds one EpisodeSelectInfo per episode, marks the current one, and attaches the strip's
     * adapter and a horizontal layout manager. Episodes come from episodeNumberList when it has
     * entries; when it is empty, the numbers 1 to totalEpisodeCount are used instead. Each cell
     * also carries the ad template cached for that tube and episode.
     */
    private void handleEpisodeSelect() {
        if (PatchProxy.applyVoid(this, PanelIntroductionHeaderSelectionPresenter.class, "5")) {
            return;
        }

        ArrayList<EpisodeSelectInfo> list = new ArrayList<>();

        // The current episode is matched by its number, not by its place in the list.
        int currentEpisodeNum = EpisodeInfoHelper.getTubeEpisode(mDetailInfo).episodeNumber;
        // Stays 0 when the current episode is absent from the list, so the strip then starts at
        // its first cell; if a number repeats, both cells are marked current and the last match
        // sets the position.
        int currentPosition = 0;
        for (Iterator<Integer> localIterator =
             mDetailInfo.tubeInfo.episodeNumberList.iterator(); localIterator.hasNext(); ) {

            int localInteger = localIterator.next().intValue();
            //episodeNumber(int)为集号, isCurrent(boolean)为该集是否为当前集
            boolean isCurrent = false;
            if (localInteger == currentEpisodeNum) {
                isCurrent = true;
                // list.size() before the add is the index the new cell will take.
                currentPosition = list.size();
            }

            //ctAdTemplate为根据集号缓存的CtAdTemplate
            EpisodeSelectInfo episodeSelectInfo = new EpisodeSelectInfo(
                    localInteger,
                    isCurrent,
                    TubeDataCacheManager.getInstance().getCtAdTemplate(
                            mDetailInfo.tubeInfo.tubeId,
                            localInteger,
                            TubeInfoHelper.getExcitingEpisodeNumber(localInteger, mDetailInfo.tubeInfo)
                    )
            );
            list.add(episodeSelectInfo);
        }

        // Runs only when the list is empty, so the loop above added nothing and the two sources
        // never mix; with totalEpisodeCount 0 the list stays empty.
        if (CollectionUtils.isEmpty(mDetailInfo.tubeInfo.episodeNumberList)) {
            for (int i = 1; i <= mDetailInfo.tubeInfo.totalEpisodeCount; i++) {
                boolean isCurrent = false;
                if (i == currentEpisodeNum) {
                    isCurrent = true;
                    currentPosition = list.size();
                }

                EpisodeSelectInfo episodeSelectInfo = new EpisodeSelectInfo(
                        i,
                        isCurrent,
                        TubeDataCacheManager.getInstance().getCtAdTemplate(
                                mDetailInfo.tubeInfo.tubeId,
                                i,
                                TubeInfoHelper.getExcitingEpisodeNumber(i, mDetailInfo.tubeInfo)
                        )
                );

                list.add(episodeSelectInfo);
            }

        }
        // Published on the caller context so other presenters can read the cells.
        mCallerContext.mEpisodeSelectInfoList = list;

        SelectionCallerContext callerContext = new SelectionCallerContext();
        callerContext.mEnterTemplate = mDetailInfo;
        PanelIntroductionEpisodeSelectAdapter adapter = new PanelIntroductionEpisodeSelectAdapter(
                mEpisodeSelectRecyclerView,
                mCallerContext,
                list);

        //需要给CallerContext赋值，便于在控制器中取用
        mCallerContext.mPanelIntroductionEpisodeSelectAdapter = adapter;
        mCallerContext.mEpisodeSelectRecyclerView = mEpisodeSelectRecyclerView;

        // 0 is the horizontal orientation, and false keeps items in normal rather than reversed
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        mEpisodeSelectRecyclerView.setLayoutManager(layoutManager);
        mEpisodeSelectRecyclerView.setAdapter(adapter);

        //以60dp的偏移量控制当前位置在recyclerView的偏移
        if (!mHasScroll) {
            mHasScroll = true;
            // The current episode's item position is used, since the list need not run from 1;
            // the 60dp offset keeps items before it in view.
            layoutManager.scrollToPositionWithOffset(currentPosition, ViewUtils.dip2px(getContext(), 60.0F));
        }
    }

    /**
     * Builds range tabs of 30 episodes each, marks the tab holding the current episode, shows the
     * tab strip and expand controls, and wires the expand click. The tab count comes from the
     * enter template's tube info, while the current page and the last tab's end come from
     * mDetailInfo, which onBind sets to that same template.
     */
    private void handleTubeTabs() {
        if (PatchProxy.applyVoid(this, PanelIntroductionHeaderSelectionPresenter.class, "6")) {
            return;
        }

        // This static getEpisodePCount is a different method from the private one above and takes
        // tube info, not an episode number.
        int tabCount = DataFetcherTubeImpl.getEpisodePCount(
                DetailInfoHelper.getTubeInfo(mCallerContext.mTubePanelParam.mEnterTemplate)
        );

        int currentIndexPage = getEpisodePCount(
                EpisodeInfoHelper.getTubeEpisode(mDetailInfo).episodeNumber
        );

        ArrayList<TubeTab> tabList = new ArrayList<>();
        int tubeTotalEpisodeCount = DetailInfoHelper.getTubeTotalEpisodeCount(mDetailInfo);

        for (int i = 0; i < tabCount; i++) {
            boolean isCurrent = true;
            int end;
            // Only the last tab ends at the real total; earlier ones end at a multiple of 30. With
            // 3 tabs and 75 episodes the titles are 1-30, 31-60 and 61-75.
            if (i == tabCount - 1) {
                end = tubeTotalEpisodeCount;
            } else {
                end = (i + 1) * 30;
            }
            String title = String.format("%d-%d", (i * 30) + 1, end);
            // Tab numbers are 1-based like getEpisodePCount, so episode 45 (page 2) marks the tab
            // where i is 1.
            if (i + 1 != currentIndexPage) {
                isCurrent = false;
            }

            //创建列表标签卡片(索引从1开始)
            TubeTab tubeTab = new TubeTab(title, isCurrent, i + 1);
            tabList.add(tubeTab);
        }
        mCallerContext.mTubeTabList = tabList;

        // 挂载页签
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        PanelIntroductionEpisodeTabAdapter adapter = new PanelIntroductionEpisodeTabAdapter(tabList, mTabRecyclerView, mCallerContext);

        //需要给CallerContext赋值，便于在控制器中取用
        mCallerContext.mTubeTabAdapter = adapter;

        mTabRecyclerView.setAdapter(adapter);


        //页签可见处理
        mTabRecyclerView.setVisibility(View.VISIBLE);
        mExpandGridText.setVisibility(View.VISIBLE);
        mExpandGridArrow.setVisibility(View.VISIBLE);

        //获取当前剧集信息，更新至文案
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(mDetailInfo);
        int totalEpisodeCount = tubeInfo.totalEpisodeCount;
        String title;
        // A finished series shows a completed label with its total, an ongoing one an updated-to
        // label with its current count.
        if (tubeInfo.isFinished) {
            title = "已完结·全" + totalEpisodeCount + "集";
        } else {
            title = "更新至" + totalEpisodeCount + "集";
        }
        mExpandGridText.setText(title);
        //设置展开按钮的监听，点击后打开选集面板
        ViewUtils.bindOnClickListener(view -> {
            //创建详情页面板Tube的PanelHome界面
            // A panel already shown is removed first, so a second tap leaves none behind.
            removeTubePanelFragment();
            // The panel opens as a half page from the episode entry; halfScreenDialogType 2 is
            // passed through as is.
            mTubePanelTabFragment = DetailPagePanelHomeFragment.newInstance(
                    DetailPagePanelParam.obtain()
                            .setEnterTemplate(mDetailInfo)
                            .setFullPage(false)
                            .setOpenFromEpisode(true)
                            .setHalfScreenDialogType(2)
            );

            // commitAllowingStateLoss lets the add go through even after the host's state is
            // saved, at the cost of the transaction being lost if that state is restored.
            mCallerContext.mFragment.getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.ksad_tube_panel_container, mTubePanelTabFragment, "tube_panel_home")
                    .commitAllowingStateLoss();

            logClick();

        }, mExpandGridText, mExpandGridArrow);
    }

    /**
     * Reports the expand click, with page type FULL or HALF from the panel parameters and element
     * params for the tube, photo and current episode number.
     */
    private void logClick() {
        if (PatchProxy.applyVoid(this, PanelIntroductionHeaderSelectionPresenter.class, "9")) {
            return;
        }

        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mDetailInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanLogExpParam.obtain()
                        .setPageType(mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF")
                        .setTubeId(DetailInfoHelper.getTubeId(mDetailInfo))
                        .setTubeName(DetailInfoHelper.getTubeName(mDetailInfo))
                        .build()
                )
                .setElementName("TUBE_SELECT_SERIES_EXPAND_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(DetailInfoHelper.getTubeInfo(mDetailInfo))
                        .setPhotoId(DetailInfoHelper.getPhotoId(mDetailInfo))
                        .setTubeNum(EpisodeInfoHelper.getTubeEpisode(mDetailInfo).episodeNumber)
                        .build()
                )
        );
    }


    /**
     * Removes the open episode panel from the host fragment's child manager and forgets it; with
     * no panel it does nothing, so calling it twice is harmless.
     */
    private void removeTubePanelFragment() {
        if (PatchProxy.applyVoid(this, PanelIntroductionHeaderSelectionPresenter.class, "8")) {
            return;
        }

        if (mTubePanelTabFragment == null) {
            return;
        }

        mCallerContext.mFragment
                .getChildFragmentManager()
                .beginTransaction()
                .remove(mTubePanelTabFragment)
                .commitAllowingStateLoss();

        mTubePanelTabFragment = null;
    }


    //生命周期 - 显示时触发回调
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionHeaderSelectionPresenter.class, "3")) {
            return;
        }

        super.onBind();

        //变量绑定
        mDetailInfo = mCallerContext.mTubePanelParam.mEnterTemplate;

        //翻页控件初始化
        mGradientView.setVisibility(View.VISIBLE);
        // Fades are reset before any scroll, showing only the end fade until the first
        // scroll-state change updates both.
        mGradientViewStart.setVisibility(View.GONE);

        //处理页签
        handleTubeTabs();

        //处理选集
        handleEpisodeSelect();

        //RecyclerView监听
        mEpisodeSelectRecyclerView.addOnScrollListener(mListener);

        // EventBus throws if this object is already registered, so each onBind must be followed by
        // onUnbind before the next.
        EventBus.getDefault().register(this);

        //给页面添加返回栈
        mCallerContext.mFragment.addBackPressable(mBackPressable);

        //给半屏面板添加监听器
        DetailPanelNotifier.getInstance().register(mPanelListener);
    }

    /**
     * Runs before onBind: shows the header layout and caches every view the bind, scroll and click
     * code uses; the lookups are not null-checked here.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelIntroductionHeaderSelectionPresenter.class, "2")) {
            return;
        }

        super.onCreate();

        //显示头部选集布局
        PanelIntroductionHeaderSelectionPresenter.this.findViewById(R.id.panel_header_selection_layout).setVisibility(View.VISIBLE);

        //page组件初始化
        mTabRecyclerView = (RecyclerView) findViewById(R.id.ksad_tube_panel_tab_strip);
        mEpisodeSelectRecyclerView = (NonInterceptingRecyclerView) findViewById(R.id.ksad_episode_choose_recycler_view);
        mGradientView = PanelIntroductionHeaderSelectionPresenter.this.findViewById(R.id.episode_select_gradient);
        mGradientViewStart = PanelIntroductionHeaderSelectionPresenter.this.findViewById(R.id.episode_select_gradient_start);
        mExpandGridText = (TextView) PanelIntroductionHeaderSelectionPresenter.this.findViewById(R.id.grid_selection_enter_text);
        mExpandGridArrow = (ImageView) PanelIntroductionHeaderSelectionPresenter.this.findViewById(R.id.grid_selection_enter_arrow);
    }


    //订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeUnlockEvent(EpisodeLockStatusEvent statusEvent) {
        if (PatchProxy.applyVoidOneRefs(statusEvent, this, PanelIntroductionHeaderSelectionPresenter.class, "7")) {
            return;
        }
        // The event's contents are not read; any lock-status change redraws every episode cell,
        // and the checks skip the redraw when no strip or adapter is set yet.
        if (mEpisodeSelectRecyclerView == null || mEpisodeSelectRecyclerView.getAdapter() == null) {
            return;
        }
        mEpisodeSelectRecyclerView.getAdapter().notifyDataSetChanged();
    }

    //unBind, 组件卸载触发回调
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionHeaderSelectionPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Removes each registration made in onBind, in the same four kinds: scroll listener,
        // EventBus, back handler and panel listener.
        mEpisodeSelectRecyclerView.removeOnScrollListener(mListener);
        EventBus.getDefault().unregister(this);

        //移除返回栈并取消注册半屏面板监听
        mCallerContext.mFragment.removeBackPressable(mBackPressable);
        DetailPanelNotifier.getInstance().unRegister(mPanelListener);
    }
}
