/*
 * Per-row context for the category rows, carrying the adapter that draws them and the page-level
 * PreferenceCallerContext with its shared selection lists.
 */
package com.kwai.theater.component.mine.preference.mvp;

import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;

public class PreferenceItemCallerContext
        extends PresenterHolder.RecyclerContext<UserPreferenceCategory> {

    public RecyclerAdapter<UserPreferenceCategory, ?> mRecyclerAdapter;
    public PreferenceCallerContext mPreferenceCallerContext;
}
