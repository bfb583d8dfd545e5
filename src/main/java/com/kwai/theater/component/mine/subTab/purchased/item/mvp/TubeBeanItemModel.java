/*
 * Base for bean-row presenters, pairing TubeBeanInfo with TubeBeanItemData context.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanItemModel extends RecyclerItemPresenter<TubeBeanInfo, TubeBeanItemData> {
}
