/*
 * Ties every tag filter item presenter to a TagInfo model and the shared tag filter caller
 * context.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TagInfo;

public class TubeHomeTagFilterItemBasePresenter
        extends RecyclerItemBasePresenter<TagInfo, TubeTagFilterItemCallerContext> {
}
