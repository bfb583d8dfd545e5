/*
 * Runs the edit-mode header and bottom bar of the novel collection. A MineVisibilityEvent for the
 * chase/novel tab reports a click and turns edit mode on through the view model. Closing, or a
 * visible event while editing, turns it off. Each edit-mode change clears every selection and
 * swaps the bottom bar with the home bottom tab. setAllSelectStatus ends in notifyRefresh, whose
 * listener recounts the selection to set the title, the count and the select-all label.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.home.HomeEventBus;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectPresenter;
import com.kwai.theater.component.mine.subTab.listener.OnCompleteListener;
import com.kwai.theater.component.mine.subTab.listener.OnLoadingStateListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.framework.core.model.MineVisibilityEvent;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 批量编辑模式
public class NovelBatchEditPresenter extends NovelCollectPresenter {

    /**
     * The argument is the edit-mode flag passed by the view model's setEditing.
     */
    public final OnLoadingStateListener editModeListener = new OnLoadingStateListener() {
        @Override
        public void onLoadingStateChanged(boolean loading) {
            onEditModeChanged(loading);
        }
    };

    public final OnCompleteListener selectionListener = new OnCompleteListener() {
        @Override
        public void onComplete() {
            int totalCount = viewModel.pageList.getCount();

            int selectedCount = 0;
            for (Book item : viewModel.pageList.getItems()) {
                if (item.mCollectSelectStatus == 1) {
                    selectedCount++;
                }
            }

            // True while at least one item is unselected. With 5 items and 2 selected it is true
            // and the label offers select all; with 5 of 5 selected it is false and the label
            // offers deselect.
            canSelectAll = totalCount > selectedCount;
            String selectAllLabel = canSelectAll ? "全选" : "取消全选";
            selectAllText.setText(selectAllLabel);

            // With nothing selected, the title returns to its prompt and both count views are
            // hidden.
            if (selectedCount == 0) {
                titleText.setText("选择小说");
                countText.setVisibility(View.GONE);
                countLabel.setVisibility(View.GONE);
            } else {
                countLabel.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);

                String countStr = String.valueOf(selectedCount);
                countText.setText(countStr);
                titleText.setText("已选择");
            }
        }
    };

    public TextView closeText;
    public TextView selectAllText;
    public TextView titleText;
    public TextView countText;
    public TextView countLabel;
    public FrameLayout bottomBar;
    public FrameLayout bottomContainer;

    /**
     * Starts true so the first select-all tap selects every item; after that, selectionListener
     * keeps it current.
     */
    public boolean canSelectAll = true;

    @Override
    public void onBind() {
        super.onBind();
        // Registration is undone in onUnbind; EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this);
        viewModel.refreshListeners.add(selectionListener);
        viewModel.selectListeners.add(editModeListener);

        closeText.setOnClickListener(v -> onCloseEdit(v));
        selectAllText.setOnClickListener(v -> onSelectAllClick(v));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bottomBar = (FrameLayout) findViewById(MineIds.editBottomBarId);
        bottomContainer = (FrameLayout) findViewById(MineIds.editBottomContainerId);
        ScreenUtils.setCornerRadius(bottomContainer,
                ScreenUtils.getScaledSize(bottomContainer.getContext(), ScreenUtils
                        .getScreenWidth(bottomContainer.getContext())));

        closeText = (TextView) findViewById(MineIds.closeTextId);
        selectAllText = (TextView) findViewById(MineIds.selectAllTextId);
        titleText = (TextView) findViewById(MineIds.titleTextId);
        countText = (TextView) findViewById(MineIds.countTextId);
        countLabel = (TextView) findViewById(MineIds.countLabelId);
    }

    private void onEditModeChanged(final boolean loading) {
        // Entering and leaving edit mode both start from an empty selection, and the refresh
        // inside setAllSelectStatus resets the header.
        setAllSelectStatus(0);
        toggleBottomBar(loading);
    }

    private void onCloseEdit(View v) {
        EventBus.getDefault().post(new MineVisibilityEvent(false, "novel", "chase", false));
        // Posts the event first, then leaves edit mode through the view model so every select
        // listener hears false.
        viewModel.setEditing(false);
    }

    private void onSelectAllClick(View v) {
        // Uses the label state from the last refresh: select all when some item is unselected,
        // otherwise clear all.
        setAllSelectStatus(canSelectAll ? 1 : 0);
    }

    public final void reportEdit() {
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName("NOVEL_COLLECT")
                .setElementName("NOVEL_BATCH_EDIT"));
    }

    /**
     * This changes the items and the adapter, then runs the refresh listeners so the header
     * follows.
     */
    public final void setAllSelectStatus(int status) {
        for (Book item : viewModel.pageList.getItems()) {
            item.mCollectSelectStatus = status;
        }
        // Rebinds every row, since any item's selection may have changed.
        viewModel.recyclerAdapter.notifyDataSetChanged();
        viewModel.notifyRefresh();
    }

    @UiThread
    public final void toggleBottomBar(final boolean loading) {
        // Computed outside the task from the argument. The home bottom tab gets the opposite
        // visibility, so the edit bar stands in for it while editing.
        final int visibility = loading ? View.VISIBLE : View.GONE;
        ThreadUtils.runOnMain(new DelayedTask() {
            @Override
            public void doTask() {
                bottomBar.setVisibility(visibility);
                bottomContainer.setVisibility(visibility);
                HomeEventBus.getInstance().setBottomTabVisible(!loading);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineVisibilityEvent event) {
        // While in edit mode, any visible event only leaves edit mode and stops here.
        if (viewModel.editing && event.isVisible()) {
            viewModel.setEditing(false);
            return;
        }

        // Otherwise, only events for the chase tab's novel subtab enter edit mode.
        if (!event.getTabName().equals("chase")) {
            return;
        }
        if (!event.getSubTabName().equals("novel")) {
            return;
        }
        if (viewModel != null) {
            reportEdit();
            viewModel.setEditing(true);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        viewModel.refreshListeners.remove(selectionListener);
        viewModel.selectListeners.remove(editModeListener);
        // Removes every scroll listener currently on the view model's RecyclerView.
        viewModel.recyclerView.clearOnScrollListeners();
    }
}
