/*
 * Half-screen popup in which the user picks report reasons for a detail item and submits them.
 * show() builds a Popup whose view callback calls bindViews. bindViews wires the close and submit
 * buttons, inflates one tappable item per configured ReportInfo, logs a show event and reports the
 * panel height. Tapping items toggles them in selectedViews, and submit collects the reportIds of
 * the selected views and sends them with ReportRequest2, then shows a toast and dismisses when the
 * result arrives. The popup lifecycle callbacks forward to PopupCallbacks, notify
 * DetailPanelNotifier with panel type 3 and the PanelCallback, and restore the navigation bar
 * color on dismiss.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.base.utils.UiStyleUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ElementParamsBuilder;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.PhotoInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.DrawableIds;
import com.kwai.theater.component.slide.detail.LayoutIds;
import com.kwai.theater.component.slide.detail.StringIds;
import com.kwai.theater.component.slide.detail.ViewIds;
import com.kwai.theater.component.slide.detail.detail.config.DetailConfig;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.PanelCallback;
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycle;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.RequestListener;
import com.kwai.theater.framework.network.core.network.RequestTask;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupCallbacks;
import com.kwai.theater.framework.popup.common.PopupDefaults;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupViewAdapter;
import com.kwai.theater.utility.CollectionUtils;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPanel implements PopupListener, View.OnClickListener {
    public final Activity activity;
    public final DetailInfo detailInfo;
    public Context context;
    /**
     * Receives both onShow and onDismiss, despite its name.
     */
    public PanelCallback dismissCallback;
    public ImageView closeButton;
    /**
     * Shared by every report item; toggles the tapped item's selection.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ReportPanel.this.toggleItem(view);
        }
    };
    public IAAPlcView iaaView;
    public ViewGroup itemContainer;
    public Popup popup;
    /**
     * Views currently selected, in tap order. toggleItem keeps each view's selected state in step
     * with its membership here, and the submit label shows the size.
     */
    public final List<View> selectedViews = new ArrayList<>();
    public TextView submitButton;

    /**
     * Nothing is shown until show() is called.
     */
    public ReportPanel(@NonNull Activity activity, DetailInfo detailInfo) {
        this.activity = activity;
        this.detailInfo = detailInfo;
    }

    /**
     * Adds one TextView per configured ReportInfo and tags it with that ReportInfo, so onClick can
     * read its reportId later.
     */
    public final void addReportItems(Context context) {
        List<ReportInfo> reportInfos = DetailConfig.getReportInfos();
        int i = 0;
        while (i < reportInfos.size()) {
            // Inflated without attaching, so the layout params can be adjusted before addView.
            TextView textView = (TextView) ViewUtils.inflate(this.itemContainer, UiStyleUtils.isNewStyle() ? LayoutIds.reportItemNewStyle : LayoutIds.reportItem, false);
            ReportInfo reportInfo = reportInfos.get(i);
            textView.setTag(reportInfo);
            textView.setOnClickListener(this.itemClickListener);
            // The old style sizes items to fill three columns. With a 1080 px screen at density 3,
            // 56 dp is 168 px, so each item is (1080 - 168) / 3 = 304 px wide.
            if (!UiStyleUtils.isNewStyle()) {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = (int) ((ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(context, 56.0f)) / 3.0f);
                textView.setLayoutParams(layoutParams);
            }
            textView.setText(reportInfo.content);
            this.itemContainer.addView(textView);
            i++;
        }
    }

    /**
     * Called from onPopupViewCreated with the inflated panel layout; it sets up every view before
     * the panel is reported as shown.
     */
    public final void bindViews(View view) {
        Context context = view.getContext();
        this.context = context;
        // -1 is opaque white as an ARGB int; onPopupDismiss sets the color back to opaque black.
        this.activity.getWindow().setNavigationBarColor(-1);
        final ViewGroup viewGroup = (ViewGroup) view.findViewById(ViewIds.reportPanelContainer);
        // Bottom padding equal to the navigation bar height keeps the content above the bar.
        viewGroup.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(ActivityLifecycle.getInstance().getCurrentActivity()));
        // EmptyClickListener on the container and the content keeps taps inside the panel from reaching
        // the root view, whose own click listener dismisses the panel.
        viewGroup.setOnClickListener(new EmptyClickListener());
        view.findViewById(ViewIds.reportPanelContent).setOnClickListener(new EmptyClickListener());
        this.itemContainer = (ViewGroup) view.findViewById(ViewIds.reportItemContainer);
        this.submitButton = (TextView) view.findViewById(ViewIds.reportSubmitButton);
        this.submitButton.setOnClickListener(this);
        this.closeButton = (ImageView) view.findViewById(ViewIds.reportCloseButton);
        this.closeButton.setOnClickListener(this);
        IAAPlcView iaaPlcView = (IAAPlcView) view.findViewById(ViewIds.iaaPlcView);
        this.iaaView = iaaPlcView;
        iaaPlcView.bind(this.detailInfo, 3);
        // The root view gets this panel as its listener, so a tap outside the content reaches the
        // last branch of onClick and dismisses.
        view.setOnClickListener(this);
        addReportItems(context);
        logShowReport();
        // Report the panel height once the layout has been measured
        ThreadUtils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                // This end notification pairs with the start notification sent from onPopupShow.
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(3, null, viewGroup.getHeight());
            }
        });
    }

    /**
     * Logs the outcome of a successful report. Any failure while building or sending the event
     * goes to ServiceProvider.reportError instead of escaping into the request callback.
     */
    public final void logReportResult(List<Long> list) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_REPORT_RESULT";
            elementPackage.params = ElementParamsBuilder.obtain().setReportIds(list).setDetailInfo(this.detailInfo).build();
            LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_REPORT_RESULT").setUrlPackage(SlideLogHelper.getUrlPackage(this.detailInfo)).setElementPackage(elementPackage);
            ConanReporter.reportTaskEvent(this.detailInfo, builder);
        } catch (Throwable throwable) {
            ServiceProvider.reportError(throwable);
        }
    }

    public final void logShowReport() {
        ConanReporter.logShow(ShowMetaData.obtain(this.detailInfo).setPageName(SlideLogHelper.getPageName(this.detailInfo)).setElementName("TUBE_HALF_SCREEN_REPORT").setElementParams(ElementParamsBuilder.obtain().setDetailInfo(this.detailInfo).build()));
    }

    public final void logSubmitReport(List<Long> list) {
        ConanReporter.logClick(ClickMetaData.obtain(this.detailInfo).setPageName(SlideLogHelper.getPageName(this.detailInfo)).setElementName("TUBE_SUBMIT_REPORT").setElementParams(ElementParamsBuilder.obtain().setDetailInfo(this.detailInfo).setReportIds(list).build()));
    }

    /**
     * An empty selection only shows a hint and sends nothing, so the panel stays open.
     */
    public final void submitReport(final DetailInfo detailInfo, final List<Long> list) {
        if (CollectionUtils.isEmpty(list)) {
            ToastUtils.show(this.context.getString(StringIds.reportSelectReasonHint));
            return;
        }
        // The submit click is logged before the request, so it is recorded even if the request
        // fails.
        logSubmitReport(list);
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
        // The report type, reason and count come from the item's data; setReportIds stores this
        // list by reference.
        final ReportParams reportParams = ReportParams.create().setReportType(DetailInfoHelper.getReportType(detailInfo)).setReportReason(PhotoInfoHelper.getReportReason(photoInfo)).setReportCount(PhotoInfoHelper.getReportCount(photoInfo)).setReportIds(list);
        new RequestTask<ReportRequest2, ReportRequestResult>() {
            @Override
            @NonNull
            public ReportRequest2 createRequest() {
                return new ReportRequest2(reportParams);
            }

            @Override
            @NonNull
            public ReportRequestResult parseResponse(String response) throws JSONException {
                // A body that is not a JSON object throws JSONException here.
                JSONObject jsonObject = new JSONObject(response);
                ReportRequestResult reportRequestResult = new ReportRequestResult();
                reportRequestResult.parseJson(jsonObject);
                return reportRequestResult;
            }
        }.execute(new RequestListener<ReportRequest2, ReportRequestResult>() {
            @Override
            public void onError(@NonNull ReportRequest2 reportRequest2, int code, String message) {
                super.onError(reportRequest2, code, message);
                // The toast and the dismiss are posted with runOnUiThread so they run on the UI
                // thread whichever thread calls back.
                ThreadUtils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        ToastUtils.show("举报失败");
                        ReportPanel.this.dismissPanel();
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull ReportRequest2 reportRequest2, @NonNull ReportRequestResult reportRequestResult) {
                super.onSuccess(reportRequest2, reportRequestResult);
                Logger.i("DislikePanelDialog", "report success");
                // The result event is logged before the UI work is posted.
                ReportPanel.this.logReportResult(list);
                ThreadUtils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        ReportPanel.this.dismissPanel();
                        ToastUtils.show(ReportPanel.this.context.getString(StringIds.reportSuccess));
                    }
                });
            }
        });
    }

    /**
     * Does nothing before show() has built a popup.
     */
    public void dismissPanel() {
        Popup popup = this.popup;
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Returns false until show() has built a popup.
     */
    public boolean isShowing() {
        Popup popup = this.popup;
        return popup != null && popup.isShowing();
    }

    @Override
    public void onClick(View view) {
        // Taps that ViewUtils.isFastClick flags are ignored for every branch, including submit.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view == this.closeButton) {
            dismissPanel();
            return;
        }
        if (view == this.submitButton) {
            // Ids follow tap order: tapping ids 3 then 1 sends [3, 1]. The isSelected check skips
            // any view that is not marked selected.
            List<Long> reportIds = new ArrayList<>();
            for (View selectedView : this.selectedViews) {
                if (selectedView.isSelected()) {
                    reportIds.add(Long.valueOf(((ReportInfo) selectedView.getTag()).reportId));
                }
            }
            submitReport(this.detailInfo, reportIds);
            return;
        }
        // Any other view wired to this listener, which is the root view, dismisses the panel.
        dismissPanel();
    }

    @Override
    public void onPopupCreated(Popup popup) {
        PopupCallbacks.onPopupCreated(this, popup);
    }

    @Override
    public void onPopupDestroyed(Popup popup) {
        PopupCallbacks.onPopupDestroyed(this, popup);
    }

    @Override
    public void onPopupDismiss(@NonNull Popup popup, int state) {
        // Sends the hide notifications around restoring the black navigation bar (-16777216 is
        // 0xFF000000), hides iaaView if bindViews set it, then tells the callback.
        PopupCallbacks.onPopupDismiss(this, popup, state);
        DetailPanelNotifier.getInstance().notifyPanelHideStart(3, null);
        this.activity.getWindow().setNavigationBarColor(-16777216);
        DetailPanelNotifier.getInstance().notifyPanelHideEnd(3, null);
        IAAPlcView iaaPlcView = this.iaaView;
        if (iaaPlcView != null) {
            iaaPlcView.hide();
        }
        PanelCallback callback = this.dismissCallback;
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public void onPopupReady(Popup popup) {
        PopupCallbacks.onPopupReady(this, popup);
    }

    @Override
    public void onPopupShow(@NonNull Popup popup) {
        PopupCallbacks.onPopupShow(this, popup);
        // Only the show start is sent here; the matching end comes from bindViews once the height
        // is known.
        DetailPanelNotifier.getInstance().notifyPanelShowStart(3, null);
        PanelCallback callback = this.dismissCallback;
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onPopupStateChanged(Popup popup, int state) {
        PopupCallbacks.onPopupStateChanged(this, popup, state);
    }

    /**
     * Must be set before show() for onShow to reach the callback.
     */
    public void setDismissCallback(PanelCallback callback) {
        this.dismissCallback = callback;
    }

    public void show() {
        // Each call builds a new popup and replaces the field. Because the popup is not cancelable
        // and is not closed by outside touch, it closes only through dismissPanel: the close
        // button, a root tap, or the end of a request.
        this.popup = new PopupBuilder(this.activity, "NORMAL").setCancelable(false).setCanceledOnTouchOutside(false).setListener(this).setDefaults(PopupDefaults::createDefaults).setViewListener(new PopupViewAdapter() {
            @Override
            public int getLayoutId() {
                // Both layouts must contain the ids that bindViews looks up.
                return UiStyleUtils.isNewStyle() ? LayoutIds.reportPanelNewStyle : LayoutIds.reportPanel;
            }

            @Override
            public void onPopupViewDestroyed(@NonNull Popup popup) {
                super.onPopupViewDestroyed(popup);
                // Clears the context so the panel does not keep the destroyed view's context.
                ReportPanel.this.context = null;
            }

            @Override
            public void onPopupViewCreated(@NonNull Popup popup, @NonNull View view) {
                super.onPopupViewCreated(popup, view);
                ReportPanel.this.bindViews(view);
            }
        }).build();
    }

    /**
     * Toggles membership and the selected state together, then updates the submit label with the
     * count; two selected items give the base label followed by (2).
     */
    public final void toggleItem(View view) {
        if (this.selectedViews.contains(view)) {
            view.setSelected(false);
            this.selectedViews.remove(view);
        } else {
            view.setSelected(true);
            this.selectedViews.add(view);
        }
        // The new style disables the button when nothing is selected. The old style only swaps the
        // background and leaves the button enabled, so submitReport's empty check is what stops an
        // empty submit.
        if (UiStyleUtils.isNewStyle()) {
            if (this.selectedViews.isEmpty()) {
                this.submitButton.setText("提交");
                this.submitButton.setEnabled(false);
                return;
            } else {
                this.submitButton.setText("提交(" + this.selectedViews.size() + ")");
                this.submitButton.setEnabled(true);
                return;
            }
        }
        if (this.selectedViews.isEmpty()) {
            this.submitButton.setText("提交");
            this.submitButton.setBackgroundResource(DrawableIds.submitButtonDisabledBg);
        } else {
            this.submitButton.setText("提交(" + this.selectedViews.size() + ")");
            this.submitButton.setBackgroundResource(DrawableIds.submitButtonEnabledBg);
        }
    }
}
