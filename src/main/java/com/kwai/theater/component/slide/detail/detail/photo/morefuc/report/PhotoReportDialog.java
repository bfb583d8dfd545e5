/*
 * Shows a report panel as a popup over the detail page, lets the user toggle one or more report
 * reasons and sends the chosen ids to the server. show builds the popup, and once its view is
 * inflated onViewCreate wires the buttons, fills the tags from the configured report items and
 * logs the show. Tag taps go through updateSelected, which keeps mTagSelectedList and the commit
 * button in step. A commit tap turns that list into ids and report sends them, dismissing on
 * success or failure. The popup's visibility callbacks tell DetailPanelNotifier about show and
 * hide and set the navigation bar colour back.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwad.sdk.core.imageloader.utils.BitmapBlurUtils;
import com.kwad.sdk.glide.request.target.SimpleTarget;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.DecodeFormat;
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.glide.request.RequestOptions;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.config.CtDetailConfigManager;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAPlcView;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseDialogListener;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoReportDialog
        implements PopupInterface.OnVisibilityListener, View.OnClickListener {
    private static final String TAG = "DislikePanelDialog";
    private Activity mActivity;
    /**
     * Item the panel reports on; it feeds the log events, the IAA view binding, the landscape
     * background image and the request parameters.
     */
    private DetailInfo mAdTemplate;
    /**
     * Set from the inflated view in onViewCreate and nulled in onDestroyView, so it is only usable
     * while the popup's view exists.
     */
    private Context mContext;
    private BaseDialogListener mDialogListener;
    private ImageView mCloseButton;
    private TextView mCommitButton;
    private ViewGroup mTagContainer;
    /**
     * Null until show is first called; dismiss and isShowing check for that.
     */
    private Popup mPopup;
    private IAAPlcView mIAAPlcView;
    /**
     * Selected tag views in tap order; each view's tag is the ReportInfo it was inflated for. It
     * is cleared on every show because each show inflates fresh tag views.
     */
    private List<View> mTagSelectedList = new ArrayList<>();
    private View.OnClickListener mTagItemClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelected(v);
                }
            };
    /**
     * Chooses landscape or portrait layouts, side or bottom animations, whether the popup can be
     * cancelled and how the commit button shows its state.
     */
    private boolean mIsLandscape;

    public PhotoReportDialog(
            @NonNull Activity activity, DetailInfo detailInfo, boolean landscape) {
        this.mActivity = activity;
        this.mAdTemplate = detailInfo;
        this.mIsLandscape = landscape;
    }

    /**
     * Inflates one tag per configured report item, in config order, and attaches the ReportInfo as
     * the view tag so onClick can read its reportId later. With an empty list nothing is added.
     */
    private void initTagList(Context context) {
        List<ReportInfo> reportItems = CtDetailConfigManager.getReportItems();
        for (int i = 0, length = reportItems.size(); i < length; i++) {
            TextView tag =
                    (TextView)
                            ViewUtils.inflate(
                                    mTagContainer,
                                    mIsLandscape
                                            ? R.layout
                                            .detail_dislick_tag_filter_item_landscape
                                            : R.layout
                                            .detail_dislick_tag_filter_item,
                                    false);
            ReportInfo reportInfo = reportItems.get(i);
            tag.setTag(reportInfo);
            tag.setOnClickListener(mTagItemClickListener);
            if (!mIsLandscape) {
                ViewGroup.LayoutParams lp = tag.getLayoutParams();
                // In portrait each tag takes a third of the screen width left after 56dp; for
                // example a 1080px screen at density 3 gives (1080 - 168) / 3 = 304px. Landscape
                // keeps the width from its layout.
                lp.width = (int) ((ViewUtils.getScreenWidth(context)
                        - ViewUtils.dip2px(context, 56)) / 3f);
                tag.setLayoutParams(lp);
            }
            tag.setText(reportInfo.content);
            mTagContainer.addView(tag);
        }
    }

    private void logBtnClick(List<Long> reportIdList) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_SUBMIT_REPORT")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setReportTypeList(reportIdList)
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
     * Sends a task event once the server accepts the report. Any Throwable while building or
     * sending it goes to reportSdkCaughtException, so a logging failure does not escape into the
     * success callback and skip the dismiss that follows.
     */
    private void logTaskResult(List<Long> reportIdList) {
        try {
            ClientEvent.ElementPackage ep = new ClientEvent.ElementPackage();
            ep.action2 = "TUBE_REPORT_RESULT";
            ep.params = ConanLogExpParam.obtain()
                    .setReportTypeList(reportIdList)
                    .setCtAdTemplate(mAdTemplate)
                    .build();
            LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder
                    .newBuilder(7, "TUBE_REPORT_RESULT")
                    .setUrlPackage(SlideLogHelper.getUrlPackage(mAdTemplate))
                    .setElementPackage(ep);
            ConanLogReporter.logTaskEvent(mAdTemplate, builder);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    private void onViewCreate(View view) {
        // The blurred background is only set up for the landscape layout; portrait keeps the
        // layout's own background.
        if (mIsLandscape) {
            setHorBg(view);
        }
        mContext = view.getContext();
        // Turned white while the panel is open; onDismiss sets it back to black.
        mActivity.getWindow().setNavigationBarColor(Color.WHITE);

        final ViewGroup panelContainer = view.findViewById(R.id.ksad_more_report_panel_layout);
        // Bottom padding equal to the navigation bar height keeps the panel content above the bar.
        panelContainer.setPadding(0, 0, 0,
                ViewUtils.getNavigationBarHeight(ActivityContext.getInstance().getCurrentActivity()));
        // The panel and title consume their own taps; without these, a tap inside them would fall
        // through to the root view's listener, which dismisses.
        panelContainer.setOnClickListener(new EmptyClickListener());
        view.findViewById(R.id.ksad_more_report_title_layout)
                .setOnClickListener(new EmptyClickListener());
        mTagContainer = view.findViewById(R.id.ksad_more_report_content_layout);
        mCommitButton = view.findViewById(R.id.ksad_more_report_commit_btn);
        mCommitButton.setOnClickListener(this);

        mCloseButton = view.findViewById(R.id.ksad_more_report_close_btn);
        mCloseButton.setOnClickListener(this);

        mIAAPlcView = view.findViewById(R.id.detail_iaa);
        mIAAPlcView.bindPlc(mAdTemplate, 3);

        // Taps on the root view outside the panel reach the last branch of onClick and dismiss the
        // popup.
        view.setOnClickListener(this);

        initTagList(view.getContext());

        logShow();

        // 布局完成后通知面板展示结束及其高度
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(3, null, panelContainer.getHeight());
            }
        });
    }

    /**
     * Checks the selection, logs the click, then posts the ids together with the tube id, episode
     * photo id and episode number taken from detailInfo. Both listener callbacks switch to the UI
     * thread before touching views.
     */
    private void report(DetailInfo detailInfo, final List<Long> reportIdList) {
        // When nothing is selected only a toast appears: no request is sent and no click is
        // logged. This path reads mContext, which is set only while the view exists.
        if (ObjectUtil.isEmpty(reportIdList)) {
            AppToastUtil.showToast(mContext.getString(R.string.toast_report_list_empty));
            return;
        }
        logBtnClick(reportIdList);

        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
        final ReportParam param = ReportParam.obtain()
                .setTubeId(DetailInfoHelper.getTubeId(detailInfo))
                .setEpisodePhotoId(CtPhotoInfoHelper.getTubeEpisodePhotoId(photoInfo))
                .setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo))
                .setReportIdList(reportIdList);
        new Networking<ReportRequest, ReportRequestResult>() {
            @Override
            @NonNull
            public ReportRequest createRequest() {
                return new ReportRequest(param);
            }

            @NonNull
            @Override
            public ReportRequestResult parseData(String data) throws JSONException {
                // parseData declares JSONException, so a malformed body is thrown out of this
                // method rather than returned as a result.
                JSONObject jsonObject = new JSONObject(data);
                ReportRequestResult response = new ReportRequestResult();
                response.parseJson(jsonObject);
                return response;
            }
        }.request(new RequestListenerAdapter<ReportRequest, ReportRequestResult>() {
            @Override
            public void onError(@NonNull ReportRequest request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                // On failure the panel shows an error toast and closes; the selection is not kept,
                // since the next show clears it.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        AppToastUtil.showToast("举报失败");
                        dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull ReportRequest request, @NonNull ReportRequestResult result) {
                super.onSuccess(request, result);
                Logger.d(TAG, "report success");
                // The result event is logged before the thread switch, with the same ids that were
                // sent.
                logTaskResult(reportIdList);
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        dismiss();
                        // mContext is cleared when the view is destroyed, so the activity is used
                        // here and the toast does not depend on the dialog's view still existing.
                        AppToastUtil.showToast(mActivity.getString(R.string.toast_report_success));
                    }
                });
            }
        });
    }

    /**
     * Landscape only. It returns early when neither the first-frame URL nor the cover URL is set.
     * The first frame, or else the cover, is loaded and blurred.
     */
    private void setHorBg(final View rootView) {
        String picUrl = DetailInfoHelper.getFirstFrameUrl(mAdTemplate);
        picUrl = StringUtil.isNullString(picUrl) ? DetailInfoHelper.getCoverUrl(mAdTemplate) : picUrl;
        if (StringUtil.isNullString(picUrl)) {
            return;
        }
        final ImageView blurImg = rootView.findViewById(R.id.report_dialog_bg);

        // The outline is read from the view's current size each time, so the 20dp rounded clip
        // follows layout changes.
        blurImg.setClipToOutline(true);
        blurImg.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int height = ViewUtils.dip2px(view.getContext(), 20);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), height);
            }
        });
        // Asks for RGB_565, which takes 2 bytes per pixel instead of 4, then center-crops and
        // rounds the corners by 20dp before the blur.
        Glide.with(rootView.getContext())
                .asBitmap()
                .load(picUrl)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(new RequestOptions()
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(
                                        ViewUtils.dip2px(rootView.getContext(), 20))))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable com.kwad.sdk.glide.request.transition.Transition<? super Bitmap> transition) {
                        // Blurring runs on the image loader pool to keep it off the main thread;
                        // only setImageBitmap is posted back, since views must be changed on the
                        // UI thread.
                        GlobalThreadPools.forKsImageLoaderTask()
                                .submit(new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        final Bitmap bitmap = BitmapBlurUtils.blur(
                                                resource,
                                                ViewUtils.dip2px(rootView.getContext(), 40),
                                                false);
                                        Utils.runOnUiThread(
                                                new SafeRunnable() {
                                                    @Override
                                                    public void doTask() {
                                                        blurImg.setImageBitmap(bitmap);
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    /**
     * Toggles the tapped tag: a selected view is deselected and removed, otherwise selected and
     * appended. Example: tapping A, B, then A again leaves [B], and in portrait the button shows a
     * count of 1. When the list empties the button returns to its plain label and empty
     * background, and in landscape to half alpha.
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
            if (mIsLandscape) {
                mCommitButton.setAlpha(0.5f);
            }
            mCommitButton.setBackgroundResource(R.drawable.detail_report_dialog_confirm_empty_bg);
        } else {
            if (mIsLandscape) {
                mCommitButton.setAlpha(1f);
            } else {
                // Portrait shows the count after the label; landscape signals the state only
                // through alpha and background.
                mCommitButton.setText("提交(" + mTagSelectedList.size() + ")");
            }
            mCommitButton.setBackgroundResource(R.drawable.detail_report_dialog_confirm_bg);
        }
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Ignores the tap when isFastClick reports it as too close to the previous one.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v == mCloseButton) {
            dismiss();
        } else if (v == mCommitButton) {
            // Only views still marked selected contribute ids, in the order they were tapped.
            List<Long> reportIdList = new ArrayList<>();
            for (View view : mTagSelectedList) {
                if (view.isSelected()) {
                    ReportInfo reportInfo = (ReportInfo) view.getTag();
                    reportIdList.add(reportInfo.reportId);
                }
            }
            report(mAdTemplate, reportIdList);
        } else {
            // The root view is the only other view routed to this listener, so a tap outside the
            // panel dismisses.
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int triggerFrom) {
        // Hide start and end are reported together here, then the navigation bar returns to black
        // and the IAA view is released.
        PopupInterface.OnVisibilityListener.super.onDismiss(popup, triggerFrom);
        DetailPanelNotifier.getInstance().notifyPanelHideStart(3, null);
        mActivity.getWindow().setNavigationBarColor(Color.BLACK);
        DetailPanelNotifier.getInstance().notifyPanelHideEnd(3, null);
        // Null when the popup's view was never created, since only onViewCreate assigns it.
        if (mIAAPlcView != null) {
            mIAAPlcView.release();
        }
        if (mDialogListener != null) {
            mDialogListener.onDismiss();
        }

    }

    @Override
    public void onShow(@NonNull Popup popup) {
        PopupInterface.OnVisibilityListener.super.onShow(popup);
        DetailPanelNotifier.getInstance().notifyPanelShowStart(3, null);
        if (mDialogListener != null) {
            mDialogListener.onShow();
        }
    }

    public void setDialogListener(BaseDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    /**
     * Each call builds a new Popup and stores it in mPopup, so dismiss and isShowing act on the
     * latest one.
     */
    public void show() {
        mTagSelectedList.clear();
        mPopup = new KwaiDialogBuilder(mActivity, "NORMAL")
                .setCancelable(mIsLandscape)
                .setCanceledOnTouchOutside(mIsLandscape)
                .setOnVisibilityListener(this)
                .setInAnimatorProvider(mIsLandscape ? com.kwai.theater.framework.popup.common.PopupAnimatorFactory::createRightDialogInAnimator : PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(mIsLandscape ? com.kwai.theater.framework.popup.common.PopupAnimatorFactory::createRightDialogOutAnimator : PopupAnimatorFactory::createBottomDialogOutAnimator)
                .setOnViewStateCallback(
                        new PopupInterface.OnViewStateCallbackAdapter() {
                            @Override
                            public int getLayoutId() {
                                if (mIsLandscape) {
                                    return R.layout.ksad_content_alliance_more_report_panel_landscape;
                                }
                                return R.layout.ksad_content_alliance_more_report_panel;
                            }

                            @Override
                            public void onDestroyView(@NonNull Popup popup) {
                                super.onDestroyView(popup);
                                // Cleared together with the view so the dialog keeps no reference
                                // to the destroyed view's context.
                                mContext = null;
                            }

                            @Override
                            public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                                super.onViewCreated(popup, view);
                                onViewCreate(view);
                            }
                        })
                .setBackground(new ColorDrawable(Color.parseColor("#00000000")))
                .show();
    }
}
