/*
 * Binds UserPreferenceInfo rows to the preference item layout. Every row gets a presenter tree
 * holding one PreferenceOptionPresenter. onBindItem gives each PreferenceItem this adapter and the
 * page's shared PreferenceModel, so each bound item carries both.
 */
package com.kwai.theater.component.mine.preference;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.mine.MineLayouts;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.component.mine.preference.mvp.PreferenceItem;
import com.kwai.theater.component.mine.preference.mvp.PreferenceModel;
import com.kwai.theater.component.mine.preference.presenter.PreferenceOptionPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ScreenUtils;

public class PreferenceAdapter extends BaseRecyclerAdapter<UserPreferenceInfo, PreferenceItem> {
    /**
     * Despite its name, this holds the page's PreferenceModel. It is set once in the constructor
     * and copied into every bound item.
     */
    public PreferenceModel presenter;

    public PreferenceAdapter(KSFragment fragment, PreferenceModel model, RecyclerView recyclerView) {
        super(fragment, recyclerView);
        presenter = model;
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // A new tree is built on every call. viewType is ignored, so all rows share one presenter
        // shape and one layout.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new PreferenceOptionPresenter());
        return presenter;
    }

    @Override
    public void onBindItem(PreferenceItem item, int position) {
        super.onBindItem(item, position);
        // Set on every bind, because a recycled item may be bound again at a new position.
        item.adapter = PreferenceAdapter.this;
        item.model = presenter;

    }

    @Override
    public PreferenceItem createItem() {
        return new PreferenceItem();
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        // Not attached to the parent here, since RecyclerView attaches item views itself.
        return ScreenUtils.inflate(viewGroup, MineLayouts.PREFERENCE_ITEM, false);
    }
}
