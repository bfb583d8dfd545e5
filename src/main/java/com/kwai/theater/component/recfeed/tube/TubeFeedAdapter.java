/*
 * Adapts TubeInfo items to grid cells for the tube feeds, diffing updates with
 * TubeInfoDiffCallback. Each cell is inflated from a dark or light layout and driven by a
 * presenter chain of style, click, content and exposure presenters, plus a debug presenter when a
 * develop flag is set. On every bind, page-level lists and parameters are copied from the shared
 * TubeFeedView into the item's TubeItemModel, so item presenters read feed state without reaching
 * the fragment.
 */
package com.kwai.theater.component.recfeed.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemModel;
import com.kwai.theater.component.recfeed.tube.item.presneter.TubeItemClickPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.TubeItemDebugPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.TubeItemExposurePresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.TubeItemPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.TubeItemStylePresenter;
import com.kwai.theater.component.recfeed.tube.mvp.TubeFeedView;
import com.kwai.theater.framework.core.components.DevelopConfig;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class TubeFeedAdapter extends RecyclerAdapter<TubeInfo, TubeItemModel> {

  /**
   * Shared caller context supplied by the fragment; item models read its current values at each
   * bind.
   */
  public final TubeFeedView feedModel;

  public TubeFeedAdapter(KSFragment fragment, RecyclerView recyclerView, TubeFeedView feedModel) {
    super(fragment, recyclerView, new TubeInfoDiffCallback());
    this.feedModel = feedModel;
  }

  @Override
  public View createItemView(ViewGroup parent, int viewType) {
    int layoutId;
    if (ThemeUtils.isDarkMode()) {
      layoutId = FeedLayoutIds.ITEM_LAYOUT_DARK;
    } else {
      layoutId = FeedLayoutIds.ITEM_LAYOUT;
    }
    // Inflated without attaching to parent, leaving RecyclerView to add the view itself.
    return ViewUtils2.inflateLayout(parent, layoutId, false);
  }

  @Override
  public Presenter createPresenter(int viewType) {
    Presenter presenter = new Presenter();
    presenter.add(new TubeItemStylePresenter());
    presenter.add(new TubeItemClickPresenter());
    presenter.add(new TubeItemPresenter());
    presenter.add(new TubeItemExposurePresenter());
    // The flag is checked per presenter creation, so toggling it affects only cells created
    // afterwards.
    if (DevelopConfig.getBoolean("slideDebugTip")) {
      presenter.add(new TubeItemDebugPresenter());
    }
    return presenter;
  }

  @Override
  public void bindItem(TubeItemModel model, int position) {
    // The base binding runs first, then the feed-level values are copied on top; the assignments
    // pass references, so the fields are paired exactly as written here rather than by matching
    // names.
    super.bindItem(model, position);
    model.pageIndexes = feedModel.sceneTypes;
    model.pageTags = feedModel.pageTags;
    model.sceneTypes = feedModel.sourceTypes;
    model.pageParams = feedModel.pageParams;
    model.styleTypes = feedModel.adTypes;
    model.styleParams = feedModel.styleParams;
    model.adTypes = feedModel.extraTypes;
    model.adParams = feedModel.adParams;
    model.sourceTypes = feedModel.styleTypes;
    model.sourceParams = feedModel.sourceParams;
  }

  @Override
  public TubeItemModel createModel() {
    return new TubeItemModel();
  }
}
