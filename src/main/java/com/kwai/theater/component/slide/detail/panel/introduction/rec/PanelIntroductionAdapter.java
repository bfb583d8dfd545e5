/*
 * Supplies TubeInfo items to a RecyclerView of recommendation cards in the introduction panel,
 * building on RecyclerAdapter with a TubeInfoDiffCallback for comparing lists. Each row inflates
 * panel_rec_item_layout and is driven by a composite Presenter of five child presenters. Each row
 * also gets a new PanelItemCallerContext that carries the full-page flag read from the shared
 * PanelIntroductionCallerContext. Every override first calls PatchProxy, and any value other than
 * PatchProxyResult.class is returned in place of the normal result.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.PanelItemCallerContext;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.PanelItemAdInfoPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.PanelItemClickPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.PanelItemCollectPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.PanelItemInfoPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.item.presenter.PanelItemShowPresenter;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class PanelIntroductionAdapter extends RecyclerAdapter<TubeInfo, PanelItemCallerContext> {
    /**
     * Panel-level context; only its mTubePanelParam.mIsFullPage is read here, once per row context
     * created.
     */
    private final PanelIntroductionCallerContext mCallerContext;

    public PanelIntroductionAdapter(BaseKSFragment baseKSFragment, RecyclerView recyclerView, PanelIntroductionCallerContext panelIntroductionCallerContext) {
        // The TubeInfoDiffCallback is handed to the base adapter to compare old and new TubeInfo
        // lists.
        super(baseKSFragment, recyclerView, new TubeInfoDiffCallback());
        this.mCallerContext = panelIntroductionCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        Object result = PatchProxy.applyObjectInt(PanelIntroductionAdapter.class, "1", this, viewGroup, viewType);
        if (result != PatchProxyResult.class) {
            return (View) result;
        }
        return ViewUtils.inflate(viewGroup, R.layout.panel_rec_item_layout, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(PanelIntroductionAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) {
            return (Presenter) result;
        }
        // A new composite is built on every call, with its own child presenters added in this
        // order: info, show, click, collect, ad info.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new PanelItemInfoPresenter());
        presenter.addPresenter(new PanelItemShowPresenter());
        presenter.addPresenter(new PanelItemClickPresenter());
        presenter.addPresenter(new PanelItemCollectPresenter());
        presenter.addPresenter(new PanelItemAdInfoPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(PanelItemCallerContext panelItemCallerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(PanelIntroductionAdapter.class, "3", this, panelItemCallerContext, position)) {
            return;
        }
        // Adds nothing to the base binding unless PatchProxy intercepts the call.
        super.onBindRecyclerContext(panelItemCallerContext, position);
    }

    @Override
    public PanelItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, PanelIntroductionAdapter.class, "4");
        if (result != PatchProxyResult.class) {
            return (PanelItemCallerContext) result;
        }
        PanelItemCallerContext panelItemCallerContext = new PanelItemCallerContext();
        // The flag is copied when the context is created, so a later change to mIsFullPage does
        // not reach contexts that already exist; mCallerContext and its mTubePanelParam must be
        // non-null here.
        panelItemCallerContext.mIsFullPage = this.mCallerContext.mTubePanelParam.mIsFullPage;
        return panelItemCallerContext;
    }
}
