/*
 * Runs one toolbar button on the slide detail page that opens either a share-and-more panel or a
 * settings panel for the current item. createButtonView inflates the button, onCreate finds its
 * icon and label and makes both clickable, and onBind reads the caller context, decides whether
 * any share target is usable, and styles the button to match. A click then routes through
 * showMoreOrSharePanelDialog. Panel buttons open secondary dialogs whose listeners stop the pager
 * from paging and set mGuideShowDisable while they are open, then undo both on dismiss. Danmaku
 * setting changes are posted as events on the default EventBus.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.more;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuSettingsDialogListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.component.slide.detail.danmaku.widget.DanmakuSettingsDialog;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.DetailMoreFuncPanelConfig;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.DetailMoreFuncPanelDialog;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuAlphaEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuLineEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSettingsButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuTextSizeEvent;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeDialogListener;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.PhotoDislikeButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.PhotoDislikeDialog;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.listener.MoreFunctionDialogListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.poster.PosterShareDialog;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.PosterShareButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.PhotoReportButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.PhotoReportDialog;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanelDialog;
import com.kwai.theater.component.slide.detail.detail.photo.toolbar.base.AbsToolbarButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.base.compact.BaseDialogListener;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Expects the lifecycle order createButtonView, onCreate, onBind, then onUnbind. Later steps read
 * fields set by earlier ones.
 */
public class PhotoToolbarReportPresenter extends AbsToolbarButtonPresenter {
    /**
     * Taken from mCallerContext.mAdTemplate in onBind. The share checks, the panel config, the
     * secondary dialogs and the share click log all read this reference.
     */
    private DetailInfo mAdTemplate;
    /**
     * Each dialog field holds the most recently shown instance. Its show method checks isShowing
     * on it so a second copy is not stacked. Show methods replace these fields and onUnbind does
     * not clear them.
     */
    private DanmakuSettingsDialog mDanmakuSettingsDialog;
    private DetailMoreFuncPanelDialog mDialog;
    /**
     * Computed once per bind. It picks the label text, the icon, which panel a click opens, and
     * whether logClick runs.
     */
    private boolean mHasShareFunction;

    private PhotoDislikeDialog mMoreDislikePanelDialog;
    private PhotoReportDialog mMoreReportPanelDialog;
    private PosterShareDialog mPosterShareDialog;
    private ImageView mReportIcon;
    /**
     * Set only by createButtonView. When it is still null, onCreate looks up views through the
     * presenter's own findViewById.
     */
    private ViewGroup mRootContainer;
    private TextView mShareText;
    /**
     * Copied from the caller context in onBind. The listeners pass flag 3 to setEnabledWithFlag on
     * it, so each disable has a matching enable with the same flag.
     */
    private SlidePlayViewPager mViewPager;

    /**
     * Listener for the dislike dialog. Besides locking and unlocking paging, a confirmed dislike
     * moves playback to the next item.
     */
    class DislikeListener implements DislikeDialogListener {
        DislikeListener() {
        }

        @Override
        public void onConfirm() {
            // When PatchProxy.applyVoid returns true the body is skipped. Every method in this
            // file starts with a guard of this kind.
            if (PatchProxy.applyVoid(this, DislikeListener.class, "2")) {
                return;
            }
            // After the user confirms a dislike, the pager goes straight to the next item by
            // calling playNext with true.
            PhotoToolbarReportPresenter.this.mCallerContext.mViewPager.playNext(true);
        }

        @Override
        public void onDismiss() {
            if (PatchProxy.applyVoid(this, DislikeListener.class, "3")) {
                return;
            }
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = false;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(true, 3);
        }

        @Override
        public void onShow() {
            if (PatchProxy.applyVoid(this, DislikeListener.class, "1")) {
                return;
            }
            // Opening sets mGuideShowDisable and disables pager swiping with flag 3. onDismiss
            // clears the flag and re-enables paging with the same flag. Every dialog listener in
            // this file follows this pairing.
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = true;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(false, 3);
        }
    }

    /**
     * Listener for the main share-and-more panel. It locks paging like the other listeners, and in
     * landscape it also hides the operation bar and progress view while the panel is open.
     */
    class MoreFuncListener extends MoreFunctionDialogListenerAdapter {
        MoreFuncListener() {
        }

