/*
 * Offers a button that shares the current detail to WeChat moments. A tap reaches notifyListener,
 * which checks for the "com.tencent.mm" package and either shows a toast or calls doShare. doShare
 * builds a promotional title from the show name, uses the episode name as the description, and
 * calls shareMedia with the flag set to true. Success, signalled by onImageReady, notifies
 * actionListener and logs the share, and the click is logged after shareMedia returns.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter;

import android.widget.LinearLayout;

import com.kwai.theater.component.api.share.ShareCallback;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.LogEventBuilder2;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncButton;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

public class MomentsSharePresenter extends MoreButtonPresenter {

    /**
     * Returns true, like the other share buttons in this package.
     */
    @Override
    public boolean useLeftContainer() {
        return true;
    }

    @Override
    public LinearLayout R() {
        MoreFuncButton button = new MoreFuncButton(getContext());
        button.setButtonImageResource(DetailDrawables.momentsShareIcon);
        button.setButtonText("朋友圈");
        return button;
    }

    @Override
    public void notifyListener() {
        // Checks the same package as WeChatSharePresenter, so both buttons depend on one install.
        if (ApkInstaller.isInstalled(getContext(), "com.tencent.mm")) {
            doShare();
        } else {
            ToastUtils.showToast(getContext(), "您当前没下载微信");
        }
    }

    /**
     * Logs the tap with browse key "MOMENTS" and needs pageModel to be set.
     */
    public final void reportButtonClick() {
        ConanReporter.reportClick(
                ClickMetaData.obtain(detailInfo)
                        .setPageName(SlideLogHelper.getPageName(detailInfo))
                        .setElementName("TUBE_MORE_POPUP_BUTTON")
                        .setElementParams(
                                ConanRequestParams.create()
                                        .setDetailInfo(detailInfo)
                                        .setCoverUrl(pageModel.coverUrl)
                                        .setBrowseKey("MOMENTS")
                                        .toJsonString()
                        )
        );
    }

    /**
     * Logs the share task with item id and jump action "MOMENTS", and runs only after
     * onImageReady.
     */
    public final void reportShare() {
        ConanReporter.reportCustomEvent(LogEventBuilder2.fromDetailInfo(detailInfo)
                .setPage2(SlideLogHelper.getPageName(detailInfo))
                .setAction2("TUBE_SHARE_TASK")
                .setElementParams(
                        ConanRequestParams.create()
                                .setDetailInfo(detailInfo)
                                .setPageKey2(DetailInfoHelper.getPageKey(detailInfo))
                                .setItemId("MOMENTS")
                                .setJumpAction("MOMENTS")
                                .toJsonString()
                )
        );
    }

    public final void doShare() {
        ShareComponent shareComponent = ComponentManager.getComponent(ShareComponent.class);
        // If no ShareComponent is registered, nothing is shared, but the click is still logged.
        if (shareComponent != null) {
            // Reads detailInfo.tubeInfo.name directly, so tubeInfo must be non-null here. For a
            // show named X, the title becomes "我正在看《X》，精彩！精彩！还是精彩！".
            String title = "我正在看《" + detailInfo.tubeInfo.name + "》，精彩！精彩！还是精彩！";
            String description = EpisodeHelper.getEpisodeName(DetailInfoHelper.getEpisode(detailInfo));
            String webUrl = DetailInfoHelper.getShareUrl(detailInfo, "MOMENTS");
            String imageUrl = DetailInfoHelper.getCoverUrl(detailInfo);
            // Passes true where WeChatSharePresenter passes false, which is the only difference
            // between the two calls besides the texts.
            shareComponent.shareMedia(getContext(), title, description, webUrl, imageUrl, true, new ShareCallback() {
                @Override
                public void onImageReady(byte[] bytes) {
                    // actionListener is optional and is checked before the presenter hands itself
                    // to it.
                    if (actionListener != null) {
                        actionListener.onAction(MomentsSharePresenter.this);
                    }
                    reportShare();
                }

                @Override
                public void onFail(Throwable throwable) {
                    ToastUtils.showToast(getContext(), "分享失败，请稍后再试");
                }
            });
        }
        // Always reached after the component branch, even when no ShareComponent exists.
        reportButtonClick();
    }
}
