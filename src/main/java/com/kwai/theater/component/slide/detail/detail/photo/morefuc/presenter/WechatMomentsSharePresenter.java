/*
 * Builds the WeChat Moments share button and, on click, posts the current series to Moments as a
 * web page. The flow matches the chat variant: an install check for the WeChat package, then share
 * data from mAdTemplate is handed to the ShareComponent with the share flag set to true. A click
 * is logged on each attempt that passes the check, and the listener call and task log happen only
 * when the callback reports success. Here the title wraps the series name in a fixed sentence, and
 * the episode caption becomes the description, with no play or like counts.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter;

import android.widget.LinearLayout;

import com.kwai.theater.component.api.share.ShareCallBack;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

public class WechatMomentsSharePresenter extends AbsFuncButtonPresenter {
    private static final String TAG = "WXFriendShareButtonPresenter";

    @Override
    public LinearLayout createButtonView() {
        // The landscape flag picks both the button layout and the horizontal or vertical Moments
        // icon.
        PanelFuncButtonVertical panelFuncButtonVertical = new PanelFuncButtonVertical(getContext(),
                mCallerContext.mMoreButtonPanelConfigData.mIsLandscape);
        panelFuncButtonVertical.setButtonImageResource(mCallerContext.mMoreButtonPanelConfigData.mIsLandscape
                ? R.drawable.slide_detail_more_func_share_friend_icon_hor
                : R.drawable.slide_detail_more_func_share_friend_icon);
        panelFuncButtonVertical.setButtonText("朋友圈");
        return panelFuncButtonVertical;
    }

    @Override
    public void onFuncButtonClick() {
        // Without the WeChat package the method ends after a toast, with no share and no logging.
        if (!PackageUtil.isPkgInstalled(getContext(), "com.tencent.mm")) {
            AppToastUtil.showToast(getContext(), "您当前没下载微信");
            return;
        }
        shareToWechat();
    }

    private void shareToWechat() {
        final ShareComponent component = ComponentsManager.get(ShareComponent.class);

        if (component != null) {
            // The title puts tubeInfo.name inside book-title marks within fixed text, so a series
            // named X yields a sentence quoting X.
            String title = "我正在看《" + mAdTemplate.tubeInfo.name + "》，精彩！精彩！还是精彩！";
            String desc = CtPhotoInfoHelper.getTubeEpisodeCaption(DetailInfoHelper.getPhotoInfo(mAdTemplate));
            // The MOMENTS channel tag selects the share URL and reappears in the logs as element
            // id, entry source and share type.
            String webUrl = DetailInfoHelper.getShareUrl(mAdTemplate, "MOMENTS");
            String thumbUrl = DetailInfoHelper.getCoverUrl(mAdTemplate);

            // Passes true where the chat presenter passes false, with the same callback shape.
            component.shareWechatWebPage(getContext(), title, desc, webUrl, thumbUrl, true, new ShareCallBack() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // On success the listener hears from this presenter before the task is logged.
                    // A failure only shows a toast.
                    if (mFuncButtonClickListener != null) {
                        mFuncButtonClickListener.onFuncButtonClick(WechatMomentsSharePresenter.this);
                    }
                    logTask();
                }

                @Override
                public void onFail(Throwable e) {
                    AppToastUtil.showToast(getContext(), "分享失败，请稍后再试");
                }
            });
        }

        // Logged outside the component check and before the callback fires, so every attempt past
        // the install check is recorded.
        logClick();
    }

    private void logClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(
                mAdTemplate).setPageName(SlideLogHelper.getPageName(mAdTemplate)).setElementName(
                "TUBE_MORE_POPUP_BUTTON").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(
                mAdTemplate).setEnterAction(mData.mLogEnterAction).setElementId("MOMENTS").build()));
    }

    private void logTask() {
        // The task event records the template's share id and marks MOMENTS as both entry source
        // and share type.
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain(
                mAdTemplate).setPageName(SlideLogHelper.getPageName(mAdTemplate)).setElementName(
                "TUBE_SHARE_TASK").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate)
                .setShareId(DetailInfoHelper.getShareId(mAdTemplate))
                .setEntrySource("MOMENTS").setShareType("MOMENTS").build()));
    }

    @Override
    public boolean isShareFunction() {
        return true;
    }
}
