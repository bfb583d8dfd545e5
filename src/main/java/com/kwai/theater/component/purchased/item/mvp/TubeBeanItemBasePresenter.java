/*
 * Typed base for presenters of TubeBeanInfo rows, tying each one to the TubeBeanInfo row context.
 */
package com.kwai.theater.component.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanItemBasePresenter
        extends RecyclerItemBasePresenter<TubeBeanInfo, TubeBeanItemCallerContext> {
}
