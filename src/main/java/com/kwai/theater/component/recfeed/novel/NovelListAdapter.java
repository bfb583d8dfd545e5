/*
 * Adapts novel feed models to recycler rows. Each model's viewType picks both the layout to
 * inflate and the presenter that fills it, and ThemeUtils picks between new-style and old-style
 * layouts. Every row uses a NovelGenderBlock holder, which gets the channel's gender param on each
 * bind.
 */
package com.kwai.theater.component.recfeed.novel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.recfeed.novel.block.book.BookBlock;
import com.kwai.theater.component.recfeed.novel.block.guess.GuessYouLikeBlock;
import com.kwai.theater.component.recfeed.novel.block.mvp.NovelGenderBlock;
import com.kwai.theater.component.recfeed.novel.block.rank.RankBlock;
import com.kwai.theater.component.recfeed.novel.block.tag.NovelTagBlock;
import com.kwai.theater.component.recfeed.novel.block.todayRead.TodayReadPresenter;
import com.kwai.theater.component.recfeed.novel.model.NovelFeedModel;
import com.kwai.theater.component.recfeed.novel.mvp.NovelFeedMvpParams;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class NovelListAdapter extends RecyclerAdapter<NovelFeedModel, NovelGenderBlock> {
  /**
   * Shared MVP params of the owning channel; genderParam is read from it on every bind.
   */
  public final NovelFeedMvpParams channelPresenter;

  public NovelListAdapter(KSFragment ksPageContext,
                          RecyclerView recyclerView,
                          NovelFeedMvpParams channelPresenter) {
    super(ksPageContext, recyclerView);
    this.channelPresenter = channelPresenter;
  }

  @Override
  public int getItemViewType(int position) {
    try {
      // The lookup or the cast may throw; either case is caught and mapped to type 6.
      return ((NovelFeedModel) materialInfo(position)).viewType;
    } catch (Throwable e) {
      // items that cannot be read are shown as a book block
      return 6;
    }
  }

  @Override
  public View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils2.inflateLayout(parent, getLayoutResIdForType(viewType), false);
  }

  public final int getLayoutResIdForType(int viewType) {
    // Types 2, 4, 7 and any unknown value take the default branch, which returns the same book
    // layouts as case 6; e.g. viewType 9 inflates bookBlockLayout or bookBlockLayoutNew.
    switch (viewType) {
      case 1:
        return ThemeUtils.isNewStyle() ? FeedLayoutIds.todayReadBlockLayoutNew : FeedLayoutIds.todayReadBlockLayout;
      case 2:
      case 4:
      case 7:
      default:
        return ThemeUtils.isNewStyle() ? FeedLayoutIds.bookBlockLayoutNew : FeedLayoutIds.bookBlockLayout;
      case 3:
        return ThemeUtils.isNewStyle() ? FeedLayoutIds.rankBlockLayoutNew : FeedLayoutIds.rankBlockLayout;
      case 5:
        return ThemeUtils.isNewStyle() ? FeedLayoutIds.guessBlockLayoutNew : FeedLayoutIds.guessBlockLayout;
      case 6:
        return ThemeUtils.isNewStyle() ? FeedLayoutIds.bookBlockLayoutNew : FeedLayoutIds.bookBlockLayout;
      case 8:
        return ThemeUtils.isNewStyle() ? FeedLayoutIds.tagBlockLayoutNew : FeedLayoutIds.tagBlockLayout;
    }
  }

  @Override
  public NovelGenderBlock createViewHolder() {
    return new NovelGenderBlock();
  }

  @Override
  public void onBindItem(NovelGenderBlock holder, int position) {
    super.onBindItem(holder, position);
    // Set on each bind rather than at creation, so recycled holders pick up the channel's current
    // value.
    holder.genderParam = this.channelPresenter.genderParam;
  }

  @Override
  public Presenter createPresenter(int viewType) {
    Presenter presenter = new Presenter();
    // Only types 1, 3, 5, 6 and 8 get a child presenter. Types 2, 4, 7 and unknown ones inflate
    // the book layout but get an empty Presenter. Case 8 is last, so its missing break changes
    // nothing.
    switch (viewType) {
      case 1:
        presenter.addPresenter(new TodayReadPresenter());
        break;
      case 3:
        presenter.addPresenter(new RankBlock());
        break;
      case 5:
        presenter.addPresenter(new GuessYouLikeBlock());
        break;
      case 6:
        presenter.addPresenter(new BookBlock());
        break;
      case 8:
        presenter.addPresenter(new NovelTagBlock());
    }

    return presenter;
  }
}
