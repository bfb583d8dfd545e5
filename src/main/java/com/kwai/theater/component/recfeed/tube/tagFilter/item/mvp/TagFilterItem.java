/*
 * Base presenter type that binds one TagInfo tag through the shared TagFilterItemContext holder.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.framework.core.model.TagInfo;

public class TagFilterItem extends RecyclerItemPresenter<TagInfo, TagFilterItemContext> {
}
