/*
 * Hosts a vertically scrolling, paged list of bean transactions. The list is fed by
 * TubeBeanPageList and drawn by TransactionBeanAdapter. A TransactionBeanListPresenter serves as
 * the caller context, and the adapter and every presenter read their shared page list, adapter,
 * recycler view and filter flag from it. Three fragment-level presenters attach to that context:
 * one switches the loading, empty and retry states, one keeps a month title in step with
 * scrolling, and one lets the user pick a year and month to reload the list.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.PageFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.purchased.request.TubeBeanPageList;
import com.kwai.theater.component.mine.subTab.purchased.request.TubeBeanResultData;
import com.kwai.theater.component.mine.subTab.transactions.bean.adapter.TransactionBeanAdapter;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TransactionBeanListPresenter;
import com.kwai.theater.component.mine.subTab.transactions.bean.presenter.DateFilterPresenter;
import com.kwai.theater.component.mine.subTab.transactions.bean.presenter.EmptyStatePresenter;
import com.kwai.theater.component.mine.subTab.transactions.bean.presenter.MonthTitlePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

public class TransactionBeanFragment
    extends PageFragment<TubeBeanResultData, TubeBeanInfo, TransactionBeanListPresenter> {
  /**
   * Builds the fragment with an empty argument bundle, so no arguments are passed in.
   */
  public static TransactionBeanFragment newInstance() {
    Bundle bundle = new Bundle();
    TransactionBeanFragment fragment = new TransactionBeanFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Returns false to opt out of the base fragment's lazy mode for this page.
   */
  @Override
  public boolean enableLazy() {
    return false;
  }

  @Override
  public RecyclerAdapter<TubeBeanInfo, ?> createAdapter() {
    return new TransactionBeanAdapter(this, recyclerView, callerContext);
  }

  @Override
  public PageList<TubeBeanResultData, TubeBeanInfo> createPageList() {
    return new TubeBeanPageList();
  }

  @Override
  public TransactionBeanListPresenter createCallerContext() {
    return new TransactionBeanListPresenter();
  }

  @NonNull
  @Override
  public RecyclerView.LayoutManager createLayoutManager(TubeBeanResultData model) {
    return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
  }

  /**
   * No decoration is added between rows.
   */
  @Override
  public RecyclerView.l_2 createItemDecoration(TubeBeanResultData model) {
    return null;
  }

  /**
   * Both the page layout and the item layouts switch on ThemeUtils.useAlternateLayout(), so the
   * two stay on the same theme.
   */
  @Override
  public int getLayoutResId() {
    if (ThemeUtils.useAlternateLayout()) {
      return MineLayoutIds.fragment_transaction_bean_alt;
    } else {
      return MineLayoutIds.fragment_transaction_bean;
    }
  }

  @Override
  public void addPresenters(@NonNull Presenter presenterChain) {
    presenterChain.addPresenter(new EmptyStatePresenter());
    presenterChain.addPresenter(new MonthTitlePresenter());
    presenterChain.addPresenter(new DateFilterPresenter());
  }

  @Override
  public int getRecyclerViewId() {
    return MineIds.transaction_bean_recycler_view;
  }
}