        @Override
        public void onDismiss() {
            if (PatchProxy.applyVoid(this, MoreFuncListener.class, "2")) {
                return;
            }
            super.onDismiss();
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = false;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(true, 3);
            // In landscape the operation bar container and the progress view were hidden in
            // onShow, so they are shown again here on dismiss.
            if (PhotoToolbarReportPresenter.this.mCallerContext.mIsLandscape) {
                PhotoToolbarReportPresenter.this.findViewById(R.id.operation_bar_container).setVisibility(View.VISIBLE);
                PhotoToolbarReportPresenter.this.mCallerContext.mMilanoProgressView.show();
            }
        }

        @Override
        public void onFuncButtonClick(AbsFuncButtonPresenter absFuncButtonPresenter) {
            if (PatchProxy.applyVoidOneRefs(absFuncButtonPresenter, this, MoreFuncListener.class, "3")) {
                return;
            }
            super.onFuncButtonClick(absFuncButtonPresenter);
            // The clicked button's presenter type decides which secondary dialog opens. An
            // unmatched type does nothing beyond the call to super.
            if (absFuncButtonPresenter instanceof PhotoReportButtonPresenter) {
                PhotoToolbarReportPresenter.this.showMoreReportPanelDialog();
            } else if (absFuncButtonPresenter instanceof PhotoDislikeButtonPresenter) {
                PhotoToolbarReportPresenter.this.showMoreDislikePanelDialog();
            } else if (absFuncButtonPresenter instanceof DanmakuSettingsButtonPresenter) {
                PhotoToolbarReportPresenter.this.showDanmakuSettingsPanelDialog();
            } else if (absFuncButtonPresenter instanceof PosterShareButtonPresenter) {
                PhotoToolbarReportPresenter.this.showPosterPanelDialog();
            }
        }

        @Override
        public void onShow() {
            if (PatchProxy.applyVoid(this, MoreFuncListener.class, "1")) {
                return;
            }
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = true;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(false, 3);
            if (PhotoToolbarReportPresenter.this.mCallerContext.mIsLandscape) {
                PhotoToolbarReportPresenter.this.findViewById(R.id.operation_bar_container).setVisibility(View.GONE);
                PhotoToolbarReportPresenter.this.mCallerContext.mMilanoProgressView.hide();
            }
        }
    }

    /**
     * Forwards each danmaku setting change as a separate EventBus event. Receivers are decoupled
     * from this dialog.
     */
    class DanmakuSettingsListener implements DanmakuSettingsDialogListener {
        DanmakuSettingsListener() {
        }

        @Override
        public void onAlphaChange(float alpha) {
            if (PatchProxy.applyVoidFloat(DanmakuSettingsListener.class, "1", this, alpha)) {
                return;
            }
            EventBus.getDefault().post(new DanmakuAlphaEvent(alpha));
        }

        @Override
        public void onDismiss() {
            if (PatchProxy.applyVoid(this, DanmakuSettingsListener.class, "7")) {
                return;
            }
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = false;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(true, 3);
        }

        @Override
        public void onFontSizeChange(DanmuScaleTextSizeInfo danmuScaleTextSizeInfo) {
            if (PatchProxy.applyVoidOneRefs(danmuScaleTextSizeInfo, this, DanmakuSettingsListener.class, "3")) {
                return;
            }
            EventBus.getDefault().post(new DanmakuTextSizeEvent(danmuScaleTextSizeInfo));
        }

        @Override
        public void onLinesChange(DanmuLinesInfo danmuLinesInfo) {
            if (PatchProxy.applyVoidOneRefs(danmuLinesInfo, this, DanmakuSettingsListener.class, "4")) {
                return;
            }
            // Only the maximum line count from DanmuLinesInfo is carried, as an int. The text size
            // event, by contrast, carries the whole DanmuScaleTextSizeInfo object.
            EventBus.getDefault().post(new DanmakuLineEvent(danmuLinesInfo.getMaxLines()));
        }

        @Override
        public void onReset(float alpha, float speed, DanmuScaleTextSizeInfo danmuScaleTextSizeInfo, int maxLines) {
            // isSupport is checked first, so the float and int arguments are boxed only when the
            // four-argument PatchProxy call can take over.
            if (PatchProxy.isSupport(DanmakuSettingsListener.class) && PatchProxy.applyVoidFourRefs(Float.valueOf(alpha), Float.valueOf(speed), danmuScaleTextSizeInfo, Integer.valueOf(maxLines), this, DanmakuSettingsListener.class, "5")) {
                return;
            }
            // A reset posts all four events in the order alpha, speed, text size, lines. Receivers
            // therefore get every restored value without separate change callbacks.
            EventBus.getDefault().post(new DanmakuAlphaEvent(alpha));
            EventBus.getDefault().post(new DanmakuSpeedEvent(speed));
            EventBus.getDefault().post(new DanmakuTextSizeEvent(danmuScaleTextSizeInfo));
            EventBus.getDefault().post(new DanmakuLineEvent(maxLines));
        }

