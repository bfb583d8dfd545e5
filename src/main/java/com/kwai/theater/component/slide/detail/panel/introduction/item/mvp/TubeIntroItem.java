/*
 * Marks a presenter as one that binds one TubeInfo row of the introduction panel list, with
 * TubeIntroModel as its holder type.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class TubeIntroItem extends RecyclerItemPresenter<TubeInfo, TubeIntroModel> {
}
