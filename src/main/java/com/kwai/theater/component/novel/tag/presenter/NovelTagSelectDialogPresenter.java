/*
 * Opens the tag filter dialog each time the context's show-tag-select subject emits, and logs a
 * show event for that dialog. The subject is read once in the constructor; if the context has
 * none, onBind subscribes to nothing. The subscription is handed to addToAutoDisposes, so the
 * presenter keeps no other reference to it.
 */
package com.kwai.theater.component.novel.tag.presenter;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.novel.tag.NovelTagContext;
import com.kwai.theater.component.novel.tag.dialog.NovelTagSelectDialog;
import com.kwai.theater.component.novel.tag.mvp.NovelTagBasePresenter;

import io.reactivex.subjects.PublishSubject;

public class NovelTagSelectDialogPresenter extends NovelTagBasePresenter {

    public final NovelTagContext tagModel;
    public PublishSubject<Integer> filterSubject;

    public NovelTagSelectDialogPresenter(NovelTagContext tagModel) {
        this.tagModel = tagModel;
        filterSubject = tagModel.getShowTagSelectDialogSubject();
    }

    @Override
    public void onBind() {
        super.onBind();
        if (filterSubject == null) return;

        addToAutoDisposes(filterSubject.subscribe(region -> {
            showFilterDialog(region);
        }));
    }

    private void showFilterDialog(Integer region) throws Exception {
        NovelTagSelectDialog dialog = new NovelTagSelectDialog();
        dialog.setTagContext(tagModel);
        // The dialog is shown through the fragment's FragmentManager with an empty tag string, and
        // it shares the same NovelTagContext.
        dialog.show(mCallerContext.mFragment.getFragmentManager(), "");
        reportFilterClick();
    }

    public final void reportFilterClick() {
        BookTag tag = mCallerContext.mCurBookTag;
        // The event carries the current tag's id and name from the caller context; a null tag
        // sends 0 and an empty name.
        ConanReporter.reportShowEvent(ShowMetaData.obtain()
                .setPageName("NOVEL_SECOND_CLASS")
                .setPageParams(ConanLogExpParam.obtain()
                        .setPhotoId(tag != null ? tag.getId() : 0L)
                        .setTubeName(tag != null ? tag.getName() : "")
                        .build())
                .setElementName("NOVEL_HALF_SCREEN_TAG_FILTER"));
    }
}
