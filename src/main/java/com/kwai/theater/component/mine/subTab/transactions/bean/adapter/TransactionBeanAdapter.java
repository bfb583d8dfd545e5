/*
 * Turns each TubeBeanInfo in the list into one of three row kinds: header, normal item or footer.
 * It picks a layout and a presenter chain for each kind. On every bind it hands the row data the
 * shared list context and that context's adapter.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubeBeanItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.TubeBeanItemPresenter;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.TubeBeanPresenter;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TransactionBeanListPresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class TransactionBeanAdapter extends RecyclerAdapter<TubeBeanInfo, TubeBeanItemData> {

  /**
   * The shared list context; it is copied into every row's item data when the row is bound.
   */
  public final TransactionBeanListPresenter beanPresenter;

  public TransactionBeanAdapter(KSFragment fragment, RecyclerView view, TransactionBeanListPresenter beanPresenter) {
    // TransactionBeanDiffCallback decides how the base adapter matches old and new rows.
    super(fragment, view, new TransactionBeanDiffCallback());
    this.beanPresenter = beanPresenter;
  }

  @Override
  public View onCreateItemView(ViewGroup parent, int type) {
    if (type == 0) {
      if (ThemeUtils.useAlternateLayout()) {
        type = MineLayoutIds.item_bean_header_alt;
      } else {
        type = MineLayoutIds.item_bean_header;
      }
    } else if (type == 2) {
      type = MineLayoutIds.item_bean_footer;
    } else if (ThemeUtils.useAlternateLayout()) {
      type = MineLayoutIds.item_bean_alt;
    } else {
      type = MineLayoutIds.item_bean;
    }
    return ViewUtils2.inflate(parent, type, false);
  }

  @Override
  public Presenter onCreatePresenter(int type) {
    Presenter presenter = new Presenter();
    if (type == 1) {
      presenter.addPresenter(new TubeBeanItemPresenter());
    } else if (type == 0) {
      presenter.addPresenter(new TubeBeanPresenter());
    }
    return presenter;
  }

  @Override
  public void onBindItemData(TubeBeanItemData item, int pos) {
    // Lets the base adapter fill in the item first, then attaches the list context and its adapter
    // for the item presenters to use.
    super.onBindItemData(item, pos);
    TransactionBeanListPresenter presenter = beanPresenter;
    item.beanPresenter = presenter;
    item.adapter = presenter.adapter;
  }

  @Override
  public int getItemViewType(int position) {
    TubeBeanInfo info = this.dataList.get(position);
    if (info.isFooter) {
      // 底部项
      return 2;
    } else if (info.isHeader) {
      // 头部项
      return 0;
    } else {
      // 普通列表项
      return 1;
    }
  }

  @Override
  public TubeBeanItemData createItemData() {
    return new TubeBeanItemData();
  }
}
