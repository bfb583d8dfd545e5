/*
 * Runs the delete action of the chase list's batch edit mode. It tracks whether any item in the
 * shared page list is marked selected, and hides or shows a cover view to match. When the delete
 * tab is tapped, it confirms with a dialog and then asks FavoriteRequestManager to drop the
 * selected items. State is shared with other presenters through mCallerContext: this presenter
 * joins the context's editing-status and item-selection listener lists in onBind and leaves them
 * in onUnbind. After a successful removal it posts a MineEditEvent and calls
 * notifyEditingStatusChanged(false), which ends editing for every listener registered in the
 * context.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.CollectDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.KSDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectDetailBatchEditPresenter extends CollectDetailBasePresenter {
    /**
     * Cover view whose visibility follows the selection state: visible while nothing is selected,
     * gone once something is.
     */
    private View mCover;
    private LinearLayout mDeleteTab;
    /**
     * Cached result of the last selection scan. Unlike getSelectedTubeInfos, it also counts
     * hold-blank placeholder items.
     */
    private boolean mExistSelectedItems;
    private EditingStatusUpdateListener mEditStatusUpdateListener;
    private ItemSelectionListener mItemSelectionListener;
    /**
     * True from the moment a removal request is sent until its success or error callback runs, so
     * further taps are ignored in between.
     */
    private boolean mIsRequesting;

    public CollectDetailBatchEditPresenter() {
        if (PatchProxy.applyVoid(this, CollectDetailBatchEditPresenter.class, "1")) {
            return;
        }
        this.mEditStatusUpdateListener = new EditingStatusUpdateListener() {
            @Override
            public void onEditingStatusUpdate(boolean isEditing) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, isEditing)) {
                    return;
                }
                // Entering edit mode starts with nothing selected, so the cover is shown again.
                // Leaving edit mode changes nothing here.
                if (isEditing) {
                    CollectDetailBatchEditPresenter.this.mExistSelectedItems = false;
                    CollectDetailBatchEditPresenter.this.updateEditTabStatusBySelectionStatus(CollectDetailBatchEditPresenter.this.mExistSelectedItems);
                }
            }
        };
        this.mItemSelectionListener = new ItemSelectionListener() {
            @Override
            public void onItemSelectionChanged() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Each change rescans from false and stops at the first item whose
                // mCollectionSelectedStatus is 1. An empty list leaves the flag false and the
                // cover visible.
                CollectDetailBatchEditPresenter.this.mExistSelectedItems = false;
                Iterator it = CollectDetailBatchEditPresenter.this.mCallerContext.mPageList.getItems().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (((TubeInfo) it.next()).mCollectionSelectedStatus == 1) {
                        CollectDetailBatchEditPresenter.this.mExistSelectedItems = true;
                        break;
                    }
                }
                CollectDetailBatchEditPresenter.this.updateEditTabStatusBySelectionStatus(CollectDetailBatchEditPresenter.this.mExistSelectedItems);
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CollectDetailBatchEditPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // These listeners are added here and removed in onUnbind, so callbacks only arrive while
        // bound. mDeleteTab is found in onCreate, which must have run before this.
        this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditStatusUpdateListener);
        this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
        this.mDeleteTab.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                // A tap does nothing unless the last scan found a selected item and no removal is
                // already in flight.
                if (CollectDetailBatchEditPresenter.this.mExistSelectedItems) {
                    if (CollectDetailBatchEditPresenter.this.mIsRequesting) {
                        return;
                    }
                    // The list is taken at tap time and captured by the dialog callback. The items
                    // removed are therefore those selected when tapped, even if the selection
                    // changes while the dialog is open.
                    final List selectedTubeInfos = CollectDetailBatchEditPresenter.this.getSelectedTubeInfos();
                    // mExistSelectedItems can be true only because of hold-blank items, which
                    // getSelectedTubeInfos drops, so this list can still be empty.
                    if (selectedTubeInfos.size() == 0) {
                        return;
                    }
                    // The dialog uses a half-transparent black backdrop and ignores touches
                    // outside it. Only the positive button leads to removeSelectedTubes.
                    KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(CollectDetailBatchEditPresenter.this.getActivity(), "cancelCollect")).setTitleText("要删除在追短剧吗？").setContentText("同账号其他设备将同步删除").setPositiveText("删除").setNegativeText(CollectDetailBatchEditPresenter.this.getContext().getString(R.string.dialog_collect_remove_cancel)).onPositive((dialog, view1) -> removeSelectedTubes(selectedTubeInfos, dialog, view1)).setBackground(new ColorDrawable(Color.parseColor("#80000000"))).setCanceledOnTouchOutside(false).show();
                }
            }

            private void removeSelectedTubes(List list, KSDialog kSDialog, View view) {
                // Set before the request is sent, so another confirmed tap cannot start a second
                // request until a callback clears it.
                CollectDetailBatchEditPresenter.this.mIsRequesting = true;
                // The false passed here matches the false given to the error-text helper below, in
                // a method that removes the chosen items.
                FavoriteRequestManager.getInstance().requestCollect(false, list, new FavoriteRequestListenerAdapter() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                            return;
                        }
                        super.onError(errorCode, errorMsg);
                        // Shows the failure text, then clears the in-flight flag so the user can
                        // retry. The selection and edit mode stay as they were.
                        AppToastUtil.showToast(CollectDetailBatchEditPresenter.this.getActivity(), CollectChaseTextHelper.getCollectErrorToastText(false));
                        CollectDetailBatchEditPresenter.this.mIsRequesting = false;
                    }

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        AppToastUtil.showToast(CollectDetailBatchEditPresenter.this.getActivity(), "已删除");
                        // Edit mode is ended both by the broadcast event and by the direct notify
                        // to the context's listeners. The in-flight flag is cleared last.
                        EventBus.getDefault().post(new MineEditEvent(false, CollectDetailBatchEditPresenter.this.mCallerContext.mDetailParam.pageName, false));
                        CollectDetailBatchEditPresenter.this.mCallerContext.notifyEditingStatusChanged(false);
                        CollectDetailBatchEditPresenter.this.mIsRequesting = false;
                    }
                });
            }
        }));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, CollectDetailBatchEditPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // Both views must be found here, before onBind and the selection callbacks touch them.
        this.mDeleteTab = (LinearLayout) findViewById(R.id.theater_collect_detail_delete_tab);
        this.mCover = findViewById(R.id.theater_edit_tab_cover);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, CollectDetailBatchEditPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditStatusUpdateListener);
        this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
    }

    /**
     * If PatchProxy supplies a result, that is returned as is. Otherwise builds a new list of
     * items marked 1 that are not hold-blank placeholders; an empty page list gives an empty list.
     */
    private List<TubeInfo> getSelectedTubeInfos() {
        Object result = PatchProxy.apply(this, CollectDetailBatchEditPresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        ArrayList<TubeInfo> selectedTubeInfos = new ArrayList<>();
        for (TubeInfo tubeInfo : this.mCallerContext.mPageList.getItems()) {
            if (tubeInfo.mCollectionSelectedStatus == 1 && !tubeInfo.mIsHoldBlank) {
                selectedTubeInfos.add(tubeInfo);
            }
        }
        return selectedTubeInfos;
    }

    /**
     * Stores the flag, then hides the cover when something is selected and shows it otherwise.
     */
    private void updateEditTabStatusBySelectionStatus(boolean existSelectedItems) {
        if (!PatchProxy.applyVoidBoolean(CollectDetailBatchEditPresenter.class, "6", this, existSelectedItems)) {
            this.mExistSelectedItems = existSelectedItems;
            this.mCover.setVisibility(existSelectedItems ? View.GONE : View.VISIBLE);
        }
    }
}
