/*
 * Adds a header view, inflated from the tag header layout, to the page's header/footer adapter on
 * bind, and hands that view to a TagHeaderPresenter that is then bound to the shared
 * NovelTagContext. On destroy the header presenter is flagged as destroyed before being destroyed.
 */
package com.kwai.theater.component.novel.tag.presenter;

import android.view.View;

import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.tag.NovelTagContext;
import com.kwai.theater.component.novel.tag.dialog.presenter.TagHeaderPresenter;
import com.kwai.theater.component.novel.tag.mvp.NovelTagBasePresenter;
import com.kwai.theater.utility.ScreenUtils;

public class NovelAddHeaderPresenter extends NovelTagBasePresenter {
    public final NovelTagContext tagModel;
    public final TagHeaderPresenter dialogController;

    public NovelAddHeaderPresenter(NovelTagContext tagModel, TagHeaderPresenter dialogController) {
        this.tagModel = tagModel;
        this.dialogController = dialogController;
    }

    @Override
    public void onBind() {
        super.onBind();
        // The recycler view is passed as parent only for layout parameters (attach is false),
        // because the adapter inserts the view as a header.
        View dialogHostView = ScreenUtils.inflate(mCallerContext.mRecyclerView, R.layout.novel_tag_header_layout, false);
        mCallerContext.mRecyclerHeaderFooterAdapter.addHeaderView(dialogHostView);

        dialogController.create(dialogHostView);

        // Binding happens only when creation succeeded and the destroyed flag is still unset.
        if (dialogController.isCreated() && !dialogController.getMHasDestroy()) {
            dialogController.bind(tagModel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogController.setMHasDestroy(true);
        dialogController.destroy();
    }
}
