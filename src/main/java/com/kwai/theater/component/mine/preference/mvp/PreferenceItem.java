/*
 * Holds one preference group as list data, along with the adapter that shows the groups and the
 * shared model that the option presenter reads and changes.
 */
package com.kwai.theater.component.mine.preference.mvp;

import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;

public class PreferenceItem extends RecyclerItem.BaseListItem<UserPreferenceInfo> {

    public BaseRecyclerAdapter<UserPreferenceInfo, ?> adapter;

    public PreferenceModel model;
}
