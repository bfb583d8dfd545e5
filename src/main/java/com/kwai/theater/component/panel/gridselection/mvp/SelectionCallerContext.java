/*
 * Shared mutable state for the episode selection panel presenters, extending the recycler caller
 * context with panel fields. Presenters read and write these flags to coordinate loading, tab
 * selection and user scrolling, so each flag's meaning depends on which presenters set and clear
 * it.
 */
package com.kwai.theater.component.panel.gridselection.mvp;

import com.kwai.theater.component.ct.fragment.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.model.response.model.CtAdResultData;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.panel.gridselection.SelectionParam;
import com.kwai.theater.component.panel.gridselection.tab.TubeTabAdapter;

public class SelectionCallerContext extends RecyclerViewCallerContext<CtAdResultData, CtAdTemplate> {
    // 半屏弹窗类型
    public int mHalfScreenDialogType;

    // 进场数据
    public CtAdTemplate mEnterTemplate;

    // 参数
    public SelectionParam mSelectionParam;

    // 剧场场景
    public SlideLocalScene mSlideScene;

    // 用户是否已点击过Tab
    public boolean mHasClickedPanelTab = false;

    // 当前选中的Tab P
    public int mCurrentSelectedPCursor;

    // 是否正在请求
    public boolean mIsRequestingData = false;

    // 是否首次展示面板
    public boolean mIsFirstOpenPanel = true;

    // 是否用户操作滑动
    public boolean mIsUserScroll = false;

    // Tab适配器
    public TubeTabAdapter mTubeTabAdapter;
}
