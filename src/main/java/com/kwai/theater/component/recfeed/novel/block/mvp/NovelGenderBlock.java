/*
 * Item holder that carries the feed's gender parameter and turns it into the refer label used in
 * report params.
 */
package com.kwai.theater.component.recfeed.novel.block.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.recfeed.novel.NovelGenderParam;
import com.kwai.theater.component.recfeed.novel.model.NovelFeedModel;

public class NovelGenderBlock extends RecyclerItemHolder.ItemHolder<NovelFeedModel> {
    public NovelGenderParam genderParam;

    public String getGenderText() {
        int gender = this.genderParam.mGender;
        // Gender 1 maps to BOY, 2 maps to GIRL, and any other value maps to an empty string.
        return gender == 1 ? "BOY" : gender == 2 ? "GIRL" : "";
    }
}
