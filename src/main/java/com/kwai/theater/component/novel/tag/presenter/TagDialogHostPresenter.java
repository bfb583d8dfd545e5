package com.kwai.theater.component.novel.tag.presenter;

import android.view.View;

import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.component.novel.tag.TagContext;
import com.kwai.theater.component.novel.tag.dialog.presenter.TagDialogContextPresenter;
import com.kwai.theater.component.novel.tag.mvp.TagBookPresenter;
import com.kwai.theater.utility.ScreenUtils;

/**
 * Adds the tag filter header to the book list and hosts the dialog controller on it; the
 * controller's lifetime follows this presenter's bind and destroy.
 */
public class TagDialogHostPresenter extends TagBookPresenter {
    public final TagContext tagModel;
    public final TagDialogContextPresenter dialogController;

    public TagDialogHostPresenter(TagContext tagModel, TagDialogContextPresenter dialogController) {
        this.tagModel = tagModel;
        this.dialogController = dialogController;
    }

    @Override
    public void onBind() {
        super.onBind();
        View dialogHostView = ScreenUtils.inflate(bookView.context, NovelHomeLayouts.tagFilterHeader, false);
        bookView.loadMoreAdapter.addHeader(dialogHostView);

        // The header view has to be in the adapter before the controller is created on it.
        dialogController.create(dialogHostView);

        // The guard keeps a controller that is already bound from being bound to the tag model a
        // second time.
        if (dialogController.isCreated() && !dialogController.isBound()) {
            dialogController.bind(tagModel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hidden is set before destroy so nothing is left on screen while the controller is torn
        // down.
        dialogController.setHidden(true);
        dialogController.destroy();
    }
}
