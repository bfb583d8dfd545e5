/*
 * Runs edit mode for the collected-tube list. It shows or hides the edit title bar and the bottom
 * tab, and keeps the select-all label and the selected-count header in step with the selection. It
 * also resets every item's selection whenever edit mode toggles. Edit mode starts from a
 * MineEditEvent received over EventBus, which is turned into a caller-context broadcast; the
 * finish button and back presses end it the same way. The selection is stored on each TubeInfo as
 * mCollectionSelectedStatus, where 1 means selected.
 */
package com.kwai.theater.component.newmine.chase.tube.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.chase.tube.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectDetailInfoPresenter extends CollectDetailBasePresenter {
    private FrameLayout mEditTitleBar;
    private FrameLayout mEditTab;
    private TextView mEditFinishText;
    private TextView mSelectAllText;
    /**
     * True means the next select-all tap selects every item. It starts true and is recomputed
     * after each selection broadcast.
     */
    private boolean mToSelectAll = true;
    private TextView mSelectStatusText;
    private TextView mSelectNumText;
    private TextView mSelectEndText;
    private final PageListObserver mObserver = new PageListObserverAdapter() {
        @Override
        public void onFinishLoading(boolean isEmpty, boolean isFirstPage) {
            if (mCallerContext.isEditing) {
                for (TubeInfo itemInfo : mCallerContext.mPageList.getItems()) {
                    if (itemInfo.mIsHoldBlank) {
                        itemInfo.mIsShowHoldWhiteBlank = true;
                    }
                }
            }
        }
    };
    private ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            // Placeholder items are left out of both counts. Example: 3 real items with 2 selected
            // gives mToSelectAll true and a count of 2. With all 3 selected, mToSelectAll becomes
            // false. With no real items, 0 < 0 is false, so the label shows the deselect-all text.
            int total = 0;
            int selectedNum = 0;
            for (TubeInfo itemInfo : mCallerContext.mPageList.getItems()) {
                if (!itemInfo.mIsHoldBlank) {
                    total++;
                    if (itemInfo.mCollectionSelectedStatus == 1) {
                        selectedNum++;
                    }
                }
            }
            mToSelectAll = selectedNum < total;
            String text = mToSelectAll ? "全选" : "取消全选";
            mSelectAllText.setText(text);
            mSelectAllText.setText(text);
            // With nothing selected, the count and its trailing label are hidden and the header
            // shows the prompt text.
            if (selectedNum == 0) {
                mSelectStatusText.setText("选择短剧");
                mSelectNumText.setVisibility(View.GONE);
                mSelectEndText.setVisibility(View.GONE);
            } else {
                mSelectNumText.setVisibility(View.VISIBLE);
                mSelectEndText.setVisibility(View.VISIBLE);
                String num = String.valueOf(selectedNum);
                mSelectNumText.setText(num);
                mSelectStatusText.setText("已选择");
            }
        }
    };
    private EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            updateUIByEditingStatus(isEditing);
        }
    };

    private void updateUI(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        mEditTitleBar.setVisibility(visibility);
        mEditTab.setVisibility(visibility);
    }
    private void updateUIByEditingStatus(boolean isEditing) {
        mCallerContext.isEditing = isEditing;
        List<TubeInfo> infolist = mCallerContext.mPageList.getItems();
        // Both entering and leaving edit mode clear every selection, so each session starts empty.
        // Placeholders show their white blank only while editing.
        if (infolist.size() > 0) {
            for (TubeInfo itemInfo : infolist) {
                itemInfo.mCollectionSelectedStatus = 0;
                itemInfo.mIsShowHoldWhiteBlank = isEditing;
            }
            mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
        }
        updateUI(isEditing);
        // The page's own title bar and tab are shown only outside edit mode, the inverse of the
        // edit bars set by updateUI.
        FragmentUINotifier.getInstance().notifyTitleBarAndTabChanged(!isEditing);
    }

    @Override
    public void onBind() {
        super.onBind();
        // This registration pairs with the unregister in onUnbind. EventBus calls onEvent on the
        // main thread, as its @Subscribe mode requires.
        EventBus.getDefault().register(this);
        mCallerContext.mPageList.registerObserver(mObserver);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        mEditFinishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same event as the batch-delete success path, then ends edit mode here
                // through the caller context.
                EventBus.getDefault().post(new MineEditEvent(false, "tube", "chase", false));
                mCallerContext.notifyEditingStatusChanged(false);
            }
        });
        mSelectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same status to every item, placeholders included, then redraws the
                // whole list.
                List<TubeInfo> infolist = mCallerContext.mPageList.getItems();
                if (infolist.size() > 0) {
                    for (TubeInfo itemInfo : infolist) {
                        itemInfo.mCollectionSelectedStatus = mToSelectAll ? 1 :
                                0;
                    }
                    mCallerContext.mRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mEditTitleBar = (FrameLayout) findViewById(R.id.theater_collect_edit_title_bar);
        // The status-bar height is converted from pixels to dips and passed to setMargins, so the
        // edit title bar is offset by the status bar.
        ViewUtils.setMargins(mEditTitleBar, (float) ViewUtils.px2dip(mEditTitleBar.getContext(),
                ViewUtils.getStatusBarHeight(mEditTitleBar.getContext())));
        // Both edit bars start hidden until edit mode begins.
        mEditTitleBar.setVisibility(View.GONE);
        mEditTab = (FrameLayout) findViewById(R.id.theater_collect_edit_tab);
        mEditTab.setVisibility(View.GONE);
        mEditFinishText = (TextView) findViewById(R.id.theater_collect_edit_finish);
        mSelectAllText = (TextView) findViewById(R.id.theater_collect_select_all_tv);
        mSelectStatusText = (TextView) findViewById(R.id.theater_collect_title_select_status);
        mSelectNumText = (TextView) findViewById(R.id.theater_collect_title_select_num);
        mSelectEndText = (TextView) findViewById(R.id.theater_collect_title_select_status_end);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        mCallerContext.mPageList.unregisterObserver(mObserver);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEditEvent event) {
        // A back press during editing only ends edit mode and stops here, whatever page or type
        // the event names.
        if (mCallerContext.isEditing && event.getOnBackPress()) {
            mCallerContext.notifyEditingStatusChanged(false);
            return;
        }
        // Other events must name the chase page and the tube type, or they are ignored. For a
        // matching event, its isEdit value is broadcast as the new editing state.
        if (!event.getEditPage().equals("chase")) {
            return;
        }
        if (!event.getEditType().equals("tube")) {
            return;
        }
        if (mCallerContext != null) {
            mCallerContext.notifyEditingStatusChanged(event.isEdit());
        }
    }
}
