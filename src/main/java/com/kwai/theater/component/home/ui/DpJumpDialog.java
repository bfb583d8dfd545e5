/*
 * Shows a popup that recommends one tube (series) to the user, using TubeAppPopupInfo for its
 * texts, cover, ids and starting episode. The static entry point checks its inputs, then builds
 * the dialog and shows it through KwaiDialogBuilder. Views are looked up and filled only in the
 * builder's onViewCreated callback. The dialog has three buttons: close, watch (opens the slide
 * detail page at the given episode) and collect (adds the tube to the favourite list). Each button
 * logs a click with its own button name, and showing the popup logs an exposure. When the popup is
 * dismissed, the next app popup is requested.
 */
package com.kwai.theater.component.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.kwad.sdk.core.imageloader.ImageLoaderProxy;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.favorite.FavoriteRequestListener;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.popup.HomePopupManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.base.widget.KSCornerImageView;
import com.kwai.theater.component.home.R;
import com.kwai.theater.component.home.model.TubeAppPopupInfo;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.newuser.TubeNewUserReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupVisibilityNotifier;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;

public class DpJumpDialog implements PopupInterface.OnVisibilityListener,
        View.OnClickListener {

    /**
     * Kept for the popup's whole lifetime because the watch button opens the detail page from it
     * and the collect callback shows its toast on it.
     */
    private Activity mActivity;
    private String mShowPage;

    private TubeAppPopupInfo mPopupInfo;

    private ImageView mDialogClose;
    private TextView mDialogTitle;
    private KSCornerImageView mTubeCover;
    private TextView mTubeTitle;
    private TextView mContinueBar;
    private TextView mCenterBar;

    /**
     * Assigned in show(); onClick dismisses the popup through this reference before taking any
     * button action.
     */
    private Popup mPopup;

    public DpJumpDialog(@NonNull TubeAppPopupInfo appPopupInfo, String showPage, Activity activity) {
        mPopupInfo = appPopupInfo;
        mShowPage = showPage;
        mActivity = activity;
    }

    /**
     * All three buttons log under the same element name; only the button name (CLOSE, WATCH or
     * COLLECT) tells them apart. The tube id, subtitle (as the tube name) and llsid come from the
     * popup info.
     */
    private void logClick(String clickElement, String buttonName) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName(mShowPage)
                .setElementName(clickElement)
                .setElementParams(ConanLogExpParam.obtain()
                        .setButtonName(buttonName)
                        .setTubeId(mPopupInfo.tubeId)
                        .setTubeName(mPopupInfo.subTitle)
                        .setLlsid(mPopupInfo.llsid)
                        .build()));
    }

    @SuppressLint("SetTextI18n")
    private void onViewCreate(View parent) {
        // Runs only once the builder has inflated the layout, so the view fields stay null until
        // the popup is created.
        mDialogClose = parent.findViewById(R.id.tube_jump_close);
        mDialogTitle = parent.findViewById(R.id.tube_jump_title);
        mDialogTitle.setText(mPopupInfo.title);

        mTubeCover = parent.findViewById(R.id.tube_jump_cover);
        ImageLoaderProxy.INSTANCE.load(mTubeCover, mPopupInfo.iconUrl);
        mTubeTitle = parent.findViewById(R.id.tube_jump_sub_title);
        mTubeTitle.setText(mPopupInfo.subTitle);
        mContinueBar = parent.findViewById(R.id.ksad_tube_jump_confirm);
        mContinueBar.setText(mPopupInfo.actionBarText);
        mCenterBar = parent.findViewById(R.id.ksad_tube_jump_center);
        // The label combines a fixed prefix with the current collect or chase wording from
        // CollectChaseTextHelper. The success toast reuses the same wording.
        mCenterBar.setText("加入" + CollectChaseTextHelper.getCollectChaseText());

        // Making the root clickable means taps on blank areas of the card are consumed there
        // instead of being passed on.
        parent.setOnClickListener(new EmptyClickListener());
        mDialogClose.setOnClickListener(this);
        mContinueBar.setOnClickListener(this);
        mCenterBar.setOnClickListener(this);
    }

    public static void showDpJumpDialog(Activity activity, String dialogId, TubeAppPopupInfo
            appPopupInfo, String showPage) {
        // If the activity is null or finishing, the info is null, or the dialog id is empty, the
        // method reports a status with the dialog id and shows nothing. The dialog id is used only
        // in this report.
        if (activity == null || activity.isFinishing()
                || appPopupInfo == null || StringUtil.isNullString(dialogId)) {
            KCLogReporter.reportNewUserServicePerformance(TubeNewUserReportMsg.obtain()
                    .setStatus("19")
                    .setDialogId(dialogId));
            return;
        }

        new DpJumpDialog(appPopupInfo, showPage, activity)
                .show(activity);
    }

    public void show(Activity activity) {
        // Registering this class as the visibility listener is what triggers the exposure log in
        // onShow and the follow-up request in onDismiss.
        mPopup = new KwaiDialogBuilder(activity, "adConversionGuide")
                .setOnViewStateCallback(new PopupInterface.OnViewStateCallbackAdapter() {

                    @Override
                    public int getLayoutId() {
                        return R.layout.ksad_tube_app_jump_layout;
                    }

                    @Override
                    public void onViewCreated(@NonNull Popup popup, @NonNull View contentView) {
                        super.onViewCreated(popup, contentView);
                        DpJumpDialog.this.onViewCreate(contentView);
                    }
                })
                .setOnVisibilityListener(this)
                .show();
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any dismiss or navigation happens.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // These are three separate checks, but a click comes from a single view, so at most one
        // branch runs. Each branch dismisses the popup, acts, then logs.
        if (v == mDialogClose) {
            mPopup.dismiss();
            logClick("TUBE_DEEPLINK_POPUP", "CLOSE");
        }

        if (v == mContinueBar) {
            mPopup.dismiss();
            SlideDetailComponent slideDetailComponent =
                    ComponentsManager.get(SlideDetailComponent.class);
            // If no SlideDetailComponent is registered, the popup still closes and WATCH is still
            // logged, but no page opens.
            if (slideDetailComponent != null) {
                // The detail page opens at the popup's episode number, with REC_LAST_VIEW as the
                // click source.
                SlideHomeParam homeParams = SlideHomeParam.obtain()
                        .setClickSource(ClickSource.REC_LAST_VIEW)
                        .setFirstShowEpisodeNum(mPopupInfo.episodeNum)
                        .setTubeId(mPopupInfo.tubeId);

                slideDetailComponent.openTubeSlidePage(mActivity, homeParams);
            }
            logClick("TUBE_DEEPLINK_POPUP", "WATCH");
        }

        if (v == mCenterBar) {
            mPopup.dismiss();
            // The request collects a one-element list holding this tube's id. Only success gives
            // feedback, as a toast naming the subtitle. An error shows nothing.
            FavoriteRequestManager.getInstance().requestCollectList(true,
                    ImmutableList.of(mPopupInfo.tubeId), new FavoriteRequestListener() {
                        @Override
                        public void onSuccess() {
                            AppToastUtil.showToast(mActivity, "《" + mPopupInfo.subTitle + "》已为你加入"
                                    + CollectChaseTextHelper.getCollectChaseText() + "列表");
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                        }
                    });
            logClick("TUBE_DEEPLINK_POPUP", "COLLECT");
        }
    }

    @Override
    public void onDiscard(@NonNull Popup popup) {
        PopupVisibilityNotifier.notifyPopupShow(this, popup);
    }

    @Override
    public void onDismiss(@NonNull Popup popup, int cause) {
        // Every dismissal, whatever its cause, asks HomePopupManager for the next app popup info.
        HomePopupManager.INSTANCE.requestAppPopupInfo(false, "");
    }

    @Override
    public void onDismissBeforeAnim(@NonNull Popup popup, int cause) {
        PopupVisibilityNotifier.notifyPopupDismissAt(this, popup, cause);
    }

    @Override
    public void onPending(@NonNull Popup popup) {
        PopupVisibilityNotifier.notifyPopupDismiss(this, popup);
    }

    @Override
    public void onShow(@NonNull Popup popup) {
        // The exposure uses the same element name as the click logs, so shows and clicks for one
        // tube can be matched by tube id and llsid.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName(mShowPage)
                .setElementName("TUBE_DEEPLINK_POPUP")
                .setElementParams(ConanLogExpParam.obtain()
                        .setLlsid(mPopupInfo.llsid)
                        .setTubeName(mPopupInfo.subTitle)
                        .setTubeId(mPopupInfo.tubeId)
                        .build()));
    }

    @Override
    public void onShowAfterAnim(@NonNull Popup popup) {
        PopupVisibilityNotifier.notifyPopupDestroy(this, popup);
    }
}
