/*
 * A minimal layout node that keeps an ordered list of children and a computed layout box.
 * calculateLayout measures nothing: it records origin 0, 0 with the given width and height,
 * treating null as 0. reset empties the children and sets the box back to all zeros. setBorder and
 * setPadding do nothing after their PatchProxy checks, so edges have no effect on the box.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 可视为一个简单的布局节点
 */
public final class SimpleYogaNodeImpl implements ISimpleYogaNode {
    /**
     * Kept in insertion order. The same child can appear twice, because insertChild does not check
     * for duplicates.
     */
    @NotNull
    private List<ISimpleYogaNode> children;
    /**
     * calculateLayout and reset assign a new ComputedLayout here instead of editing the existing
     * one.
     */
    @NotNull
    private ComputedLayout computedLayout;

    public SimpleYogaNodeImpl() {
        if (PatchProxy.applyVoid(this, SimpleYogaNodeImpl.class, "1")) {
            return;
        }
        children = new ArrayList<>();
        computedLayout = new ComputedLayout(0F, 0F, 0F, 0F);
    }

    @Override
    public void setBorder(@NotNull SimpleYogaEdge edge, int index) {
        if (PatchProxy.applyVoidObjectInt(SimpleYogaNodeImpl.class, "2", this, edge, index)) {
            return;
        }
    }

    @Override
    public void setPadding(@NotNull SimpleYogaEdge edge, float value) {
        if (PatchProxy.applyVoidObjectFloat(SimpleYogaNodeImpl.class, "3", this, edge, value)) {
            return;
        }
    }

    @Override
    public void insertChild(@NotNull ISimpleYogaNode child, int index) {
        if (PatchProxy.applyVoidObjectInt(SimpleYogaNodeImpl.class, "4", this, child, index)) {
            return;
        }

        // Any index at or past the end appends. For example, index 10 on a 3-child list adds at
        // position 3. A negative index reaches List.add and throws IndexOutOfBoundsException.
        if (index >= children.size()) {
            children.add(child);
        } else {
            children.add(index, child);
        }
    }

    @Override
    public boolean removeChild(@NotNull ISimpleYogaNode child) {
        Object result = PatchProxy.applyOneRefs(child, this, SimpleYogaNodeImpl.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Removes only the first occurrence found by equals, and returns false if the child is not
        // in the list.
        return children.remove(child);
    }

    @Override
    public int getChildCount() {
        Object result = PatchProxy.apply(this, SimpleYogaNodeImpl.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return children.size();
    }

    @Override
    public void calculateLayout(@Nullable Float width, @Nullable Float height) {
        if (PatchProxy.applyVoidTwoRefs(width, height, this, SimpleYogaNodeImpl.class, "7")) {
            return;
        }
        // A null dimension becomes 0. For example, (320f, null) builds ComputedLayout(0, 0, 320,
        // 0).
        computedLayout = new ComputedLayout(0F, 0F, (width != null) ? width.floatValue() : 0.0F, (height != null) ? height.floatValue() : 0.0F);
    }

    @NotNull
    @Override
    public ComputedLayout getComputedLayout() {
        // Unlike the other methods, this getter has no PatchProxy check and returns the current
        // box directly.
        return computedLayout;
    }

    @Override
    public void reset() {
        if (PatchProxy.applyVoid(this, SimpleYogaNodeImpl.class, "8")) {
            return;
        }
        // Together these two lines leave the node as the constructor left it: no children and a
        // zero box.
        children.clear();
        computedLayout = new ComputedLayout(0F, 0F, 0F, 0F);
    }
}
