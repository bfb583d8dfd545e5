/*
 * Makes a tag row clickable. On tap it logs a label click and opens the filter page with the tag's
 * id and name and the block's gender. The listener is attached on each bind and reads the row's
 * model only when the tap happens. A recycled row therefore acts on the tag it currently shows.
 */
package com.kwai.theater.component.recfeed.novel.block.tag.item.presenter;

import android.view.View;

import com.kwai.theater.component.api.novel.NovelHomeComponent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.recfeed.novel.block.tag.item.mvp.NovelTagListItemBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class NovelTagClickPresenter extends NovelTagListItemBasePresenter {
    /**
     * Does nothing, not even logging, when the novel home component is not registered. Unlike the
     * block's more bar, this logs the event before the page opens.
     */
    private void handleJumpEvent() {
        final NovelHomeComponent component = ComponentsManager.get(NovelHomeComponent.class);
        if (component != null) {
            handleButtonClickEvent(mCallerContext.mModel.getName());
            component.openNovelFilterPage(getContext(),
                    mCallerContext.mModel.getId(), mCallerContext.mModel.getName(), mCallerContext.mGenderParam.mGender
            );
        }
    }

    /**
     * The tab type comes from the gender: 1 logs BOY, and any other value, such as 0 or 2, logs
     * GIRL.
     */
    private void handleButtonClickEvent(String tagName) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setElementName("NOVEL_CONTENT_MODULE")
                        .setPageName("NOVEL_BOOK_MALL")
                        .setPageParams(
                                ConanLogExpParam.obtain()
                                        .setTabType(mCallerContext.mGenderParam.mGender == 1 ? "BOY" : "GIRL")
                                        .build()
                        )
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setModuleType("TAG_LIST")
                                        .setButtonType("LABEL")
                                        .setButtonName(tagName)
                                        .build()
                        )
        );
    }

    @Override
    public void onBind() {
        super.onBind();
        // With no root view the listener is not set, and the row cannot be clicked.
        if (getRootView() != null) {
            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleJumpEvent();
                }
            });
        }
    }
}
