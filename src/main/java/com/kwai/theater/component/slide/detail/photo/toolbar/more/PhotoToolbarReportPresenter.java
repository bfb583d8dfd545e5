/*
 * Drives the bottom-right toolbar button on a slide detail page. onCreate finds the icon and text
 * views, onBind fills them from the bound template depending on the share config, and onClick
 * opens either a more/share panel or a settings panel. The panel's buttons open separate report,
 * dislike, danmaku-settings and poster dialogs. Each of those dialogs follows one rule: when
 * shown, it sets mCallerContext.mGuideShowDisable and disables the view pager with flag 3, and
 * when dismissed, it reverses both. onUnbind re-enables the pager and closes the panel and report
 * dialogs.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.more;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuSettingsDialogListener;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.component.danmaku.widget.DanmakuSettingsDialog;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.DetailMoreFuncPanelConfig;
import com.kwai.theater.component.slide.detail.photo.morefuc.DetailMoreFuncPanelDialog;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuAlphaEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuLineEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuSettingsButtonPresenter;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuSpeedEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuTextSizeEvent;
import com.kwai.theater.component.slide.detail.photo.morefuc.dislike.DislikeDialogListener;
import com.kwai.theater.component.slide.detail.photo.morefuc.dislike.PhotoDislikeButtonPresenter;
import com.kwai.theater.component.slide.detail.photo.morefuc.dislike.PhotoDislikeDialog;
import com.kwai.theater.component.slide.detail.photo.morefuc.listener.MoreFunctionDialogListenerAdapter;
import com.kwai.theater.component.slide.detail.photo.morefuc.poster.PosterShareDialog;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.PosterShareButtonPresenter;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.photo.morefuc.report.PhotoReportButtonPresenter;
import com.kwai.theater.component.slide.detail.photo.morefuc.report.PhotoReportDialog;
import com.kwai.theater.component.slide.detail.photo.settingpanel.SettingPanelDialog;
import com.kwai.theater.component.slide.detail.photo.toolbar.base.AbsToolbarButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.base.compact.BaseDialogListener;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class PhotoToolbarReportPresenter extends AbsToolbarButtonPresenter {

    /**
     * Copied from mCallerContext in onBind. The dialog listeners and onUnbind call it without a
     * null check, so they need onBind to have run first.
     */
    private SlidePlayViewPager mViewPager;

    /**
     * The template cached at bind time. It is used for logging, the share count, the ad checks and
     * most dialogs.
     */
    private CtAdTemplate mAdTemplate;

    /**
     * Each dialog field keeps the last instance, so its show method can skip building a new dialog
     * while the previous one is still showing.
     */
    private PhotoDislikeDialog mMoreDislikePanelDialog;
    private PhotoReportDialog mMoreReportPanelDialog;

    private DetailMoreFuncPanelDialog mDialog;

    private DanmakuSettingsDialog mDanmakuSettingsDialog;

    private ImageView mReportIcon;
    private TextView mShareText;
    /**
     * The label's original colors, captured in onCreate. A later bind of a non-ad template can
     * restore them after an ad bind has turned the text gray.
     */
    private ColorStateList mShareTextDefaultColors;
    /**
     * Inflated in createButtonView. onBind changes its height to match the share or more mode.
     */
    private ViewGroup mRootContainer;

    private PosterShareDialog mPosterShareDialog;

    /**
     * The config is read again on every call, so onBind and onClick each follow the value it has
     * at that moment.
     */
    private boolean enableShare() {
        return ConfigManagerSingle.Companion.getInstance().enableShare();
    }

    /**
     * Logs a share-button click with the tube id and name. It reads mAdTemplate.tubeInfo directly,
     * so that field must be set.
     */
    private void logClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_SHARE_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mAdTemplate)
                                        .setLlsid(mAdTemplate.llsid)
                                        .setTubeId(mAdTemplate.tubeInfo.tubeId)
                                        .setTubeName(mAdTemplate.tubeInfo.name)
                                        .setEnterAction(mAdTemplate.enterAction)
                                        .build()));
    }

    /**
     * Reads mCallerContext.mAdTemplate rather than the cached field. It needs the photo info to
     * yield an episode, because episodeNumber is read from it.
     */
    private void logSettingPanelClick() {
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(
                CtAdTemplateHelper.getPhotoInfo(mCallerContext.mAdTemplate)
        );
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(mCallerContext.mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                        .setElementName("TUBE_FUNC_POPUP_ENTER_BUTTON")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                                        .setTubeNum(tubeEpisode.episodeNumber)
                                        .setPagePlacement("BOTTOM_RIGHT")
                                        .build()));
    }

    /**
     * A new dialog is built only when none exists or the last one has closed, so repeated taps do
     * not stack dialogs. Each change is posted to EventBus as its own event type for subscribers
     * elsewhere to apply.
     */
    private void showDanmakuSettingsPanelDialog() {
        if (mDanmakuSettingsDialog == null || !mDanmakuSettingsDialog.isShowing()) {

            mDanmakuSettingsDialog = new DanmakuSettingsDialog(getActivity(), mAdTemplate);
            mDanmakuSettingsDialog.setOnChangeListener(new DanmakuSettingsDialogListener() {

                @Override
                public void onAlphaChange(float alpha) {
                    EventBus.getDefault().post(new DanmakuAlphaEvent(alpha));
                }

                @Override
                public void onSpeedChange(DanmuSpeedInfo info) {
                    EventBus.getDefault().post(new DanmakuSpeedEvent(info.getSpeed()));
                }

                @Override
                public void onFontSizeChange(DanmuScaleTextSizeInfo info) {
                    EventBus.getDefault().post(new DanmakuTextSizeEvent(info));
                }

                @Override
                public void onLinesChange(DanmuLinesInfo info) {
                    EventBus.getDefault().post(new DanmakuLineEvent(info.getMaxLines()));
                }

                @Override
                public void onShow() {
                    mCallerContext.mGuideShowDisable = true;
                    // Every dialog here uses the same flag value 3, so the matching enable call in
                    // onDismiss undoes exactly this disable.
                    mViewPager.setEnabledWithFlag(false, 3);
                }

                @Override
                public void onDismiss() {
                    mCallerContext.mGuideShowDisable = false;
                    mViewPager.setEnabledWithFlag(true, 3);
                }

                @Override
                public void onReset(float alpha, float speed, DanmuScaleTextSizeInfo textSizeScale, int maxLine) {
                    EventBus.getDefault().post(new DanmakuAlphaEvent(alpha));
                    EventBus.getDefault().post(new DanmakuSpeedEvent(speed));
                    EventBus.getDefault().post(new DanmakuTextSizeEvent(textSizeScale));
                    EventBus.getDefault().post(new DanmakuLineEvent(maxLine));
                }
            });
            mDanmakuSettingsDialog.show();
        }
    }

    /**
     * Built from mCallerContext.mAdTemplate, like the settings log. Confirming a dislike makes the
     * pager play the next item.
     */
    private void showMoreDislikePanelDialog() {
        if (mMoreDislikePanelDialog == null || !mMoreDislikePanelDialog.isShowing()) {

            mMoreDislikePanelDialog = new PhotoDislikeDialog(getActivity(), mCallerContext.mAdTemplate);
            mMoreDislikePanelDialog.setDialogListener(new DislikeDialogListener() {

                @Override
                public void onShow() {
                    mCallerContext.mGuideShowDisable = true;
                    mViewPager.setEnabledWithFlag(false, 3);
                }

                @Override
                public void onDismiss() {
                    mCallerContext.mGuideShowDisable = false;
                    mViewPager.setEnabledWithFlag(true, 3);
                }

                @Override
                public void onConfirm() {

                    mCallerContext.mViewPager.playNext(true);
                }
            });
            mMoreDislikePanelDialog.show();
        }
    }

    /**
     * Same show guard and paging lock as the other dialogs, with no extra callbacks.
     */
    private void showMoreReportPanelDialog() {
        if (mMoreReportPanelDialog == null || !mMoreReportPanelDialog.isShowing()) {
            mMoreReportPanelDialog = new PhotoReportDialog(getActivity(), mAdTemplate);
            mMoreReportPanelDialog.setDialogListener(new BaseDialogListener() {
                @Override
                public void onShow() {
                    mCallerContext.mGuideShowDisable = true;
                    mViewPager.setEnabledWithFlag(false, 3);
                }

                @Override
                public void onDismiss() {
                    mCallerContext.mGuideShowDisable = false;
                    mViewPager.setEnabledWithFlag(true, 3);
                }
            });
            mMoreReportPanelDialog.show();
        }
    }

    private void showMoreOrSharePanelDialog() {
        // Ads get no panel at all, so clicks on an ad in share mode only log.
        if (CtAdTemplateHelper.isAd(mAdTemplate)) {
            // 广告禁止分享
            return;
        }
        if (mDialog == null || !mDialog.isShowing()) {
            // Each share target is on only when the global switch and the template's own support
            // both allow it. For example, enableShare false turns off all three share targets
            // whatever the template supports.
            boolean enableShare = ConfigManagerSingle.Companion.getInstance().enableShare();
            DetailMoreFuncPanelConfig builder = DetailMoreFuncPanelConfig.obtain(mAdTemplate)
                    .setLogEnterAction(SlideLogHelper.getEnterAction(mCallerContext))
                    .setWechatFriendEnabled(enableShare && CtAdTemplateHelper.supportShareWechatFriend(mAdTemplate))
                    .setWechatMomentsEnabled(enableShare && CtAdTemplateHelper.supportShareWechatMoments(mAdTemplate))
                    .setKwaiShareEnabled(enableShare && CtAdTemplateHelper.supportShareKwaiFriend(mAdTemplate))
                    .setDanmakuEnabled(("EPISODE_SLIDE".equals(mCallerContext.mSlidePage) && AppConfig.isShowDanmaku())
                            || ("REC_SLIDE".equals(mCallerContext.mSlidePage) && AppConfig.isHotTabShowDanmaku()))
                    .setPosterShareEnabled(true)
                    .setDislikeEnabled(true)
                    .setReportEnabled(true);
            mDialog = new DetailMoreFuncPanelDialog(getActivity(), builder);
            mDialog.setMoreDialogListener(new MoreFunctionDialogListenerAdapter() {

                @Override
                public void onShow() {
                    mCallerContext.mGuideShowDisable = true;
                    mViewPager.setEnabledWithFlag(false, 3);
                }

                @Override
                public void onFuncButtonClick(AbsFuncButtonPresenter presenter) {
                    // The base handler runs first, then the clicked button's type picks the
                    // follow-up dialog. A type not matched here opens nothing.
                    super.onFuncButtonClick(presenter);
                    if (presenter instanceof PhotoReportButtonPresenter) {
                        showMoreReportPanelDialog();
                    } else if (presenter instanceof PhotoDislikeButtonPresenter) {
                        showMoreDislikePanelDialog();
                    } else if (presenter instanceof DanmakuSettingsButtonPresenter) {
                        showDanmakuSettingsPanelDialog();
                    } else if (presenter instanceof PosterShareButtonPresenter) {
                        showPosterPanelDialog();
                    }
                }

                @Override
                public void onDismiss() {
                    // The base dismiss runs before paging and guides are restored.
                    super.onDismiss();
                    mCallerContext.mGuideShowDisable = false;
                    mViewPager.setEnabledWithFlag(true, 3);
                }
            });
            mDialog.show();
        }
    }

    /**
     * Unlike the other dialogs, the poster dialog is built without the template.
     */
    private void showPosterPanelDialog() {
        if (mPosterShareDialog == null || !mPosterShareDialog.isShowing()) {
            mPosterShareDialog = new PosterShareDialog(getActivity());
            mPosterShareDialog.setDialogListener(new BaseDialogListener() {
                @Override
                public void onShow() {
                    mCallerContext.mGuideShowDisable = true;
                    mViewPager.setEnabledWithFlag(false, 3);
                }

                @Override
                public void onDismiss() {
                    mCallerContext.mGuideShowDisable = false;
                    mViewPager.setEnabledWithFlag(true, 3);
                }

            });
            mPosterShareDialog.show();
        }
    }

    @Override
    public ViewGroup createButtonView(ViewGroup viewGroup) {
        mRootContainer = (ViewGroup) ViewUtils.inflate(
                viewGroup, R.layout.slide_detail_toolbar_report_layout, false);
        return mRootContainer;
    }

    @Override
    public void onBind() {
        super.onBind();
        mViewPager = mCallerContext.mViewPager;
        mAdTemplate = mCallerContext.mAdTemplate;
        if (enableShare()) {
            // Needs shareInfo on the template. A count of 0 shows the bare label; any other count
            // goes through StringUtil.getCountString with the same suffix.
            long shareCount = mAdTemplate.shareInfo.shareCount;
            if (shareCount == 0) {
                mShareText.setText("分享");
            } else {
                mShareText.setText(StringUtil.getCountString(shareCount, "分享"));
            }
            // Ads get a gray icon and half-transparent white text (alpha 0x80). Non-ads get the
            // normal icon and the colors saved in onCreate.
            if (CtAdTemplateHelper.isAd(mAdTemplate)) {
                mReportIcon.setImageResource(R.drawable.share_icon_gray);
                mShareText.setTextColor(Color.parseColor("#80FFFFFF"));
            } else {
                mReportIcon.setImageResource(R.drawable.share_icon);
                mShareText.setTextColor(mShareTextDefaultColors);
            }
            ViewGroup.LayoutParams layoutParams = mRootContainer.getLayoutParams();
            // Share mode needs room for the icon plus the label, so the container is 79dp tall.
            layoutParams.height =
                    ViewUtils.dip2px(mRootContainer.getContext(), 79.0f);
            mRootContainer.setLayoutParams(layoutParams);
        } else {
            // In more mode the label is set but hidden, leaving only the icon in a 56dp container.
            mShareText.setText("更多");
            mShareText.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = mRootContainer.getLayoutParams();
            layoutParams.height =
                    ViewUtils.dip2px(mRootContainer.getContext(), 56.0f);
            mRootContainer.setLayoutParams(layoutParams);
            if (CtAdTemplateHelper.isAd(mAdTemplate)) {
                mReportIcon.setImageResource(R.drawable.play_detail_title_bar_more_gray);
                mShareText.setTextColor(Color.parseColor("#80FFFFFF"));
            } else {
                mReportIcon.setImageResource(R.drawable.play_detail_title_bar_more);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Share mode opens the panel and logs even for ads, because the ad check inside
        // showMoreOrSharePanelDialog blocks only the dialog.
        if (enableShare()) {
            showMoreOrSharePanelDialog();
            logClick();
        } else {
            // The settings click is logged before the ad check, so ad clicks are still logged but
            // open no settings dialog.
            logSettingPanelClick();
            if (CtAdTemplateHelper.isAd(mAdTemplate)) {
                return;
            }
            // A new SettingPanelDialog is created on each click, tagged with the entry source
            // string.
            new SettingPanelDialog().showDialog(getActivity(), mCallerContext,
                    "FUNC_BUTTON_BOTTOM_RIGHT_ENTER");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mReportIcon = (ImageView) findViewById(R.id.slide_detail_item_report_button_image);
        mShareText = (TextView) findViewById(R.id.share_text);
        mShareTextDefaultColors = mShareText.getTextColors();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Paging is re-enabled unconditionally, since a dialog may still hold the flag 3 disable.
        // Only the panel and report dialogs are dismissed here.
        mViewPager.setEnabledWithFlag(true, 3);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mMoreReportPanelDialog != null) {
            mMoreReportPanelDialog.dismiss();
        }
    }
}
