/*
 * Drives the batch edit bar under the watch history list: it tracks whether any item is selected,
 * unmasks the collect and delete tabs accordingly, and runs both batch actions. Selection and
 * editing changes reach it through listeners it registers in the caller context on bind and
 * removes on unbind. Collect sends the selected tubes to FavoriteRequestManager; delete asks for
 * confirmation, then sends their ids in a delete request. On success either action posts a
 * MineEditEvent, leaves editing mode and logs the click, while mIsRequesting blocks a second
 * action until a response arrives.
 */
package com.kwai.theater.component.mine.subTab.history.tube.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.HistoryActionNotifier;
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.history.request.TubeHistoryDeleteRequest;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.mine.subTab.listener.EditingStatusUpdateListener;
import com.kwai.theater.component.mine.subTab.listener.ItemSelectionListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.NormalResultData;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.framework.popup.dialog.KSDialog;
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailBatchEditPresenter extends HistoryDetailBasePresenter {
    private LinearLayout mHistoryDetailCollectionTab;
    private LinearLayout mHistoryDetailDeleteTab;

    private View mCover;
    /**
     * Cached result of the last selection scan; both click listeners return early while it is
     * false.
     */
    private boolean mExistSelectedItems;
    /**
     * Set when a collect or delete request is sent and cleared in its success or error callback,
     * so a click made while a request is pending is ignored.
     */
    private boolean mIsRequesting;

    /**
     * Registered in the caller context while bound and told when editing mode turns on or off.
     */
    private EditingStatusUpdateListener mEditingStatusUpdateListener;

    private ItemSelectionListener mItemSelectionListener;

    class EditingStatusListener implements EditingStatusUpdateListener {
        EditingStatusListener() {
        }

        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            if (PatchProxy.applyVoidBoolean(EditingStatusListener.class, "1", this, isEditing)) {
                return;
            }
            // Only entering editing mode resets state: a new edit session starts with nothing
            // selected, so the flag is cleared and the tabs masked; leaving editing changes
            // nothing here.
            if (isEditing) {
                HistoryDetailBatchEditPresenter.this.mExistSelectedItems = false;
                HistoryDetailBatchEditPresenter.this.updateTabStatusBySelectionStatus(false);
            }
        }
    }

    class SelectionChangedListener implements ItemSelectionListener {
        SelectionChangedListener() {
        }

        @Override
        public void onItemSelectionChanged() {
            if (PatchProxy.applyVoid(this, SelectionChangedListener.class, "1")) {
                return;
            }
            // Rescans the page list on every change instead of tracking deltas; the scan stops at
            // the first item whose mHistorySelectedStatus is 1, so for statuses [0, 1, 0] it stops
            // at the second item with the flag true, and an empty list leaves it false.
            HistoryDetailBatchEditPresenter.this.mExistSelectedItems = false;
            Iterator it = HistoryDetailBatchEditPresenter.this.mCallerContext.mPageList.getItems().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((TubeInfo) it.next()).mHistorySelectedStatus == 1) {
                    HistoryDetailBatchEditPresenter.this.mExistSelectedItems = true;
                    break;
                }
            }
            HistoryDetailBatchEditPresenter historyDetailBatchEditPresenter = HistoryDetailBatchEditPresenter.this;
            historyDetailBatchEditPresenter.updateTabStatusBySelectionStatus(historyDetailBatchEditPresenter.mExistSelectedItems);
        }
    }

    class CollectClickListener implements View.OnClickListener {

        class CollectRequestListener extends FavoriteRequestListenerAdapter {

            /**
             * The list the request was made for, so the result is applied to exactly those tubes
             * even if the selection changes meanwhile.
             */
            final List<TubeInfo> selectedTubeInfos;

            CollectRequestListener(List<TubeInfo> selectedTubeInfos) {
                this.selectedTubeInfos = selectedTubeInfos;
            }

            @Override
            public void onError(int code, String msg) {
                if (PatchProxy.applyVoidIntObject(CollectRequestListener.class, "2", this, code, msg)) {
                    return;
                }
                // On failure nothing is marked favorite and editing mode stays on; only the flag
                // is cleared so the user can retry.
                super.onError(code, msg);
                AppToastUtil.showToast(HistoryDetailBatchEditPresenter.this.getContext(), CollectChaseTextHelper.getCollectErrorToastText(true));
                HistoryDetailBatchEditPresenter.this.mIsRequesting = false;
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.applyVoid(this, CollectRequestListener.class, "1")) {
                    return;
                }
                super.onSuccess();
                // Marks each tube favorite locally and records one result event per tube before
                // the batch-level click log below.
                for (TubeInfo tubeInfo : this.selectedTubeInfos) {
                    tubeInfo.isFavorite = true;
                    HistoryDetailBatchEditPresenter.this.logResult(tubeInfo);
                }
                // Tells other subscribers, by page name, that editing ended and also turns editing
                // off in the shared context; the latter is dropped if the context's isRequesting
                // is set.
                EventBus.getDefault().post(new MineEditEvent(false, HistoryDetailBatchEditPresenter.this.mCallerContext.mDetailParam.pageName, false));
                HistoryDetailBatchEditPresenter.this.mCallerContext.notifyEditingStatusUpdate(false);
                AppToastUtil.showToast(HistoryDetailBatchEditPresenter.this.getContext(), CollectChaseTextHelper.getCollectToastText(true));
                HistoryDetailBatchEditPresenter.this.logBtnClick(this.selectedTubeInfos);
                // Cleared last; until then further collect or delete clicks return early.
                HistoryDetailBatchEditPresenter.this.mIsRequesting = false;
            }
        }

        CollectClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.applyVoidOneRefs(view, this, CollectClickListener.class, "1")) {
                return;
            }
            // The cached flag gives a cheap first check, and the real list is rebuilt below in
            // case the page list changed since the last scan.
            if (!HistoryDetailBatchEditPresenter.this.mExistSelectedItems || HistoryDetailBatchEditPresenter.this.mIsRequesting) {
                return;
            }
            List<TubeInfo> selectedTubeInfos = HistoryDetailBatchEditPresenter.this.getSelectedTubeInfos();
            // An empty list means the cached flag was stale, so nothing is sent.
            if (selectedTubeInfos.size() == 0) {
                return;
            }
            // Marked before sending so a second click returns early until a callback clears it.
            HistoryDetailBatchEditPresenter.this.mIsRequesting = true;
            FavoriteRequestManager.getInstance().requestCollect(true, selectedTubeInfos, new CollectRequestListener(selectedTubeInfos));
        }
    }

    class DeleteClickListener implements View.OnClickListener {

        class DeleteNetworking extends Networking<TubeHistoryDeleteRequest, NormalResultData> {

            final TubeParam requestParam;

            DeleteNetworking(TubeParam requestParam) {
                this.requestParam = requestParam;
            }

            @Override
            @NonNull
            public TubeHistoryDeleteRequest createRequest() {
                Object result = PatchProxy.apply(this, DeleteNetworking.class, "1");
                if (result != PatchProxyResult.class) {
                    return (TubeHistoryDeleteRequest) result;
                }
                // Builds the request from the TubeParam captured when this networking object was
                // made, which carries the selected tube ids.
                return new TubeHistoryDeleteRequest(this.requestParam);
            }

            @Override
            @NonNull
            public NormalResultData parseData(String responseString) throws JSONException {
                Object result = PatchProxy.applyOneRefs(responseString, this, DeleteNetworking.class, "2");
                if (result != PatchProxyResult.class) {
                    return (NormalResultData) result;
                }
                // A malformed response throws JSONException out of parseData instead of returning
                // partial data.
                JSONObject responseJson = new JSONObject(responseString);
                NormalResultData normalResultData = new NormalResultData();
                normalResultData.parseJson(responseJson);
                return normalResultData;
            }
        }

        class DeleteRequestListener extends RequestListenerAdapter<TubeHistoryDeleteRequest, NormalResultData> {

            final List<TubeInfo> selectedTubeInfos;

            class DeleteSuccessTask implements Runnable {
                DeleteSuccessTask() {
                }

                @Override
                public void run() {
                    if (PatchProxy.applyVoid(this, DeleteSuccessTask.class, "1")) {
                        return;
                    }
                    // Runs through Utils.runOnUiThread because it shows a toast and notifies
                    // listeners; it posts the edit-exit event, leaves editing mode and tells
                    // HistoryActionNotifier to remove the deleted tubes.
                    AppToastUtil.showToast(HistoryDetailBatchEditPresenter.this.getContext(), "已删除");
                    EventBus.getDefault().post(new MineEditEvent(false, HistoryDetailBatchEditPresenter.this.mCallerContext.mDetailParam.pageName, false));
                    HistoryDetailBatchEditPresenter.this.mCallerContext.notifyEditingStatusUpdate(false);
                    HistoryActionNotifier.getInstance().notifyHistoryToRemove(DeleteRequestListener.this.selectedTubeInfos);
                }
            }

            DeleteRequestListener(List<TubeInfo> selectedTubeInfos) {
                this.selectedTubeInfos = selectedTubeInfos;
            }

            @Override
            public void onError(@NonNull TubeHistoryDeleteRequest tubeHistoryDeleteRequest, int code, String msg) {
                if (PatchProxy.applyVoidObjectIntObject(DeleteRequestListener.class, "2", this, tubeHistoryDeleteRequest, code, msg)) {
                    return;
                }
                super.onError(tubeHistoryDeleteRequest, code, msg);
                // The failure toast uses a string resource; the selection and editing mode are
                // kept so the user can retry.
                AppToastUtil.showToast(HistoryDetailBatchEditPresenter.this.getContext(), HistoryDetailBatchEditPresenter.this.getContext().getString(R.string.delete_fail));
                HistoryDetailBatchEditPresenter.this.mIsRequesting = false;
            }

            @Override
            public void onSuccess(@NonNull TubeHistoryDeleteRequest tubeHistoryDeleteRequest, @NonNull NormalResultData normalResultData) {
                if (PatchProxy.applyVoidTwoRefs(tubeHistoryDeleteRequest, normalResultData, this, DeleteRequestListener.class, "1")) {
                    return;
                }
                super.onSuccess(tubeHistoryDeleteRequest, normalResultData);
                // The UI work is handed off while the logging and the flag reset run right away on
                // this callback's thread, so the flag may clear before the toast appears.
                Utils.runOnUiThread(new DeleteSuccessTask());
                HistoryDetailBatchEditPresenter.this.logHistoryBtnClick(this.selectedTubeInfos);
                HistoryDetailBatchEditPresenter.this.mIsRequesting = false;
            }
        }

        DeleteClickListener() {
        }

        // Called when the user confirms the delete dialog
        private void deleteSelected(List<TubeInfo> selectedTubeInfos, KSDialog dialog, View view) {
            // The flag is set only after confirmation, so opening and cancelling the dialog never
            // blocks later clicks.
            HistoryDetailBatchEditPresenter.this.mIsRequesting = true;
            // Only the ids go to the server; the full TubeInfo list stays with the listener for
            // the removal notice and the log.
            List<String> tubeIdList = new ArrayList<>();
            Iterator<TubeInfo> it = selectedTubeInfos.iterator();
            while (it.hasNext()) {
                tubeIdList.add(it.next().tubeId);
            }
            TubeParam requestParam = TubeParam.obtain().setTubeIdList(tubeIdList);
            new DeleteNetworking(requestParam).request(new DeleteRequestListener(selectedTubeInfos));
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.applyVoidOneRefs(view, this, DeleteClickListener.class, "1")) {
                return;
            }
            if (!HistoryDetailBatchEditPresenter.this.mExistSelectedItems || HistoryDetailBatchEditPresenter.this.mIsRequesting) {
                return;
            }
            // The selection is captured when the dialog opens; deleteSelected uses this list even
            // if the selection changes while the dialog is showing.
            List<TubeInfo> selectedTubeInfos = HistoryDetailBatchEditPresenter.this.getSelectedTubeInfos();
            if (selectedTubeInfos.size() == 0) {
                return;
            }
            // Builds a centered confirmation dialog with a translucent background; only the
            // positive button has an action, so cancelling or tapping outside just dismisses it.
            KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(HistoryDetailBatchEditPresenter.this.getActivity(), "clearWatchHistory")).setTitleText("要删除观看历史吗？").setContentText("删除后将无法恢复").setPositiveText("删除").setNegativeText(HistoryDetailBatchEditPresenter.this.getContext().getString(R.string.dialog_collect_remove_cancel)).onPositive((dialog, dialogView) -> deleteSelected(selectedTubeInfos, dialog, dialogView)).setBackground(new ColorDrawable(Color.parseColor("#80000000"))).setCanceledOnTouchOutside(true).show();
        }
    }

    public HistoryDetailBatchEditPresenter() {
        if (PatchProxy.applyVoid(this, HistoryDetailBatchEditPresenter.class, "1")) {
            return;
        }
        // Listeners are made once here, not in onBind, so onUnbind can remove the very objects
        // that were added.
        this.mEditingStatusUpdateListener = new EditingStatusListener();
        this.mItemSelectionListener = new SelectionChangedListener();
    }

    /**
     * Returns a new list, in page-list order, of items whose mHistorySelectedStatus is 1; it is
     * empty when nothing is selected, which both click listeners treat as a no-op.
     */
    private List<TubeInfo> getSelectedTubeInfos() {
        Object result = PatchProxy.apply(this, HistoryDetailBatchEditPresenter.class, "5");
        if (result != PatchProxyResult.class) {
            return (List<TubeInfo>) result;
        }
        List<TubeInfo> selectedTubeInfos = new ArrayList<>();
        for (TubeInfo tubeInfo : this.mCallerContext.mPageList.getItems()) {
            if (tubeInfo.mHistorySelectedStatus == 1) {
                selectedTubeInfos.add(tubeInfo);
            }
        }
        return selectedTubeInfos;
    }

    /**
     * Logs one click event for the whole batch, carrying the id of every collected tube under the
     * collect button element name.
     */
    private void logBtnClick(List<TubeInfo> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, HistoryDetailBatchEditPresenter.class, "7")) {
            return;
        }
        List<String> arrayList = new ArrayList<>();
        for (TubeInfo tubeInfo : list) {
            arrayList.add(tubeInfo.tubeId);
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(this.mCallerContext.mDetailParam.pageName).setElementName("TUBE_BATCH_COLLECT_TUBE_BUTTON").setElementParams(ConanLogExpParam.obtain().setTubeIdList(arrayList).build()));
    }

    /**
     * Same shape as logBtnClick but tagged with the delete button element name; called after a
     * delete succeeds.
     */
    private void logHistoryBtnClick(List<TubeInfo> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, HistoryDetailBatchEditPresenter.class, "8")) {
            return;
        }
        List<String> arrayList = new ArrayList<>();
        for (TubeInfo tubeInfo : list) {
            arrayList.add(tubeInfo.tubeId);
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(this.mCallerContext.mDetailParam.pageName).setElementName("TUBE_BATCH_DELETE_TUBE_BUTTON").setElementParams(ConanLogExpParam.obtain().setTubeIdList(arrayList).build()));
    }

    /**
     * Reports one task event per collected tube, with the tube set in both the element and the
     * page package.
     */
    private void logResult(TubeInfo tubeInfo) {
        if (PatchProxy.applyVoidOneRefs(tubeInfo, this, HistoryDetailBatchEditPresenter.class, "9")) {
            return;
        }
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            elementPackage.params = ConanLogExpParam.obtain().setButtonResult("collect").setTubeInfo(tubeInfo).build();
            ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = this.mCallerContext.mDetailParam.pageName;
            urlPackage.params = ConanLogExpParam.obtain().setTubeInfo(tubeInfo).build();
            ConanLogReporter.logTaskEvent(tubeInfo, LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT").setUrlPackage(urlPackage).setElementPackage(elementPackage));
        } catch (Throwable th) {
            // Any failure while building or sending the log is reported and swallowed, so it
            // cannot interrupt the loop in the collect success callback.
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    /**
     * Single place where the selection flag and the cover visibility change together, keeping the
     * click guards in step with what the user sees.
     */
    private void updateTabStatusBySelectionStatus(boolean existSelectedItems) {
        if (PatchProxy.applyVoidBoolean(HistoryDetailBatchEditPresenter.class, "6", this, existSelectedItems)) {
            return;
        }
        this.mExistSelectedItems = existSelectedItems;
        // The cover hides once something is selected and
        // shows again when nothing is.
        this.mCover.setVisibility(existSelectedItems ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryDetailBatchEditPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // mCallerContext is set by super.onBind(), so registration must come after that call.
        this.mCallerContext.mEditingStatusUpdateListeners.add(this.mEditingStatusUpdateListener);
        this.mCallerContext.mItemSelectionListeners.add(this.mItemSelectionListener);
        // Each bind installs fresh click listeners, each wrapped in DuplicatedClickListener.
        this.mHistoryDetailCollectionTab.setOnClickListener(new DuplicatedClickListener(new CollectClickListener()));
        this.mHistoryDetailDeleteTab.setOnClickListener(new DuplicatedClickListener(new DeleteClickListener()));
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HistoryDetailBatchEditPresenter.class, "3")) {
            return;
        }
        super.onCreate();
        // Views are looked up once at creation; onBind and every listener assume these are
        // present.
        this.mHistoryDetailCollectionTab = (LinearLayout) findViewById(R.id.ksad_history_detail_collection_area);
        this.mHistoryDetailDeleteTab = (LinearLayout) findViewById(R.id.ksad_history_detail_delete_area);
        this.mCover = findViewById(R.id.theater_edit_tab_cover);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HistoryDetailBatchEditPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Removing the listeners stops an unbound presenter from receiving editing and selection
        // updates; the click listeners on the tabs stay in place.
        this.mCallerContext.mEditingStatusUpdateListeners.remove(this.mEditingStatusUpdateListener);
        this.mCallerContext.mItemSelectionListeners.remove(this.mItemSelectionListener);
    }
}
