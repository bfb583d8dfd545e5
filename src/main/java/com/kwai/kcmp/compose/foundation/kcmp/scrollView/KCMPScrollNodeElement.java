/*
 * Describes a scroll modifier as six immutable settings. create turns them into a fresh
 * KCMPScrollLayoutNode, and update copies them onto an existing one. equals and hashCode cover all
 * six values, so two elements with the same settings compare equal. inspectableProperties
 * publishes the same values under the name KCMScrollNode. Each overridden method with a patch hook
 * offers the call to it first and returns the patched result when one is given.
 */
package com.kwai.kcmp.compose.foundation.kcmp.scrollView;

import androidx.compose.runtime.internal.StabilityInferred;

import com.kwai.kcmp.compose.ui.node.ModifierNodeElement;
import com.kwai.kcmp.compose.ui.platform.InspectorInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1) public final class KCMPScrollNodeElement
        extends ModifierNodeElement<KCMPScrollLayoutNode> {
    public static final int $stable = 0;
    private final boolean scrollEnabled;
    private final boolean isVertical;
    private final boolean showScrollIndicator;
    /**
     * Compared with Intrinsics.areEqual, that is Number.equals, so the boxed type matters: Integer
     * 16 and Double 16.0 count as different settings.
     */
    @NotNull private final Number scrollEventThrottle;
    private final boolean bounces;
    private final boolean pagingEnabled;
    
    public KCMPScrollNodeElement(boolean scrollEnabled,
            boolean isVertical,
            boolean showScrollIndicator,
            @NotNull Number scrollEventThrottle,
            boolean bounces,
            boolean pagingEnabled) {
        super();
        // A null throttle fails here, before any field is assigned.
        Intrinsics.checkNotNullParameter(scrollEventThrottle, "scrollEventThrottle");
        this.scrollEnabled = scrollEnabled;
        this.isVertical = isVertical;
        this.showScrollIndicator = showScrollIndicator;
        this.scrollEventThrottle = scrollEventThrottle;
        this.bounces = bounces;
        this.pagingEnabled = pagingEnabled;
    }
    
    public final boolean getBounces() {
        return this.bounces;
    }
    
    public final boolean getPagingEnabled() {
        return this.pagingEnabled;
    }
    
    public final boolean getScrollEnabled() {
        return this.scrollEnabled;
    }
    
    @NotNull public final Number getScrollEventThrottle() {
        return this.scrollEventThrottle;
    }
    
    public final boolean getShowScrollIndicator() {
        return this.showScrollIndicator;
    }
    
    public final boolean isVertical() {
        return this.isVertical;
    }
    
    @Override public int hashCode() {
        // A patch result other than PatchProxyResult.class is used as the hash instead.
        Object r = PatchProxy.apply(this, KCMPScrollNodeElement.class, "3");
        if (r != PatchProxyResult.class) {return ((Number) r).intValue();}
        // Folds each field in with multiplier 31, in the same order equals compares them, so equal
        // elements hash alike. For example, scrollEnabled true gives 1231, then isVertical false
        // gives 1231 * 31 + 1237 = 39398.
        int result = Boolean.hashCode(this.scrollEnabled);
        result = result * 31 + Boolean.hashCode(this.isVertical);
        result = result * 31 + Boolean.hashCode(this.showScrollIndicator);
        result = result * 31 + this.scrollEventThrottle.hashCode();
        result = result * 31 + Boolean.hashCode(bounces);
        result = result * 31 + Boolean.hashCode(pagingEnabled);
        return result;
    }
    
    @Override public boolean equals(@Nullable Object other) {
        Object r = PatchProxy.applyOneRefs(other, this, KCMPScrollNodeElement.class, "4");
        if (r != PatchProxyResult.class) {return ((Boolean) r).booleanValue();}
        // Any object that is not a KCMPScrollNodeElement, including null, is unequal; otherwise
        // all six fields must match.
        if (!(other instanceof KCMPScrollNodeElement)) {return false;}
        return this.scrollEnabled == ((KCMPScrollNodeElement) other).scrollEnabled
                && this.isVertical == ((KCMPScrollNodeElement) other).isVertical
                && this.showScrollIndicator == ((KCMPScrollNodeElement) other).showScrollIndicator
                && Intrinsics.areEqual(scrollEventThrottle, ((KCMPScrollNodeElement) other).scrollEventThrottle)
                && bounces == ((KCMPScrollNodeElement) other).bounces
                && pagingEnabled == ((KCMPScrollNodeElement) other).pagingEnabled;
    }
    
    /**
     * Publishes the same six values under the node name KCMScrollNode for inspection tools.
     */
    @Override public void inspectableProperties(@NotNull InspectorInfo $this$inspectableProperties) {
        if (PatchProxy.applyVoidOneRefs($this$inspectableProperties, this, KCMPScrollNodeElement.class, "5")) {return;}
        Intrinsics.checkNotNullParameter($this$inspectableProperties, "<this>");
        $this$inspectableProperties.setName("KCMScrollNode");
        $this$inspectableProperties.getProperties().set("scrollEnabled", this.scrollEnabled);
        $this$inspectableProperties.getProperties().set("isVertical", this.isVertical);
        $this$inspectableProperties.getProperties().set("showScrollIndicator", this.showScrollIndicator);
        $this$inspectableProperties.getProperties().set("scrollEventThrottle", this.scrollEventThrottle);
        $this$inspectableProperties.getProperties().set("bounces", this.bounces);
        $this$inspectableProperties.getProperties().set("pagingEnabled", this.pagingEnabled);
    }
    
    /**
     * Builds a new node from all six settings, passed in constructor order.
     */
    @NotNull @Override public KCMPScrollLayoutNode create() {
        Object r = PatchProxy.apply(this, KCMPScrollNodeElement.class, "1");
        if (r != PatchProxyResult.class) {return (KCMPScrollLayoutNode) r;}
        return new KCMPScrollLayoutNode(scrollEnabled,
                isVertical,
                showScrollIndicator,
                scrollEventThrottle,
                bounces,
                pagingEnabled);
    }
    
    /**
     * Pushes every setting onto the given node, overwriting what it held; the node object stays
     * the same and only its values change.
     */
    @Override public void update(@NotNull KCMPScrollLayoutNode node) {
        if (PatchProxy.applyVoidOneRefs(node, this, KCMPScrollNodeElement.class, "2")) {return;}
        Intrinsics.checkNotNullParameter(node, "node");
        node.setScrollEnabled(this.scrollEnabled);
        node.setVertical(this.isVertical);
        node.setShowScrollIndicator(this.showScrollIndicator);
        node.setScrollEventThrottle(this.scrollEventThrottle);
        node.setBounces(bounces);
        node.setPagingEnabled(pagingEnabled);
    }
}
