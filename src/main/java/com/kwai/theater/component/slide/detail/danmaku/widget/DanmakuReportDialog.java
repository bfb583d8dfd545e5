/*
 * Shows a popup that lets the user pick a reason and report one bullet comment on a video.
 * Portrait uses a bottom sheet, and landscape uses a right-side panel with a blurred backdrop.
 * showDialog builds the instance and calls show, which builds the Popup; once the popup inflates
 * its layout, onViewCreate binds the views, fills a two-column grid of reasons from the detail
 * config and logs a show event. Tapping a reason stores it through the adapter listener, and a
 * later commit tap sends the report request, logs the click and the result, and closes the popup.
 * When the popup is dismissed, the navigation bar is painted black and the adapter listener is
 * detached.
 */
package com.kwai.theater.component.slide.detail.danmaku.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.danmaku.adapter.ReportInfoAdapter;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;
import com.kwai.theater.component.slide.detail.danmaku.request.DanmakuApiService;
import com.kwai.theater.component.slide.detail.detail.config.CtDetailConfigManager;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportInfo;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.event.HideOperationBarEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance is the click listener for the commit button, the close button and the root view, so
 * a single onClick tells them apart by identity.
 */
public class DanmakuReportDialog implements View.OnClickListener {
    private static final String TAG = "DanmakuReportDialog";
    /**
     * The video being watched; it supplies the page name, log parameters, the episode id for the
     * request and the image URL for the landscape backdrop.
     */
    private DetailInfo mDetailInfo;
    private DanmakuData mDanmakuData;
    /**
     * Selects the layout, the enter and exit animators, the item spacing, the blurred backdrop and
     * whether operation bar events are posted.
     */
    private boolean mIsLandscape;

    private RecyclerView mRecyclerView;
    private TextView mCommitButton;
    private ImageView mCloseButton;

    private ReportInfoAdapter mAdapter;
    /**
     * Set by show and cleared by hidePopup; show checks it so a second popup is not opened while
     * one from this instance is showing.
     */
    private Popup mPopup;

    /**
     * The adapter calls this when the user taps a reason, and the latest tap wins. onClick never
     * reads the commit button's selected state; it checks mSelectedReportInfo instead.
     */
    private ReportInfoAdapter.OnReportSelectedListener mDanmakuListener =
            reportInfo -> {
                mSelectedReportInfo = reportInfo;
                mCommitButton.setSelected(true);
            };
    /**
     * Stays null until a reason is tapped, and a commit tap while it is null does nothing.
     */
    private ReportInfo mSelectedReportInfo;
    private String mDanmakuContent;

    /**
     * Reads danmakuData.content at once, so a null danmakuData throws here; showDialog catches
     * that and returns null.
     */
    public DanmakuReportDialog(DanmakuData danmakuData, DetailInfo detailInfo, boolean isLandscape) {
        mDanmakuContent = danmakuData.content;
        mDanmakuData = danmakuData;
        mDetailInfo = detailInfo;
        mIsLandscape = isLandscape;
    }

