/*
 * Drives the bottom bar of the history list's batch edit mode, with one tab that collects the
 * selected items and one that deletes them from watch history. onCreate must run before onBind,
 * because onBind uses the views found there. It registers an editing listener and a selection
 * listener with the shared caller context and removes them again in onUnbind. Those listeners keep
 * mExistSelectedItems in step with the page list's items and show the cover view whenever nothing
 * is selected. Both tabs send one request at a time, guarded by mIsRequesting. On success each tab
 * posts a toast, asks the context to leave editing mode and logs the click.
 */
package com.kwai.theater.component.history.tube.presenter;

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
import com.kwai.theater.component.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.EditingStatusUpdateListener;
import com.kwai.theater.component.ItemSelectionListener;
import com.kwai.theater.component.rec.feed.R;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailBatchEditPresenter extends HistoryDetailBasePresenter {
  private LinearLayout mHistoryDetailCollectionTab;
  private LinearLayout mHistoryDetailDeleteTab;
  private boolean mExistSelectedItems;
  private TextView mHistoryCollectTv;
  private boolean mIsRequesting;
  private View mCover;
  /**
   * Only entering edit mode resets the bar: the flag is cleared and the cover is shown. Leaving
   * edit mode changes nothing here.
   */
  private EditingStatusUpdateListener mEditingStatusUpdateListener =
      new EditingStatusUpdateListener() {
        @Override
        public void onEditingStatusUpdate(boolean isEditing) {
          if (isEditing) {
            mExistSelectedItems = false;
            updateTabStatusBySelectionStatus(mExistSelectedItems);
          }
        }
      };
  private ItemSelectionListener mItemSelectionListener =
      new ItemSelectionListener() {
        @Override
        public void onItemSelectionChanged() {
          // Rescans the whole page list on every selection change and stops at the first item
          // whose mHistorySelectedStatus is 1. For example, with statuses 0, 1, 0 the loop breaks
          // on the second item, the flag becomes true and the cover is hidden.
          mExistSelectedItems = false;
          List<TubeInfo> allSelectedInfo = mCallerContext.mPageList.getItems();
          for (TubeInfo info : allSelectedInfo) {
            if (info.mHistorySelectedStatus == 1) {
              mExistSelectedItems = true;
              break;
            }
          }
          updateTabStatusBySelectionStatus(mExistSelectedItems);
        }
      };

  /**
   * Returns a new list in page-list order that holds only items whose status is 1. It is empty
   * when none match, and the click handlers check for that.
   */
  private List<TubeInfo> getSelectedTubeInfos() {
    List<TubeInfo> selectedTubeInfos = new ArrayList<>();
    List<TubeInfo> tubeInfos = mCallerContext.mPageList.getItems();
    for (TubeInfo info : tubeInfos) {
      if (info.mHistorySelectedStatus == 1) {
        selectedTubeInfos.add(info);
      }
    }
    return selectedTubeInfos;
  }

  /**
   * Records one click event for the collect button, carrying the ids of every selected item.
   * logHistoryBtnClick differs only in the element name.
   */
  private void logBtnClick(List<TubeInfo> selectedTubeInfos) {
    List<String> idList = new ArrayList<>();
    for (TubeInfo tubeInfo : selectedTubeInfos) {
      idList.add(tubeInfo.tubeId);
    }
    ClickMetaData dataBuilder =
        ClickMetaData.obtain()
            .setPageName("TUBE_HISTORY")
            .setElementName("TUBE_BATCH_COLLECT_TUBE_BUTTON")
            .setElementParams(ConanLogExpParam.obtain().setTubeIdList(idList).build());
    ConanLogReporter.logClickEvent(dataBuilder);
  }

  private void logHistoryBtnClick(List<TubeInfo> selectedTubeInfos) {
    List<String> idList = new ArrayList<>();
    for (TubeInfo tubeInfo : selectedTubeInfos) {
      idList.add(tubeInfo.tubeId);
    }
    ClickMetaData dataBuilder =
        ClickMetaData.obtain()
            .setPageName("TUBE_HISTORY")
            .setElementName("TUBE_BATCH_DELETE_TUBE_BUTTON")
            .setElementParams(ConanLogExpParam.obtain().setTubeIdList(idList).build());
    ConanLogReporter.logClickEvent(dataBuilder);
  }

  /**
   * Logs one collect result event for a single item. Any Throwable is reported rather than
   * rethrown, so a logging failure cannot stop the success loop that calls this for each item.
   */
  private void logResult(final TubeInfo tubeInfo) {
    try {
      ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
      elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
      elementPackage.params =
          ConanLogExpParam.obtain()
              .setButtonResult("collect")
              .setTubeInfo(tubeInfo)
              .build();
      ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
      urlPackage.page2 = "TUBE_HISTORY";
      urlPackage.params = ConanLogExpParam.obtain().setTubeInfo(tubeInfo).build();

      LogEventBuilder.TaskEventBuilder eventBuilder =
          LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_COLLECT_TUBE_RESULT")
              .setUrlPackage(urlPackage)
              .setElementPackage(elementPackage);
      ConanLogReporter.logTaskEvent(tubeInfo, eventBuilder);
    } catch (Throwable t) {
      ServiceProvider.reportSdkCaughtException(t);
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    // The collect label is reset on every bind, so text from CollectChaseTextHelper takes effect
    // when the presenter is rebound.
    mHistoryCollectTv.setText(CollectChaseTextHelper.getCollectChaseText());
    mCallerContext.mEditingStatusUpdateListeners.add(mEditingStatusUpdateListener);
    mCallerContext.mItemSelectionListeners.add(mItemSelectionListener);
    mHistoryDetailCollectionTab.setOnClickListener(
        new ClickProxy(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // A tap is ignored when nothing is selected or when a collect or delete request is
                // still in flight. The flag is shared, so the two tabs also block each other.
                if (!mExistSelectedItems || mIsRequesting) {
                  return;
                }
                final List<TubeInfo> selectedTubeInfos = getSelectedTubeInfos();
                // The cached flag can differ from the actual list, so the real selection is
                // rechecked before a request is started.
                if (selectedTubeInfos.size() == 0) {
                  return;
                }
                // The flag is set before the request and cleared in both onError and onSuccess.
                mIsRequesting = true;
                FavoriteRequestManager.getInstance()
                    .requestCollect(
                        true,
                        selectedTubeInfos,
                        new FavoriteRequestListenerAdapter() {
                          @Override
                          public void onError(int code, String msg) {
                            super.onError(code, msg);
                            AppToastUtil.showToast(
                                getContext(), CollectChaseTextHelper.getCollectErrorToastText(true));
                            mIsRequesting = false;
                          }

                          @Override
                          public void onSuccess() {
                            super.onSuccess();
                            // Marks the same TubeInfo objects held in the page list, so anything
                            // reading isFavorite from the list sees true. With two selected items
                            // this writes two result events, followed by one click event holding
                            // both ids.
                            for (TubeInfo tubeInfo : selectedTubeInfos) {
                              tubeInfo.isFavorite = true;
                              logResult(tubeInfo);
                            }
                            // Whether this exit from editing takes effect depends on the context's
                            // own isRequesting flag, not on mIsRequesting.
                            mCallerContext.notifyEditingStatusUpdate(false);

                            String message = CollectChaseTextHelper.getCollectToastText(true);
                            AppToastUtil.showToast(getContext(), message);
                            logBtnClick(selectedTubeInfos);
                            mIsRequesting = false;
                          }
                        });
              }
            }));
    mHistoryDetailDeleteTab.setOnClickListener(
        new ClickProxy(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (!mExistSelectedItems || mIsRequesting) {
                  return;
                }
                final List<TubeInfo> selectedTubeInfos = getSelectedTubeInfos();
                if (selectedTubeInfos.size() == 0) {
                  return;
                }
                // The dialog only asks for confirmation. mIsRequesting is not set until the
                // positive action runs, so cancelling or touching outside leaves the presenter
                // idle.
                KwaiDialogBuilder alertDialogBuilder =
                    new KwaiDialogBuilder(getActivity(), "clearWatchHistory");
                KSCenterDialog.Companion.applyStyle(
                        R.style.style_alertdialog_standard, alertDialogBuilder)
                    .setContentText("确定要删除观看历史吗？")
                    .setPositiveText("确定")
                    .setNegativeText(
                        getContext().getString(R.string.dialog_collect_remove_cancel))
                    .onPositive(
                        (dialog, view) -> {
                          mIsRequesting = true;
                          // The ids come from the selection captured when the tab was tapped, so
                          // selection changes made while the dialog is open are not sent.
                          List<String> tubeIdList = new ArrayList<>();
                          for (TubeInfo tubeInfo : selectedTubeInfos) {
                            tubeIdList.add(tubeInfo.tubeId);
                          }
                          final TubeParam requestParam =
                              TubeParam.obtain().setTubeIdList(tubeIdList);

                          // createRequest wraps the id list in a TubeHistoryDeleteRequest.
                          // parseData turns the response body into a NormalResultData and lets a
                          // JSONException propagate to Networking.
                          new Networking<TubeHistoryDeleteRequest, NormalResultData>() {

                            @Override
                            @NonNull
                            public TubeHistoryDeleteRequest createRequest() {
                              return new TubeHistoryDeleteRequest(requestParam);
                            }

                            @Override
                            @NonNull
                            public NormalResultData parseData(String jsonStr)
                                throws JSONException {
                              JSONObject rootData = new JSONObject(jsonStr);
                              NormalResultData resultData = new NormalResultData();
                              resultData.parseJson(rootData);
                              return resultData;
                            }
                          }.request(
                              new RequestListenerAdapter<
                                  TubeHistoryDeleteRequest, NormalResultData>() {
                                @Override
                                public void onError(
                                    @NonNull TubeHistoryDeleteRequest request,
                                    int errorCode,
                                    String errorMsg) {
                                  super.onError(request, errorCode, errorMsg);
                                  // On failure a toast is shown and the guard is released, so the
                                  // user can tap again with the same selection.
                                  AppToastUtil.showToast(
                                      getContext(),
                                      getContext().getString(R.string.delete_fail));
                                  mIsRequesting = false;
                                }

                                @Override
                                public void onSuccess(
                                    @NonNull TubeHistoryDeleteRequest request,
                                    @NonNull NormalResultData result) {
                                  super.onSuccess(request, result);
                                  // Only the toast, the exit from editing and the removal
                                  // broadcast are posted. The click log and the guard reset below
                                  // run at once on the callback's thread, so they may complete
                                  // before the posted work.
                                  Utils.runOnUiThread(
                                      new Runnable() {
                                        @Override
                                        public void run() {
                                          AppToastUtil.showToast(getContext(), "删除成功");
                                          mCallerContext.notifyEditingStatusUpdate(false);
                                          // Removal goes out through HistoryActionNotifier with
                                          // the TubeInfo objects, not through the context's
                                          // notifyHistoryItemRemoved.
                                          HistoryActionNotifier.getInstance()
                                              .notifyHistoryToRemove(selectedTubeInfos);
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

  @Override
  public void onCreate() {
    super.onCreate();
    // The views are looked up once per creation. onBind, the listeners and
    // updateTabStatusBySelectionStatus all dereference them.
    mHistoryDetailCollectionTab =
        (LinearLayout) findViewById(R.id.ksad_history_detail_collection_area);
    mHistoryDetailDeleteTab = (LinearLayout) findViewById(R.id.ksad_history_detail_delete_area);
    mHistoryCollectTv = (TextView) findViewById(R.id.history_collect_button);
    mCover = findViewById(R.id.theater_edit_tab_cover);
  }

  private void updateTabStatusBySelectionStatus(boolean isEnabled) {
    // Writing the flag here keeps the click guards and the cover's visibility in agreement: the
    // cover is visible exactly when the flag is false.
    mExistSelectedItems = isEnabled;
    mCover.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Removing the same listener instances stops a released presenter from being called. Removing
    // a listener that was never added simply leaves the list unchanged.
    mCallerContext.mEditingStatusUpdateListeners.remove(mEditingStatusUpdateListener);
    mCallerContext.mItemSelectionListeners.remove(mItemSelectionListener);
  }
}
