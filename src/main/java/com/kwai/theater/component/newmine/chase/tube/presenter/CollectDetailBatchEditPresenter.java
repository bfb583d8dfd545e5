/*
 * Drives the batch-delete tab of the collected-tube list in edit mode. It listens to the caller
 * context's edit-mode and selection broadcasts to keep mExistSelectedItems current, and it hides a
 * cover view over the tab once any item is selected. A tap on the tab works only when items are
 * selected and no request is running. It then gathers the selected non-placeholder items, asks for
 * confirmation in a dialog, and has FavoriteRequestManager send them with the false flag. On
 * success it posts a MineEditEvent and leaves edit mode.
 */
package com.kwai.theater.component.newmine.chase.tube.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.chase.tube.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectDetailBatchEditPresenter extends CollectDetailBasePresenter {
    private LinearLayout mDeleteTab;
    private View mCover;
    /**
     * Set when the request starts and cleared in both onError and onSuccess, so repeated taps
     * cannot send overlapping requests.
     */
    private boolean mIsRequesting;
    private boolean mExistSelectedItems;
    /**
     * Entering edit mode resets the flag to false, which matches CollectDetailInfoPresenter
     * clearing every item's selection at the same moment. Leaving edit mode changes nothing here.
     */
    private EditingStatusUpdateListener mEditStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            if (isEditing) {
                mExistSelectedItems = false;
                updateEditTabStatusBySelectionStatus(mExistSelectedItems);
            }
        }
    };
    private ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            // One item with selected status 1 is enough, so the loop stops at the first match.
            // Placeholder items count here, even though getSelectedTubeInfos skips them.
            mExistSelectedItems = false;
            for (TubeInfo itemInfo: mCallerContext.mPageList.getItems()) {
                if (itemInfo.mCollectionSelectedStatus == 1) {
                    mExistSelectedItems = true;
                    break;
                }
            }
            updateEditTabStatusBySelectionStatus(mExistSelectedItems);
        }
    };

    private List<TubeInfo> getSelectedTubeInfos() {
        List<TubeInfo> items = new ArrayList<>();
        for (TubeInfo itemInfo : mCallerContext.mPageList.getItems()) {
            // Placeholder items (mIsHoldBlank) are dropped, so the result can be empty even while
            // mExistSelectedItems is true; the click handler checks for that case.
            if (itemInfo.mCollectionSelectedStatus == 1 && (!itemInfo.mIsHoldBlank)) {
                items.add(itemInfo);
            }
        }
        return items;
    }

    private void updateEditTabStatusBySelectionStatus(boolean existSelectedItems) {
        mExistSelectedItems = existSelectedItems;
        // The mapping is inverted: with no selection the cover is visible, and with any selection
        // it is gone.
        mCover.setVisibility(mExistSelectedItems ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mEditingStatusUpdateListeners.add(mEditStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mDeleteTab.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExistSelectedItems && !mIsRequesting) {
                    // The list is captured as final, so the dialog callback acts on exactly the
                    // items chosen at tap time, even if the selection changes while the dialog is
                    // open.
                    final List<TubeInfo> items = getSelectedTubeInfos();
                    if (items.size() == 0) {
                        return;
                    }
                    KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard,
                            new KwaiDialogBuilder(getActivity(), "cancelCollect"))
                            .setContentText("删除后将无法恢复，确定删除吗？")
                            .setPositiveText("确定")
                            .setNegativeText(getContext().getString(R.string.dialog_collect_remove_cancel))
                            .onPositive((dialog, view) -> {
                                // The flag is set only after the user confirms, so dismissing the
                                // dialog still allows further taps.
                                mIsRequesting = true;
                                FavoriteRequestManager.getInstance()
                                        .requestCollect(false, items, new FavoriteRequestListenerAdapter() {
                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                super.onError(errorCode, errorMsg);
                                                AppToastUtil.showToast(getActivity(),
                                                        CollectChaseTextHelper.getCollectErrorToastText(false));
                                                // On error, edit mode and the selection stay as they
                                                // are, so the user can tap again once this flag is
                                                // cleared.
                                                mIsRequesting = false;
                                            }

                                            @Override
                                            public void onSuccess() {
                                                // Posts the same MineEditEvent as the finish button
                                                // in CollectDetailInfoPresenter, then ends edit mode
                                                // through the caller context, which resets every
                                                // edit listener.
                                                AppToastUtil.showToast(getActivity(), "删除成功");
                                                EventBus.getDefault().post(
                                                        new MineEditEvent(false, "tube", "chase", false));
                                                mCallerContext.notifyEditingStatusChanged(false);
                                                mIsRequesting = false;
                                            }
                                        });
                            })
                            .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                            .setCanceledOnTouchOutside(false)
                            .show();
                }
            }
        }));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The views are looked up in onCreate, which has to run before onBind, because onBind
        // attaches the click listener to mDeleteTab.
        mDeleteTab = findViewById(R.id.theater_collect_detail_delete_tab);
        mCover = findViewById(R.id.theater_edit_tab_cover);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removes both listeners, mirroring onBind, so the caller context no longer calls into
        // this presenter after unbind.
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
    }
}
