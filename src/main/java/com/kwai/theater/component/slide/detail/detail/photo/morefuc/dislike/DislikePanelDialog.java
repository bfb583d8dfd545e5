/*
 * Shows a bottom popup where the user picks one or more dislike reasons for a DetailInfo and
 * submits them. show() creates the dialog, and showPopup() configures a PopupBuilder whose view
 * callback runs setupView. setupView wires the buttons, fills the reason list from ConfigLists and
 * logs the show. Tapping an item toggles it in selectedViews and updates the submit label.
 * Submitting collects the reportIds, posts a DislikeReportRequest and, on success or failure,
 * calls onConfirm and dismisses on the UI thread. Panel id 2 is sent to DetailPanelNotifier at
 * show start, after layout, and on hide.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.DetailResourceIds;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.config.ConfigLists;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportParams;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.logging.LogManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.framework.popup.common.PopupController;
import com.kwai.theater.framework.popup.common.PopupDefaults;
import com.kwai.theater.framework.popup.common.PopupListener;
import com.kwai.theater.framework.popup.common.PopupListenerDefaults;
import com.kwai.theater.framework.popup.common.PopupViewListener;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.widget.EmptyClickListener;
import com.kwai.theater.widget.textView.KTextView;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DislikePanelDialog implements View.OnClickListener {
  public final DetailInfo detailInfo;
  /**
   * May be null; every use in this class checks it first.
   */
  public DislikeConfirmListener listener;
  /**
   * Set at the end of showPopup and cleared in dismiss. While it passes the I() check, showPopup
   * returns without building another popup.
   */
  public PopupController popup;
  public ViewGroup container;
  /**
   * Holds the item views currently chosen, in tap order. Whether a view is in this list decides
   * how a tap toggles it, and the list's size drives the submit label.
   */
  public final List<View> selectedViews = new ArrayList<>();
  public TextView submitButton;
  public ImageView closeButton;
  /**
   * Assigned in setupView and set back to null when the popup view is removed, so it is usable
   * only while the panel is up.
   */
  public Context context;
  /**
   * Once it is true, later submits on this instance return early; nothing in this class sets it
   * back to false.
   */
  public AtomicBoolean submitting = new AtomicBoolean(false);
  /**
   * Bound in setupView and hidden in the dismiss callback.
   */
  public IAAPlcView plcView;

  /**
   * One listener shared by every reason view that addDislikeItems creates.
   */
  public final View.OnClickListener itemClickListener = v -> toggleSelection(v);

  public DislikePanelDialog(DetailInfo detailInfo, DislikeConfirmListener dislikeConfirmListener) {
    this.detailInfo = detailInfo;
    this.listener = dislikeConfirmListener;
  }

  /**
   * Returns null when the activity is null or finishing, or when building the popup throws. In
   * that case the error is logged and not rethrown.
   */
  public static DislikePanelDialog show(
      Activity activity, @NonNull DetailInfo detailInfo, DislikeConfirmListener confirmListener) {
    if (activity == null || activity.isFinishing()) return null;
    try {
      DislikePanelDialog dislikePanelDialog = new DislikePanelDialog(detailInfo, confirmListener);
      dislikePanelDialog.showPopup(activity);
      return dislikePanelDialog;
    } catch (Throwable e) {
      Logger2.e("DislikePanelDialog", e.toString());
    }
    return null;
  }

  @SuppressLint("SetTextI18n")
  public final void toggleSelection(View v) {
    if (selectedViews.contains(v)) {
      v.setSelected(false);
      ((KTextView) v).setUseFakeBold(false);
      selectedViews.remove(v);
    } else {
      ((KTextView) v).setUseFakeBold(true);
      v.setSelected(true);
      selectedViews.add(v);
    }
    if (ThemeUtils.isNewStyle()) {
      if (selectedViews.isEmpty()) {
        submitButton.setText("提交");
        submitButton.setEnabled(false);
      } else {
        submitButton.setText("提交" + "(" + selectedViews.size() + ")");
        submitButton.setEnabled(true);
      }
    } else {
      if (selectedViews.isEmpty()) {
        submitButton.setText("提交");
        submitButton.setBackgroundResource(DetailDrawables.y);
      } else {
        submitButton.setText("提交" + "(" + selectedViews.size() + ")");
        submitButton.setBackgroundResource(DetailDrawables.x);
      }
    }
  }

  /**
   * An empty list only shows a toast. This is the sole guard in the old style, where the submit
   * button is never disabled. The atomic flag is set before logging and building the request, so a
   * second call made meanwhile returns early.
   */
  public final void submitDislike(DetailInfo detailInfo, List<Long> list) {
    if (CollectionUtils3.isEmpty(list)) {
      ToastUtils.show(context.getString(DetailResourceIds.A));
      return;
    }
    if (this.submitting.get()) {
      return;
    }
    this.submitting.set(true);
    reportSubmitClick(list);
    PhotoInfo photoInfo = DetailInfoHelper.z(detailInfo);
    // Report type, reason and count are taken from detailInfo and its photo info, and the chosen
    // ids are passed as the report ids.
    final ReportParams reportParams =
        ReportParams.create()
            .setReportType(DetailInfoHelper.K(detailInfo))
            .setReportReason(EpisodeHelper.p(photoInfo))
            .setReportCount(EpisodeHelper.c(photoInfo))
            .setReportIds(list);
    final NetworkRequest2<DislikeReportRequest, DislikeRequestResult> request =
        new NetworkRequest2<DislikeReportRequest, DislikeRequestResult>() {
          @Override
          @NonNull
          public DislikeReportRequest b() {
            // Built from the final reportParams captured above.
            return new DislikeReportRequest(reportParams);
          }

          @Override
          @NonNull
          public DislikeRequestResult s(String response) throws JSONException {
            // A response body that is not a JSON object makes this constructor throw
            // JSONException, which the method declares.
            JSONObject json = new JSONObject(response);
            DislikeRequestResult dislikeRequestResult = new DislikeRequestResult();
            dislikeRequestResult.parseJson(json);
            return dislikeRequestResult;
          }
        };
    // Both callbacks move to the main thread through ThreadUtils.runOnUiThread before touching
    // the UI.
    request.u(
        new NetworkCallback<DislikeReportRequest, DislikeRequestResult>() {
          @Override
          public void a(
              @NonNull DislikeReportRequest dislikeReportRequest,
              @NonNull DislikeRequestResult dislikeRequestResult) {
            super.a(dislikeReportRequest, dislikeRequestResult);
            Logger2.d("DislikePanelDialog", "report success");
            // The result event is logged on whatever thread delivers this callback, before the
            // switch to the UI thread.
            reportDislikeResult(list);
            ThreadUtils.runOnUiThread(
                new TaskRunnable() {
                  @Override
                  public void doTask() {
                    // Read before notifyConfirm and dismiss, because the popup's view-removal
                    // callback in showPopup sets the field to null.
                    Context toastContext = context;
                    notifyConfirm();
                    dismiss();
                    if (toastContext != null) {
                      ToastUtils.show(toastContext.getString(DetailResourceIds.B));
                    }
                  }
                });
          }

          @Override
          public void b(
              @NonNull DislikeReportRequest dislikeReportRequest, int code, String message) {
            // The failure path also confirms and dismisses, only without the toast, so the
            // listener gets onConfirm whatever the server answers.
            super.b(dislikeReportRequest, code, message);
            ThreadUtils.runOnUiThread(
                new TaskRunnable() {
                  @Override
                  public void doTask() {
                    notifyConfirm();
                    dismiss();
                  }
                });
          }
        });
  }

  /**
   * Does nothing when there is no popup or it fails the I() check. Clearing popup afterwards lets
   * a later showPopup build a new one.
   */
  public void dismiss() {
    PopupController popupController = this.popup;
    if (popupController == null || !popupController.I()) return;
    this.popup.r();
    this.popup = null;
  }

  /**
   * Creates one view per configured reason and tags it with its DislikeInfo, which is where
   * onClick reads reportId. In the old style each item is one third of the screen width minus
   * 56dp. For example, a 1080px screen at density 3 gives (1080 - 168) / 3 = 304px.
   */
  public final void addDislikeItems() {
    List<DislikeInfo> dislikeInfos = ConfigLists.getDislikeInfos();
    for (int i = 0; i < dislikeInfos.size(); i++) {
      TextView textView =
          (TextView)
              ViewUtils2.inflateLayout(
                  this.container,
                  ThemeUtils.isNewStyle() ? SlideDetailLayouts.p : SlideDetailLayouts.o,
                  false);
      DislikeInfo dislikeInfo = dislikeInfos.get(i);
      textView.setTag(dislikeInfo);
      textView.setOnClickListener(itemClickListener);
      if (!ThemeUtils.isNewStyle()) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.width =
            (int)
                ((ViewUtils2.getScreenWidth(context) - ViewUtils2.dp2px(context, 56.0f)) / 3.0f);
        textView.setLayoutParams(layoutParams);
      }
      textView.setText(dislikeInfo.content);
      this.container.addView(textView);
    }
  }

  /**
   * Uses the same test as dismiss and the guard in showPopup.
   */
  public boolean isShowing() {
    PopupController popupController = this.popup;
    return popupController != null && popupController.I();
  }

  public final void notifyConfirm() {
    if (listener != null) {
      listener.onConfirm();
    }
  }

  public final void reportSubmitClick(List<Long> list) {
    ConanReporter.k(
        ClickMetaData.obtain(this.detailInfo)
            .setPageName(SlideLogHelper.getPageName(this.detailInfo))
            .setElementName("TUBE_SUBMIT_DISLIKE")
            .setElementParams(
                ConanRequestParams.b().K(this.detailInfo).R(list).a()));
  }

  public final void reportPopupShow() {
    ConanReporter.q(
        ShowMetaData.obtain(this.detailInfo)
            .setPageName(SlideLogHelper.getPageName(this.detailInfo))
            .setElementName("TUBE_DISLIKE_POPUP")
            .setElementParams(ConanRequestParams.b().K(this.detailInfo).a()));
  }

  /**
   * Any failure while building or logging the event is passed to ServiceProvider, so it does not
   * escape into the network callback.
   */
  public final void reportDislikeResult(List<Long> list) {
    try {
      ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
      elementPackage.action2 = "TUBE_DISLIKE_RESULT";
      elementPackage.params =
          ConanRequestParams.b().R(list).K(this.detailInfo).a();
      LogEventBuilder.TaskEventBuilder eventBuilder =
          LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_DISLIKE_RESULT")
              .setUrlPackage(SlideLogHelper.getUrlPackage(this.detailInfo))
              .setElementPackage(elementPackage);
      LogManager.b().logEvent(eventBuilder);
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  @Override
  public void onClick(View v) {
    // Taps that ViewUtils2 flags as a fast double click are dropped, so a quick second tap on
    // submit never reaches submitDislike.
    if (ViewUtils2.isFastDoubleClick()) {
      return;
    }
    if (v == closeButton) {
      dismiss();
    } else if (v == submitButton) {
      // Only views that are still selected contribute a reportId, read from the DislikeInfo tag
      // set in addDislikeItems.
      List<Long> list = new ArrayList<>();
      for (View view : selectedViews) {
        if (view.isSelected()) {
          list.add(((DislikeInfo) view.getTag()).reportId);
        }
      }
      DislikePanelDialog.this.submitDislike(DislikePanelDialog.this.detailInfo, list);
    } else {
      dismiss();
    }
  }

  public final void setupView(final Activity activity, View view) {
    context = view.getContext();
    // The navigation bar color set here is replaced by another value in the dismiss callback.
    activity.getWindow().setNavigationBarColor(-1);
    final ViewGroup rootView = (ViewGroup) view.findViewById(SlideDetailResourceIds.F2);
    // Bottom padding equals the navigation bar height of the current activity, so the panel
    // content stays clear of the bar.
    rootView.setPadding(
        0, 0, 0,
        ViewUtils2.getNavigationBarHeight(LifecycleManager.getInstance().getCurrentActivity()));
    // EmptyClickListener stops taps inside the panel from reaching the root listener, which would
    // dismiss the panel.
    rootView.setOnClickListener(new EmptyClickListener());
    view.findViewById(SlideDetailResourceIds.G2)
        .setOnClickListener(new EmptyClickListener());
    this.container = (ViewGroup) view.findViewById(SlideDetailResourceIds.E2);
    // Neither layout's lookups are null-checked, so both layouts chosen in showPopup must contain
    // every id read here.
    this.submitButton = (TextView) view.findViewById(SlideDetailResourceIds.D2);
    this.submitButton.setOnClickListener(this);
    this.closeButton = (ImageView) view.findViewById(SlideDetailResourceIds.C2);
    this.closeButton.setOnClickListener(this);
    this.plcView = (IAAPlcView) view.findViewById(SlideDetailResourceIds.q0);
    this.plcView.bind(detailInfo, 2);
    view.setOnClickListener(this);
    addDislikeItems();
    reportPopupShow();
    // Posting defers the height read until after the current main-thread work, so layout can run
    // first and getHeight() reflects the laid-out panel.
    ThreadUtils.postOnUiThread(
        new TaskRunnable() {
          @Override
          public void doTask() {
            DetailPanelNotifier.getInstance().notifyPanelShowEnd(2, null, rootView.getHeight());
          }
        });
  }

  /**
   * Returns early while the existing popup passes the I() check, so repeated calls do not stack
   * popups.
   */
  public void showPopup(final Activity activity) {
    PopupController popupController = this.popup;
    if (popupController != null && popupController.I()) {
      return;
    }
    PopupBuilder popupBuilder =
        new PopupBuilder(activity, "photoDislikeDialog");
    popupBuilder.k(true);
    popupBuilder.l(true);
    popupBuilder.t(
        new PopupListener() {
          @Override
          public void c(PopupController popupController) {
            PopupListenerDefaults.f(this, popupController);
          }

          @Override
          public void f(PopupController popupController, int reason) {
            PopupListenerDefaults.c(this, popupController, reason);
          }

          @Override
          public void b(@NonNull PopupController popupController) {
            PopupListenerDefaults.e(this, popupController);
            if (listener != null) {
              listener.onShow();
            }
            // Panel id 2 marks this dislike panel to DetailPanelNotifier throughout show, layout and
            // dismiss.
            DetailPanelNotifier.getInstance().notifyPanelShowStart(2, null);
          }

          @Override
          public void a(@NonNull PopupController popupController, int reason) {
            // The listener's onDismiss runs before the hide notifications and the restore of the
            // navigation bar color.
            PopupListenerDefaults.b(this, popupController, reason);
            if (listener != null) {
              listener.onDismiss();
            }
            DetailPanelNotifier.getInstance().notifyPanelHideStart(2, null);
            activity.getWindow().setNavigationBarColor(-16777216);
            DetailPanelNotifier.getInstance().notifyPanelHideEnd(2, null);
            if (plcView != null) {
              plcView.hide();
            }
          }

          @Override
          public void e(PopupController popupController) {
            PopupListenerDefaults.a(this, popupController);
          }

          @Override
          public void d(PopupController popupController) {
            PopupListenerDefaults.d(this, popupController);
          }
        });
    popupBuilder.o(PopupDefaults::b);
    popupBuilder.s(
        new PopupViewListener() {
          @Override
          public void d(
              @NonNull PopupController popupController, @NonNull View view) {
            super.d(popupController, view);
            DislikePanelDialog.this.setupView(activity, view);
          }

          @Override
          public void b(@NonNull PopupController popupController) {
            super.b(popupController);
            // Because context is cleared here, code that runs after a dismiss must read it
            // beforehand, as the success callback does.
            context = null;
          }

          @Override
          public int c() {
            // The layout follows ThemeUtils.isNewStyle, as the item layout in addDislikeItems
            // does.
            if (ThemeUtils.isNewStyle()) {
              return SlideDetailLayouts.q;
            }
            return SlideDetailLayouts.F;
          }
        });
    // A fully transparent background, since #00000000 has zero alpha.
    popupBuilder.i(new ColorDrawable(Color.parseColor("#00000000")));
    // Stored so that dismiss, isShowing and the guard at the top of this method can find it.
    this.popup = popupBuilder.A();
  }
}
