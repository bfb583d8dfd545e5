/*
 * Recycler item presenter bound to one UserPreferenceInfo group; it adds nothing of its own and is
 * the base of PreferenceTagPresenter.
 */
package com.kwai.theater.component.mine.preference.presenter;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.mine.preference.mvp.PreferenceItem;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;

public class PreferenceItemPresenter
        extends RecyclerItemPresenter<UserPreferenceInfo, PreferenceItem> {}
