package com.kwai.theater.component.mine.subTab.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kwai.theater.framework.core.model.SelectInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** The filter of a mine sub tab, as the option groups from the server set it. */
public class MineSelectOwnerTest {

    @Test
    public void firstGroupWithoutTagsLeavesTheFilterUnset() {
        SelectInfo group = new SelectInfo();
        group.tagInfoList = new ArrayList<>();
        MineSelectOwner owner = new MineSelectOwner();

        owner.updateSelectInfoList(Collections.singletonList(group));

        assertNull(owner.getSelectedTag());
        assertEquals(MineSelectOwner.ALL_SELECT, owner.getSelectTagTip());
    }
}
