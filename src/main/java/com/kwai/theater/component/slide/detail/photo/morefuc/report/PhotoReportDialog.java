/*
 * Bottom dialog for reporting the current episode with one or more reasons. onViewCreate sets up
 * the panel and builds one toggleable tag per configured reason. It then logs a show event and
 * posts the panel height to the panel notifier. Taps on tags go through updateSelected, which
 * keeps the selection list and the commit button label in step. Commit collects the selected
 * reason ids and sends them in a network request; success and failure both dismiss on the UI
 * thread with a toast. Show and dismiss wrap the dialog with panel show and hide notifications,
 * and dismiss restores the navigation bar color and releases the ad view.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.report;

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
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSAlertDialog;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoReportDialog extends BaseKSAlertDialog implements View.OnClickListener {

    private static final String TAG = "DislikePanelDialog";
    /**
     * Tag views currently selected, in the order they were tapped; a view is in here exactly when
     * updateSelected last set it selected.
     */
    private final List<View> mTagSelectedList = new ArrayList<>();
    private final CtAdTemplate mAdTemplate;
    private ViewGroup mTagContainer;
    private TextView mCommitButton;
    private ImageView mCloseButton;
    private IAAPlcView mIAAPlcView;

    private final View.OnClickListener mTagItemClickListener = view -> updateSelected(view);

    public PhotoReportDialog(@NonNull Activity activity, CtAdTemplate adTemplate) {
        super(activity);
        setOwnerActivity(activity);
        mAdTemplate = adTemplate;
    }

    /**
     * Adds one tag per reason from the config and stores the ReportInfo as the view's tag so
     * onClick can read the id back. Width example: a 1080px screen at density 3 gives 56dp =
     * 168px, so each tag is (1080 - 168) / 3 = 304px wide.
     */
    private void initTagList() {
        final List<ReportInfo> reportItems = CtDetailConfigManager.getReportItems();
        for (int i = 0; i < reportItems.size(); i++) {
            // The item is not attached during inflation; it is added explicitly at the end of the
            // loop, after its width is set.
            final TextView tagItem = (TextView) ViewUtils.inflate(mTagContainer,
                    R.layout.detail_dislick_tag_filter_item,
                    false);
            ReportInfo reportInfo = reportItems.get(i);
            tagItem.setTag(reportInfo);
            tagItem.setOnClickListener(mTagItemClickListener);

            final ViewGroup.LayoutParams layoutParams = tagItem.getLayoutParams();
            float width = (ViewUtils.getScreenWidth(mContext) - ViewUtils.dip2px(mContext, 56.0F)) / 3.0F;
            tagItem.setText(reportInfo.content);
            layoutParams.width = (int) width;
            tagItem.setLayoutParams(layoutParams);

            mTagContainer.addView(tagItem);
        }
    }

    /**
     * Called before the request is sent, so a submit is logged even when the request later fails.
     */
    private void logBtnClick(List<Long> reportList) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_SUBMIT_REPORT")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setReportTypeList(reportList)
                        .build()));
    }

    private void logShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_HALF_SCREEN_REPORT")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .build()));
    }

    /**
     * Only called after a successful request. Any exception while building or sending the event is
     * reported instead of thrown, so the dismiss and toast that follow still run.
     */
    private void logTaskResult(List<Long> reportList) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_REPORT_RESULT";
            elementPackage.params =  ConanLogExpParam.obtain()
                    .setReportTypeList(reportList)
                    .setCtAdTemplate(mAdTemplate)
                    .build();
            LogEventBuilder.TaskEventBuilder builder =
                    LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_REPORT_RESULT")
                            .setUrlPackage(SlideLogHelper.getUrlPackage(mAdTemplate))
                            .setElementPackage(elementPackage);
            ConanLogReporter.logTaskEvent(mAdTemplate, builder);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    private void report(CtAdTemplate adTemplate, List<Long> reportIdList) {
        // With nothing selected the dialog stays open with a toast; nothing is logged and no
        // request is sent.
        if (ObjectUtil.isEmpty(reportIdList)) {
            AppToastUtil.showToast(mContext.getString(R.string.toast_report_list_empty));
            return;
        }

        logBtnClick(reportIdList);

        // The request carries the tube id, the episode photo id and episode number of the current
        // photo, and the selected reason ids.
        final PhotoInfo photoInfo = CtAdTemplateHelper.getPhotoInfo(adTemplate);
        final ReportParam reportParam = ReportParam.obtain().setTubeId(CtAdTemplateHelper.getTubeId(adTemplate))
                .setEpisodePhotoId(CtPhotoInfoHelper.getTubeEpisodePhotoId(photoInfo))
                .setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo))
                .setReportIdList(reportIdList);

        // createRequest wraps the prepared param. parseData turns the response body into a
        // ReportRequestResult and throws JSONException on a body that is not a JSON object.
        Networking<ReportRequest, ReportRequestResult> networking =
                new Networking<ReportRequest, ReportRequestResult>() {
            @NonNull
            @Override
            public ReportRequest createRequest() {
                return new ReportRequest(reportParam);
            }

            @Override
            @NonNull
            public ReportRequestResult parseData(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                ReportRequestResult result = new ReportRequestResult();
                result.parseJson(jsonObject);
                return result;
            }
        };
        // Both outcomes dismiss the dialog and show a toast. That UI work is switched onto the UI
        // thread through runOnUiThread.
        networking.request(new RequestListenerAdapter<ReportRequest, ReportRequestResult>() {
            @Override
            public void onError(@NonNull ReportRequest request, int code, String msg) {
                super.onError(request, code, msg);
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        PhotoReportDialog.this.dismiss();
                        AppToastUtil.showToast(mContext.getString(R.string.toast_report_fail));
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull ReportRequest request, @NonNull ReportRequestResult result) {
                super.onSuccess(request, result);
                Logger.d(TAG, "report success");

                logTaskResult(reportIdList);

                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        PhotoReportDialog.this.dismiss();
                        AppToastUtil.showToast(mContext.getString(R.string.toast_report_success));
                    }
                });
            }
        });
    }

    /**
     * Toggles one tag and relabels the commit button with the count. Tapping A, B, then A leaves
     * only B selected and the label shows a count of 1. With no tag selected the plain label and
     * the empty background come back.
     */
    private void updateSelected(View view) {
        if (mTagSelectedList.contains(view)) {
            view.setSelected(false);
            mTagSelectedList.remove(view);
        } else {
            view.setSelected(true);
            mTagSelectedList.add(view);
        }

        if (mTagSelectedList.isEmpty()) {
            mCommitButton.setText("提交");
            mCommitButton.setBackgroundResource(R.drawable.detail_report_dialog_confirm_empty_bg);
        } else {
            mCommitButton.setText("提交(" + mTagSelectedList.size() + ")");
            mCommitButton.setBackgroundResource(R.drawable.detail_report_dialog_confirm_bg);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ksad_content_alliance_more_report_panel;
    }

    /**
     * A tap outside the dialog window cancels it.
     */
    @Override
    public boolean enableCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public float getDimAmount() {
        // Zero means the content behind the dialog is not dimmed.
        return 0.f;
    }

    @Override
    public void dismiss() {
        // Hide start is sent before the dialog closes and hide end after it, with the same panel
        // code used for show. The navigation bar goes back from the white set in onViewCreate to
        // black.
        DetailPanelNotifier.getInstance().notifyPanelHideStart(3, null);
        super.dismiss();

        mActivity.getWindow().setNavigationBarColor(Color.BLACK);

        DetailPanelNotifier.getInstance().notifyPanelHideEnd(3, null);

        // The ad view is only found in onViewCreate, so it can still be null if the dialog is
        // dismissed before its view was created.
        if (mIAAPlcView != null) {
            mIAAPlcView.release();
        }
    }

    @Override
    public void onViewCreate(View view) {
        mActivity.getWindow().setNavigationBarColor(Color.WHITE);

        final ViewGroup panelContainer = findViewById(R.id.ksad_more_report_panel_layout);
        // Bottom padding equal to the navigation bar height keeps the panel content above the
        // white navigation bar.
        panelContainer.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(ActivityContext.getInstance().getCurrentActivity()));
        // The panel and title consume their own taps, so only taps on the root view outside them
        // reach onClick's final branch and close the dialog.
        panelContainer.setOnClickListener(new EmptyClickListener());
        findViewById(R.id.ksad_more_report_title_layout).setOnClickListener(new EmptyClickListener());

        mTagContainer = findViewById(R.id.ksad_more_report_content_layout);
        mCommitButton = findViewById(R.id.ksad_more_report_commit_btn);
        mCommitButton.setOnClickListener(this);
        mCloseButton = findViewById(R.id.ksad_more_report_close_btn);
        mCloseButton.setOnClickListener(this);
        mIAAPlcView = findViewById(R.id.detail_iaa);
        mIAAPlcView.bindPlc(mAdTemplate, 3);

        // The root view is handled by onClick's else branch, which dismisses.
        view.setOnClickListener(this);

        initTagList();

        logShow();

        // The height is read in a posted task rather than here, since the views set up in this
        // call have not been measured yet.
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(3, null, panelContainer.getHeight());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps in quick succession are dropped, which keeps a double tap on commit from sending
        // two requests.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view == mCloseButton) {
            dismiss();
        } else if (view == mCommitButton) {
            // Ids are collected from the ReportInfo tags of the selected views, in the order the
            // views were selected.
            final List<Long> reportIdList = new ArrayList<>();
            for (View selectedView : mTagSelectedList) {
                if (selectedView.isSelected()) {
                    reportIdList.add(((ReportInfo) selectedView.getTag()).reportId);
                }
            }
            report(mAdTemplate, reportIdList);
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        // The show-start notification goes out after the dialog has been shown.
        super.show();
        DetailPanelNotifier.getInstance().notifyPanelShowStart(3, null);
    }
}
