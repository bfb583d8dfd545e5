/*
 * Drives the select-mode chrome of the novel collection: the top and bottom bars, the select-all
 * toggle and the selected-count hint. A non-cancel page-change event for the novel chase tab turns
 * select mode on through the shared presenter, and a cancel event turns it off. Each mode change
 * clears every book's selection and shows or hides the bars. Data-change notices recount the
 * selected books to update the texts, and the select-all button marks or clears every book
 * depending on that count.
 */
package com.kwai.theater.component.mine.subTab.chase.novel.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.home.HomeStateNotifier;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineColors;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectBasePresenter;
import com.kwai.theater.component.mine.subTab.listener.OnRetryListener;
import com.kwai.theater.component.mine.subTab.listener.OnStateListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.framework.core.model.PageChangeEvent;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelCollectEditPresenter extends NovelCollectBasePresenter {
    public FrameLayout selectBar;
    public FrameLayout deleteBar;
    public TextView exitButton;
    public TextView selectAllButton;
    public TextView hintText;
    public TextView countText;
    public TextView countContainer;
    /**
     * True means not every book is selected yet, so the toggle offers to select all; it is
     * recomputed on each data-change notice.
     */
    public boolean allSelected = true;
    public int editState = 0;
    public final OnRetryListener dataChangedListener = new OnRetryListener() {
        @Override
        public void retry() {
            int count = presenter.pageList.getCount();
            int selectedCount = 0;

            for (Book book : presenter.pageList.getItems()) {
                if (book.mCollectSelectStatus == 1) {
                    selectedCount++;
                }
            }

            // For example, 5 items with 2 selected gives true, and the toggle then selects all; 5
            // of 5 gives false, and it clears all; an empty list gives false.
            allSelected = count > selectedCount;
            String selectAllText = allSelected ? "全选" : "取消全选";
            selectAllButton.setText(selectAllText);
            // With no selection, the count views are hidden and only the hint shows; otherwise the
            // count is shown as a number.
            if (selectedCount == 0) {
                hintText.setText("选择小说");
                countText.setVisibility(View.GONE);
                countContainer.setVisibility(View.GONE);
            } else {
                countContainer.setVisibility(View.VISIBLE);
                countText.setVisibility(View.VISIBLE);
                String selectedText = String.valueOf(selectedCount);
                countText.setText(selectedText);
                hintText.setText("已选择");
            }
        }
    };
    public final OnStateListener selectModeListener = NovelCollectEditPresenter.this::onSelectModeChanged;


    private void onSelectModeChanged(final boolean selectMode) {
        // Clearing runs on both entry and exit, so a new select session starts empty and no marks
        // are left behind after leaving.
        setCollectStatus(0);
        setBarsVisible(selectMode);
    }

    private void onCancelClick(View view) {
        // Posts the page-change event first, then ends select mode on the shared presenter, the
        // same order the delete success path uses.
        EventBus.getDefault().post(new PageChangeEvent(false, "novel", "chase", false));
        presenter.setSelectMode(false);
    }

    private void onSelectAllClick(View view) {
        // When allSelected is true, every book is marked 1; when false, every book is cleared to
        // 0, and the adapter refresh then redraws all rows.
        setCollectStatus(allSelected ? 1 : 0);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Registering here, paired with unregister in onDetach, keeps page-change events from
        // reaching a detached presenter.
        EventBus.getDefault().register(this);
        presenter.dataListeners.add(dataChangedListener);
        presenter.selectListeners.add(selectModeListener);
        exitButton.setOnClickListener(this::onCancelClick);
        selectAllButton.setOnClickListener(this::onSelectAllClick);
    }

    @Override
    public void onBindView() {
        super.onBindView();
        selectBar = (FrameLayout) findView(MineIds.novelEditSelectBar);
        deleteBar = (FrameLayout) findView(MineIds.novelEditTitleBar);
        // Pushes the title bar down by the status bar height, which is converted from pixels to dp
        // before it is passed as the margin.
        ViewUtils2.setViewMargins(deleteBar, ViewUtils2.px2dp(deleteBar.getContext(), ViewUtils2.getStatusBarHeight(deleteBar.getContext())));
        exitButton = (TextView) findView(MineIds.novelEditExit);
        selectAllButton = (TextView) findView(MineIds.novelEditSelectAll);
        hintText = (TextView) findView(MineIds.novelEditSelectHint);
        countText = (TextView) findView(MineIds.novelEditSelectCount);
        countContainer = (TextView) findView(MineIds.novelEditSelectSuffix);
        ImageView imageView = (ImageView) findView(MineIds.novelDeleteIcon);
        TextView textView = (TextView) findView(MineIds.novelDeleteText);
        // Theme colors are chosen once, when views are bound; nothing shown here recolors these
        // views after a later theme switch.
        if (ThemeUtils.isDarkMode()) {
            countText.setTextColor(getContext().getResources().getColor(MineColors.textColorDark));
            imageView.setImageResource(MineDrawables.iconDark);
            textView.setTextColor(Color.parseColor("#222222"));
        } else {
            countText.setTextColor(getContext().getResources().getColor(MineColors.textColorLight));
            imageView.setImageResource(MineDrawables.iconLight);
            textView.setTextColor(Color.parseColor("#FE3666"));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        presenter.dataListeners.remove(dataChangedListener);
        presenter.selectListeners.remove(selectModeListener);
        // Clears every scroll listener on the shared recycler view, not only ones added by this
        // presenter.
        presenter.recyclerView.clearOnScrollListeners();
    }

    public final void reportEditClick() {
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("NOVEL_COLLECT").setElementName("NOVEL_BATCH_EDIT"));
    }

    /**
     * Sets the same status on every loaded book in place, then redraws the whole list through the
     * adapter.
     */
    public final void setCollectStatus(int status) {
        Iterator<Book> it = presenter.pageList.getItems().iterator();
        while (it.hasNext()) {
            it.next().mCollectSelectStatus = status;
        }
        presenter.adapter.notifyDataSetChanged();
    }


    @UiThread
    public final void setBarsVisible(final boolean visible) {
        // The visibility is computed before posting, so the runnable uses the value for this call.
        final int visibility = visible ? View.VISIBLE : View.GONE;

        ThreadUtils.runOnMainThread(new TaskRunnable() {
            @Override
            public void doTask() {
                selectBar.setVisibility(visibility);
                deleteBar.setVisibility(visibility);
                // The home state notifier gets the opposite of the bar visibility, so it receives
                // false while the bars are shown.
                HomeStateNotifier.getInstance().notifyStateChanged(!visible);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageChangeEvent event) {
        // A cancel event while in select mode always exits. Any non-cancel event for the novel
        // chase tab outside select mode enters it and is reported as an edit click.
        if (event.isCancel()) {
            if (presenter.selectMode) {
                presenter.setSelectMode(false);
            }
        } else if (!presenter.selectMode && event.getTab().equals("chase") && event.getModule().equals("novel")) {
            if (presenter != null) {
                reportEditClick();
                presenter.setSelectMode(true);
            }
        }
    }
}
