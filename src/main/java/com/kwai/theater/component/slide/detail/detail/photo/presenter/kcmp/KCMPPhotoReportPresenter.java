/*
 * Presenter for a slide detail page that opens a more-functions panel when the share button is
 * tapped, then routes each panel button to its own sub-dialog: report, dislike, danmaku settings
 * or poster share. onBind caches the view pager and template from the caller context and registers
 * the share listener. Every dialog's show and dismiss callbacks flip the shared mGuideShowDisable
 * flag and turn view pager swiping off and on, so the page cannot be swiped while a dialog is up.
 * Danmaku setting changes leave this class only as events posted on the default EventBus.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuSettingsDialogListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.component.slide.detail.danmaku.widget.DanmakuSettingsDialog;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoInteractionListenerWrapper;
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
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.base.compact.BaseDialogListener;
import com.kwai.theater.framework.core.model.TubeEpisode;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public final class KCMPPhotoReportPresenter extends DetailBasePresenter {
    /**
     * Cached from the caller context in onBind. Every use is null-checked because the context may
     * not supply a pager.
     */
    private SlidePlayViewPager mViewPager;

    /**
     * Last report dialog created. It is checked with isShowing to avoid opening a second copy, and
     * dismissed in onUnbind.
     */
    private PhotoReportDialog mMoreReportPanelDialog;

    private PhotoDislikeDialog mMoreDislikePanelDialog;

    private DanmakuSettingsDialog mDanmakuSettingsDialog;

    /**
     * Last more-functions panel returned by showDialog. A new share click opens another panel only
     * when this one is null or no longer showing.
     */
    private DetailMoreFuncPanelDialog mDialog;

    private PosterShareDialog mPosterShareDialog;

    /**
     * Template captured at bind. It feeds the panel config, the report and danmaku dialogs, and
     * the share click log.
     */
    private DetailInfo mAdTemplate;

    @Override
    public void onBind() {
        super.onBind();
        mViewPager = mCallerContext.mViewPager;
        mAdTemplate = mCallerContext.mAdTemplate;
        // The wrapper's onShareClick calls super and then opens the panel. logClick runs on every
        // share click, even when the panel is skipped for a feed ad or is already showing.
        mCallerContext.mKCMPCallerContext.addInteractionListener(new SlideVideoInteractionListenerWrapper() {
            @Override
            public void onShareClick() {
                super.onShareClick();
                showMoreOrSharePanelDialog();
                logClick();
            }
        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (mViewPager != null) {
            // 解绑时恢复 ViewPager 滑动
            mViewPager.setEnabledWithFlag(true, 3);
        }

        // Hides the panel left open at unbind. Of the sub-dialogs, only the report dialog is
        // closed here.
        if (mDialog != null && mDialog != null) {
            mDialog.hidePopup();
        }
        if (mMoreReportPanelDialog != null && mMoreReportPanelDialog != null) {
            mMoreReportPanelDialog.dismiss();
        }
    }

    private void showMoreOrSharePanelDialog() {
        // Feed-ad templates get no panel at all, and none of the fields change.
        if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
            return;
        }

        // A tap while the panel is still showing does nothing, so only one panel is open at a
        // time.
        if (mDialog == null || (!mDialog.isShowing())) {
            // Each share target is enabled per template. Danmaku shows only when mSlidePage equals
            // "EPISODE_SLIDE" and AppConfig.isShowDanmaku() is true; on any other page the button
            // is off. Poster share, dislike and report are always on.
            DetailMoreFuncPanelConfig config = DetailMoreFuncPanelConfig.obtain(mAdTemplate)
                    .setLogEnterAction(SlideLogHelper.getEnterAction(mCallerContext))
                    .setWechatFriendEnabled(DetailInfoHelper.supportShareWechatFriend(mAdTemplate))
                    .setWechatMomentsEnabled(DetailInfoHelper.supportShareWechatMoments(mAdTemplate))
                    .setKwaiShareEnabled(DetailInfoHelper.supportShareKwaiFriend(mAdTemplate))
                    .setDanmakuEnabled("EPISODE_SLIDE".equals(mCallerContext.mSlidePage)
                            && AppConfig.isShowDanmaku())
                    .setPosterShareEnabled(true)
                    .setDislikeEnabled(true)
                    .setReportEnabled(true);

            MoreFunctionDialogListenerAdapter listenerAdapter = new MoreFunctionDialogListenerAdapter() {
                @Override
                public void onShow() {
                    // Sets the guide flag and locks swiping while the panel is visible. onDismiss
                    // undoes both. Each sub-dialog below repeats this same pair.
                    mCallerContext.mGuideShowDisable = true;
                    if (mViewPager != null) {
                        // 面板弹出时禁止 ViewPager 滑动
                        mViewPager.setEnabledWithFlag(false, 3);
                    }
                }

                @Override
                public void onDismiss() {
                    super.onDismiss();
                    mCallerContext.mGuideShowDisable = false;
                    if (mViewPager != null) {
                        mViewPager.setEnabledWithFlag(true, 3);
                    }
                }

                @Override
                public void onFuncButtonClick(@NotNull AbsFuncButtonPresenter funcPresenter) {
                    super.onFuncButtonClick(funcPresenter);
                    // Dispatch is by the runtime type of the clicked button presenter. A presenter
                    // of any other type falls through with no dialog opened, after the adapter's
                    // own handling in super.
                    if (funcPresenter instanceof PhotoReportButtonPresenter) {
                        showMoreReportPanelDialog();
                    } else if (funcPresenter instanceof PhotoDislikeButtonPresenter) {
                        showMoreDislikePanelDialog();
                    } else if (funcPresenter instanceof DanmakuSettingsButtonPresenter) {
                        showDanmakuSettingsPanelDialog();
                    } else if (funcPresenter instanceof PosterShareButtonPresenter) {
                        showPosterPanelDialog();
                    }
                }
            };

            // The returned dialog is kept so the next share click can test isShowing.
            mDialog = DetailMoreFuncPanelDialog.showDialog(getActivity(), config, listenerAdapter);
        }
    }

    private void showMoreDislikePanelDialog() {
        // Same guard as the panel, so a repeated tap while the dislike dialog is open is ignored.
        if (mMoreDislikePanelDialog == null || (!mMoreDislikePanelDialog.isShowing())) {
            mMoreDislikePanelDialog = PhotoDislikeDialog.showDialog(getActivity(), mCallerContext.mAdTemplate, mCallerContext.mIsLandscape, new DislikeDialogListener() {
                @Override
                public void onShow() {
                    mCallerContext.mGuideShowDisable = true;
                    if (mViewPager != null) {
                        // 面板弹出时禁止 ViewPager 滑动
                        mViewPager.setEnabledWithFlag(false, 3);
                    }
                }

                @Override
                public void onDismiss() {
                    mCallerContext.mGuideShowDisable = false;
                    if (mViewPager != null) {
                        mViewPager.setEnabledWithFlag(true, 3);
                    }
                }

                @Override
                public void onConfirm() {
                    // After the user confirms a dislike, the pager moves on to the next item via
                    // playNext(true).
                    mCallerContext.mViewPager.playNext(true);
                }
            });
        }
    }

    // show more report
    private void showMoreReportPanelDialog() {
        // Unlike the other dialogs, this one is built with its constructor, given its listener,
        // and only then shown with show(). That way the swipe-locking callbacks are attached when
        // it opens.
        if (mMoreReportPanelDialog == null || (!mMoreReportPanelDialog.isShowing())) {
            mMoreReportPanelDialog = new PhotoReportDialog(getActivity(), mAdTemplate, mCallerContext.mIsLandscape);
            mMoreReportPanelDialog.setDialogListener(new BaseDialogListener() {
                @Override
                public void onShow() {
                    mCallerContext.mGuideShowDisable = true;
                    if (mViewPager != null) {
                        // 面板弹出时禁止 ViewPager 滑动
                        mViewPager.setEnabledWithFlag(false, 3);
                    }
                }

                @Override
                public void onDismiss() {
                    mCallerContext.mGuideShowDisable = false;
                    if (mViewPager != null) {
                        mViewPager.setEnabledWithFlag(true, 3);
                    }
                }
            });
            mMoreReportPanelDialog.show();
        }
    }

    private void showPosterPanelDialog() {
        // Same guard pattern. The poster dialog receives only the activity and the listener, with
        // no template.
        if (mPosterShareDialog == null
                || !mPosterShareDialog.isShowing()) {
            mPosterShareDialog = PosterShareDialog.showDialog(getActivity(), new BaseDialogListener() {
                @Override
                public void onShow() {
                    mCallerContext.mGuideShowDisable = true;
                    if (mViewPager != null) {
                        mViewPager.setEnabledWithFlag(false, 3);
                    }
                }

                @Override
                public void onDismiss() {
                    mCallerContext.mGuideShowDisable = false;
                    if (mViewPager != null) {
                        mViewPager.setEnabledWithFlag(true, 3);
                    }
                }
            });
        }
    }

    private void showDanmakuSettingsPanelDialog() {
        if (mDanmakuSettingsDialog == null || (!mDanmakuSettingsDialog.isShowing())) {
            // Takes the landscape flag and the cached template. Each setting change is turned into
            // an EventBus event rather than applied here.
            mDanmakuSettingsDialog = DanmakuSettingsDialog.showDialog(getActivity(), mCallerContext.mIsLandscape, mAdTemplate, new DanmakuSettingsDialogListener() {
                @Override
                public void onShow() {
                    mCallerContext.mGuideShowDisable = true;
                    if (mViewPager != null) {
                        // 面板弹出时禁止 ViewPager 滑动
                        mViewPager.setEnabledWithFlag(false, 3);
                    }
                }

                @Override
                public void onDismiss() {
                    mCallerContext.mGuideShowDisable = false;
                    if (mViewPager != null) {
                        mViewPager.setEnabledWithFlag(true, 3);
                    }
                }

                @Override
                public void onLinesChange(@NotNull DanmuLinesInfo linesInfo) {
                    // Only the maximum line count is taken from the lines info.
                    EventBus.getDefault().post(new DanmakuLineEvent(linesInfo.getMaxLines()));
                }

                @Override
                public void onSpeedChange(@NotNull DanmuSpeedInfo speedInfo) {
                    EventBus.getDefault().post(new DanmakuSpeedEvent(speedInfo.getSpeed()));
                }

                @Override
                public void onFontSizeChange(@NotNull DanmuScaleTextSizeInfo scaleTextSizeInfo) {
                    // The whole scale text size info is forwarded, not a single number.
                    EventBus.getDefault().post(new DanmakuTextSizeEvent(scaleTextSizeInfo));
                }

                @Override
                public void onAlphaChange(float alpha) {
                    EventBus.getDefault().post(new DanmakuAlphaEvent(alpha));
                }

                @Override
                public void onReset(float alpha, float speed, @NotNull DanmuScaleTextSizeInfo danmuScaleTextSizeInfo, int maxLines) {
                    // A reset re-posts all four settings in the order alpha, speed, text size,
                    // lines. Subscribers then receive the reset values through the same events as
                    // individual changes.
                    EventBus.getDefault().post(new DanmakuAlphaEvent(alpha));
                    EventBus.getDefault().post(new DanmakuSpeedEvent(speed));
                    EventBus.getDefault().post(new DanmakuTextSizeEvent(danmuScaleTextSizeInfo));
                    EventBus.getDefault().post(new DanmakuLineEvent(maxLines));
                }
            });
        }
    }

    private void logClick() {
        // Logs the share button click with element name "TUBE_SHARE_BUTTON". The parameters read
        // mAdTemplate.tubeInfo directly, so the template must carry tube info when a share click
        // happens.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_SHARE_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setLlsid(mAdTemplate.llsid)
                        .setTubeId(mAdTemplate.tubeInfo.tubeId)
                        .setTubeName(mAdTemplate.tubeInfo.name)
                        .setEnterAction(mAdTemplate.enterAction)
                        .build()));
    }

    private void logSettingPanelClick() {
        // Looks up the current episode from the context template's photo info. Its episodeNumber
        // is logged as the tube number, together with the fixed placement "BOTTOM_RIGHT" and
        // element name "TUBE_FUNC_POPUP_ENTER_BUTTON".
        TubeEpisode episode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(mCallerContext.mAdTemplate));
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mCallerContext.mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("TUBE_FUNC_POPUP_ENTER_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setTubeNum(episode.episodeNumber)
                        .setPagePlacement("BOTTOM_RIGHT")
                        .build()));
    }
}
