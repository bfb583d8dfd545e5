/*
 * Adds a dislike entry to the more-functions menu. R builds a MoreFuncButton with an icon and a
 * fixed label. Each time notifyListener runs, the click first goes to the base presenter and is
 * then logged through ConanReporter, using the page name, the element name TUBE_MORE_POPUP_BUTTON
 * and parameters built from detailInfo and its enterAction.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import android.widget.LinearLayout;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.MoreFuncButton;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.presenter.base.MoreButtonPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;

public class DislikeButtonPresenter extends MoreButtonPresenter {
  @Override
  public LinearLayout R() {
    MoreFuncButton moreFuncButton = new MoreFuncButton(getContext());
    moreFuncButton.setButtonImageResource(DetailDrawables.l0);
    moreFuncButton.setButtonText("不感兴趣");
    return moreFuncButton;
  }

  @Override
  public void notifyListener() {
    super.notifyListener();
    // Logging comes after super.notifyListener, so a click is reported only if the base handling
    // returns without throwing.
    reportButtonClick();
  }

  public final void reportButtonClick() {
    ConanReporter.k(
        ClickMetaData.obtain(this.detailInfo)
            .setPageName(SlideLogHelper.getPageName(this.detailInfo))
            .setElementName("TUBE_MORE_POPUP_BUTTON")
            .setElementParams(
                ConanRequestParams.b().K(this.detailInfo).U("DISLIKE")
                    .V(this.detailInfo.enterAction)
                    .a()));
  }
}
