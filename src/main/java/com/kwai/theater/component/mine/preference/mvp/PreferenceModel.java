/*
 * Holds the preference page's shared state: the loaded groups in pageList, the fragment that
 * back-press handlers register with, and two id lists. selectedIds tracks the current choices and
 * savedIds a snapshot of them. Both are filled by the same walk over every group's options in page
 * order, so presenters can compare them with List.equals to detect unsaved changes.
 */
package com.kwai.theater.component.mine.preference.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.mine.model.PreferenceOption;
import com.kwai.theater.component.mine.model.PreferenceResultData;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.framework.base.compact.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PreferenceModel extends BaseMvpModel<PreferenceResultData, UserPreferenceInfo> {
    public BaseFragment backPressHandler;
    public List<Integer> selectedIds = new ArrayList<>();
    /**
     * Only snapshotSelectedIds writes this list in the code here; an order-sensitive equals
     * against selectedIds decides whether save is enabled and whether exit asks first.
     */
    public List<Integer> savedIds = new ArrayList<>();

    public void snapshotSelectedIds() {
        collectSelectedIds(savedIds);
    }

    /**
     * Rebuilds selectedIds from every group's selected flags, in the order snapshotSelectedIds
     * uses, so groups whose rows are off screen keep their ids.
     */
    public void rebuildSelectedIds() {
        collectSelectedIds(selectedIds);
    }

    /**
     * Empties the target before filling it, so repeated calls never leave old ids behind; if
     * pageList has no items, the list ends up empty.
     */
    private void collectSelectedIds(List<Integer> ids) {
        ids.clear();
        final List<UserPreferenceInfo> items = pageList.getItems();
        if (items != null) {
            for (UserPreferenceInfo item : items) {
                for (PreferenceOption option : item.options) {
                    if (option.selected) {
                        ids.add(option.id);
                    }
                }
            }
        }
    }
}
