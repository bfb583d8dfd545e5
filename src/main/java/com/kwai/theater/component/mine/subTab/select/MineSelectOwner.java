/*
 * Holds the filter groups for a list screen and the tag the user picked from them, and turns that
 * choice into a query filter and a label. updateSelectInfoList replaces the groups and resets the
 * choice to the first group's first tag. updateSelectedTag records a later pick, and
 * getSelectedTag falls back to that first tag when nothing is stored. getQuerySelectInfo wraps the
 * chosen tag in a one-group list under the first group's id, and getSelectTagTip gives the tag's
 * name or the ALL_SELECT label. getSelectInfoList hands out the live list, so the groups are
 * shared with callers.
 */
package com.kwai.theater.component.mine.subTab.select;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.utility.ObjectUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MineSelectOwner {
    @NotNull
    public static final Companion Companion;

    @NotNull
    public static final String ALL_SELECT = "筛选";
    /**
     * Tag ids compared against TagInfo.id; a tag with ALL_SELECT_ID shows ALL_SELECT as its tip
     * instead of its own name.
     */
    public static final int ALL_SELECT_ID = 1;
    public static final int EARLIER_SELECT_ID = 6;
    public static final int MONTH_SELECT_ID = 5;
    public static final int TODAY_SELECT_ID = 2;
    public static final int WEEK_SELECT_ID = 4;
    public static final int YESTERDAY_SELECT_ID = 3;

    /**
     * Null means no tag is stored; getSelectedTag then resolves it to the first tag, while
     * selectHasNow reads this field directly and treats null as true.
     */
    @Nullable
    private TagInfo mLastSelectTag;

    /**
     * Created once and afterwards only cleared and refilled, so a reference taken from
     * getSelectInfoList keeps showing the current groups.
     */
    @NotNull
    private List<SelectInfo> mSelectInfoList;

    public MineSelectOwner() {
        if (PatchProxy.applyVoid(this, MineSelectOwner.class, "1")) {
            return;
        }
        this.mSelectInfoList = new ArrayList();
    }

    /**
     * Example: a tag with id 1 gives ALL_SELECT whatever its name; a tag with id 3 and name null
     * also gives ALL_SELECT; a null tag gives ALL_SELECT; any other tag gives its name.
     */
    private final String getSelectTip(TagInfo tagInfo) {
        String name;
        boolean isAllSelect = false;
        if (tagInfo != null && ALL_SELECT_ID == tagInfo.id) {
            isAllSelect = true;
        }
        if (!isAllSelect && tagInfo != null && (name = tagInfo.name) != null) {
            return name;
        }
        return ALL_SELECT;
    }

    @Nullable
    public final List<SelectInfo> getQuerySelectInfo() {
        // When the patch proxy returns anything other than PatchProxyResult.class, that value is
        // the result and the body is skipped; the same check starts the other patched methods.
        Object result = PatchProxy.apply(this, MineSelectOwner.class, "3");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // With no groups loaded there is no filter to send, so the caller gets null rather than an
        // empty list.
        if (ObjectUtil.isEmpty(this.mSelectInfoList)) {
            return null;
        }
        // Only the first group's id is used; the query always holds at most one group with exactly
        // one tag.
        SelectInfo selectInfo = this.mSelectInfoList.get(0);
        TagInfo selectedTag = getSelectedTag();
        List<SelectInfo> querySelectInfo = null;
        // The selected tag is null when nothing was picked and the first group has no tags, and
        // then the method returns null.
        if (selectedTag != null) {
            ArrayList<SelectInfo> arrayList = new ArrayList<>();
            SelectInfo queryInfo = new SelectInfo();
            queryInfo.id = selectInfo.id;
            queryInfo.tagInfoList = new ArrayList<>();
            queryInfo.tagInfoList.add(selectedTag);
            arrayList.add(queryInfo);
            querySelectInfo = arrayList;
        }
        return querySelectInfo;
    }

    @NotNull
    public final List<SelectInfo> getSelectInfoList() {
        return this.mSelectInfoList;
    }

    @NotNull
    public final String getSelectTagTip() {
        Object result = PatchProxy.apply(this, MineSelectOwner.class, "5");
        // The label follows getSelectedTag, so before any pick it names the first group's first
        // tag, unless that tag's id is ALL_SELECT_ID.
        return result != PatchProxyResult.class ? (String) result : getSelectTip(getSelectedTag());
    }

    /**
     * Falls back to the first tag of the first group when the user has not picked one yet. Returns
     * null if that tag list is missing or empty.
     */
    @Nullable
    public final TagInfo getSelectedTag() {
        Object result = PatchProxy.apply(this, MineSelectOwner.class, "2");
        if (result != PatchProxyResult.class) {
            return (TagInfo) result;
        }
        if (this.mLastSelectTag != null) {
            return this.mLastSelectTag;
        }
        return getFirstTag(this.mSelectInfoList);
    }

    /**
     * The first tag of the first group, or null when there is no group or that group's tag list is
     * missing or empty.
     */
    @Nullable
    private static TagInfo getFirstTag(List<? extends SelectInfo> selectInfoList) {
        if (ObjectUtil.isEmpty(selectInfoList)) {
            return null;
        }
        List<TagInfo> list = selectInfoList.get(0).tagInfoList;
        return ObjectUtil.isEmpty(list) ? null : list.get(0);
    }

    /**
     * True when no tag is stored or the stored tag's id is 1, 2, 4 or 5; false for 3, 6 or any
     * other id. This check skips the patch proxy and the first-tag fallback.
     */
    public final boolean selectHasNow() {
        TagInfo tagInfo = this.mLastSelectTag;
        if (tagInfo != null) {
            int id = tagInfo.id;
            if (id != 1 && id != 2 && id != 4 && id != 5) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * An empty input is ignored and leaves the current selection alone. Otherwise the selection
     * resets to the new first group's first tag. The list is replaced, so later calls drop the
     * groups loaded before.
     */
    public final void updateSelectInfoList(@NotNull List<? extends SelectInfo> selectInfoList) {
        if (PatchProxy.applyVoidOneRefs(selectInfoList, this, MineSelectOwner.class, "6")) {
            return;
        }
        // Throws if the caller passes null despite the annotation.
        Intrinsics.checkNotNullParameter(selectInfoList, "selectInfoList");
        if (ObjectUtil.isEmpty(selectInfoList)) {
            return;
        }
        // The selection is null if the first group's tag list is missing or empty.
        this.mLastSelectTag = getFirstTag(selectInfoList);
        this.mSelectInfoList.clear();
        this.mSelectInfoList.addAll(selectInfoList);
    }

    public final boolean updateSelectedTag(@Nullable TagInfo tagInfo) {
        Object result = PatchProxy.applyOneRefs(tagInfo, this, MineSelectOwner.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Returns true only when the stored tag changes; a null tag, or one equal to the stored
        // tag by equals, leaves the state alone and returns false.
        if (tagInfo != null && !Intrinsics.areEqual(this.mLastSelectTag, tagInfo)) {
            this.mLastSelectTag = tagInfo;
            return true;
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public enum Scene {
        HISTORY,
        CHASE
    }

    static {
        // The companion instance is created once when the class loads.
        Companion companion = new Companion(null);
        Companion = companion;
    }
}
