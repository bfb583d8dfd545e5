/*
 * Runs edit mode for one history list page. onBind adds a selection listener and an editing-status
 * listener to the shared caller context, and subscribes this presenter to MineEditEvent on the
 * EventBus. An edit event that names this page calls notifyEditingStatusUpdate(true); the
 * editing-status listener then clears every item's selection flag and shows or hides the edit tab
 * and edit title bar. Each selection change recounts the items whose mHistorySelectedStatus is 1
 * to update the title and the select-all label, and mToSelectAll decides whether the select-all
 * button sets every flag to 1 or to 0. onBind relies on views looked up in onCreate, and onUnbind
 * undoes its registrations.
 */
package com.kwai.theater.component.mine.subTab.history.tube.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryDetailInfoPresenter extends HistoryDetailBasePresenter {
    /**
     * When true, the next select-all click marks every item; otherwise it clears them. It starts
     * true and is recomputed on each selection change.
     */
    private boolean mToSelectAll = true;

    private String mPageName;

    private TextView mSelectAllText;
    private FrameLayout mEditTab;
    private TextView mSelectStatusText;
    private TextView mSelectNumText;
    private TextView mSelectEndText;
    private TextView mEditFinishText;
    private FrameLayout mEditTitleBar;
    private RelativeLayout mShowOnlyCollectLayout;

    private ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            // The total comes from getCount() while the selected count walks getItems(). Example:
            // 5 items with 3 flagged gives mToSelectAll true and the select-all label; 5 of 5
            // gives false and the cancel label. An empty list gives 0 > 0, which is false, so the
            // cancel label shows.
            int totalNum = mCallerContext.mPageList.getCount();
            int selectedNum = 0;
            for (TubeInfo tubeInfo : mCallerContext.mPageList.getItems()) {
                if (tubeInfo.mHistorySelectedStatus == 1) {
                    selectedNum++;
                }
            }
            mToSelectAll = totalNum > selectedNum;
            final String selectAllStr = mToSelectAll ? "全选" : "取消全选";
            mSelectAllText.setText(selectAllStr);
            // With nothing selected, the count and its trailing text are hidden and a prompt title
            // is shown instead.
            if (selectedNum == 0) {
                mSelectStatusText.setText("选择短剧");
                mSelectNumText.setVisibility(View.GONE);
                mSelectEndText.setVisibility(View.GONE);
            } else {
                mSelectEndText.setVisibility(View.VISIBLE);
                mSelectNumText.setVisibility(View.VISIBLE);
                String text = String.valueOf(selectedNum);
                mSelectNumText.setText(text);
                mSelectStatusText.setText("已选择");
            }
        }
    };

    /**
     * Both entering and leaving edit mode clear all selections first, so each edit session starts
     * with nothing selected.
     */
    private EditingStatusUpdateListener mEditingStatusUpdateListener = editingStatus -> {
        setAllItemsSelectedStatus(0);
        updateUIByEditingStatus(editingStatus);
    };

    private void logCollectShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(mPageName)
                .setElementName("TUBE_BATCH_COLLECT_TUBE_BUTTON"));
    }

    private void logDeleteBtnShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(mPageName)
                .setElementName("TUBE_BATCH_DELETE_TUBE_BUTTON"));
    }

    private void logEditBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(mPageName)
                .setElementName("TUBE_HISTORY_EDIT"));
    }

    private void logSelectAllBtnClick(boolean toSelectAll) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(mPageName)
                .setElementName("TUBE_HISTORY_ALL")
                .setElementParams(ConanLogExpParam.obtain().setButtonType(toSelectAll ? "ALL" : "CANCEL_ALL").build()));
    }

    private void logSelectAllBtnShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName(mPageName)
                .setElementName("TUBE_HISTORY_ALL"));
    }

    /**
     * Writes the same flag to every loaded item, 1 for selected and 0 for not, then redraws the
     * whole adapter, since every row may change.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setAllItemsSelectedStatus(int status) {
        List<TubeInfo> infoList = mCallerContext.mPageList.getItems();
        for (TubeInfo tubeInfo : infoList) {
            tubeInfo.mHistorySelectedStatus = status;
        }
        mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
    }

    private void updateUIByEditingStatus(boolean isEditing) {
        // Show events are logged only when entering edit mode.
        if (isEditing) {
            logSelectAllBtnShow();
            logCollectShow();
            logDeleteBtnShow();
        }

        // Computed outside the runnable so the UI-thread task uses a fixed value.
        final int visibility = isEditing ? View.VISIBLE : View.GONE;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                mEditTab.setVisibility(visibility);
                mEditTitleBar.setVisibility(visibility);
                // The only-collect layout is hidden both when entering and when leaving edit mode.
                mShowOnlyCollectLayout.setVisibility(View.GONE);
                // Receives the opposite of isEditing, so the shared title bar and tab are told to
                // change in the other direction from the edit bars.
                FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
            }
        });
    }

    @Override
    public void onBind() {
        super.onBind();
        // Needed for onEvent to receive MineEditEvent; onUnbind unregisters it.
        EventBus.getDefault().register(this);

        final HistoryDetailCallerContext callerContext = mCallerContext;
        // Cached page name is used by every log call and to match incoming edit events.
        mPageName = callerContext.mDetailParam.pageName;
        callerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);

        // 退出编辑状态
        mEditFinishText.setOnClickListener(view -> {
            EventBus.getDefault().post(new MineEditEvent(false, mPageName, false));
            mCallerContext.notifyEditingStatusUpdate(false);
        });

        // 全选功能
        mSelectAllText.setOnClickListener(view -> {
            // Logs the action about to happen, using the current value before the flags change.
            logSelectAllBtnClick(mToSelectAll);
            setAllItemsSelectedStatus(mToSelectAll ? 1 : 0);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEditTab = (FrameLayout) findViewById(R.id.ksad_history_detail_edit_tab);
        mEditTitleBar = (FrameLayout) findViewById(R.id.ksad_history_detail_edit_title_bar);
        // Offsets the edit title bar by the status bar height, converted from px to dp.
        ViewUtils.setMargins(mEditTitleBar,
                (float) ViewUtils.px2dip(mEditTitleBar.getContext(), ViewUtils.getStatusBarHeight(mEditTitleBar.getContext()))
        );
        mEditFinishText = (TextView) findViewById(R.id.ksad_history_detail_edit_finish);
        mSelectAllText = (TextView) findViewById(R.id.ksad_history_detail_select_all_tv);
        mSelectStatusText = (TextView) findViewById(R.id.ksad_history_detail_title_select_status);
        mSelectNumText = (TextView) findViewById(R.id.ksad_history_detail_title_select_num);
        mSelectEndText = (TextView) findViewById(R.id.ksad_history_detail_title_select_status_end);
        mShowOnlyCollectLayout = (RelativeLayout) findViewById(R.id.show_only_chase_layout);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);

        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);

        // Removes every scroll listener on the shared recycler view, not only those added by this
        // presenter.
        mCallerContext.mRecyclerView.clearOnScrollListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEditEvent event) {
        // A back press while editing only leaves edit mode, whatever page the event names.
        if (mCallerContext.isEditing && event.getOnBackPress()) {
            mCallerContext.notifyEditingStatusUpdate(false);
            return;
        }

        String pageName = event.getEditPageName();
        // Other events enter edit mode only when not already editing and they name this page. The
        // event's page name must be non-null here.
        if (mCallerContext.isEditing || !pageName.equals(mPageName)) {
            return;
        }
        // Logged here because this branch is the one that enters edit mode for this page.
        logEditBtnClick();
        mCallerContext.notifyEditingStatusUpdate(true);
    }
}