        @Override
        public void onShow() {
            if (PatchProxy.applyVoid(this, DanmakuSettingsListener.class, "6")) {
                return;
            }
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = true;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(false, 3);
        }

        @Override
        public void onSpeedChange(DanmuSpeedInfo danmuSpeedInfo) {
            if (PatchProxy.applyVoidOneRefs(danmuSpeedInfo, this, DanmakuSettingsListener.class, "2")) {
                return;
            }
            EventBus.getDefault().post(new DanmakuSpeedEvent(danmuSpeedInfo.getSpeed()));
        }
    }

    /**
     * Listener for the poster share dialog. It only locks paging while the dialog is shown and
     * unlocks it on dismiss.
     */
    class PosterShareListener implements BaseDialogListener {
        PosterShareListener() {
        }

        @Override
        public void onDismiss() {
            if (PatchProxy.applyVoid(this, PosterShareListener.class, "2")) {
                return;
            }
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = false;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(true, 3);
        }

        @Override
        public void onShow() {
            if (PatchProxy.applyVoid(this, PosterShareListener.class, "1")) {
                return;
            }
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = true;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(false, 3);
        }
    }

    /**
     * Listener for the report dialog. It locks paging while open and unlocks it on dismiss, the
     * same as PosterShareListener.
     */
    class ReportDialogListener implements BaseDialogListener {
        ReportDialogListener() {
        }

        @Override
        public void onDismiss() {
            if (PatchProxy.applyVoid(this, ReportDialogListener.class, "2")) {
                return;
            }
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = false;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(true, 3);
        }

        @Override
        public void onShow() {
            if (PatchProxy.applyVoid(this, ReportDialogListener.class, "1")) {
                return;
            }
            PhotoToolbarReportPresenter.this.mCallerContext.mGuideShowDisable = true;
            PhotoToolbarReportPresenter.this.mViewPager.setEnabledWithFlag(false, 3);
        }
    }

