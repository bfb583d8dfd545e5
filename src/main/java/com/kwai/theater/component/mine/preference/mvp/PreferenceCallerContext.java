/*
 * Holds the state that the preference page's presenters share: the hosting fragment and two lists
 * of option ids. One list is a snapshot of the ids selected when the page loaded, and the other is
 * the current selection. Both lists are filled by the same walk over every option of every
 * category in the page list. Presenters compare the two lists to decide whether the user changed
 * anything.
 */
package com.kwai.theater.component.mine.preference.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.base.popup.model.UserPreferenceOption;
import com.kwai.theater.component.mine.preference.model.PreferenceResultData;
import com.kwai.theater.framework.base.compact.BaseKSFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreferenceCallerContext extends RecyclerViewCallerContext<PreferenceResultData, UserPreferenceCategory> {

    /**
     * Fragment that PreferenceBackPresenter registers its back-key handler on.
     */
    public BaseKSFragment mFragment;

    /**
     * Current selection; Reset clears it, and rebuildSelectedList recreates it from the options'
     * selected flags.
     */
    public List<Integer> mPreferenceSelectedList;

    /**
     * Baseline selection. It is only meaningful if saved after the page list has items; otherwise
     * it stays empty and any selection counts as a change.
     */
    public List<Integer> mOriginSelectedList;

    public PreferenceCallerContext() {
        if (PatchProxy.applyVoid(this, PreferenceCallerContext.class, "1")) {
            return;
        }
        mPreferenceSelectedList = new ArrayList();
        mOriginSelectedList = new ArrayList();
    }

    /**
     * Copies the selected ids into the baseline list so later comparisons can detect edits.
     */
    public void saveOriSelectedList() {
        if (PatchProxy.applyVoid(this, PreferenceCallerContext.class, "2")) {
            return;
        }
        collectSelectedIds(mOriginSelectedList);
    }

    /**
     * Rebuilds mPreferenceSelectedList from every category's selected flags, in the order
     * saveOriSelectedList uses, so categories whose rows are off screen keep their ids.
     */
    public void rebuildSelectedList() {
        collectSelectedIds(mPreferenceSelectedList);
    }

    /**
     * Clears the target list first, so repeated calls never duplicate ids; a null item list leaves
     * it empty. The order is category order, then option order: with A = [1 selected, 2] and B =
     * [3 selected], the result is [1, 3].
     */
    private void collectSelectedIds(List<Integer> list) {
        list.clear();
        List<UserPreferenceCategory> items = mPageList.getItems();
        if (items != null) {
            Iterator<UserPreferenceCategory> it = items.iterator();
            while (it.hasNext()) {
                for (UserPreferenceOption userPreferenceOption : it.next().options) {
                    if (userPreferenceOption.selected) {
                        list.add(userPreferenceOption.id);
                    }
                }
            }
        }
    }
}
