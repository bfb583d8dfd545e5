/*
 * Runs edit mode on the novel history detail page: it shows and hides the edit tab and edit title
 * bar, keeps the selection title and select-all label in step with which books are marked, and
 * selects or clears every loaded book at once. Changes of edit mode come in through the listener
 * this presenter adds to the caller context's editing-status list, and MineEditEvent posts on the
 * EventBus lead to those notifications. onCreate must find the views before onBind wires clicks
 * and adds listeners, and onUnbind removes what onBind added. Selection lives on each Book's
 * mHistorySelectedStatus, where 1 counts as selected and 0 as not.
 */
package com.kwai.theater.component.mine.subTab.history.novel.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.HistoryNovelDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryNovelDetailInfoPresenter extends HistoryNovelDetailBasePresenter {
    private TextView mEditFinishText;
    private FrameLayout mEditTab;
    private FrameLayout mEditTitleBar;
    private TextView mSelectAllText;
    private TextView mSelectNumText;
    private TextView mSelectStatusText;
    private TextView mSelectEndText;
    private EditingStatusUpdateListener mEditingStatusUpdateListener;
    private ItemSelectionListener mItemSelectionListener;
    /**
     * What the select-all button does on its next click: true selects every loaded book and false
     * clears them all. It starts true and is recomputed on each selection change.
     */
    private boolean mToSelectAll;

    public HistoryNovelDetailInfoPresenter() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailInfoPresenter.class, "1")) {
            return;
        }
        this.mToSelectAll = true;
        // Recounts the selection over every loaded book instead of keeping a running total, so the
        // result stays right after bulk changes. For example, 3 of 5 selected gives mToSelectAll
        // true and the label 全选 (select all), while 5 of 5 gives false and 取消全选 (cancel select
        // all).
        this.mItemSelectionListener = new ItemSelectionListener() {
            @Override
            public void onItemSelectionChanged() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The total comes from the page list's count and is compared with the books marked
                // 1. An empty list gives 0 > 0, which is false, so the label reads cancel select
                // all.
                int count = mCallerContext.mPageList.getCount();
                Iterator iterator = mCallerContext.mPageList.getItems().iterator();
                int selectedCount = 0;
                while (iterator.hasNext()) {
                    if (((Book) iterator.next()).mHistorySelectedStatus == 1) {
                        selectedCount++;
                    }
                }
                HistoryNovelDetailInfoPresenter.this.mToSelectAll = count > selectedCount;
                HistoryNovelDetailInfoPresenter.this.mSelectAllText.setText(HistoryNovelDetailInfoPresenter.this.mToSelectAll ? "全选" : "取消全选");
                // With nothing selected, the title goes back to the 选择小说 prompt and the count and
                // end views are hidden. Otherwise both are shown, with the number between 已选择 and
                // the end text.
                if (selectedCount == 0) {
                    HistoryNovelDetailInfoPresenter.this.mSelectStatusText.setText("选择小说");
                    HistoryNovelDetailInfoPresenter.this.mSelectNumText.setVisibility(View.GONE);
                    HistoryNovelDetailInfoPresenter.this.mSelectEndText.setVisibility(View.GONE);
                    return;
                }
                HistoryNovelDetailInfoPresenter.this.mSelectEndText.setVisibility(View.VISIBLE);
                HistoryNovelDetailInfoPresenter.this.mSelectNumText.setVisibility(View.VISIBLE);
                String selectedCountText = String.valueOf(selectedCount);
                HistoryNovelDetailInfoPresenter.this.mSelectNumText.setText(selectedCountText);
                HistoryNovelDetailInfoPresenter.this.mSelectStatusText.setText("已选择");
            }
        };
        // Every editing-status change from the caller context is routed through this presenter's
        // single handler.
        this.mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
            @Override
            public final void onEditingStatusUpdate(boolean isEditing) {
                HistoryNovelDetailInfoPresenter.this.handleEditingStatusChanged(isEditing);
            }
        };
    }

    private void logCollectShow() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailInfoPresenter.class, "11")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("NOVEL_HISTORY").setElementName("TUBE_BATCH_COLLECT_TUBE_BUTTON"));
    }

    private void logDeleteBtnShow() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailInfoPresenter.class, "12")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("NOVEL_HISTORY").setElementName("TUBE_BATCH_DELETE_TUBE_BUTTON"));
    }

    private void logEditBtnClick() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailInfoPresenter.class, "9")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanLogExpParam.obtain().setSource("BOTTOM").build()).setElementName("NOVEL_BATCH_EDIT"));
    }

    /**
     * Tags the click ALL when the button is about to select everything and CANCEL_ALL when it is
     * about to clear, so it must receive the value from before the action.
     */
    private void logSelectAllBtnClick(boolean toSelectAll) {
        if (PatchProxy.applyVoidBoolean(HistoryNovelDetailInfoPresenter.class, "8", this, toSelectAll)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanLogExpParam.obtain().setSource("BOTTOM").build()).setElementName("NOVEL_HISTORY_ALL").setElementParams(ConanLogExpParam.obtain().setButtonType(toSelectAll ? "ALL" : "CANCEL_ALL").build()));
    }

    private void logSelectAllBtnShow() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailInfoPresenter.class, "10")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("NOVEL_HISTORY").setPageParams(ConanLogExpParam.obtain().setSource("BOTTOM").build()).setElementName("NOVEL_BATCH_EDIT"));
    }

    @SuppressLint({"NotifyDataSetChanged"})
    private void setAllItemsSelectedStatus(int selectedStatus) {
        if (PatchProxy.applyVoidInt(HistoryNovelDetailInfoPresenter.class, "7", this, selectedStatus)) {
            return;
        }
        Iterator iterator = this.mCallerContext.mPageList.getItems().iterator();
        while (iterator.hasNext()) {
            ((Book) iterator.next()).mHistorySelectedStatus = selectedStatus;
        }
        this.mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * The show events for select-all, collect and delete are logged only when entering edit mode.
     * The view changes are posted to the UI thread.
     */
    private void updateUIByEditingStatus(final boolean isEditing) {
        if (PatchProxy.applyVoidBoolean(HistoryNovelDetailInfoPresenter.class, "6", this, isEditing)) {
            return;
        }
        if (isEditing) {
            logSelectAllBtnShow();
            logCollectShow();
            logDeleteBtnShow();
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so the edit bars show only while editing.
        final int visibility = isEditing ? 0 : 8;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                HistoryNovelDetailInfoPresenter.this.mEditTab.setVisibility(visibility);
                HistoryNovelDetailInfoPresenter.this.mEditTitleBar.setVisibility(visibility);
                // The home title bar and tabs get the inverse flag, so they return when edit mode
                // ends and give way to the edit bars while it lasts.
                FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
            }
        });
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailInfoPresenter.class, "3")) {
            return;
        }
        // Registers on the EventBus for MineEditEvent and adds both listeners to the shared caller
        // context lists. The click listeners need the views from onCreate.
        super.onBind();
        EventBus.getDefault().register(this);
        this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
        this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditingStatusUpdateListener);
        this.mEditFinishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HistoryNovelDetailInfoPresenter.this.onEditFinishClick(view);
            }
        });
        this.mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HistoryNovelDetailInfoPresenter.this.onSelectAllClick(view);
            }
        });
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailInfoPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mEditTab = (FrameLayout) findViewById(R.id.ksad_history_detail_edit_tab);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.ksad_history_detail_edit_title_bar);
        this.mEditTitleBar = frameLayout;
        // Push the edit title bar below the status bar
        ViewUtils.setMargins(frameLayout, (float) ViewUtils.px2dip(frameLayout.getContext(), ViewUtils.getStatusBarHeight(this.mEditTitleBar.getContext())));
        this.mEditFinishText = (TextView) findViewById(R.id.ksad_history_detail_edit_finish);
        this.mSelectAllText = (TextView) findViewById(R.id.ksad_history_detail_select_all_tv);
        this.mSelectStatusText = (TextView) findViewById(R.id.ksad_history_detail_title_select_status);
        this.mSelectNumText = (TextView) findViewById(R.id.ksad_history_detail_title_select_num);
        this.mSelectEndText = (TextView) findViewById(R.id.ksad_history_detail_title_select_status_end);
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN. Outside the back-press case, equals
     * is called on the event's page name, so that name must not be null while edit mode is off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEditEvent mineEditEvent) {
        if (PatchProxy.applyVoidOneRefs(mineEditEvent, this, HistoryNovelDetailInfoPresenter.class, "4")) {
            return;
        }
        HistoryNovelDetailCallerContext historyNovelDetailCallerContext = this.mCallerContext;
        // A back press while editing always ends edit mode, whatever page name the event carries.
        // Otherwise an event while editing or for another page is ignored. Only an event naming
        // this page enters edit mode and logs the edit click.
        if (historyNovelDetailCallerContext.isEditing && mineEditEvent.getOnBackPress()) {
            this.mCallerContext.notifyEditingStatusUpdate(false);
        } else if (historyNovelDetailCallerContext.isEditing || !mineEditEvent.getEditPageName().equals(historyNovelDetailCallerContext.mDetailParam.pageName)) {
        } else {
            logEditBtnClick();
            this.mCallerContext.notifyEditingStatusUpdate(true);
        }
    }

    /**
     * Reverses onBind's EventBus registration and both listener additions. It also clears all
     * scroll listeners on the caller context's RecyclerView.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailInfoPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
        this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditingStatusUpdateListener);
        this.mCallerContext.mRecyclerView.clearOnScrollListeners();
    }

    /**
     * Every switch, in either direction, first clears all selections so each edit session starts
     * with none marked. Only then are the views updated.
     */
    private void handleEditingStatusChanged(boolean isEditing) {
        setAllItemsSelectedStatus(0);
        updateUIByEditingStatus(isEditing);
    }

    /**
     * Posts a MineEditEvent for this page so subscribers learn edit mode ended. It then notifies
     * the caller context with false directly, so the edit bars close without depending on how
     * subscribers handle the post.
     */
    private void onEditFinishClick(View view) {
        HistoryNovelDetailCallerContext historyNovelDetailCallerContext = this.mCallerContext;
        EventBus.getDefault().post(new MineEditEvent(false, historyNovelDetailCallerContext.mDetailParam.pageName, false));
        this.mCallerContext.notifyEditingStatusUpdate(false);
    }

    /**
     * The log call reads mToSelectAll before the status is applied, so the logged button type
     * matches the action taken. A true flag marks every book 1 and a false flag marks them 0.
     */
    private void onSelectAllClick(View view) {
        logSelectAllBtnClick(this.mToSelectAll);
        setAllItemsSelectedStatus(this.mToSelectAll ? 1 : 0);
    }
}
