/*
 * Share-panel button that sends the current episode to WeChat as a web-page card. The card uses
 * the episode caption as title and the play and like counts as content, plus a share URL and a
 * cover. A tap goes ahead only if the WeChat package is installed. After the card is handed to
 * ShareComponent, a click event is logged, and a successful share notifies the panel listener and
 * logs a share task event.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.presenter;

import android.text.TextUtils;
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

public class WechatFriendSharePresenter extends AbsFuncButtonPresenter {
  private static final String TAG = "WXShareButtonPresenter";

  /**
   * Element id WECHAT separates this button's clicks from the other share buttons logged under the
   * same element name.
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
                    .setElementId("WECHAT")
                    .build()));
  }

  /**
   * Called only on success; WECHAT is the entry source, the share type and the channel passed to
   * getShareUrl.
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
                    .setEntrySource("WECHAT")
                    .setShareType("WECHAT")
                    .build()));
  }

  private void shareToWechat() {
    ShareComponent shareComponent = ComponentsManager.get(ShareComponent.class);
    if (shareComponent != null) {
      String title =
          CtPhotoInfoHelper.getTubeEpisodeCaption(CtAdTemplateHelper.getPhotoInfo(mAdTemplate));
      String playCountDesc = CtAdTemplateHelper.getPlayCountDesc(mAdTemplate);
      // Each count adds a labelled line only when it is non-empty, e.g. only plays 5000 gives
      // 播放量：5000\n with a trailing newline.
      StringBuilder contentBuilder = new StringBuilder();
      if (!TextUtils.isEmpty(playCountDesc)) {
        contentBuilder.append("播放量：");
        contentBuilder.append(playCountDesc);
        contentBuilder.append("\n");
      }
      String likeCountDesc = CtAdTemplateHelper.getLikeCountDesc(mAdTemplate);
      if (!TextUtils.isEmpty(likeCountDesc)) {
        contentBuilder.append("点赞量：");
        contentBuilder.append(likeCountDesc);
      }
      String content = contentBuilder.toString();
      String shareUrl =
          CtAdTemplateHelper.getShareUrl(mAdTemplate, "WECHAT");
      String shareCoverUrl = CtAdTemplateHelper.getCoverUrl(mAdTemplate);
      // Uses getContext() and passes false for the flag that PosterShareDialog calls isTimeline;
      // WechatMomentsSharePresenter passes true.
      shareComponent.shareWechatWebPage(
          getContext(),
          title,
          content,
          shareUrl,
          shareCoverUrl,
          false,
          new ShareCallBack() {
            @Override
            public void onFail(Throwable reason) {
              AppToastUtil.showToast(getContext(), "分享失败，请稍后再试");
            }

            @Override
            public void onSuccess(byte[] thumbBytes) {
              // The listener is notified first and the task is logged after; a missing listener
              // skips only the notification.
              if (mFuncButtonClickListener != null) {
                mFuncButtonClickListener.onFuncButtonClick(WechatFriendSharePresenter.this);
              }
              logTask();
            }
          });
    }

    // Logged as soon as the share starts, before the result is known, and even if no
    // ShareComponent exists.
    logClick();
  }

  @Override
  public boolean isShareFunction() {
    return true;
  }

  @Override
  public void onFuncButtonClick() {
    // Checks for the WeChat package name; if it is absent, a toast is shown and nothing is shared
    // or logged.
    if (!PackageUtil.isPkgInstalled(getContext(), "com.tencent.mm")) {
      AppToastUtil.showToast(getContext(), "您当前没下载微信");
      return;
    }
    shareToWechat();
  }

  @Override
  public LinearLayout createButtonView() {
    PanelFuncButtonVertical panelFuncButtonVertical = new PanelFuncButtonVertical(getContext());
    panelFuncButtonVertical.setButtonImageResource(R.drawable.slide_detail_more_func_share_icon);
    panelFuncButtonVertical.setButtonText("微信");
    return panelFuncButtonVertical;
  }
}
