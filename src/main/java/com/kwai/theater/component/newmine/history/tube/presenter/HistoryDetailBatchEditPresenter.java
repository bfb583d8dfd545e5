/*
 * Drives the batch bar shown while the user edits watch history. It tracks whether any list item
 * is selected, shows or hides a cover view to match, and runs either a batch collect or a
 * confirmed batch delete on the selected items. onCreate looks up the views, onBind registers two
 * listeners in the shared caller context and sets up the two tab clicks, and onUnbind removes the
 * listeners. A private flag blocks a second action while a request is in flight, and each success
 * ends edit mode through the caller context and logs the click.
 */
package com.kwai.theater.component.newmine.history.tube.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.detail.HistoryActionNotifier;
import com.kwai.theater.component.base.favorite.FavoriteRequestListenerAdapter;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.history.request.TubeHistoryDeleteRequest;
import com.kwai.theater.component.base.utils.ClickProxy;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.newmine.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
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
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailBatchEditPresenter extends HistoryDetailBasePresenter {
    private View mCover;
    private LinearLayout mHistoryDetailCollectionTab;
    private LinearLayout mHistoryDetailDeleteTab;
    private TextView mHistoryCollectTv;
    /**
     * Set just before a collect or delete request starts and cleared in both its error and success
     * callbacks; while it is true, tab clicks do nothing.
     */
    private boolean mIsRequesting;
    /**
     * Result of the last selection scan; the click handlers use it as a quick check and then
     * rebuild the real selection list.
     */
    private boolean mExistSelectedItems;
    private EditingStatusUpdateListener mEditingStatusUpdateListener = new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
            if (isEditing) {
                mExistSelectedItems = false;
                updateTabStatusBySelectionStatus(mExistSelectedItems);
            }
        }
    };

    private ItemSelectionListener mItemSelectionListener = new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
            // Rescans the whole page list on every change and stops at the first item whose status
            // is 1; for statuses 0, 1, 0 the scan stops at the second item and the cover is
            // hidden.
            mExistSelectedItems = false;
            List<TubeInfo> tubeInfos = mCallerContext.mPageList.getItems();
            for (TubeInfo tubeInfo : tubeInfos) {
                if (tubeInfo.mHistorySelectedStatus == 1) {
                    mExistSelectedItems = true;
                    break;
                }
            }
            updateTabStatusBySelectionStatus(mExistSelectedItems);
        }
    };

    /**
     * Collects every item whose history status is 1, in page-list order, and returns an empty list
     * when nothing is selected, which the click handlers test for.
     */
    private List<TubeInfo> getSelectedTubeInfos() {
        List<TubeInfo> selectedTubeInfos = new ArrayList<>();
        List<TubeInfo> tubeInfos = mCallerContext.mPageList.getItems();
        for (TubeInfo tubeInfo : tubeInfos) {
            if (tubeInfo.mHistorySelectedStatus == 1) {
                selectedTubeInfos.add(tubeInfo);
            }
        }
        return selectedTubeInfos;
    }

    /**
     * Reports one click event for the batch collect button, carrying the IDs of all the selected
     * items.
     */
    private void logBtnClick(List<TubeInfo> selectedTubeInfos) {
        List<String> tubeIds = new ArrayList<>();
        for (TubeInfo info : selectedTubeInfos) {
            tubeIds.add(info.tubeId);
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_HISTORY")
                .setElementName("TUBE_BATCH_COLLECT_TUBE_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeIdList(tubeIds)
                        .build()));
    }

    /**
     * Same shape as logBtnClick, differing only in the element name, which here is the one for the
     * delete button.
     */
    private void logHistoryBtnClick(List<TubeInfo> selectedTubeInfos) {
        List<String> tubeIds = new ArrayList<>();
        for (TubeInfo info : selectedTubeInfos) {
            tubeIds.add(info.tubeId);
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_HISTORY")
                .setElementName("TUBE_BATCH_DELETE_TUBE_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeIdList(tubeIds)
                        .build()));
    }

    /**
     * Logs one collect-result task event per item; any exception is reported and swallowed, so a
     * failing log cannot stop the success loop in the collect handler.
     */
    private void logResult(TubeInfo info) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            elementPackage.params = ConanLogExpParam.obtain().setButtonResult("collect").setTubeInfo(info).build();
            ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = "TUBE_HISTORY";
            urlPackage.params = ConanLogExpParam.obtain().setTubeInfo(info).build();
            ConanLogReporter.logTaskEvent(info, LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT").setUrlPackage(urlPackage).setElementPackage(elementPackage));
        } catch (Throwable tr) {
            ServiceProvider.reportSdkCaughtException(tr);
        }
    }

    /**
     * The cover is visible exactly when nothing is selected and gone otherwise; the flag is
     * written here as well, so callers need not set it first.
     */
    private void updateTabStatusBySelectionStatus(boolean existSelectedItems) {
        mExistSelectedItems = existSelectedItems;
        mCover.setVisibility(existSelectedItems ? View.GONE : View.VISIBLE);
    }

    /**
     * Needs onCreate to have found the views already; super.onBind must run first so that
     * mCallerContext is set before the listener lists are used.
     */
    @Override
    public void onBind() {
        super.onBind();
        mHistoryCollectTv.setText(CollectChaseTextHelper.getCollectChaseText());
        mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
        mHistoryDetailCollectionTab.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached flag skips a scan when nothing looked selected, and mIsRequesting
                // stops a second collect while one is still pending.
                if (!mExistSelectedItems || mIsRequesting) {
                    return;
                }
                List<TubeInfo> selectedTubeInfos = getSelectedTubeInfos();
                // Checks the freshly built list again, since the cached flag may be out of date.
                if (selectedTubeInfos.size() == 0) {
                    return;
                }
                // Raised before the async call so that repeat taps during the request are ignored.
                mIsRequesting = true;
                final List<TubeInfo> finalSelectedTubeInfos = selectedTubeInfos;
                FavoriteRequestManager.getInstance().requestCollect(true, selectedTubeInfos, new FavoriteRequestListenerAdapter() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        // A failure only shows a toast and clears the flag; the selection and edit
                        // mode stay as they were, so the user can try again.
                        AppToastUtil.showToast(getContext(), CollectChaseTextHelper.getCollectErrorToastText(true));
                        mIsRequesting = false;
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // Marks each selected item as a favorite locally and logs a result event
                        // for it before leaving edit mode.
                        for (TubeInfo info : finalSelectedTubeInfos) {
                            info.isFavorite = true;
                            logResult(info);
                        }
                        EventBus.getDefault().post(new MineEditEvent(false, "tube", "history", false));
                        // Leaves edit mode for all registered listeners; the caller context skips
                        // this if its own isRequesting flag is set.
                        mCallerContext.notifyEditingStatusUpdate(false);
                        AppToastUtil.showToast(getContext(), CollectChaseTextHelper.getCollectToastText(true));
                        logBtnClick(finalSelectedTubeInfos);
                        mIsRequesting = false;
                    }
                });
            }
        }));

        mHistoryDetailDeleteTab.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mExistSelectedItems || mIsRequesting) {
                    return;
                }
                final List<TubeInfo> selectedTubeInfos = getSelectedTubeInfos();
                if (selectedTubeInfos.size() == 0) {
                    return;
                }
                // No request starts until the user confirms in the dialog; cancelling or tapping
                // outside leaves the selection and edit mode unchanged.
                KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard, new KwaiDialogBuilder(getActivity(), "clearWatchHistory"))
                        .setContentText("确定要删除观看历史吗？")
                        .setPositiveText("确定")
                        .setNegativeText(getContext().getString(R.string.dialog_collect_remove_cancel))
                        .onPositive((dialog, v1) -> {
                            // Raised on confirm, so further taps are ignored until the delete
                            // request returns.
                            mIsRequesting = true;
                            // The request carries only the tube IDs; for example, selected items
                            // with IDs a and c give the ID list [a, c].
                            List<String> tubeIds = new ArrayList<>();
                            for (TubeInfo info : selectedTubeInfos) {
                                tubeIds.add(info.tubeId);
                            }
                            TubeParam tubeParam = TubeParam.obtain().setTubeIdList(tubeIds);
                            new Networking<TubeHistoryDeleteRequest, NormalResultData>() {
                                @NonNull
                                @Override
                                public TubeHistoryDeleteRequest createRequest() {
                                    return new TubeHistoryDeleteRequest(tubeParam);
                                }

                                @NonNull
                                @Override
                                public NormalResultData parseData(String responseString) throws JSONException {
                                    // Parses the raw response as JSON; a malformed body throws
                                    // JSONException out of parseData.
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    NormalResultData data = new NormalResultData();
                                    data.parseJson(jsonObject);
                                    return data;
                                }
                            }.request(new RequestListenerAdapter<TubeHistoryDeleteRequest, NormalResultData>() {
                                @Override
                                public void onError(@NonNull TubeHistoryDeleteRequest request, int errorCode, String errorMsg) {
                                    super.onError(request, errorCode, errorMsg);
                                    // An error shows a failure toast and clears the flag, leaving
                                    // the selection in place.
                                    AppToastUtil.showToast(getContext(), getContext().getString(R.string.delete_fail));
                                    mIsRequesting = false;
                                }

                                @Override
                                public void onSuccess(@NonNull TubeHistoryDeleteRequest request, @NonNull NormalResultData data) {
                                    super.onSuccess(request, data);
                                    // The toast, the event post and the notifications are handed
                                    // to the UI thread, so the click log and flag reset below may
                                    // run before them.
                                    Utils.runOnUiThread(new Runnable() {
                                        public void run() {
                                            AppToastUtil.showToast(getContext(), "删除成功");
                                            EventBus.getDefault().post(new MineEditEvent(false, "tube", "history", false));
                                            mCallerContext.notifyEditingStatusUpdate(false);
                                            // Tells other history views to drop these items,
                                            // passing the same selected list that was used for the
                                            // request.
                                            HistoryActionNotifier.getInstance().notifyHistoryToRemove(selectedTubeInfos);
                                        }
                                    });
                                    logHistoryBtnClick(selectedTubeInfos);
                                    mIsRequesting = false;
                                }
                            });
                        })
                        .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                        .setCanceledOnTouchOutside(true)
                        .show();
            }
        }));
    }

    /**
     * Looks up the batch-bar views; onBind uses all four of them, so this must run first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mHistoryDetailCollectionTab = (LinearLayout) findViewById(R.id.ksad_history_detail_collection_area);
        mHistoryDetailDeleteTab = (LinearLayout) findViewById(R.id.ksad_history_detail_delete_area);
        mHistoryCollectTv = (TextView) findViewById(R.id.history_collect_button);
        mCover = findViewById(R.id.theater_edit_tab_cover);
    }

    /**
     * Removes exactly the listener instances added in onBind, so an unbound presenter no longer
     * reacts to editing or selection changes; the tab click listeners stay set.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
        mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
    }
}
