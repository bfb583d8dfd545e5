/*
 * Base type for presenters of one category row, binding a UserPreferenceCategory with the
 * row-level PreferenceItemCallerContext; it adds no behavior.
 */
package com.kwai.theater.component.mine.preference.presenter;

import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.mine.preference.mvp.PreferenceItemCallerContext;

public class PreferenceItemBasePresenter
        extends RecyclerItemBasePresenter<UserPreferenceCategory, PreferenceItemCallerContext> {}
