/*
 * Report panel for a detail item that lists report reasons as toggleable items, sends the chosen
 * reason ids to the server and logs each step. initViews wires the buttons, fills the reasons from
 * DetailConfig and records an exposure. Tapping items updates selectedViews and the submit label.
 * Submit builds a ReportParam and fires a JSON request whose callbacks close the dialog and show a
 * toast on the main thread. show and dismiss bracket the dialog with panel notifications for panel
 * type 3 and switch the navigation bar colour.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.PhotoInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.DetailDrawableIds;
import com.kwai.theater.component.slide.detail.SlideDetailIds;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.SlideDetailStrings;
import com.kwai.theater.component.slide.detail.detail.config.DetailConfig;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.TheaterLogger;
import com.kwai.theater.framework.base.compact.BaseActivityDialog;
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.JsonRequest;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDialog extends BaseActivityDialog implements View.OnClickListener {
    /**
     * Views of the currently selected reason items in tap order; toggleItemSelection keeps it
     * matched to each view's selected state, and onClick reads their ReportInfo tags on submit.
     */
    public final List<View> selectedViews = new ArrayList<>();

    public ViewGroup reportContainer;
    public TextView submitButton;
    public ImageView closeButton;
    /**
     * Bound in initViews and released in dismiss; dismiss checks for null in case initViews never
     * ran.
     */
    public IAAPlcView plcView;

    public final DetailInfo detailInfo;

    public ReportDialog(
            @NonNull Activity activity,
            final DetailInfo detailInfo
    ) {
        super(activity);
        setOwnerActivity(activity);
        this.detailInfo = detailInfo;
    }

    /**
     * Static accessors that the anonymous request callbacks in submitReport call with
     * ReportDialog.this; both context accessors return the dialog's own context field.
     */
    public static void logReportResultFor(ReportDialog dialog, List list) {
        dialog.logReportResult(list);
    }

    public static Context getDialogContext(ReportDialog dialog) {
        return dialog.context;
    }

    public static Context getActivityContext(ReportDialog dialog) {
        return dialog.context;
    }

    @Override
    public void dismiss() {
        // The panel type 3 is used consistently across beforeDismiss, afterDismiss, onShown and
        // onPanelReady, so DetailPanelNotifier sees one panel.
        DetailPanelNotifier.getInstance().notifyPanelHideStart(3, null);
        // Hide start goes out before the window closes, and hide end only after it has closed and
        // the navigation bar is back to black.
        super.dismiss();
        activity.getWindow().setNavigationBarColor(Color.BLACK);
        DetailPanelNotifier.getInstance().notifyPanelHideEnd(3, null);
        if (plcView != null) {
            plcView.release();
        }
    }

    @Override
    public int getLayoutResId() {
        return SlideDetailLayouts.reportDialog;
    }

    @Override
    public void initViews(View view) {

        // The bar stays white while the panel is open; dismiss sets it back to black.
        activity.getWindow().setNavigationBarColor(Color.WHITE);

        ViewGroup container = findViewById(SlideDetailIds.reportPanelRoot);
        // Bottom padding equals the top activity's navigation bar height, so the content sits
        // above the bar.
        container.setPadding(0, 0, 0, ScreenUtils.getNavigationBarHeight(ActivityLifecycleManager.getInstance().getTopActivity()));
        // Root and content both take taps, so only taps on the outer view set below reach
        // onClick's last branch and close the dialog.
        container.setOnClickListener(new EmptyClickListener());

        findViewById(SlideDetailIds.reportPanelContent).setOnClickListener(new EmptyClickListener());
        reportContainer = findViewById(SlideDetailIds.reportItemContainer);
        submitButton = findViewById(SlideDetailIds.reportSubmitButton);
        submitButton.setOnClickListener(this);
        closeButton = findViewById(SlideDetailIds.reportCloseButton);
        closeButton.setOnClickListener(this);
        plcView = findViewById(SlideDetailIds.iaaPlcView);
        plcView.bind(detailInfo, 3);
        view.setOnClickListener(this);
        addReportItems();
        trackExposure();
        // Posted rather than run inline, so the height is read after initViews has returned.
        ThreadUtils.post(new DelayedTask() {
            @Override
            public void doTask() {
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(3, null, container.getHeight());
            }
        });
    }

    public final void addReportItems() {
        // One TextView per ReportInfo, tagged with it so onClick can read reportId back from the
        // view; an empty list leaves the container empty.
        List<ReportInfo> list = DetailConfig.getReportItems();
        for (int i = 0; i < list.size(); i++) {
            TextView itemView = (TextView) ScreenUtils.inflate(
                    reportContainer, SlideDetailLayouts.reportItem, false);
            ReportInfo item = list.get(i);
            itemView.setTag(item);
            itemView.setOnClickListener(itemClickListener);
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Three items per row, minus the horizontal margins
            final float width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dipToPx(context, 56.0f)) / 3f;
            itemView.setText(item.content);
            layoutParams.width = (int) width;
            itemView.setLayoutParams(layoutParams);
            reportContainer.addView(itemView);
        }
    }

    /**
     * Sent before the request, so the submit tap is logged whether or not the request succeeds.
     */
    public final void trackSubmitClick(List<Long> reportIds) {
        ConanReporter.reportClick(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_SUBMIT_REPORT")
                .setElementParams(ConanParams.create()
                        .fromDetailInfo(detailInfo)
                        .setReportIds(reportIds)
                        .toJsonString()));
    }

    public final void trackExposure() {
        ConanReporter.reportShow(ShowMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_HALF_SCREEN_REPORT")
                .setElementParams(ConanParams.create()
                        .fromDetailInfo(detailInfo)
                        .toJsonString()));
    }

    /**
     * Called only from the success callback; any Throwable while building or sending the event
     * goes to ServiceProvider.reportException and does not reach the caller.
     */
    public final void logReportResult(List<Long> reportIds) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_REPORT_RESULT";
            elementPackage.params = ConanParams.create().setReportIds(reportIds)
                    .fromDetailInfo(detailInfo).toJsonString();
            LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder
                    .newBuilder(7, "TUBE_REPORT_RESULT")
                    .setUrlPackage(SlideLogHelper.getUrlPackage(detailInfo))
                    .setElementPackage(elementPackage);

            ConanReporter.reportTaskEvent(detailInfo, builder);
        } catch (Throwable e) {
            ServiceProvider.reportException(e);
        }

    }

    @Override
    public void onClick(View view) {
        // A tap that ScreenUtils reports as a fast double click is ignored in every branch,
        // including submit.
        if (ScreenUtils.isFastDoubleClick()) {
            return;
        }
        if (view == closeButton) {
            dismiss();
        } else if (view == submitButton) {
            // Collects the reportId of each view; the isSelected check skips any listed view that
            // is no longer selected.
            List<Long> pos = new ArrayList<>();
            for (View v : selectedViews) {
                if (v.isSelected()) {
                    ReportInfo item = (ReportInfo) v.getTag();
                    pos.add(item.reportId);
                }
            }
            submitReport(detailInfo, pos);
        } else {
            dismiss();
        }
    }

    public final void submitReport(final DetailInfo info, List<Long> reportIds) {
        // With no reason chosen a toast is shown, nothing is logged or sent, and the dialog stays
        // open.
        if (CollectionUtils3.isEmpty(reportIds)) {
            ToastUtils.show(context.getString(SlideDetailStrings.reportNoReasonSelected));
            return;
        }
        trackSubmitClick(reportIds);
        final PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(info);
        // Request fields come from the item: tube id as photo id, episode photo id as extra info,
        // episode number as scene type.
        final ReportParam param = ReportParam.create()
                .setPhotoId(DetailInfoHelper.getTubeId(info))
                .setExtraInfo(PhotoInfoHelper.getEpisodePhotoId(photoInfo))
                .setSceneType(PhotoInfoHelper.getEpisodeNumber(photoInfo))
                .setReportIds(reportIds);

        new JsonRequest<ReportRequest2, ReportRequestResult>(){
            @NonNull
            @Override
            public ReportRequest2 buildRequest() {
                return new ReportRequest2(param);
            }

            @NonNull
            @Override
            public ReportRequestResult parseResponse(String response) throws JSONException {
                // The body must be a JSON object; a malformed body makes parseResponse throw
                // JSONException.
                JSONObject json = new JSONObject(response);
                ReportRequestResult result = new ReportRequestResult();
                result.parseJson(json);
                return result;
            }
        } .execute(new RequestListenerAdapter<ReportRequest2, ReportRequestResult>() {

            @Override
            public void onError(@NonNull ReportRequest2 request, int code, String msg) {
                super.onError(request, code, msg);
                // The dialog closes on failure as well, with a failure toast; both steps go
                // through runOnMainThread because they touch views.
                ThreadUtils.runOnMainThread(new DelayedTask() {
                    @Override
                    public void doTask() {
                        dismiss();
                        ToastUtils.show(getDialogContext(ReportDialog.this)
                                .getString(SlideDetailStrings.reportFailed));
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull ReportRequest2 request, @NonNull ReportRequestResult data) {
                super.onSuccess(request, data);
                TheaterLogger.logMessage("DislikePanelDialog", "report success");
                // The result event carries the same ids that were submitted and is logged before
                // the UI work is queued.
                logReportResultFor(ReportDialog.this, reportIds);
                ThreadUtils.runOnMainThread(new DelayedTask() {
                    @Override
                    public void doTask() {
                        dismiss();
                        ToastUtils.show(getActivityContext(ReportDialog.this)
                                .getString(SlideDetailStrings.reportSucceeded));
                    }
                });
            }
        });
    }

    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleItemSelection(view);
        }
    };

    /**
     * Example: tapping A then B leaves two selected views and a label ending in (2); tapping A
     * again leaves (1); clearing all restores the plain label and the disabled background.
     */
    public final void toggleItemSelection(View v) {
        if (selectedViews.contains(v)) {
            v.setSelected(false);
            selectedViews.remove(v);
        } else {
            v.setSelected(true);
            selectedViews.add(v);
        }
        if (selectedViews.isEmpty()) {
            submitButton.setText("提交");
            submitButton.setBackgroundResource(DetailDrawableIds.reportSubmitDisabledBackground);
        } else {
            submitButton.setText("提交(" + selectedViews.size() + ")");
            submitButton.setBackgroundResource(DetailDrawableIds.reportSubmitEnabledBackground);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    public void show() {
        // Show start is sent after super.show(); the matching show end, with the measured height,
        // comes from the task posted in initViews.
        super.show();
        DetailPanelNotifier.getInstance().notifyPanelShowStart(3, null);
    }
}
