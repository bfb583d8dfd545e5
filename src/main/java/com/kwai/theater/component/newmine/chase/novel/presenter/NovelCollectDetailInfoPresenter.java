/*
 * Manages the edit-mode header and controls of the novel collection list. A MineEditEvent for the
 * "chase" page and "novel" type switches the shared context into edit mode. A back press while
 * editing switches it out. Every editing change clears all selections and toggles the edit tab and
 * title bar. Each selection change recounts the selected books to update the select-all label and
 * the "n selected" title. The finish button and the select-all button write back into the shared
 * state through the caller context and the Book items' mCollectSelectStatus.
 */
package com.kwai.theater.component.newmine.chase.novel.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.chase.novel.mvp.NovelCollectDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelCollectDetailInfoPresenter extends NovelCollectDetailBasePresenter {
    private TextView mEditFinishText;
    private FrameLayout mEditTab;
    private FrameLayout mEditTitleBar;
    private TextView mSelectAllText;
    private TextView mSelectEndText;
    private TextView mSelectNumText;
    private TextView mSelectStatusText;
    /**
     * True when at least one item is unselected. The select-all button then marks every item 1;
     * otherwise it marks every item 0.
     */
    private boolean mToSelectAll = true;
    private int scrolledY = 0;
    private final ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        public void onItemSelectionChanged() {
            // Example: 5 items with 2 selected gives mToSelectAll true, the select-all label, and
            // a visible count of "2". With 5 of 5 selected, the flag is false and the label offers
            // to cancel. With an empty list, 0 > 0 is false, so the cancel label shows while the
            // title reverts to the no-selection text.
            int totalNum = NovelCollectDetailInfoPresenter.this.mCallerContext.mPageList.getCount();
            int selectedNum = 0;
            for (Book unCollectData : NovelCollectDetailInfoPresenter.this.mCallerContext.mPageList.getItems()) {
                if (unCollectData.mCollectSelectStatus == 1) {
                    selectedNum++;
                }
            }
            NovelCollectDetailInfoPresenter.this.mToSelectAll = totalNum > selectedNum;
            String unSelectStr = NovelCollectDetailInfoPresenter.this.mToSelectAll ? "全选" : "取消全选";
            NovelCollectDetailInfoPresenter.this.mSelectAllText.setText(unSelectStr);
            if (selectedNum == 0) {
                NovelCollectDetailInfoPresenter.this.mSelectStatusText.setText("选择小说");
                // The count and suffix are shown only while something is selected.
                NovelCollectDetailInfoPresenter.this.mSelectNumText.setVisibility(View.GONE);
                NovelCollectDetailInfoPresenter.this.mSelectEndText.setVisibility(View.GONE);
                return;
            }
            NovelCollectDetailInfoPresenter.this.mSelectEndText.setVisibility(View.VISIBLE);
            NovelCollectDetailInfoPresenter.this.mSelectNumText.setVisibility(View.VISIBLE);
            String selectedNumText = String.valueOf(selectedNum);
            NovelCollectDetailInfoPresenter.this.mSelectNumText.setText(selectedNumText);
            NovelCollectDetailInfoPresenter.this.mSelectStatusText.setText("已选择");
        }
    };
    private final EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        public void onEditingStatusUpdate(boolean editing) {
            // Selections are cleared on both entry and exit, so every edit session starts with
            // nothing selected.
            NovelCollectDetailInfoPresenter.this.setAllItemsSelectedStatus(0);
            NovelCollectDetailInfoPresenter.this.updateUIByEditingStatus(editing);
        }
    };

    private void logEditBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_COLLECT").setElementName("NOVEL_BATCH_EDIT"));
    }

    /**
     * It writes the status into every Book and refreshes the whole adapter. It does not fire the
     * item selection listeners itself, so the header count changes only when something else
     * notifies a selection change.
     */
    private void setAllItemsSelectedStatus(int selectedStatus) {
        Iterator it = this.mCallerContext.mPageList.getItems().iterator();
        while (it.hasNext()) {
            ((Book) it.next()).mCollectSelectStatus = selectedStatus;
        }
        this.mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
    }

    @UiThread
    private void updateUIByEditingStatus(final boolean isEditing) {
        // 0 and 8 are View.VISIBLE and View.GONE, so the edit tab and title bar appear only while
        // editing.
        final int visibleWhenEditing = isEditing ? 0 : 8;
        Utils.runOnUiThread(new SafeRunnable() {
            public void doTask() {
                NovelCollectDetailInfoPresenter.this.mEditTab.setVisibility(visibleWhenEditing);
                NovelCollectDetailInfoPresenter.this.mEditTitleBar.setVisibility(visibleWhenEditing);
                // Passes the inverse of isEditing, so the page-level title bar and tab are told to
                // show again only after editing ends.
                FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
            }
        });
    }

    @Override
    public void onBind() {
        super.onBind();
        // Paired with unregister in onUnbind. EventBus rejects registering the same subscriber
        // twice, so binding again without unbinding would fail here.
        EventBus.getDefault().register(this);
        this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
        this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditingStatusUpdateListener);
        this.mEditFinishText.setOnClickListener(v -> {
            // The finish button leaves edit mode the same way a successful delete does: it posts
            // the event for other screens, then notifies the shared context.
            EventBus.getDefault().post(new MineEditEvent(false, "novel", "chase", false));
            NovelCollectDetailInfoPresenter.this.mCallerContext.notifyEditingStatusUpdate(false);
        });
        this.mSelectAllText.setOnClickListener(v -> {
            // Uses the flag from the last selection recount, so the button toggles between
            // selecting and clearing everything.
            NovelCollectDetailInfoPresenter.this.setAllItemsSelectedStatus(NovelCollectDetailInfoPresenter.this.mToSelectAll ? 1 : 0);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mEditTab = (FrameLayout) findViewById(R.id.ksad_novel_detail_edit_tab);
        FrameLayout editTitleBar = (FrameLayout) findViewById(R.id.ksad_novel_detail_edit_title_bar);
        this.mEditTitleBar = editTitleBar;
        // The edit title bar is offset by the status bar height, converted from pixels to dip, so
        // it is laid out below the status bar.
        ViewUtils.setMargins(editTitleBar, (float) ViewUtils.px2dip(this.mEditTitleBar.getContext(), ViewUtils.getStatusBarHeight(this.mEditTitleBar.getContext())));

        this.mEditFinishText = (TextView) findViewById(R.id.ksad_novel_detail_edit_finish);
        this.mSelectAllText = (TextView) findViewById(R.id.ksad_novel_detail_select_all_tv);
        this.mSelectStatusText = (TextView) findViewById(R.id.ksad_novel_collect_detail_title_select_status);
        this.mSelectNumText = (TextView) findViewById(R.id.ksad_novel_collect_detail_title_select_num);
        this.mSelectEndText = (TextView) findViewById(R.id.ksad_novel_collect_detail_title_select_status_end);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEditEvent event) {
        // A back press while editing always exits edit mode, whatever page or type the event
        // names. Other events enter edit mode only when the page is "chase" and the type is
        // "novel".
        if (this.mCallerContext.isEditing && event.getOnBackPress()) {
            this.mCallerContext.notifyEditingStatusUpdate(false);
        } else if (!event.getEditPage().equals("chase")) {
        } else {
            if (!event.getEditType().equals("novel")) {
                return;
            }
            if (this.mCallerContext != null) {
                logEditBtnClick();
                this.mCallerContext.notifyEditingStatusUpdate(true);
            }
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
        this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditingStatusUpdateListener);
        // Removes every scroll listener on the shared RecyclerView, not just ones added by this
        // presenter.
        this.mCallerContext.mRecyclerView.clearOnScrollListeners();
    }
}
