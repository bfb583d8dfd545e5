/*
 * Makes a bound tag item open the books for that tag. On bind, the whole item view gets a click
 * listener. A click looks up the novel component, reports a click event carrying the tag name and
 * gender, then asks the component to open the reader with the tag's id, name and gender. If no
 * component is registered, nothing is reported and nothing opens.
 */
package com.kwai.theater.component.recfeed.novel.block.tag.item.presenter;

import android.view.View;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.api.novel.NovelComponent;
import com.kwai.theater.component.recfeed.novel.block.tag.item.mvp.BookTagItemData;
import com.kwai.theater.component.recfeed.novel.block.tag.item.mvp.BookTagItemView;
import com.kwai.theater.framework.core.components.ComponentManager;

public class BookTagClickPresenter extends BookTagItemView {

    @Override
    public void onBindData() {
        super.onBindData();

        // With no item view there is nothing to attach to, so the tag stays unclickable.
        if (getItemView() != null) {
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTagBooks();
                }
            });
        }
    }

    /**
     * Refer is "BOY" only when mGender is 1; any other value, including 0, is reported as "GIRL".
     */
    public final void reportClick(String tag) {
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setElementName("NOVEL_CONTENT_MODULE")
                .setPageName("NOVEL_BOOK_MALL")
                .setPageParams(ConanRequestParams.create()
                        .setRefer(((BookTagItemData) model).genderParam.mGender == 1 ? "BOY" : "GIRL")
                        .toJsonString())
                .setElementParams(ConanRequestParams.create()
                        .setTargetUrl("TAG_LIST")
                        .setTitle("LABEL")
                        .setPageSource(tag)
                        .toJsonString()));
    }

    public final void openTagBooks() {
        NovelComponent novelComponent =
                ComponentManager.getComponent(NovelComponent.class);
        // The report sits inside this check, so clicks are only counted when navigation can
        // actually happen.
        if (novelComponent != null) {
            reportClick(((BookTagItemData)model).item.getName());
            novelComponent.openBookReader(getContext(), ((BookTagItemData)model).item.getId(), ((BookTagItemData)model).item.getName(),
                    ((BookTagItemData)model).genderParam.mGender);
        }
    }

}