    /**
     * Returns the dialog, or null when the activity is null or finishing or when construction or
     * show throws. The error is logged under TAG rather than passed to the caller.
     */
    public static DanmakuReportDialog showDialog(
            final Activity activity,
            final DanmakuData danmakuData,
            final DetailInfo detailInfo,
            final boolean isLandscape) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        try {
            DanmakuReportDialog dialog = new DanmakuReportDialog(danmakuData, detailInfo, isLandscape);
            dialog.show(activity);
            return dialog;
        } catch (Throwable t) {
            Logger.e(TAG, t.toString());
            return null;
        }
    }

    /**
     * Clearing mPopup after dismissing lets show build a fresh popup next time. If there is no
     * popup or it is already hidden, nothing changes.
     */
    private void hidePopup() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    /**
     * Called from onViewCreate after mRecyclerView is bound. The adapter is created once per
     * dialog instance and reused if the popup view is created again.
     */
    private void initRecyclerView(Activity activity, View rootView) {
        // The reason list comes from the detail config manager and goes to the adapter as given.
        List<ReportInfo> danmakuReportItems = CtDetailConfigManager.getDanmakuReportItems();
        if (activity == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new ReportInfoAdapter(rootView.getContext(), danmakuReportItems);
        }
        mRecyclerView.setAdapter(mAdapter);
        // Two columns, so an item's column is its adapter position modulo 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // The gutter is split between neighbours: the left column gets a right gap and the right
        // column a left gap. That makes a 12dp gutter in portrait (6 plus 6) and 8dp in landscape
        // (4 plus 4). Every position except the last two gets a bottom gap.
        mRecyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // The adapter position, not the child index in the layout, decides the
                        // column and whether the item is in the last row.
                        int itemPosition = parent.getChildAdapterPosition(view);
                        if (mIsLandscape) {
                            int column = itemPosition % 2;
                            int left = (column == 0) ? 0 : ViewUtils.dip2px(rootView.getContext(), 4.0f);
                            int right = (column == 0) ? ViewUtils.dip2px(rootView.getContext(), 4.0f) : 0;
                            // Example with 6 reasons in landscape: the cutoff is 6 minus 2, which
                            // is 4. Positions 4 and 5 get no bottom gap, and position 3 gets 8dp.
                            int bottom =
                                    (itemPosition >= mAdapter.getItemCount() - 2)
                                            ? 0
                                            : ViewUtils.dip2px(rootView.getContext(), 8.0f);
                            outRect.set(left, 0, right, bottom);
                        } else {
                            int column = itemPosition % 2;
                            int left = (column == 0) ? 0 : ViewUtils.dip2px(rootView.getContext(), 6.0f);
                            int right = (column == 0) ? ViewUtils.dip2px(rootView.getContext(), 6.0f) : 0;
                            int bottom =
                                    (itemPosition >= mAdapter.getItemCount() - 2)
                                            ? 0
                                            : ViewUtils.dip2px(rootView.getContext(), 12.0f);
                            outRect.set(left, 0, right, bottom);
                        }
                    }
                });
        mAdapter.setListener(mDanmakuListener);
    }

    /**
     * Logs the commit tap with the chosen reason text as the report type, along with the bullet's
     * text and id and the video's enter action and show index.
     */
    private void logDanmakuPanelReportClick(DanmakuData danmakuData, DetailInfo detailInfo, String content) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(detailInfo)
                        .setPageName(SlideLogHelper.getPageName(detailInfo))
                        .setElementName("TUBE_REPORT_DAMAKU_POPUP_SUBMIT_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(detailInfo)
                                        .setEnterAction(detailInfo.enterAction)
                                        .setShowIndex(detailInfo.showIndex)
                                        .setDanmakuContent(danmakuData.content)
                                        .setDanmakuContentId(danmakuData.bulletId)
                                        .setReportType(content)
                                        .build()));
    }

    /**
     * Logs the request outcome as a task event. Success and failure share one element name and
     * differ only in the first builder argument, 7 on success and 8 on failure. Any throwable
     * while building or sending the log goes to the SDK's caught-exception reporter instead of
     * escaping into the UI callback.
     */
    private void logReportPanelDanmakuResult(boolean isSuccess, String content) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_REPORT_DAMAKU_RESULT";
            elementPackage.params =
                    ConanLogExpParam.obtain()
                            .setCtAdTemplate(mDetailInfo)
                            .setDanmakuContent(mDanmakuData.content)
                            .setDanmakuContentId(mDanmakuData.bulletId)
                            .setEnterAction(mDetailInfo.enterAction)
                            .setShowIndex(mDetailInfo.showIndex)
                            .setReportType(content)
                            .build();
            LogEventBuilder.TaskEventBuilder taskEventBuilder = LogEventBuilder.TaskEventBuilder.newBuilder(isSuccess ? 7 : 8, "TUBE_REPORT_DAMAKU_RESULT")
                            .setUrlPackage(SlideLogHelper.getUrlPackage(mDetailInfo))
                            .setElementPackage(elementPackage);
            ConanLogReporter.logTaskEvent(mDetailInfo, taskEventBuilder);
        } catch (Throwable t) {
            ServiceProvider.reportSdkCaughtException(t);
        }
    }

    /**
     * Called once each time the popup view is created, from onViewCreate.
     */
    private void logReportPanelElementShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName(SlideLogHelper.getPageName(mDetailInfo))
                        .setElementName("TUBE_REPORT_DAMAKU_POPUP")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mDetailInfo)
                                        .setShowIndex(mDetailInfo.showIndex)
                                        .setEnterAction(mDetailInfo.enterAction)
                                        .setDanmakuContent(mDanmakuData.content)
                                        .setDanmakuContentId(mDanmakuData.bulletId)
                                        .build()));
    }

    /**
     * Runs from the popup's onViewCreated callback, so the layout is already inflated when the
     * lookups below run.
     */
    private void onViewCreate(Activity activity, View rootView) {
        // Opaque white navigation bar while the panel is open; onDismiss paints it opaque black.
        activity.getWindow().setNavigationBarColor(0xFFFFFFFF);
        ViewGroup panelLayout =
                (ViewGroup)
                        rootView.findViewById(
                                R.id.ksad_danmaku_report_panel_layout);
        // The bottom padding equals the navigation bar height, measured on the current activity
        // from ActivityContext rather than the one passed in, so the panel content is not covered
        // by the bar.
        panelLayout.setPadding(
                0,
                0,
                0,
                ViewUtils.getNavigationBarHeight(
                        ActivityContext.getInstance().getCurrentOptimizeActivity()));

        // Empty listeners on the panel and title take taps there, so those taps do not reach the
        // root view's listener, which closes the popup.
        panelLayout.setOnClickListener(new EmptyClickListener());
        rootView
                .findViewById(R.id.ksad_danmaku_report_title_layout)
                .setOnClickListener(new EmptyClickListener());
        mRecyclerView =
                (RecyclerView)
                        rootView.findViewById(R.id.ksad_danmaku_report_content_rv);
        mCommitButton =
                (TextView)
                        rootView.findViewById(R.id.ksad_danmaku_report_commit_btn);
        mCommitButton.setOnClickListener(this);
        mCloseButton =
                (ImageView)
                        rootView.findViewById(R.id.ksad_danmaku_report_close_btn);
        mCloseButton.setOnClickListener(this);
        // Taps on the root area outside the panel reach the last branch of onClick and close the
        // popup.
        rootView.setOnClickListener(this);
        // Only landscape gets the blurred backdrop.
        if (mIsLandscape) {
            setHorBg(rootView);
        }
        // The grid is set up after mRecyclerView and mCommitButton are bound, because both the
        // decoration and the selection listener use them.
        initRecyclerView(activity, rootView);
        logReportPanelElementShow();
    }

    /**
     * Loads the chosen image as a bitmap, blurs it off the main thread and shows it in the
     * backdrop view with 20dp rounded corners. If neither URL is present, the backdrop view is
     * left untouched.
     */
    private void setHorBg(final View rootView) {
        // The blurred background is only shown when the photo has a first frame or a cover.
        String firstFrameUrl = DetailInfoHelper.getFirstFrameUrl(mDetailInfo);
        // The first frame URL is preferred and the cover is the fallback; it is the image blurred.
        String coverUrl =
                StringUtil.isNullString(firstFrameUrl)
                        ? DetailInfoHelper.getCoverUrl(mDetailInfo)
                        : firstFrameUrl;
        if (StringUtil.isNullString(coverUrl)) {
            return;
        }
        final ImageView blurImg =
                rootView.findViewById(R.id.hor_danmaku_report_panel_bg);
        // Clipping to the outline rounds the image's corners. The outline is computed from the
        // view's current width and height, so it follows the view's size.
        blurImg.setClipToOutline(true);
        blurImg.setOutlineProvider(
                new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View v, Outline outline) {
                        int corner = ViewUtils.dip2px(v.getContext(), 20.0f);
                        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), corner);
                    }
                });
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, which halves the
        // bitmap's memory; the blurred backdrop needs no alpha.
        Glide.with(rootView.getContext())
                .asBitmap()
                .load(coverUrl)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(
                                    @NonNull final Bitmap resource,
                                    @Nullable Transition<? super Bitmap> transition) {
                                // The blur runs on the image loader thread pool. The radius is
                                // 40dp converted to pixels, for example 120 at a density of 3.
                                GlobalThreadPools.forKsImageLoaderTask().submit(
                                        new SafeRunnable() {
                                            @Override
                                            public void doTask() {
                                                final Bitmap blurredBitmap =
                                                        BitmapBlurUtils.blur(
                                                                resource,
                                                                ViewUtils.dip2px(rootView.getContext(), 40.0f),
                                                                false);
                                                // The ImageView may only be changed on the main
                                                // thread, so the blurred bitmap is posted back
                                                // there.
                                                Utils.runOnUiThread(
                                                        new SafeRunnable() {
                                                            @Override
                                                            public void doTask() {
                                                                blurImg.setImageBitmap(blurredBitmap);
                                                            }
                                                        });
                                            }
                                        });
                            }
                        });
    }

    /**
     * Compares the clicked view against the three views wired in onViewCreate.
     */
    @Override
    public void onClick(View view) {
        // Taps that ViewUtils counts as too fast are dropped, so a double tap on commit does not
        // send two reports.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (view == mCloseButton) {
            hidePopup();
        } else if (view == mCommitButton) {
            // Copying the field to a local lets the null check and the click log use the same
            // value.
            final ReportInfo info = mSelectedReportInfo;
            if (info == null) {
                return;
            }
            // The click is logged before the request is sent, so it is recorded even when the
            // request fails.
            logDanmakuPanelReportClick(mDanmakuData, mDetailInfo, info.content);
            // Sends the bullet id, the reason text and the episode id taken from the video's photo
            // info. Both listener methods switch to the main thread before touching views.
            DanmakuApiService.getInstance().reportDanmakuRequest(
                    mDanmakuData.bulletId,
                    mSelectedReportInfo.content,
                    CtPhotoInfoHelper.getTubeEpisodeId(DetailInfoHelper.getPhotoInfo(mDetailInfo)),
                    new RequestListenerAdapter<IRequest, BaseResultData>() {

                        @Override
                        public void onSuccess(@NonNull IRequest request, @NonNull BaseResultData data) {
                            super.onSuccess(request, data);
                            // On success a toast is shown, the success result is logged and the
                            // popup closes.
                            Utils.runOnUiThread(
                                    new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            AppToastUtil.showToast("举报成功");
                                            logReportPanelDanmakuResult(true, mSelectedReportInfo.content);
                                            hidePopup();
                                        }
                                    });
                        }

                        @Override
                        public void onError(@NonNull IRequest request, int errorCode, String errorMsg) {
                            super.onError(request, errorCode, errorMsg);
                            // On error no toast is shown; the failure is logged and the popup
                            // still closes.
                            Utils.runOnUiThread(
                                    new SafeRunnable() {
                                        @Override
                                        public void doTask() {
                                            logReportPanelDanmakuResult(false, mSelectedReportInfo.content);
                                            hidePopup();
                                        }
                                    });
                        }
                    });
        } else {
            // Any other view, here the root view, closes the popup.
            hidePopup();
        }
    }

    /**
     * Does nothing while a popup from this instance is showing. Otherwise it builds one that can
     * be cancelled by back press or by a touch outside.
     */
    public void show(final Activity activity) {
        if (mPopup != null && mPopup.isShowing()) {
            return;
        }
        mPopup =
                new KwaiDialogBuilder(activity, "danmakuReportDialog")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setOnVisibilityListener(
                                new PopupInterface.OnVisibilityListener() {

                                    @Override
                                    public void onShow(@NonNull Popup popup) {
                                        // In landscape a HideOperationBarEvent is posted with true
                                        // on show, and a matching one with false on dismiss.
                                        if (mIsLandscape) {
                                            EventBus.getDefault().post(new HideOperationBarEvent(true, 7));
                                        }
                                    }

                                    @Override
                                    public void onShowAfterAnim(Popup popup) {
                                        PopupInterface.OnVisibilityListener.super.onShowAfterAnim(popup);
                                    }

                                    @Override
                                    public void onDismiss(@NonNull Popup popup, int event) {
                                        PopupInterface.OnVisibilityListener.super.onDismiss(popup, event);
                                        // The activity is checked because dismissal can happen
                                        // while it is finishing or destroyed, and its window is
                                        // then left alone.
                                        if (activity != null
                                                && !activity.isFinishing()
                                                && !activity.isDestroyed()) {
                                            activity.getWindow()
                                                    .setNavigationBarColor(0xFF000000);
                                        }
                                        // Detaching the listener stops later adapter callbacks
                                        // from changing this dialog's selection or commit button.
                                        if (mAdapter != null) {
                                            mAdapter.setListener(null);
                                        }
                                        if (mIsLandscape) {
                                            EventBus.getDefault().post(new HideOperationBarEvent(false, 7));
                                        }
                                    }
                                    @Override
                                    public void onDiscard(Popup popup) {
                                        PopupInterface.OnVisibilityListener.super.onDiscard(popup);
                                    }

                                    @Override
                                    public void onDismissBeforeAnim(Popup popup, int event) {
                                        PopupInterface.OnVisibilityListener.super.onDismissBeforeAnim(popup, event);
                                    }

                                    @Override
                                    public void onPending(Popup popup) {
                                        PopupInterface.OnVisibilityListener.super.onPending(popup);
                                    }
                                })
                        .setInAnimatorProvider(
                                mIsLandscape
                                        ? PopupAnimatorFactory::createRightDialogInAnimator
                                        : PopupAnimatorFactory::createBottomDialogInAnimator)
                        .setOutAnimatorProvider(
                                mIsLandscape
                                        ? PopupAnimatorFactory::createRightDialogOutAnimator
                                        : PopupAnimatorFactory::createBottomDialogOutAnimator)
                        .setOnViewStateCallback(
                                new PopupInterface.OnViewStateCallbackAdapter() {
                                    // Both orientations share this builder; only the layout and
                                    // the animators (sliding from the right or from the bottom)
                                    // differ.
                                    @Override
                                    public int getLayoutId() {
                                        return mIsLandscape
                                                ? R.layout.danmaku_report_dialog_landscape
                                                : R.layout.danmaku_report_dialog;
                                    }

                                    @Override
                                    public void onViewCreated(@NonNull Popup popup, @NonNull View view) {
                                        super.onViewCreated(popup, view);
                                        // Passes on the activity captured by show, which
                                        // onViewCreate uses for the window colour and the grid
                                        // layout manager.
                                        onViewCreate(activity, view);
                                    }
                                })
                        .show();
    }
}
