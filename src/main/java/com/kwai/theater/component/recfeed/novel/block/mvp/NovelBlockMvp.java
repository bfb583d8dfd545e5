/*
 * Fixes the generic recycler presenter to novel feed data, with the gender-aware item holder as
 * its caller context.
 */
package com.kwai.theater.component.recfeed.novel.block.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.recfeed.novel.model.NovelFeedModel;

public class NovelBlockMvp extends RecyclerItemPresenter<NovelFeedModel, NovelGenderBlock> {
}
