/*
 * Supplies the rows of a recommendation list in the introduction panel. Each row is inflated from
 * one layout, bound by one composite presenter and given a caller context that carries the panel's
 * full-page flag. The constructor hands the base adapter the fragment, the list view and a
 * TubeInfo diff callback, but no item list.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.IntroItemCallerContext;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.IntroItemAdLabelPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.IntroItemClickPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.IntroItemCoverPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.IntroItemInfoPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.IntroItemTagPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionView;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ScreenUtils;

public class TubeInfoRecAdapter
        extends BaseRecyclerAdapter<TubeInfo, IntroItemCallerContext> {
    /**
     * Shared panel view state; only the full-page flag of its panel parameter is read here.
     */
    public final IntroductionView panelMvp;

    public TubeInfoRecAdapter(
            KSFragment fragment, RecyclerView recyclerView, IntroductionView panelMvp) {
        // Unlike the episode adapters, no initial item list is passed; the diff callback is given
        // to the base for comparing TubeInfo lists.
        super(
                fragment,
                recyclerView,
                new TubeInfoDiffCallback());
        this.panelMvp = panelMvp;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return ScreenUtils.inflate(parent, SlideDetailLayouts.intro_rec_item, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // The five child presenters are added in a fixed order, and a presenter for this row must
        // be added here to take part in binding.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new IntroItemCoverPresenter());
        presenter.addPresenter(new IntroItemInfoPresenter());
        presenter.addPresenter(new IntroItemClickPresenter());
        presenter.addPresenter(new IntroItemTagPresenter());
        presenter.addPresenter(new IntroItemAdLabelPresenter());
        return presenter;
    }

    @Override
    public void onBindCallerContext(IntroItemCallerContext viewHolder, int pos) {
        super.onBindCallerContext(viewHolder, pos);
    }

    @Override
    public IntroItemCallerContext createCallerContext() {
        // The full-page flag is copied as a boolean when the context is made, so a later change to
        // the panel parameter does not reach contexts already created.
        IntroItemCallerContext result = new IntroItemCallerContext();
        result.isFullPage = panelMvp.panelParam.mIsFullPage;
        return result;
    }
}
