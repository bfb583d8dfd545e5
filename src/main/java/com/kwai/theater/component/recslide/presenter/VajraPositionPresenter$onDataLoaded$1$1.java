/*
 * Adapts the adapter's item-click callback to the presenter, forwarding each tap's position and
 * item to onVajraItemClick on the presenter given at construction.
 */
package com.kwai.theater.component.recslide.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.response.model.DrawSelectTab;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class VajraPositionPresenter$onDataLoaded$1$1 implements VajraPositionAdapter.OnItemClickListener{

    public final VajraPositionPresenter presenter;

    public VajraPositionPresenter$onDataLoaded$1$1(VajraPositionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(int position, @NotNull DrawSelectTab drawSelectTab) {

        if (PatchProxy.applyVoidIntObject(VajraPositionPresenter$onDataLoaded$1$1.class, "1", this, position, drawSelectTab)) {
            return;
        }

        // A null item throws here, before the presenter is called.
        Intrinsics.checkNotNullParameter(drawSelectTab, "item");
        this.presenter.onVajraItemClick(position, drawSelectTab);
    }
}
