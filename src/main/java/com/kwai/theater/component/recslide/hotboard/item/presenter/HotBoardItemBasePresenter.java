/*
 * Base for hot board item presenters, typing them on a TubeInfo model and
 * HotBoardItemCallerContext so subclasses can read its board fields.
 */
package com.kwai.theater.component.recslide.hotboard.item.presenter;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.recslide.hotboard.item.mvp.HotBoardItemCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HotBoardItemBasePresenter
    extends RecyclerItemBasePresenter<TubeInfo, HotBoardItemCallerContext> {}
