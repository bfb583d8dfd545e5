/*
 * Makes the whole book card clickable. onBind attaches a listener to the root view when one
 * exists, and each click goes through dispatchClick to onCardClick. That method opens the book by
 * its id through the novel component, then reports a click event built from the same book's
 * fields.
 */
package com.kwai.theater.component.recfeed.novel.block.book.presenter;

import android.view.View;

import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelBlockMvp;
import com.kwai.theater.framework.core.components.ComponentManager;

public class BookCardClickPresenter extends NovelBlockMvp {
  @Override
  public void onBind() {
    super.onBind();
    // Without a root view no listener is set, so clicks on this card do nothing.
    if (getRootView() != null) {
      getRootView().setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dispatchClick(BookCardClickPresenter.this);
            }
          }
      );
    }
  }

  public static void dispatchClick(BookCardClickPresenter presenter) {
    presenter.onCardClick();
  }

  // Opens the book and reports the card click
  public final void onCardClick() {
    // If no novel component is returned, the book is not opened and the click is not reported
    // either.
    NovelComponent novelComponent = ComponentManager.getComponent(NovelComponent.class);
    if (novelComponent != null) {
      novelComponent.openBookById(
        holder.model.book.id
      );
      // The page params carry the gender text as refer. The element params carry the book's id,
      // position, llsid and name. Each params object is turned into a JSON string.
      ConanReporter.reportClick(
        ClickMetaData.obtain(holder.model.book)
                  .setElementName("NOVEL_PLAY_CARD")
                  .setPageName("NOVEL_BOOK_MALL")
                  .setPageParams(ConanRequestParams
                                         .create()
                                         .setRefer(holder.getGenderText())
                                         .toJsonString()
                  )
                  .setElementParams(ConanRequestParams
                                            .create()
                                            .setTargetUrl("GUESS_YOU_LIKE")
                                            .setSeriesTitle(holder.model.book.id)
                                            .setKindId(holder.model.book.pos)
                                            .setLlsid(holder.model.book.getLlsid())
                                            .setEpisodeName(holder.model.book.name)
                                            .toJsonString()
                  )
      );
    }
  }
}
