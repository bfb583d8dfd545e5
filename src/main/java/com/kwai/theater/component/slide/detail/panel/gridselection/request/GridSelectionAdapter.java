/*
 * Binds the episode grid's RecyclerView. It sizes every cell as a square one sixth of the usable
 * screen width and picks the cell layout by theme. It builds the item presenters and fills each
 * item state with the panel's shared model, scene and selection parameters before binding.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.request;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.diff.DiffCallback;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp.GridSelectionItemState;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter.GridItemPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter.TubeEpisodeChooseItemPresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionModel;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class GridSelectionAdapter extends RecyclerAdapter<DetailInfo, GridSelectionItemState> {
  /**
   * Square side in pixels, computed once in the constructor and applied to both height and width
   * of every inflated cell.
   */
  public final int itemWidth;
  public final GridSelectionModel selectionModel;

  public GridSelectionAdapter(
      KSFragment fragment, RecyclerView recyclerView, GridSelectionModel selectionModel) {
    super(fragment, recyclerView, new DiffCallback());
    // six columns share the screen width minus two side paddings and five gaps
    this.itemWidth =
        (ViewUtils2.getScreenWidth(fragment.getActivity())
                        - ViewUtils2.dip2px(fragment.getActivity(), ThemeUtils.isAlternateTheme() ? 16 : 19) * 2
                        - ViewUtils2.dip2px(fragment.getActivity(), 8) * 5)
                / 6;
    this.selectionModel = selectionModel;
  }

  @Override
  public View createItemView(ViewGroup parent, int viewType) {
    // Cells are inflated without attaching, so the layout params from the XML are then overwritten
    // with the square size.
    View view =
        ViewUtils2.inflate(
            parent,
            ThemeUtils.isAlternateTheme()
                ? SlideDetailLayouts.grid_selection_item_alt
                : SlideDetailLayouts.grid_selection_item,
            false);
    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.height = itemWidth;
    params.width = itemWidth;
    view.setLayoutParams(params);
    return view;
  }

  @Override
  public Presenter createItemPresenter(int viewType) {
    Presenter presenter = new Presenter();
    // Every position reports view type 2, so every cell gets both the grid item presenter and the
    // episode-choose presenter. Any other type would get an empty presenter.
    if (viewType == 2) {
      presenter.addPresenter(new GridItemPresenter());
      presenter.addPresenter(new TubeEpisodeChooseItemPresenter());
    }
    return presenter;
  }

  @Override
  public void bindItem(GridSelectionItemState model, int position) {
    // The base binding runs first, then the item state gets references to the panel's own model,
    // scene and selection parameters. These are shared objects, not copies.
    super.bindItem(model, position);
    model.panelModel = this.selectionModel;
    model.localScene = this.selectionModel.localScene;
    model.selectionParam = this.selectionModel.selectionParam;
  }

  @Override
  public GridSelectionItemState createItemModel() {
    return new GridSelectionItemState();
  }

  @Override
  public int getItemViewType(int position) {
    return 2;
  }
}
