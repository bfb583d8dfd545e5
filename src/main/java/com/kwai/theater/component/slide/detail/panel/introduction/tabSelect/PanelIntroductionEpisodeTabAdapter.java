package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.IntroductionChooseTabItemBasePresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.IntroductionChooseTabItemCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

/**
 * The introduction panel's row of episode pages ("1-30", "31-60", …) over its strip of episodes: a
 * tapped page becomes the selected one and the strip scrolls to the page's first episode.
 */
public class PanelIntroductionEpisodeTabAdapter
        extends RecyclerAdapter<TubeTab, IntroductionChooseTabItemCallerContext> {
    /** The episodes of one page, as the panel's tab titles count them. */
    private static final int EPISODES_PER_PAGE = 30;

    private final PanelIntroductionCallerContext mPanelCallerContext;

    public PanelIntroductionEpisodeTabAdapter(List<TubeTab> tabs, RecyclerView recyclerView,
            PanelIntroductionCallerContext panelCallerContext) {
        super(panelCallerContext.mFragment, recyclerView, tabs);
        mPanelCallerContext = panelCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.ksad_item_episode_tab_new, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new TabItemPresenter());
        return presenter;
    }

    @Override
    public IntroductionChooseTabItemCallerContext onCreateCallerContext() {
        return new IntroductionChooseTabItemCallerContext();
    }

    @Override
    public void onBindRecyclerContext(IntroductionChooseTabItemCallerContext callerContext, int position) {
        super.onBindRecyclerContext(callerContext, position);
        callerContext.mEpisodeSelectInfoList = mPanelCallerContext.mEpisodeSelectInfoList;
        callerContext.mPanelIntroductionEpisodeSelectAdapter = mPanelCallerContext.mPanelIntroductionEpisodeSelectAdapter;
        callerContext.mEpisodeSelectRecyclerView = mPanelCallerContext.mEpisodeSelectRecyclerView;
        callerContext.mSlideLocalScene = mPanelCallerContext.mSlideScene;
        callerContext.mTubePanelParam = mPanelCallerContext.mTubePanelParam;
        callerContext.mDetailInfo = mPanelCallerContext.mTubePanelParam.mEnterTemplate;
    }

    /** Makes the page at {@code position} the only selected one. */
    public void setSelectedPosition(int position) {
        List<TubeTab> tabs = getList();
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * The position in the strip of the first episode of page {@code pageCursor} (1-based): the first
     * episode numbered past the pages before it, or -1 when the strip has none.
     */
    static int firstEpisodePosition(List<EpisodeSelectInfo> episodes, int pageCursor) {
        if (episodes == null) {
            return -1;
        }
        int firstNumber = (pageCursor - 1) * EPISODES_PER_PAGE + 1;
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).getEpisodeNumber() >= firstNumber) {
                return i;
            }
        }
        return -1;
    }

    /** One page tab: its title, bold while selected; a tap selects it and scrolls the strip. */
    private final class TabItemPresenter extends IntroductionChooseTabItemBasePresenter {
        private TextView mTabView;

        @Override
        protected void onCreate() {
            super.onCreate();
            mTabView = findViewById(R.id.episode_tab);
        }

        @Override
        protected void onBind() {
            super.onBind();
            final IntroductionChooseTabItemCallerContext callerContext = mCallerContext;
            TubeTab tab = callerContext.mModel;
            mTabView.setText(tab.getTabName());
            mTabView.setSelected(tab.isSelected());
            mTabView.getPaint().setFakeBoldText(tab.isSelected());
            mTabView.setOnClickListener(v -> {
                setSelectedPosition(callerContext.mCurrentPosition);
                int position = firstEpisodePosition(callerContext.mEpisodeSelectInfoList, tab.getPCursor());
                RecyclerView episodes = callerContext.mEpisodeSelectRecyclerView;
                if (position >= 0 && episodes != null
                        && episodes.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) episodes.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            });
        }
    }
}
