/*
 * Per-row context passed to each preference group's presenters: the inherited data holds the
 * group, state is the page's shared PreferenceModel, and adapter is what a tag tap redraws.
 */
package com.kwai.theater.component.mine.preference.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.mine.preference.model.UserPreferenceInfo;

public class PreferenceItemHolder extends RecyclerItemHolder.ItemHolder<UserPreferenceInfo> {

    public PreferenceModel state;
    public RecyclerAdapter<UserPreferenceInfo, ?> adapter;
}
