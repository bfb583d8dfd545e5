/*
 * Shows a bottom dislike panel for a drama episode, where the user toggles reason tags and submits
 * them to the server. Tags are built from CtDetailConfigManager.getDislikeItems(), and each tag
 * click toggles its entry in mTagSelectedList and relabels the commit button. On commit, onClick
 * collects the selected report ids and confirmActionReport sends one DislikeRequest, guarded by
 * mHasCommit. Both server outcomes notify any DislikeDialogListener and dismiss on the UI thread.
 * show, onViewCreate and dismiss pair panel show/hide notifications to DetailPanelNotifier and
 * switch the activity's navigation bar colour from white to black.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.dislike;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.config.CtDetailConfigManager;
import com.kwai.theater.component.slide.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.photo.morefuc.report.ReportParam;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDislikeDialog extends BaseKSAlertDialog implements View.OnClickListener {
  private static final String TAG = "DislikePanelDialog";

  private final CtAdTemplate mAdTemplate;
  /**
   * Holds only the currently selected tag views, because updateSelected removes a view when it is
   * deselected, so its size is the count shown on the commit button.
   */
  private final List<View> mTagSelectedList = new ArrayList<>();
  private ViewGroup mTagContainer;
  private TextView mCommitButton;
  private ImageView mCloseButton;
  private IAAPlcView mIAAPlcView;
  /**
   * Set on the first commit that has a non-empty list and never cleared, so this dialog instance
   * sends at most one dislike request.
   */
  private AtomicBoolean mHasCommit = new AtomicBoolean(false);
  private final View.OnClickListener mTagItemClickListener = this::updateSelected;

  public PhotoDislikeDialog(@NonNull Activity context, CtAdTemplate adTemplate) {
    super(context);
    setOwnerActivity(context);
    mAdTemplate = adTemplate;
  }

  /**
   * An empty list shows a toast and returns before mHasCommit is set, so the user can still pick
   * tags and submit again.
   */
  private void confirmActionReport(CtAdTemplate adTemplate, List<Long> dislikeIDList) {
    if (ObjectUtil.isEmpty(dislikeIDList)) {
      AppToastUtil.showToast(
          mContext.getString(R.string.toast_dislike_list_empty));
      return;
    }

    if (mHasCommit.get()) {
      return;
    }
    mHasCommit.set(true);
    logBtnClick(dislikeIDList);
    PhotoInfo photoInfo = CtAdTemplateHelper.getPhotoInfo(adTemplate);
    // Request fields come from the template and its episode PhotoInfo, and the selected ids go in
    // as the report id list.
    ReportParam reportParam =
        ReportParam.obtain()
            .setTubeId(CtAdTemplateHelper.getTubeId(adTemplate))
            .setEpisodePhotoId(CtPhotoInfoHelper.getTubeEpisodePhotoId(photoInfo))
            .setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo))
            .setReportIdList(dislikeIDList);

    Networking<DislikeRequest, DislikeRequestResult> networking =
        new Networking<DislikeRequest, DislikeRequestResult>() {
          @NonNull
          @Override
          public DislikeRequest createRequest() {
            return new DislikeRequest(reportParam);
          }

          @NonNull
          @Override
          public DislikeRequestResult parseData(String data) throws JSONException {
            JSONObject jsonObject = new JSONObject(data);
            DislikeRequestResult result = new DislikeRequestResult();
            result.parseJson(jsonObject);
            return result;
          }
        };
    // Both callbacks move their dialog work into Utils.runOnUiThread, so the listener, dismiss and
    // toast run on the UI thread. Failure dismisses without a toast, and success also logs the
    // result event and shows the success toast.
    networking.request(
        new RequestListenerAdapter<DislikeRequest, DislikeRequestResult>() {
          @Override
          public void onError(
              @NonNull DislikeRequest request, int errorCode, String errorMessage) {
            super.onError(request, errorCode, errorMessage);
            Utils.runOnUiThread(
                new SafeRunnable() {
                  @Override
                  public void doTask() {
                    notifyConfirmAction();
                    dismiss();
                  }
                });
          }

          @Override
          public void onSuccess(
              @NonNull DislikeRequest request, @NonNull DislikeRequestResult response) {
            super.onSuccess(request, response);
            Logger.d(TAG, "report success");
            logTaskResult(dislikeIDList);
            Utils.runOnUiThread(
                new SafeRunnable() {
                  @Override
                  public void doTask() {
                    notifyConfirmAction();
                    dismiss();
                    AppToastUtil.showToast(
                        mContext.getString(R.string.toast_dislike_success));
                  }
                });
          }
        });
  }

  /**
   * Each config item becomes one inflated tag whose view tag holds its DislikeInfo, and onClick
   * later reads reportId from it.
   */
  private void initTagList() {
    List<DislikeInfo> dislikeInfoList = CtDetailConfigManager.getDislikeItems();
    for (int i = 0; i < dislikeInfoList.size(); i++) {
      TextView tagView =
          (TextView)
              ViewUtils.inflate(
                  mTagContainer, R.layout.detail_dislick_tag_filter_item, false);

      final DislikeInfo dislikeInfo = dislikeInfoList.get(i);
      tagView.setTag(dislikeInfo);
      tagView.setOnClickListener(mTagItemClickListener);

      ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
      // three tags per row
      float itemWidth = (ViewUtils.getScreenWidth(mContext) - ViewUtils.dip2px(mContext, 56f)) / 3f;
      tagView.setText(dislikeInfo.content);
      layoutParams.width = (int) itemWidth;

      tagView.setLayoutParams(layoutParams);
      mTagContainer.addView(tagView);
    }
  }

  private void logBtnClick(List<Long> reportIdList) {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_SUBMIT_DISLIKE")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mAdTemplate)
                    .setDislikeTypeList(reportIdList)
                    .build()));
  }

  private void logShow() {
    ConanLogReporter.logElementShowEvent(
        ShowMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_DISLIKE_POPUP")
            .setElementParams(
                ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).build()));
  }

  /**
   * The try/catch reports any Throwable through ServiceProvider, so a logging failure cannot break
   * the success callback that calls this.
   */
  private void logTaskResult(List<Long> reportIdList) {
    try {
      ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
      elementPackage.action2 = "TUBE_DISLIKE_RESULT";
      elementPackage.params =
          ConanLogExpParam.obtain()
              .setDislikeTypeList(reportIdList)
              .setCtAdTemplate(mAdTemplate)
              .build();
      // The numeric argument is passed as given. The event uses the template's URL package and the
      // element package built above.
      LogEventBuilder.TaskEventBuilder builder =
          LogEventBuilder.TaskEventBuilder.newBuilder(
                  7, "TUBE_DISLIKE_RESULT")
              .setUrlPackage(SlideLogHelper.getUrlPackage(mAdTemplate))
              .setElementPackage(elementPackage);
      LoggerSingleton.get().logEvent(builder);

    } catch (Throwable throwable) {
      ServiceProvider.reportSdkCaughtException(throwable);
    }
  }

  /**
   * The inherited mDialogListener is notified only when it is a DislikeDialogListener, and any
   * other listener type is ignored.
   */
  private void notifyConfirmAction() {
    if (mDialogListener != null && mDialogListener instanceof DislikeDialogListener) {
      ((DislikeDialogListener) mDialogListener).onConfirm();
    }
  }

  /**
   * Tapping a tag flips it between selected and not selected. With nothing selected the button
   * shows the plain label and the empty background. Otherwise the selected count is appended in
   * parentheses, for example "(2)" for two tags, and the active background is used.
   */
  private void updateSelected(View v) {
    if (!mTagSelectedList.contains(v)) {
      v.setSelected(true);
      mTagSelectedList.add(v);
    } else {
      v.setSelected(false);
      mTagSelectedList.remove(v);
    }
    if (mTagSelectedList.isEmpty()) {
      mCommitButton.setText("提交");
      mCommitButton.setBackgroundResource(R.drawable.detail_report_dialog_confirm_empty_bg);
    } else {
      mCommitButton.setText("提交(" + mTagSelectedList.size() + ")");
      mCommitButton.setBackgroundResource(R.drawable.detail_report_dialog_confirm_bg);
    }
  }

  /**
   * Keeps the order hide-start, dismiss, then hide-end, and restores the black navigation bar that
   * onViewCreate turned white.
   */
  @Override
  public void dismiss() {
    DetailPanelNotifier.getInstance()
        .notifyPanelHideStart(2, null);
    super.dismiss();
    mActivity.getWindow().setNavigationBarColor(Color.BLACK);
    DetailPanelNotifier.getInstance().notifyPanelHideEnd(2, null);

    // mIAAPlcView is assigned only in onViewCreate, so the check covers a dismiss before the view
    // was built.
    if (mIAAPlcView != null) {
      mIAAPlcView.release();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.ksad_content_alliance_more_dislike_panel;
  }

  @Override
  public boolean enableCanceledOnTouchOutside() {
    return true;
  }

  @Override
  public float getDimAmount() {
    // Zero dim leaves the content behind the panel undimmed.
    return 0.0f;
  }

  @Override
  public void onViewCreate(View rootView) {
    // Turned white while the panel is open, and dismiss turns it back to black.
    mActivity.getWindow().setNavigationBarColor(Color.WHITE);
    final ViewGroup panelContainer = (ViewGroup) findViewById(R.id.ksad_more_dislike_panel_layout);
    // Bottom padding equal to the navigation bar height keeps the panel content above the system
    // navigation bar.
    panelContainer.setPadding(
        0,
        0,
        0,
        ViewUtils.getNavigationBarHeight(ActivityContext.getInstance().getCurrentActivity()));
    // Making the panel and title clickable makes them consume taps, so taps inside the panel do
    // not fall through to rootView's listener, which dismisses.
    panelContainer.setOnClickListener(new EmptyClickListener());
    View titleLayout = findViewById(R.id.ksad_more_dislike_title_layout);
    titleLayout.setOnClickListener(new EmptyClickListener());
    mTagContainer = (ViewGroup) findViewById(R.id.ksad_more_dislike_content_layout);
    mCommitButton = (TextView) findViewById(R.id.ksad_more_dislike_commit_btn);
    mCommitButton.setOnClickListener(this);
    mCloseButton = (ImageView) findViewById(R.id.ksad_more_dislike_close_btn);
    mCloseButton.setOnClickListener(this);

    mIAAPlcView = (IAAPlcView) findViewById(R.id.detail_iaa);
    mIAAPlcView.bindPlc(
        mAdTemplate, 2);
    // Taps that reach the root view, outside the panel, go to the final else branch in onClick and
    // dismiss the dialog.
    rootView.setOnClickListener(this);
    initTagList();
    logShow();
    // The show-end notification carries the panel height. Posting it lets the current UI work
    // finish first, because reading the height right away can still give 0 before layout.
    Utils.postOnUiThread(
        new SafeRunnable() {
          @Override
          public void doTask() {
            DetailPanelNotifier.getInstance()
                .notifyPanelShowEnd(
                    2, null, panelContainer.getHeight());
          }
        });
  }

  @Override
  public void show() {
    super.show();
    // Sent after super.show(). The matching show-end is posted from onViewCreate.
    DetailPanelNotifier.getInstance()
        .notifyPanelShowStart(2, null);
  }

  @Override
  public void onClick(View v) {
    // Rapid repeated taps are dropped before any branch runs, which also stops double submissions
    // from the commit button.
    if (ViewUtils.isFastClick()) {
      return;
    }
    if (v == mCloseButton) {
      dismiss();
    } else if (v == mCommitButton) {
      List<Long> dislikeIDList = new ArrayList<>();
      // The list should hold only selected views, and the isSelected check also skips any view
      // that is not selected.
      for (View tagView : mTagSelectedList) {
        if (tagView.isSelected()) {
          dislikeIDList.add(((DislikeInfo) tagView.getTag()).reportId);
        }
      }
      confirmActionReport(mAdTemplate, dislikeIDList);
    } else {
      dismiss();
    }
  }
}