    private boolean hasShareFunction() {
        // When the guard returns anything other than the PatchProxyResult.class marker, that
        // object is unboxed and used as the answer.
        Object result = PatchProxy.apply(this, PhotoToolbarReportPresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        Context context = getContext();
        // With no context, no install check can run, so share is reported as unavailable.
        if (context == null) {
            return false;
        }
        // This one install result feeds both the friend check and the moments check.
        boolean isPkgInstalled = PackageUtil.isPkgInstalled(context, "com.tencent.mm");
        // The result is true if any one route works. Example: friend share off, moments share on
        // and the package installed gives true from the moments branch. With both of those off,
        // the answer falls to the kwai check.
        if (!DetailInfoHelper.supportShareWechatFriend(this.mAdTemplate) || !isPkgInstalled) {
            if (DetailInfoHelper.supportShareWechatMoments(this.mAdTemplate) && isPkgInstalled) {
                return true;
            }
            // The last route needs both supportShareKwaiFriend and the separate isPkgInstalledKwai
            // check.
            return DetailInfoHelper.supportShareKwaiFriend(this.mAdTemplate) && PackageUtil.isPkgInstalledKwai(context);
        }
        return true;
    }

    private void logClick() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "13")) {
            return;
        }
        // Logs the share click. It reads mAdTemplate.tubeInfo directly, so tubeInfo must be
        // non-null here.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mAdTemplate)).setElementName("TUBE_SHARE_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mAdTemplate).setLlsid(this.mAdTemplate.llsid).setIsFullScreen(this.mCallerContext.mIsLandscape).setTubeId(this.mAdTemplate.tubeInfo.tubeId).setTubeName(this.mAdTemplate.tubeInfo.name).setEnterAction(this.mAdTemplate.enterAction).setHotListTagName(DetailInfoHelper.getHotListTagName(this.mAdTemplate)).setScoreTagName(DetailInfoHelper.getScoreTagName(this.mAdTemplate)).setActorTagName(DetailInfoHelper.getActorTagName(this.mAdTemplate)).setTagName(DetailInfoHelper.getTagName(this.mAdTemplate)).setTagId(DetailInfoHelper.getTagId(this.mAdTemplate)).setHotScoreTagName(DetailInfoHelper.getHotScoreTagName(this.mAdTemplate)).setClassificationTagName(DetailInfoHelper.getClassificationTagName(this.mAdTemplate)).build()));
    }

    private void logSettingPanelClick() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "14")) {
            return;
        }
        // Uses the caller context's template, which onBind also copied into mAdTemplate. The
        // episode from getTubeEpisode is dereferenced for episodeNumber, so it must not be null.
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(this.mCallerContext.mAdTemplate));
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mCallerContext.mAdTemplate)).setElementName("TUBE_FUNC_POPUP_ENTER_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mCallerContext.mAdTemplate).setTubeNum(tubeEpisode.episodeNumber).setPagePlacement("BOTTOM_RIGHT").build()));
    }

    private void showDanmakuSettingsPanelDialog() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "11")) {
            return;
        }
        DanmakuSettingsDialog danmakuSettingsDialog = this.mDanmakuSettingsDialog;
        // Opens a new danmaku dialog when none exists or the last one is no longer showing, then
        // stores it. This has the same effect as the early-return form used in the other show
        // methods.
        if (danmakuSettingsDialog == null || !danmakuSettingsDialog.isShowing()) {
            this.mDanmakuSettingsDialog = DanmakuSettingsDialog.showDialog(getActivity(), false, this.mAdTemplate, new DanmakuSettingsListener());
        }
    }

    private void showMoreDislikePanelDialog() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "10")) {
            return;
        }
        PhotoDislikeDialog photoDislikeDialog = this.mMoreDislikePanelDialog;
        if (photoDislikeDialog != null && photoDislikeDialog.isShowing()) {
            return;
        }
        // The dislike dialog is given the caller context's template and a fresh DislikeListener
        // each time.
        this.mMoreDislikePanelDialog = PhotoDislikeDialog.showDialog(getActivity(), this.mCallerContext.mAdTemplate, false, new DislikeListener());
    }

    private void showMoreOrSharePanelDialog() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "7")) {
            return;
        }
        // Feed ads get no panel at all. onBind only restyles their button.
        if (DetailInfoHelper.isFeedAd(this.mAdTemplate)) {
            return;
        }
        // When no share route is available, the button opens the settings panel instead of the
        // share-and-more panel.
        if (!this.mHasShareFunction) {
            showSettingPanelDialog();
            return;
        }
        DetailMoreFuncPanelDialog detailMoreFuncPanelDialog = this.mDialog;
        if (detailMoreFuncPanelDialog != null && detailMoreFuncPanelDialog.isShowing()) {
            return;
        }
        // The share toggles repeat the per-route support checks without the install checks.
        // Danmaku is enabled only on the "EPISODE_SLIDE" page with AppConfig.isShowDanmaku() true.
        // Poster share, dislike and report are always enabled.
        DetailMoreFuncPanelConfig config = DetailMoreFuncPanelConfig.obtain(this.mAdTemplate).setLogEnterAction(SlideLogHelper.getEnterAction(this.mCallerContext)).setWechatFriendEnabled(DetailInfoHelper.supportShareWechatFriend(this.mAdTemplate)).setWechatMomentsEnabled(DetailInfoHelper.supportShareWechatMoments(this.mAdTemplate)).setKwaiShareEnabled(DetailInfoHelper.supportShareKwaiFriend(this.mAdTemplate)).setDanmakuEnabled("EPISODE_SLIDE".equals(this.mCallerContext.mSlidePage) && AppConfig.isShowDanmaku()).setPosterShareEnabled(true).setDislikeEnabled(true).setIsLandscape(this.mCallerContext.mIsLandscape);
        config.setReportEnabled(true);
        this.mDialog = DetailMoreFuncPanelDialog.showDialog(getActivity(), config, new MoreFuncListener());
    }

    private void showMoreReportPanelDialog() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "12")) {
            return;
        }
        PhotoReportDialog photoReportDialog = this.mMoreReportPanelDialog;
        if (photoReportDialog != null && photoReportDialog.isShowing()) {
            return;
        }
        // This dialog is built with its constructor rather than a static showDialog. Its listener
        // is attached before show() is called.
        this.mMoreReportPanelDialog = new PhotoReportDialog(getActivity(), this.mAdTemplate, false);
        this.mMoreReportPanelDialog.setDialogListener(new ReportDialogListener());
        this.mMoreReportPanelDialog.show();
    }

    private void showPosterPanelDialog() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "9")) {
            return;
        }
        PosterShareDialog posterShareDialog = this.mPosterShareDialog;
        if (posterShareDialog != null && posterShareDialog.isShowing()) {
            return;
        }
        this.mPosterShareDialog = PosterShareDialog.showDialog(getActivity(), new PosterShareListener());
    }

    private void showSettingPanelDialog() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "8")) {
            return;
        }
        // The settings panel has no isShowing guard. Each call builds a new SettingPanelDialog,
        // passes null for one argument along with the root view, and logs the settings click after
        // showing.
        new SettingPanelDialog().showDialog(getActivity(), this.mCallerContext, SlideLogHelper.getEnterAction(this.mCallerContext), this.mCallerContext.mIsLandscape, this.mAdTemplate, null, getRootView());
        logSettingPanelClick();
    }

    @Override
    public ViewGroup createButtonView(ViewGroup viewGroup) {
        Object result = PatchProxy.applyOneRefs(viewGroup, this, PhotoToolbarReportPresenter.class, "1");
        if (result != PatchProxyResult.class) {
            return (ViewGroup) result;
        }
        // The inflated layout is kept in mRootContainer so onCreate can find the icon and label
        // inside it and onBind can resize it.
        ViewGroup viewGroup2 = (ViewGroup) ViewUtils.inflate(viewGroup, R.layout.slide_detail_toolbar_report_new_layout, false);
        this.mRootContainer = viewGroup2;
        return viewGroup2;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Paging and the template come from the caller context. hasShareFunction reads
        // mAdTemplate, so the template must be assigned before that call.
        DetailCallerContext detailCallerContext = this.mCallerContext;
        this.mViewPager = detailCallerContext.mViewPager;
        DetailInfo detailInfo = detailCallerContext.mAdTemplate;
        this.mAdTemplate = detailInfo;
        boolean hasShareFunction = hasShareFunction();
        this.mHasShareFunction = hasShareFunction;
        // The label shows one fixed string when share is unavailable and another when it is
        // available.
        if (!hasShareFunction) {
            this.mShareText.setText("更多");
        } else {
            this.mShareText.setText("分享");
        }
        // Feed ads get the gray share icon and a label color with alpha 0x80, about
        // half-transparent white. Other items get the regular icon and an opaque near-white color.
        // Without share, both cases use the more icon.
        if (DetailInfoHelper.isFeedAd(detailInfo)) {
            this.mReportIcon.setImageResource(this.mHasShareFunction ? R.drawable.share_icon_gray : R.drawable.play_detail_title_bar_more);
            this.mShareText.setTextColor(Color.parseColor("#80FFFFFF"));
        } else {
            this.mReportIcon.setImageResource(this.mHasShareFunction ? R.drawable.share_icon : R.drawable.play_detail_title_bar_more);
            this.mShareText.setTextColor(Color.parseColor("#FFFEFFFE"));
        }
        ViewGroup viewGroup = this.mRootContainer;
        // Sets the root height to 79 dp converted to pixels, for example about 237 px at density
        // 3. This is skipped when the button was not inflated here.
        if (viewGroup != null) {
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.height = ViewUtils.dip2px(this.mRootContainer.getContext(), 79.0f);
            this.mRootContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, PhotoToolbarReportPresenter.class, "5")) {
            return;
        }
        showMoreOrSharePanelDialog();
        // Only the share-and-more route is logged here. The settings route logs itself inside
        // showSettingPanelDialog.
        if (this.mHasShareFunction) {
            logClick();
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // With no inflated root, the views are searched through the presenter's own findViewById.
        // Both lookups must succeed, because the next lines call methods on the results.
        if (this.mRootContainer == null) {
            this.mReportIcon = (ImageView) findViewById(R.id.slide_detail_item_report_button_image);
            this.mShareText = (TextView) findViewById(R.id.share_text);
        } else {
            this.mReportIcon = (ImageView) this.mRootContainer.findViewById(R.id.slide_detail_item_report_button_image);
            this.mShareText = (TextView) this.mRootContainer.findViewById(R.id.share_text);
        }
        // Icon and label share this presenter as their click listener, so tapping either one runs
        // onClick.
        this.mReportIcon.setOnClickListener(this);
        this.mShareText.setOnClickListener(this);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoToolbarReportPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Paging is re-enabled with flag 3 whatever dialog is open. This needs mViewPager, which
        // is set in onBind.
        this.mViewPager.setEnabledWithFlag(true, 3);
        DetailMoreFuncPanelDialog detailMoreFuncPanelDialog = this.mDialog;
        if (detailMoreFuncPanelDialog != null) {
            // The more panel is closed through hidePopup and the report dialog through dismiss.
            // The dislike, danmaku and poster fields are not touched here.
            detailMoreFuncPanelDialog.hidePopup();
        }
        PhotoReportDialog photoReportDialog = this.mMoreReportPanelDialog;
        if (photoReportDialog != null) {
            photoReportDialog.dismiss();
        }
    }
}
