/*
 * Drives the delete tab in batch edit mode. Entering edit mode resets the selection flag and shows
 * the cover over the tab. Every selection change rescans the page list, and the cover is hidden
 * only while some item is selected. Tapping the tab collects the selected items that are not
 * placeholders, asks for confirmation, then sends the request. On success the page leaves edit
 * mode. mIsRequesting blocks repeat taps while a request is in flight.
 */
package com.kwai.theater.component.chase.tube.collect.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.chase.tube.collect.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailBatchEditPresenter extends CollectDetailBasePresenter {

    /**
     * Set when the dialog is confirmed and cleared on success or error. While it is true, the
     * click handler ignores taps.
     */
    private boolean mIsRequesting;
    private LinearLayout mDeleteTab;
    private View mCover;

    /**
     * Holds the result of the last selection scan. The click handler checks it before doing any
     * work.
     */
    private boolean mExistSelectedItems;

    private EditingStatusUpdateListener mEditStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean editing) {
            // Only entering edit mode resets the tab. When editing ends, the cover keeps its last
            // state.
            if (editing) {
                mExistSelectedItems = false;
                updateEditTabStatusBySelectionStatus(mExistSelectedItems);
            }
        }
    };

    private ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            mExistSelectedItems = false;
            List<TubeInfo> items = mCallerContext.mPageList.getItems();
            for (TubeInfo item : items) {
                // A status of 1 marks an item as selected. This scan does not skip placeholder
                // items, so a selected placeholder on its own still hides the cover.
                if (item.mCollectionSelectedStatus == 1) {
                    mExistSelectedItems = true;
                    break;
                }
            }
            updateEditTabStatusBySelectionStatus(mExistSelectedItems);
        }
    };


    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mEditingStatusUpdateListeners.add(mEditStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);

        mDeleteTab.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mExistSelectedItems || mIsRequesting) {
                    return;
                }
                final List<TubeInfo> selectedItems = getSelectedTubeInfos();
                // getSelectedTubeInfos drops placeholders, so the tab can look enabled while there
                // is nothing to delete. In that case the method returns without opening the
                // dialog.
                if (selectedItems.size() == 0) {
                    return;
                }

                String content = "删除后将无法恢复，确定删除吗？";

                KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(getActivity(), "cancelCollect"))
                        .setContentText(content)
                        .setPositiveText("确定")
                        .setNegativeText(getContext().getString(R.string.dialog_collect_remove_cancel))
                        .onPositive((dialog, which) -> {
                                    mIsRequesting = true;
                                    // selectedItems was captured when the tab was tapped, so
                                    // changes made while the dialog is open are not sent. false is
                                    // the same flag passed for the error toast text.
                                    FavoriteRequestManager.getInstance().requestCollect(false, selectedItems, new FavoriteRequestListenerAdapter() {
                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            super.onError(errorCode, errorMsg);
                                            AppToastUtil.showToast(CollectChaseTextHelper.getCollectErrorToastText(false));
                                            // Clearing the flag allows a retry. Edit mode and the
                                            // current selection stay as they are after a failure.
                                            mIsRequesting = false;
                                        }

                                        @Override
                                        public void onSuccess() {
                                            AppToastUtil.showToast("删除成功");
                                            // Turning editing off reaches every editing listener
                                            // in the context. The one in
                                            // CollectDetailInfoPresenter clears each item's
                                            // selection and hides the edit bars.
                                            mCallerContext.notifyEditingStatusChanged(false);
                                            mIsRequesting = false;
                                        }
                                    });
                                }
                        )
                        .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                        .setCanceledOnTouchOutside(false).show();
            }
        }));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDeleteTab = findViewById(R.id.theater_collect_detail_delete_tab);
        mCover = findViewById(R.id.theater_edit_tab_cover);

    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // These must be the same listener instances added in onBind. Otherwise this presenter
        // keeps receiving callbacks after unbind.
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);

    }

    /**
     * The cover is shown when nothing is selected and hidden when something is. The click handler
     * also checks mExistSelectedItems on its own.
     */
    private void updateEditTabStatusBySelectionStatus(boolean existSelected) {
        mExistSelectedItems = existSelected;
        mCover.setVisibility(mExistSelectedItems ? View.GONE : View.VISIBLE);
    }

    private List<TubeInfo> getSelectedTubeInfos() {
        List<TubeInfo> selectedItems = new ArrayList<>();
        List<TubeInfo> items = mCallerContext.mPageList.getItems();
        for (TubeInfo item : items) {
            // Placeholder items flagged mIsHoldBlank are never sent for deletion, even when marked
            // selected, for example by select all.
            if (item.mCollectionSelectedStatus == 1 && !item.mIsHoldBlank) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }


}
