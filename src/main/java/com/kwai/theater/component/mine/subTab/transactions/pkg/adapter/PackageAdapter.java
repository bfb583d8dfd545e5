/*
 * Adapts a package tab's transaction list to a RecyclerView with three row kinds: header, item and
 * footer. getItemViewType reads flags on each TransactionsInfo to choose a type. onCreateItemView
 * inflates a light or dark layout for that type, and createPresenter attaches the matching row
 * presenter. Each bound row also receives the shared PackageModel and that model's adapter, so row
 * presenters can reach them.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TransactionsItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.TransactionsAmountPresenter;
import com.kwai.theater.component.mine.subTab.purchased.item.presenter.TransactionsPresenter;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.PackageModel;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

public class PackageAdapter extends RecyclerAdapter<TransactionsInfo, TransactionsItemData> {
    public final PackageModel model;

    public PackageAdapter(KSFragment ksFragment, RecyclerView recyclerView, PackageModel model) {
        // Rows are diffed with PackageDiffCallback, which compares them by equals.
        super(ksFragment, recyclerView, new PackageDiffCallback());
        this.model = model;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The theme is checked each time a view is created, so a theme switch affects only
            // rows inflated after it.
            return ViewUtils2.inflateLayout(parent, ThemeUtils.isDarkMode() ? MineLayoutIds.transactionsHeaderDark : MineLayoutIds.transactionsHeader, false);
        } else if (viewType == 1) {
            return ViewUtils2.inflateLayout(parent, ThemeUtils.isDarkMode() ? MineLayoutIds.transactionsItemDark : MineLayoutIds.transactionsItem, false);
        } else if (viewType == 2) {
            return ViewUtils2.inflateLayout(parent, ThemeUtils.isDarkMode() ? MineLayoutIds.transactionsFooterDark : MineLayoutIds.transactionsFooter, false);
        }
        // Any type other than 0, 1 or 2 falls back to the plain item layout.
        return ViewUtils2.inflateLayout(parent, ThemeUtils.isDarkMode() ? MineLayoutIds.transactionsItemDark : MineLayoutIds.transactionsItem, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // Footer rows (type 2) get this container with no child presenters, so nothing is bound
        // into them.
        Presenter presenter = new Presenter();
        if (viewType == 1) {
            presenter.addPresenter(new TransactionsAmountPresenter());
        } else if (viewType == 0) {
            presenter.addPresenter(new TransactionsPresenter());
        }
        return presenter;
    }

    @Override
    public void onBindItem(TransactionsItemData item, int position) {
        super.onBindItem(item, position);
        // Set after super.onBindItem, so every bind hands the row the current model and the
        // adapter stored in that model.
        item.pkgPresenter = this.model;
        item.adapter = this.model.adapter;
    }

    @Override
    public TransactionsItemData createItemData() {
        return new TransactionsItemData();
    }

    @Override
    public int getItemViewType(int position) {
        TransactionsInfo item = dataList.get(position);
        // Footer is tested before header, so a row flagged as both is shown as a footer.
        if (item.isFooter) {
            return 2;
        } else if (item.isHeader) {
            return 0;
        } else {
            return 1;
        }
    }
}
