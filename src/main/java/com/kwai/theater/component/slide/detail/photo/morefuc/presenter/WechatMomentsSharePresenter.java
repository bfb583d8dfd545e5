/*
 * Share-panel button that posts the current episode to WeChat Moments as a web-page card. Unlike
 * the WeChat friend button, its title is a fixed sentence wrapped around the series name and its
 * content is the episode caption. The install check, click logging and success path (listener
 * first, then task log) follow the same order as the friend button.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.presenter;

import android.widget.LinearLayout;

import com.kwai.theater.component.api.share.ShareCallBack;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.photo.morefuc.PanelFuncButtonVertical;
import com.kwai.theater.component.slide.detail.photo.morefuc.presenter.base.AbsFuncButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

public class WechatMomentsSharePresenter extends AbsFuncButtonPresenter {
  private static final String TAG = "WXFriendShareButtonPresenter";

  /**
   * Element id MOMENTS marks clicks on this button among the share buttons logged under the same
   * element name.
   */
  private void logClick() {
    ConanLogReporter.logClickEvent(
        ClickMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_MORE_POPUP_BUTTON")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mAdTemplate)
                    .setEnterAction(mData.mLogEnterAction)
                    .setElementId("MOMENTS")
                    .build()));
  }

  /**
   * Reached only from onSuccess; MOMENTS is used as both entry source and share type.
   */
  private void logTask() {
    ConanLogReporter.logTaskEvent(
        TaskMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_SHARE_TASK")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mAdTemplate)
                    .setShareId(CtAdTemplateHelper.getShareId(mAdTemplate))
                    .setEntrySource("MOMENTS")
                    .setShareType("MOMENTS")
                    .build()));
  }

  private void shareToWechat() {
    ShareComponent shareComponent = ComponentsManager.get(ShareComponent.class);
    if (shareComponent != null) {
      // Requires mAdTemplate.tubeInfo to be non-null, since name is read directly; with name X the
      // title reads 我正在看《X》，精彩！精彩！还是精彩！.
      String title = "我正在看《" + mAdTemplate.tubeInfo.name + "》，精彩！精彩！还是精彩！";
      String content =
          CtPhotoInfoHelper.getTubeEpisodeCaption(CtAdTemplateHelper.getPhotoInfo(mAdTemplate));
      String shareUrl =
          CtAdTemplateHelper.getShareUrl(mAdTemplate, "MOMENTS");
      String shareCoverUrl = CtAdTemplateHelper.getCoverUrl(mAdTemplate);
      // The true flag is the one PosterShareDialog names isTimeline; WechatFriendSharePresenter
      // passes false.
      shareComponent.shareWechatWebPage(
          getContext(),
          title,
          content,
          shareUrl,
          shareCoverUrl,
          true,
          new ShareCallBack() {
            @Override
            public void onFail(Throwable reason) {
              AppToastUtil.showToast(getContext(), "分享失败，请稍后再试");
            }

            @Override
            public void onSuccess(byte[] thumbBytes) {
              // The panel listener is notified before the task log and skipped when unset.
              if (mFuncButtonClickListener != null) {
                mFuncButtonClickListener.onFuncButtonClick(WechatMomentsSharePresenter.this);
              }
              logTask();
            }
          });
    }

    // Logged immediately after the hand-off, whatever the outcome and whether or not a
    // ShareComponent exists.
    logClick();
  }

  @Override
  public boolean isShareFunction() {
    return true;
  }

  @Override
  public void onFuncButtonClick() {
    // Checks for the WeChat package com.tencent.mm, as the friend share does; without it, only a
    // toast appears.
    if (!PackageUtil.isPkgInstalled(getContext(), "com.tencent.mm")) {
      AppToastUtil.showToast(getContext(), "您当前没下载微信");
      return;
    }
    shareToWechat();
  }

  @Override
  public LinearLayout createButtonView() {
    PanelFuncButtonVertical panelFuncButtonVertical = new PanelFuncButtonVertical(getContext());
    panelFuncButtonVertical.setButtonImageResource(
        R.drawable.slide_detail_more_func_share_friend_icon);
    panelFuncButtonVertical.setButtonText("朋友圈");
    return panelFuncButtonVertical;
  }
}
