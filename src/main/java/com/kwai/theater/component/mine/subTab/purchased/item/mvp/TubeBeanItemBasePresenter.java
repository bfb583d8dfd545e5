/*
 * Ties the generic recycler item presenter to TubeBeanInfo rows and their own item caller context.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanItemBasePresenter extends RecyclerItemBasePresenter<TubeBeanInfo, TubeBeanItemCallerContext> {
}
