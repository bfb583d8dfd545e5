package com.kwai.theater.component.novel.tag.presenter;

import com.kuaishou.athena.reader_core.model.BookTag;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.novel.tag.TagContext;
import com.kwai.theater.component.novel.tag.dialog.BottomTagDialog;
import com.kwai.theater.component.novel.tag.mvp.TagBookPresenter;

import io.reactivex.subjects.PublishSubject;

/**
 * Opens the tag filter bottom dialog each time the tag context's signal emits, and reports the
 * show.
 */
public class TagFilterButtonPresenter extends TagBookPresenter {

    public final TagContext tagModel;
    public PublishSubject<Integer> filterSubject;

    public TagFilterButtonPresenter(TagContext tagModel) {
        this.tagModel = tagModel;
        filterSubject = tagModel.getShowTagSelectDialogSignal();
    }

    @Override
    public void onBind() {
        super.onBind();
        // Without a signal there is nothing to subscribe to, so the button stays inert.
        if (filterSubject == null) return;

        // addDisposable ties the subscription to this presenter so it is not left running after
        // the presenter.
        addDisposable(filterSubject.subscribe(region -> {
            showFilterDialog(region);
        }));
    }

    /**
     * The emitted region value is not used; every emission opens a new dialog.
     */
    private void showFilterDialog(Integer region) throws Exception {
        BottomTagDialog dialog = new BottomTagDialog();
        dialog.setTagContext(tagModel);
        dialog.show(bookView.fragment.getFragmentManager(), "");
        reportFilterClick();
    }

    public final void reportFilterClick() {
        BookTag tag = bookView.bookTag;
        // A missing tag is reported as id 0 with an empty name.
        ConanReporter.reportShowEvent(ShowMetaData.obtain()
                .setPageName("NOVEL_SECOND_CLASS")
                .setPageParams(ConanParams.create()
                        .setPhotoId(tag != null ? tag.getId() : 0L)
                        .setTubeName(tag != null ? tag.getName() : "")
                        .build())
                .setElementName("NOVEL_HALF_SCREEN_TAG_FILTER"));
    }
}
