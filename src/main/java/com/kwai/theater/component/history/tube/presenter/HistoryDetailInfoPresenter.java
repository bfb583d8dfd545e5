/*
 * Runs edit mode for the watch-history list. The edit button, or a TubeHistoryEvent over EventBus
 * for the PROFILE entry source, calls notifyEditingStatusUpdate(true) on the shared caller
 * context. The context then calls back mEditingStatusUpdateListener, which clears every item's
 * selection and shows the edit tab and title bar. Item taps reach mItemSelectionListener, which
 * recounts the selected items and refreshes the select-all label and the count shown in the title.
 * The back key and the finish text both leave edit mode through the same notify call, and every
 * listener added in onBind is removed in onUnbind.
 */
package com.kwai.theater.component.history.tube.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeHistoryEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class HistoryDetailInfoPresenter extends HistoryDetailBasePresenter {
    /**
     * True means the next select-all click marks every item. It starts true so a click before any
     * recount selects all.
     */
    private boolean mToSelectAll = true;
    /**
     * Last vertical scroll offset of the list in pixels, kept current by mScrollListener.
     */
    private int scrolledY = 0;

    private LinearLayout mEditIcon;
    private FrameLayout mEditTab;
    private FrameLayout mEditTitleBar;

    private TextView mEditFinishText;
    private TextView mSelectAllText;

    private TextView mSelectStatusText;
    private TextView mSelectNumText;
    private TextView mSelectEndText;

    private RelativeLayout mShowOnlyCollectLayout;

    private final ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            // Counts the items whose mHistorySelectedStatus is 1. mToSelectAll stays true while
            // any item is unselected: 3 of 5 selected gives 5 > 3, so the label offers select-all,
            // while 5 of 5 makes it false and the next click clears all. An empty list gives 0 >
            // 0, which is false. With nothing selected the prompt shows and the count and trailing
            // text are hidden; otherwise the count sits between the two status texts.
            int totalCount = mCallerContext.mPageList.getCount();
            int selectedCount = 0;
            for (TubeInfo tubeInfo : mCallerContext.mPageList.getItems()) {
                if (tubeInfo.mHistorySelectedStatus == 1) {
                    selectedCount++;
                }
            }
            mToSelectAll = totalCount > selectedCount;
            String selectAll = mToSelectAll ? "全选" : "取消全选";
            mSelectAllText.setText(selectAll);
            if (selectedCount == 0) {
                mSelectStatusText.setText("选择短剧");
                mSelectNumText.setVisibility(View.GONE);
                mSelectEndText.setVisibility(View.GONE);
            } else {
                mSelectEndText.setVisibility(View.VISIBLE);
                mSelectNumText.setVisibility(View.VISIBLE);
                String num = String.valueOf(selectedCount);
                mSelectNumText.setText(num);
                mSelectStatusText.setText("已选择");
            }
        }
    };

    private final EditingStatusUpdateListener mEditingStatusUpdateListener =
            new EditingStatusUpdateListener() {
                @Override
                public void onEditingStatusUpdate(boolean isEditing) {
                    // Selection is reset both on entering and on leaving edit mode, so no item
                    // stays marked from an earlier session.
                    setAllItemsSelectedStatus(0);
                    updateUIByEditingStatus(isEditing);
                }
            };

    private final BackPressable mBackPressable =
            new BackPressable() {
                @Override
                public boolean onBackPressed() {
                    // Back is consumed only while editing: it leaves edit mode and returns true.
                    // Otherwise it returns false, so the fragment handles back as usual.
                    if (mCallerContext.isEditing) {
                        mCallerContext.notifyEditingStatusUpdate(false);
                        return true;
                    }
                    return false;
                }
            };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // computeVerticalScrollOffset gives the total offset from the top rather than the dy
            // delta, so the stored value is absolute.
            scrolledY = recyclerView.computeVerticalScrollOffset();
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        mEditIcon = (LinearLayout) findViewById(R.id.ksad_history_detail_edit);
        mEditTab = (FrameLayout) findViewById(R.id.ksad_history_detail_edit_tab);
        mEditTitleBar = (FrameLayout) findViewById(R.id.ksad_history_detail_edit_title_bar);
        mEditFinishText = (TextView) findViewById(R.id.ksad_history_detail_edit_finish);
        mSelectAllText = (TextView) findViewById(R.id.ksad_history_detail_select_all_tv);
        mSelectStatusText = (TextView) findViewById(R.id.ksad_history_detail_title_select_status);
        mSelectNumText = (TextView) findViewById(R.id.ksad_history_detail_title_select_num);
        mSelectEndText = (TextView) findViewById(R.id.ksad_history_detail_title_select_status_end);
        mShowOnlyCollectLayout = (RelativeLayout) findViewById(R.id.show_only_chase_layout);
    }

    @Override
    public void onBind() {
        super.onBind();

        // For the PROFILE entry source the edit icon is made INVISIBLE, which keeps its layout
        // space, and unclickable; edit mode then starts from a TubeHistoryEvent received over
        // EventBus. onUnbind checks the same condition, so register and unregister stay matched.
        if ("PROFILE".equals(mCallerContext.mHistoryDetailParam.enterSource)) {
            EventBus.getDefault().register(this);
            mEditIcon.setVisibility(View.INVISIBLE);
            mEditIcon.setClickable(false);
        } else {
            mEditIcon.setVisibility(View.VISIBLE);
        }

        ((RecyclerViewCallerContext) mCallerContext).mFragment.addBackPressable(mBackPressable);
        // The caller context calls these lists on selection and edit-status changes; onUnbind
        // removes these same instances.
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);

        mEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计编辑按钮的点击
                logEditBtnClick();
                mCallerContext.notifyEditingStatusUpdate(true);
            }
        });

        mEditFinishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallerContext.notifyEditingStatusUpdate(false);
            }
        });

        mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before the change, so the button type reflects the action this click
                // performs.
                logSelectAllBtnClick(mToSelectAll);

                // Selects every item when mToSelectAll is true and clears every item otherwise.
                setAllItemsSelectedStatus(mToSelectAll ? 1 : 0);
            }
        });

        // addOnScrollListener keeps listeners added by others, and onUnbind removes only this
        // presenter's listener.
        mCallerContext.mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if ("PROFILE".equals(mCallerContext.mHistoryDetailParam.enterSource)) {
            EventBus.getDefault().unregister(this);
        }
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        ((RecyclerViewCallerContext) mCallerContext).mFragment.removeBackPressable(mBackPressable);
        mCallerContext.mRecyclerView.removeOnScrollListener(mScrollListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TubeHistoryEvent event) {
        // Delivered on the main thread through ThreadMode.MAIN. The event is skipped when no
        // caller context is set; otherwise it is logged as an edit-button click and enters edit
        // mode as the icon would.
        if (mCallerContext != null) {
            logEditBtnClick();
            mCallerContext.notifyEditingStatusUpdate(true);
        }
    }

    @UiThread
    private void updateUIByEditingStatus(boolean isEditing) {
        // Show events for the edit-mode controls are logged only when entering edit mode.
        if (isEditing) {
            logSelectAllBtnShow();
            logCollectShow();
            logDeleteBtnShow();
        }
        // Both visibilities are fixed before posting, so the runnable uses values that cannot
        // change.
        int showEdit = isEditing ? View.VISIBLE : View.GONE;
        int hideEdit = isEditing ? View.GONE : View.VISIBLE;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                mEditTab.setVisibility(showEdit);
                mEditTitleBar.setVisibility(showEdit);
                // Outside edit mode the show-only-collected layout is visible only for the PROFILE
                // source; in edit mode, or for any other source, it is GONE.
                if (TextUtils.equals(mCallerContext.mHistoryDetailParam.enterSource, "PROFILE")) {
                    mShowOnlyCollectLayout.setVisibility(hideEdit);
                } else {
                    mShowOnlyCollectLayout.setVisibility(View.GONE);
                }
                // Passes true when leaving edit mode and false when entering it.
                FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
            }
        });
    }

    /**
     * Writes the status to every loaded item, then refreshes the whole adapter so each row redraws
     * its selection state.
     */
    private void setAllItemsSelectedStatus(int selectedStatus) {
        Iterator<TubeInfo> it = mCallerContext.mPageList.getItems().iterator();
        while (it.hasNext()) {
            it.next().mHistorySelectedStatus = selectedStatus;
        }
        mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Converts tabViewHeight from dp to px for the list's top padding. If the stored scroll
     * offset, converted the same way, is under 24, the list jumps back to position 0.
     */
    private void setRecyclerViewTopPadding(float tabViewHeight) {
        mCallerContext.mRecyclerView.setPadding(0, ViewUtils.dip2px(getContext(), tabViewHeight), 0, 0);
        if (ViewUtils.dip2px(getContext(), scrolledY) < 24) {
            mCallerContext.mRecyclerView.scrollToPosition(0);
        }
    }

    private void logEditBtnClick() {
        // All click and show events use page TUBE_HISTORY, with an element name for each control.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_HISTORY")
                .setElementName("TUBE_HISTORY_EDIT")
        );
    }

    private void logSelectAllBtnShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_HISTORY")
                        .setElementName("TUBE_HISTORY_ALL")
        );
    }

    private void logSelectAllBtnClick(boolean toSelect) {
        // The button type is ALL when the click selects everything and CANCEL_ALL when it clears.
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_HISTORY")
                        .setElementName("TUBE_HISTORY_ALL")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setButtonType(toSelect ? "ALL" : "CANCEL_ALL").build())
        );
    }

    private void logCollectShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_HISTORY")
                        .setElementName("TUBE_BATCH_COLLECT_TUBE_BUTTON")
        );
    }

    private void logDeleteBtnShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName("TUBE_HISTORY")
                        .setElementName("TUBE_BATCH_DELETE_TUBE_BUTTON")
        );
    }
}
