/*
 * Handles taps on one downloaded-book card and draws its selection icon. Select mode is read from
 * the list presenter held by the item data. While select mode is on, the icon is shown and a tap
 * flips the selection, storing it on the Book so a rebind reads it back. Outside select mode, a
 * tap reports a click event and asks the novel component, if present, for a toast. onCreate must
 * run before onBind, since it finds the icon that every refresh uses.
 */
package com.kwai.theater.component.mine.subTab.download.item.presenter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.base.utils.ViewClickListener;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.download.item.mvp.DownloadBookItem;
import com.kwai.theater.component.mine.subTab.download.item.mvp.DownloadBookItemData;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.framework.core.components.ComponentManager;

public class DownloadBookCardPresenter extends DownloadBookItem implements View.OnClickListener {

  public Book book;
  public ImageView selectIcon;
  /**
   * 1 means selected and any other value draws the unselected icon; it is copied from the Book on
   * each bind.
   */
  public int selectStatus;

  /**
   * Shows the icon only in select mode and picks the drawable from selectStatus. In select mode it
   * also posts a refresh to the list presenter's listeners, so that happens on every bind as well
   * as on every toggle.
   */
  public final void refreshSelectState() {
    if (((DownloadBookItemData) this.item).listPresenter.isSelectMode) {
      this.selectIcon.setVisibility(View.VISIBLE);
      this.selectIcon.setImageDrawable(
          new BitmapDrawable(
              getContext().getResources(),
              BitmapFactory.decodeResource(
                  getContext().getResources(),
                  this.selectStatus == 1 ? MineDrawables.iconSelected : MineDrawables.iconUnselected)));
      ((DownloadBookItemData) this.item).listPresenter.notifyRefresh();
    } else {
      this.selectIcon.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View view) {
    // The icon's visibility serves as the select-mode test here, because refreshSelectState keeps
    // the two in step.
    if (this.selectIcon.getVisibility() == View.VISIBLE) {
      // In select mode a click toggles between selected (1) and unselected (0)
      this.selectStatus = this.selectStatus == 1 ? 0 : 1;
      Book book = this.book;
      // Writing the value back to the Book keeps the choice when the card is rebound, because
      // onBind reads mDownloadSelectedStatus.
      book.mDownloadSelectedStatus = this.selectStatus;
      refreshSelectState();
      return;
    }
    reportClick();
    NovelComponent novelComponent = ComponentManager.get(NovelComponent.class);
    // ComponentManager may return no NovelComponent, in which case the click is only reported.
    if (novelComponent != null) {
      novelComponent.showNovelToast(book.id);
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    // Both values come from the bound item, so the selection follows the book rather than the
    // recycled view.
    this.selectStatus = ((DownloadBookItemData) this.item).data.mDownloadSelectedStatus;
    this.book = ((DownloadBookItemData) this.item).data;
    refreshSelectState();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    getRootView().setOnClickListener(new ViewClickListener(this));
    this.selectIcon = (ImageView) findViewById(MineIds.selectIcon);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
  }

  /**
   * Height is position plus one and count is the zero-based position, so the item at position 2
   * reports height 3 and count 2.
   */
  public final void reportClick() {
    ConanReporter.reportClickEvent(
        ClickMetaData.obtain(((DownloadBookItemData) this.item).data)
            .setElementName("NOVEL_PLAY_CARD")
            .setPageName("TUBE_MY_PROFILE")
            .setPageParams(ConanParams.newInstance().build())
            .setElementParams(
                ConanParams.newInstance()
                    .setBookId(((DownloadBookItemData) this.item).data.id)
                    .setTubeName(((DownloadBookItemData) this.item).data.name)
                    .setHeight(((DownloadBookItemData) this.item).position + 1)
                    .setCount(((DownloadBookItemData) this.item).position)
                    .setLlsid(((DownloadBookItemData) this.item).data.getLlsid())
                    .setSource("DOWNLOAD")
                    .build()));
  }
}
