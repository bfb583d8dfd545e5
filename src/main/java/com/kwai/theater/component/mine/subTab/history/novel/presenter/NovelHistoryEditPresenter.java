/*
 * Runs the batch-edit mode of the novel history list. A PageChangeEvent for the novel history page
 * turns batch mode on in the shared model. Listeners this presenter places in the model's lists
 * then clear every selection, show or hide the edit panel and title bar, and recount the selection
 * for the header. Selection lives in each Book's mHistorySelectedStatus field, where 1 means
 * selected and 0 means not. The select-all and exit buttons change that selection or leave batch
 * mode, and every listener added in onBind is removed in onUnbind.
 */
package com.kwai.theater.component.mine.subTab.history.novel.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.home.HomeStateNotifier;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineColors;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.NovelHistoryModel;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.NovelHistoryPresenter;
import com.kwai.theater.component.mine.subTab.listener.OnRetryListener;
import com.kwai.theater.component.mine.subTab.listener.OnStateListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.PageChangeEvent;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelHistoryEditPresenter extends NovelHistoryPresenter {

    public FrameLayout editPanel;

    public FrameLayout titleBar;

    public TextView exitEditButton;

    public TextView selectAllButton;

    public TextView selectTitleView;

    public TextView selectedCountView;

    public TextView selectedCountSuffixView;

    /**
     * True while at least one book is unselected. It decides whether the select-all button selects
     * every book (status 1) or clears them all (status 0), and the constructor starts it as true.
     */
    public boolean canSelectAll;

    /**
     * Vertical scroll offset of the recycler view in pixels, updated after each scroll by
     * scrollListener.
     */
    public int scrollOffset;

    // Refreshes the select-all button text and the selected count after the selection changed
    public OnRetryListener selectionStatusListener = new OnRetryListener() {
        @Override
        public void retry() {
            // Counts the books whose status is 1 and compares that with the list count. For
            // example, 5 books with 3 selected gives canSelectAll true and a count of 3. With all
            // 5 selected it becomes false and the button switches to its cancel label. An empty
            // list gives 0 and 0, so canSelectAll is false and the count views are hidden.
            int count = NovelHistoryEditPresenter.this.model.pageList.getCount();
            int i10 = 0;
            Iterator<Book> it = NovelHistoryEditPresenter.this.model.pageList.getItems().iterator();
            while (it.hasNext()) {
                if (it.next().mHistorySelectedStatus == 1) {
                    i10++;
                }
            }
            NovelHistoryEditPresenter.this.canSelectAll = count > i10;
            String str = NovelHistoryEditPresenter.this.canSelectAll ? "全选" : "取消全选";
            NovelHistoryEditPresenter.this.selectAllButton.setText(str);
            // With nothing selected, the count and its suffix are removed from layout (8 is
            // View.GONE) and the title shows its prompt. Otherwise both are made visible (0) and
            // filled with the count.
            if (i10 == 0) {
                NovelHistoryEditPresenter.this.selectTitleView.setText("选择小说");
                NovelHistoryEditPresenter.this.selectedCountView.setVisibility(8);
                NovelHistoryEditPresenter.this.selectedCountSuffixView.setVisibility(8);
            } else {
                NovelHistoryEditPresenter.this.selectedCountSuffixView.setVisibility(0);
                NovelHistoryEditPresenter.this.selectedCountView.setVisibility(0);
                String valueOf = String.valueOf(i10);
                NovelHistoryEditPresenter.this.selectedCountView.setText(valueOf);
                NovelHistoryEditPresenter.this.selectTitleView.setText("已选择");
            }
        }
    };

    /**
     * Added to the model's mineListeners. Each state change first drops all selections, so batch
     * mode never starts or ends with leftover checks, and then shows or hides the edit UI
     * according to the flag.
     */
    public OnStateListener selectionChangeListener = new OnStateListener() {
        @Override
        public void onStateChanged(boolean z10) {
            NovelHistoryEditPresenter.this.setAllSelectedStatus(0);
            NovelHistoryEditPresenter.this.setViewState(z10);
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i10) {
            super.onScrollStateChanged(recyclerView, i10);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int i10, int i11) {
            super.onScrolled(recyclerView, i10, i11);
            NovelHistoryEditPresenter.this.scrollOffset = recyclerView.computeVerticalScrollOffset();
        }
    };

    public NovelHistoryEditPresenter() {
        this.canSelectAll = true;
        this.scrollOffset = 0;
    }

    /**
     * The flag is the canSelectAll value from before the click, and it is sent as ALL or
     * CANCEL_ALL.
     */
    public final void reportSelectAllClick(boolean z10) {
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanRequestParams.obtain().setVersion(this.model.tubeParam.enterSource).build()).setElementName("NOVEL_HISTORY_ALL").setElementParams(ConanRequestParams.obtain().setTitle(z10 ? "ALL" : "CANCEL_ALL").build()));
    }

    public final void reportBatchEditClick() {
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanRequestParams.obtain().setVersion(this.model.tubeParam.enterSource).build()).setElementName("NOVEL_BATCH_EDIT"));
    }

    public final void reportBatchEditShow() {
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanRequestParams.obtain().setVersion(this.model.tubeParam.enterSource).build()).setElementName("NOVEL_BATCH_EDIT"));
    }

    /**
     * These two show reports use the TUBE_HISTORY page name and carry no page params, unlike the
     * NOVEL_HISTORY reports above.
     */
    public final void reportBatchCollectShow() {
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_HISTORY").setElementName("TUBE_BATCH_COLLECT_TUBE_BUTTON"));
    }

    public final void reportBatchDeleteShow() {
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_HISTORY").setElementName("TUBE_BATCH_DELETE_TUBE_BUTTON"));
    }

    @UiThread
    public final void setViewState(final boolean z10) {
        // Show events are reported only when entering batch mode, not when leaving it.
        if (z10) {
            reportBatchEditShow();
            reportBatchCollectShow();
            reportBatchDeleteShow();
        }
        // 0 is View.VISIBLE and 8 is View.GONE. The panel and the title bar change together on the
        // main thread, and the home state notifier receives the inverse of the batch flag.
        final int i10 = z10 ? 0 : 8;
        ThreadUtils.postOnMainThread(new TaskRunnable() {
            @Override
            public void doTask() {
                NovelHistoryEditPresenter.this.editPanel.setVisibility(i10);
                NovelHistoryEditPresenter.this.titleBar.setVisibility(i10);
                HomeStateNotifier.getInstance().notifyStateChanged(!z10);
            }
        });
    }

    @Override
    public void onBind() {
        super.onBind();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Both listeners go into lists owned by the shared model, so onUnbind must remove these
        // same instances.
        this.model.mineRefreshListeners.add(this.selectionStatusListener);
        this.model.mineListeners.add(this.selectionChangeListener);
        // Posts a page change for the novel history page, then turns batch mode off. This
        // presenter is subscribed and the click runs on the main thread, so EventBus delivers the
        // event to onEvent before setBatchMode runs. Batch mode is still on at that point, so
        // onEvent acts only if the event reports editing.
        this.exitEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PageChangeEvent(false, "novel", "history", false));
                NovelHistoryEditPresenter.this.model.setBatchMode(false);
            }
        });
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NovelHistoryEditPresenter novelHistoryEditPresenter = NovelHistoryEditPresenter.this;
                // The report and the new status both use canSelectAll as it stood before the
                // click: true selects every book and false clears them all. setAllSelectedStatus
                // then redraws the rows.
                novelHistoryEditPresenter.reportSelectAllClick(novelHistoryEditPresenter.canSelectAll);
                NovelHistoryEditPresenter novelHistoryEditPresenter2 = NovelHistoryEditPresenter.this;
                novelHistoryEditPresenter2.setAllSelectedStatus(novelHistoryEditPresenter2.canSelectAll ? 1 : 0);
            }
        });
        // addOnScrollListener keeps other listeners; onUnbind removes only this presenter's
        // scroll listener from the list.
        this.model.recyclerView.addOnScrollListener(this.scrollListener);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.editPanel = (FrameLayout) findViewById(MineIds.history_edit_panel);
        FrameLayout frameLayout2 = (FrameLayout) findViewById(MineIds.history_edit_title_bar);
        this.titleBar = frameLayout2;
        // Keep the title bar below the status bar
        ViewUtils2.setViewMargins(frameLayout2, (float) ViewUtils2.px2dp(frameLayout2.getContext(), ViewUtils2.getStatusBarHeight(this.titleBar.getContext())));
        this.exitEditButton = (TextView) findViewById(MineIds.history_edit_exit);
        this.selectAllButton = (TextView) findViewById(MineIds.history_edit_select_all);
        this.selectTitleView = (TextView) findViewById(MineIds.history_edit_title);
        this.selectedCountView = (TextView) findViewById(MineIds.history_edit_selected_count);
        this.selectedCountSuffixView = (TextView) findViewById(MineIds.history_edit_selected_suffix);
        if (ThemeUtils.isDarkMode()) {
            this.selectedCountView.setTextColor(getContext().getResources().getColor(MineColors.selected_count_dark));
        } else {
            this.selectedCountView.setTextColor(getContext().getResources().getColor(MineColors.selected_count_light));
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        this.model.mineRefreshListeners.remove(this.selectionStatusListener);
        this.model.mineListeners.remove(this.selectionChangeListener);
        this.model.recyclerView.removeOnScrollListener(this.scrollListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageChangeEvent pageChangeEvent) {
        NovelHistoryModel novelHistoryModel = this.model;
        // While already in batch mode, an editing event turns batch mode off and any other event
        // is ignored; no page or source check follows.
        if (novelHistoryModel.batchMode) {
            if (pageChangeEvent.isEditing()) {
                this.model.setBatchMode(false);
            }
            return;
        }
        // Outside batch mode, only an event with page history and source novel enters batch mode.
        // For example, page history with any other source is ignored.
        if (!pageChangeEvent.getPage().equals("history")) {
            return;
        }
        if (!pageChangeEvent.getSource().equals("novel")) {
            return;
        }
        NovelHistoryModel novelHistoryModel2 = this.model;
        if (novelHistoryModel2 != null) {
            reportBatchEditClick();
            this.model.setBatchMode(true);
        }
    }

    /**
     * Writes the same status to every loaded book (1 selected, 0 not) and redraws the whole list.
     * With no items, only the redraw happens.
     */
    public final void setAllSelectedStatus(int i10) {
        Iterator<Book> it = this.model.pageList.getItems().iterator();
        while (it.hasNext()) {
            it.next().mHistorySelectedStatus = i10;
        }
        this.model.adapter.notifyDataSetChanged();
    }
}
