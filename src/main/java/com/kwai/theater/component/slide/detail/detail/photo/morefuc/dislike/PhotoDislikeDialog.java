/*
 * Shows a dislike feedback sheet for a drama episode, lets the user pick reasons from configured
 * tags, and sends the chosen report ids to the server. showDialog or show builds the popup, and
 * once its view exists onViewCreate wires the buttons, binds the IAA view, inflates one tag per
 * configured dislike item and logs the show. Tag taps toggle entries in mTagSelectedList, and the
 * commit button turns the selected tags into a DislikeRequest, guarded by mHasCommit so later
 * commits from the same instance are ignored. Whether the request succeeds or fails, the
 * listener's onConfirm runs and the popup closes; dismissal restores the navigation bar and
 * releases the IAA view.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.kwad.sdk.glide.request.transition.Transition;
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
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportParam;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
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
import com.kwai.theater.widget.textView.KTextView;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDislikeDialog implements View.OnClickListener {
    private static final String TAG = "DislikePanelDialog";
    private ViewGroup mTagContainer;
    private TextView mCommitButton;
    private ImageView mCloseButton;
    /**
     * Holds exactly the tag views that are currently selected, in the order they were tapped;
     * updateSelected adds and removes entries, and its size drives the commit button label.
     */
    @NonNull
    private List<View> mTagSelectedList = new ArrayList<>();
    /**
     * Null until show builds the popup and again after hidePopup dismisses it; show and isShowing
     * both treat null as not showing.
     */
    @Nullable
    private Popup mPopup;
    private DetailInfo mAdTemplate;
    private DislikeDialogListener mDislikeDialogListener;
    // Guards against submitting the dislike report more than once
    private AtomicBoolean mHasCommit = new AtomicBoolean(false);
    private boolean mIsLandscape;
    /**
     * Assigned and bound to the template in onViewCreate and released in onDismiss, so it stays
     * null if the popup view was never created.
     */
    private IAAPlcView mIAAPlcView;

    /**
     * Shared by every tag view, so tag taps go to updateSelected instead of onClick.
     */
    private View.OnClickListener mTagItemClickListener = view -> updateSelected(view);

    /**
     * Returns null without showing anything when the activity is null or finishing, or when
     * building or showing the popup throws; in that case the exception is only logged.
     */
    public static PhotoDislikeDialog showDialog(Activity sActivity, @NonNull DetailInfo adTemplate, boolean isLandscape, DislikeDialogListener dislikeDialogListener) {
        if (sActivity == null || sActivity.isFinishing()) {
            return null;
        }
        try {
            PhotoDislikeDialog dialog = new PhotoDislikeDialog(adTemplate, dislikeDialogListener, isLandscape);
            dialog.show(sActivity);
            return dialog;
        } catch (Throwable e) {
            Logger.e(TAG, e.toString());
        }
        return null;
    }

    public PhotoDislikeDialog(DetailInfo adTemplate, DislikeDialogListener dislikeDialogListener, boolean isLandscape) {
        mAdTemplate = adTemplate;
        mDislikeDialogListener = dislikeDialogListener;
        mIsLandscape = isLandscape;
    }

    /**
     * Does nothing while a popup from this instance is still showing. The builder wires the
     * visibility callbacks, animators from the right edge in landscape or the bottom in portrait,
     * a layout chosen by orientation and a transparent background; onViewCreated then hands the
     * inflated view to onViewCreate.
     */
    public void show(Activity activity) {
        if (mPopup != null && mPopup.isShowing()) {
            return;
        }
        mPopup = new KwaiDialogBuilder(activity, "photoDislikeDialog")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnVisibilityListener(new PopupInterface.OnVisibilityListener() {

                    @Override
                    public void onDismiss(@NonNull Popup popup, int dismissType) {
                        PopupInterface.OnVisibilityListener.super.onDismiss(popup, dismissType);
                        if (mDislikeDialogListener != null) {
                            mDislikeDialogListener.onDismiss();
                        }

                        // The hide start and end notices bracket resetting the navigation bar to
                        // black, which undoes the white colour set in onViewCreate.
                        DetailPanelNotifier.getInstance().notifyPanelHideStart(2, null);
                        activity.getWindow().setNavigationBarColor(Color.BLACK);
                        DetailPanelNotifier.getInstance().notifyPanelHideEnd(2, null);
                        if (null != mIAAPlcView) {
                            mIAAPlcView.release();
                        }
                    }

                    @Override
                    public void onShow(@NonNull Popup popup) {
                        PopupInterface.OnVisibilityListener.super.onShow(popup);
                        if (mDislikeDialogListener != null) {
                            mDislikeDialogListener.onShow();
                        }

                        DetailPanelNotifier.getInstance().notifyPanelShowStart(2, null);
                    }

                })
                .setInAnimatorProvider(mIsLandscape ? PopupAnimatorFactory::createRightDialogInAnimator : PopupAnimatorFactory::createBottomDialogInAnimator)
                .setOutAnimatorProvider(mIsLandscape ? PopupAnimatorFactory::createRightDialogOutAnimator : PopupAnimatorFactory::createBottomDialogOutAnimator)
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {
                    @Override
                    public int getLayoutId() {
                        if (mIsLandscape) {
                            return R.layout.ksad_content_alliance_more_dislike_panel_landscape;
                        }
                        return R.layout.ksad_content_alliance_more_dislike_panel;
                    }

                    @Override
                    public void onDestroyView(@NonNull Popup popup) {
                        super.onDestroyView(popup);

                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                        super.onViewCreated(popup, view);
                        onViewCreate(activity, view);
                    }
                })
                .setBackground(new ColorDrawable(Color.parseColor("#00000000")))
                .show();
    }

    /**
     * Landscape first gets a blurred backdrop. The panel and title get an EmptyClickListener so
     * taps inside them are consumed there instead of reaching the root view, whose listener is
     * onClick; only taps outside the panel therefore dismiss the popup this way.
     */
    private void onViewCreate(Activity activity, View view) {
        if (mIsLandscape) {
            setHorBg(view);
        }
        activity.getWindow().setNavigationBarColor(Color.WHITE);

        ViewGroup panelContainer = view.findViewById(R.id.ksad_more_dislike_panel_layout);
        // Bottom padding equal to the navigation bar height keeps the tags and buttons above the
        // now white navigation bar.
        panelContainer.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(ActivityContext.getInstance().getCurrentOptimizeActivity()));
        panelContainer.setOnClickListener(new EmptyClickListener());
        view.findViewById(R.id.ksad_more_dislike_title_layout).setOnClickListener(new EmptyClickListener());
        mTagContainer = view.findViewById(R.id.ksad_more_dislike_content_layout);

        mCommitButton = view.findViewById(R.id.ksad_more_dislike_commit_btn);
        mCommitButton.setOnClickListener(this);
        mCloseButton = view.findViewById(R.id.ksad_more_dislike_close_btn);
        mCloseButton.setOnClickListener(this);

        mIAAPlcView = view.findViewById(R.id.detail_iaa);
        mIAAPlcView.bindPlc(mAdTemplate, 2);

        view.setOnClickListener(this);
        initTagList();
        logShow();

        // Posted so the height is read after the panel has been laid out, instead of during view
        // creation when it can still be zero.
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                DetailPanelNotifier.getInstance().notifyPanelShowEnd(2,
                        null, panelContainer.getHeight());
            }
        });
    }

    /**
     * Uses the first frame URL, falls back to the cover URL, and leaves the backdrop untouched
     * when both are empty.
     */
    private void setHorBg(View view) {
        String img = DetailInfoHelper.getFirstFrameUrl(mAdTemplate);

        img = StringUtil.isNullString(img) ? DetailInfoHelper.getCoverUrl(mAdTemplate) : img;
        if (StringUtil.isNullString(img)) {
            return;
        }

        ImageView blurImg = view.findViewById(R.id.dislike_dialog_bg);
        blurImg.setClipToOutline(true);
        blurImg.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is 20dp in pixels, for example 60px at a density of 3.0, and the
                // outline clips the blurred image to those rounded corners.
                int cr = ViewUtils.dip2px(view.getContext(), 20);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cr);
            }
        });

        // RGB_565 needs two bytes per pixel instead of four for ARGB_8888, which shrinks the
        // bitmap that gets blurred. The blur, with a radius of 40dp (120px at density 3.0), runs
        // on the image loader pool off the UI thread, and only the final setImageBitmap is posted
        // back to the UI thread, where views must be touched.
        Glide.with(view.getContext())
                .asBitmap()
                .load(img)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        GlobalThreadPools.forKsImageLoaderTask().submit(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                final Bitmap newBitmap = BitmapBlurUtils.blur(resource, ViewUtils.dip2px(view.getContext(), 40), false);
                                Utils.runOnUiThread(new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        blurImg.setImageBitmap(newBitmap);
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Adds one tag view per configured dislike item, in config order; an empty config leaves the
     * container empty, and commit then always hits the empty-selection toast. Each view carries
     * its DislikeInfo as its tag so onClick can read reportId later.
     */
    private void initTagList() {
        List<DislikeInfo> dislikeInfoList = CtDetailConfigManager.getDislikeItems();
        for (int i = 0; i < dislikeInfoList.size(); i++) {
            TextView itemView = (TextView) ViewUtils.inflate(mTagContainer, mIsLandscape ? R.layout.detail_dislick_tag_filter_item_landscape : R.layout.detail_dislick_tag_filter_item, false);
            DislikeInfo info = dislikeInfoList.get(i);
            itemView.setTag(info);
            itemView.setOnClickListener(mTagItemClickListener);
            if (!mIsLandscape) {
                // Portrait: three tags per row
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Screen width minus 56dp, split three ways. For example, 1080px wide at density
                // 3.0 gives (1080 - 168) / 3 = 304px per tag.
                params.width = (int) ((ViewUtils.getScreenWidth(mTagContainer.getContext()) - ViewUtils.dip2px(mTagContainer.getContext(), 56f)) / 3f);
                itemView.setLayoutParams(params);
            }
            itemView.setText(info.content);
            mTagContainer.addView(itemView);
        }
    }

    /**
     * Clearing mPopup after dismissing lets a later show call build a fresh popup; calling this
     * when nothing is showing does nothing.
     */
    public void hidePopup() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }

        if (view == mCloseButton) {
            hidePopup();
        } else if (view == mCommitButton) {
            List<Long> idList = new ArrayList<>();
            for (View selected : mTagSelectedList) {
                if (selected.isSelected()) {
                    idList.add(((DislikeInfo) selected.getTag()).reportId);
                }
            }
            confirmActionReport(mAdTemplate, idList);
        } else {
            hidePopup();
        }
    }

    /**
     * An empty selection shows a prompt toast and returns before the flag is set, so the user can
     * pick a tag and try again. Once the flag is set, every later commit on this instance is
     * ignored, even after a failed request. The error path mirrors success by calling onConfirm
     * and closing the popup, but it shows no success toast and logs no result event.
     */
    private void confirmActionReport(DetailInfo adTemplate, List<Long> idList) {
        if (ObjectUtil.isEmpty(idList)) {
            AppToastUtil.showToast("请勾选不感兴趣类型");
            return;
        }
        if (mHasCommit.get()) {
            return;
        }
        mHasCommit.set(true);

        logBtnClick(idList);

        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(adTemplate);
        ReportParam reportParam = ReportParam.obtain()
                .setTubeId(DetailInfoHelper.getTubeId(adTemplate))
                .setEpisodePhotoId(CtPhotoInfoHelper.getTubeEpisodePhotoId(photoInfo))
                .setEpisodeNumber(CtPhotoInfoHelper.getEpisodeNumber(photoInfo))
                .setReportIdList(idList);
        // parseData builds the result from the raw response body; a malformed body makes
        // JSONObject throw JSONException to the networking layer.
        new Networking<DislikeRequest, DislikeRequestResult>() {
            @NonNull
            @Override
            public DislikeRequest createRequest() {
                return new DislikeRequest(reportParam);
            }

            @NonNull
            @Override
            public DislikeRequestResult parseData(String responseString) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseString);
                final DislikeRequestResult result = new DislikeRequestResult();
                result.parseJson(jsonObject);
                return result;
            }
        }.request(new RequestListenerAdapter<DislikeRequest, DislikeRequestResult>() {
            @Override
            public void onError(@NonNull DislikeRequest request, int netErrorCode, String errorMessage) {
                super.onError(request, netErrorCode, errorMessage);
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        notifyConfirmAction();
                        hidePopup();
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull DislikeRequest request, @NonNull DislikeRequestResult dislikeRequestResult) {
                super.onSuccess(request, dislikeRequestResult);
                Logger.d(TAG, "report success");

                // Runs before the UI work is posted, which is why logTaskResult catches its own
                // failures: an escaping exception here would skip the onConfirm, dismiss and toast
                // below.
                logTaskResult(idList);

                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        notifyConfirmAction();
                        hidePopup();
                        AppToastUtil.showToast("反馈成功，将减少此类推荐");
                    }
                });
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateSelected(View view) {
        if (mTagSelectedList.contains(view)) {
            view.setSelected(false);
            ((KTextView) view).setUseFakeBold(false);
            mTagSelectedList.remove(view);
        } else {
            ((KTextView) view).setUseFakeBold(true);
            view.setSelected(true);
            mTagSelectedList.add(view);
        }

        if (mTagSelectedList.isEmpty()) {
            mCommitButton.setText("提交");
            mCommitButton.setBackgroundResource(R.drawable.detail_report_dialog_confirm_empty_bg);
        } else {
            if (mIsLandscape) {
                mCommitButton.setText("提交");
            } else {
                // Portrait shows the count; for example, two selected tags give the label with
                // (2). Landscape keeps the plain label.
                mCommitButton.setText("提交(" + mTagSelectedList.size() + ")");
            }
            mCommitButton.setBackgroundResource(R.drawable.detail_report_dialog_confirm_bg);
        }
    }

    /**
     * Called only after the dislike request has finished, on either outcome, and always on the UI
     * thread.
     */
    private void notifyConfirmAction() {
        if (mDislikeDialogListener != null) {
            mDislikeDialogListener.onConfirm();
        }
    }

    /**
     * Click event for the commit button, carrying the chosen report ids; it is sent before the
     * network request starts.
     */
    private void logBtnClick(List<Long> idList) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_SUBMIT_DISLIKE")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setDislikeTypeList(idList)
                        .build())
        );
    }

    /**
     * Show event for the popup, sent once per created view from onViewCreate.
     */
    private void logShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_DISLIKE_POPUP")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .build())
        );
    }

    /**
     * Result event sent only after a successful request, built as a task event with the page's URL
     * package. Any throwable is handed to ServiceProvider.reportSdkCaughtException instead of
     * propagating.
     */
    private void logTaskResult(List<Long> idList) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_DISLIKE_RESULT";
            elementPackage.params = ConanLogExpParam.obtain().setDislikeTypeList(idList).setCtAdTemplate(mAdTemplate).build();
            LogEventBuilder.TaskEventBuilder eventBuilder = LogEventBuilder.TaskEventBuilder.newBuilder(7, "TUBE_DISLIKE_RESULT")
                    .setUrlPackage(SlideLogHelper.getUrlPackage(mAdTemplate))
                    .setElementPackage(elementPackage);
            ConanLogReporter.logTaskEvent(mAdTemplate, eventBuilder);
        } catch (Throwable t) {
            ServiceProvider.reportSdkCaughtException(t);
        }
    }
}
