/*
 * Extends the KWUI text props with the settings of an expandable comment: fold state, per-state
 * line limits, button labels and width, last-line padding and a list of span maps. Values arrive
 * either through typed setters or by key through setProp, which casts each known value into its
 * field.
 */
package com.kwai.theater.component.kcmp.modules.comment.view;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.text.KWUITextProps;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt__CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ExpandableCommentProps extends KWUITextProps {
    
    /**
     * Default collapse-button label, kept until the collapseButtonText prop or its setter replaces
     * it.
     */
    @NotNull
    private String collapseButtonText = "收起";
    private boolean isFold;
    /**
     * Separate from showExpandButton. setProp never writes this flag, so only setNeedExpandButton
     * moves it from false.
     */
    private boolean isNeedExpandButton;
    /**
     * Integer.MAX_VALUE leaves expanded text with no practical line cap, while folded text
     * defaults to one line.
     */
    private int maxLineOnExpand = Integer.MAX_VALUE;
    private int maxLineOnFold = 1;
    private boolean showExpandButton = true;
    
    @NotNull
    private String expandButtonText = "展开";
    
    /**
     * Starts as an empty list and never becomes null through setProp, because a non-list value
     * resets it to empty.
     */
    @NotNull
    private List<? extends Map<String, ? extends Object>> spans = CollectionsKt__CollectionsKt.emptyList();
    private float buttonWidth;
    private float lastLineRightPadding;
    
    public ExpandableCommentProps(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }
    
    public final float getButtonWidth() {
        return this.buttonWidth;
    }
    
    @NotNull
    public final String getCollapseButtonText() {
        return this.collapseButtonText;
    }
    
    @NotNull
    public final String getExpandButtonText() {
        return this.expandButtonText;
    }
    
    public final float getLastLineRightPadding() {
        return this.lastLineRightPadding;
    }
    
    public final int getMaxLineOnExpand() {
        return this.maxLineOnExpand;
    }
    
    public final int getMaxLineOnFold() {
        return this.maxLineOnFold;
    }
    
    public final boolean getShowExpandButton() {
        return this.showExpandButton;
    }
    
    @NotNull
    @SuppressWarnings("unchecked")
    public final List<Map<String, Object>> getSpans() {
        // Returns the stored list itself through an unchecked cast; neither the list nor its maps
        // are copied or checked.
        return (List<Map<String, Object>>) (List) this.spans;
    }
    
    public final boolean isFold() {
        return this.isFold;
    }
    
    public final boolean isNeedExpandButton() {
        return this.isNeedExpandButton;
    }
    
    public final void setButtonWidth(float buttonWidth) {
        this.buttonWidth = buttonWidth;
    }
    
    public final void setCollapseButtonText(@NotNull String collapseButtonText) {
        if (PatchProxy.applyVoidOneRefs(collapseButtonText, this, ExpandableCommentProps.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(collapseButtonText, "<set-?>");
        this.collapseButtonText = collapseButtonText;
    }
    
    public final void setExpandButtonText(@NotNull String expandButtonText) {
        if (PatchProxy.applyVoidOneRefs(expandButtonText, this, ExpandableCommentProps.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(expandButtonText, "<set-?>");
        this.expandButtonText = expandButtonText;
    }
    
    public final void setFold(boolean isFold) {
        this.isFold = isFold;
    }
    
    public final void setLastLineRightPadding(float lastLineRightPadding) {
        this.lastLineRightPadding = lastLineRightPadding;
    }
    
    public final void setMaxLineOnExpand(int maxLineOnExpand) {
        this.maxLineOnExpand = maxLineOnExpand;
    }
    
    public final void setMaxLineOnFold(int maxLineOnFold) {
        this.maxLineOnFold = maxLineOnFold;
    }
    
    public final void setNeedExpandButton(boolean isNeedExpandButton) {
        this.isNeedExpandButton = isNeedExpandButton;
    }
    
    @Override
    public boolean setProp(@NotNull String propKey, @NotNull Object propValue) {
        Object list;
        // A result other than the sentinel stands in for the whole method, including the call to
        // the base class.
        Object apply = PatchProxy.applyTwoRefs(propKey, propValue, this, ExpandableCommentProps.class, "4");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        Intrinsics.checkNotNullParameter(propKey, "propKey");
        Intrinsics.checkNotNullParameter(propValue, "propValue");
        // Each cast is exact for its key: maxLineOnFold and maxLineOnExpand need an Integer,
        // lastLineRightPadding a Float, and showExpandButton and isFold a Boolean. Any other type
        // throws ClassCastException before the base class sees the prop.
        switch (propKey) {
            case "maxLineOnExpand":
                this.maxLineOnExpand = ((Integer) propValue).intValue();
                break;
            case "collapseButtonText":
                this.collapseButtonText = (String) propValue;
                break;
            case "lastLineRightPadding":
                this.lastLineRightPadding = ((Float) propValue).floatValue();
                break;
            case "maxLineOnFold":
                this.maxLineOnFold = ((Integer) propValue).intValue();
                break;
            case "showExpandButton":
                this.showExpandButton = ((Boolean) propValue).booleanValue();
                break;
            case "expandButtonText":
                this.expandButtonText = (String) propValue;
                break;
            case "isFold":
                this.isFold = ((Boolean) propValue).booleanValue();
                break;
            // Accepts any Number, so Integer 48 and Double 48.0 both store 48.0f.
            case "buttonWidth":
                this.buttonWidth = ((Number) propValue).floatValue();
                break;
            case "spans":
                // A value that is not a List, such as a Map, raises no error; spans goes back to
                // the empty list.
                if (propValue instanceof List) {
                    list = propValue;
                } else {
                    list = null;
                }
                this.spans = (List) list;
                if (list == null) {
                    this.spans = CollectionsKt__CollectionsKt.emptyList();
                }
                break;
            // Unknown keys change no field here and are left to the base class.
            default:
                break;
        }
        // Every key, handled above or not, reaches the base setProp, and its boolean is what
        // callers get back.
        return super.setProp(propKey, propValue);
    }

    public final void setShowExpandButton(boolean showExpandButton) {
        this.showExpandButton = showExpandButton;
    }

    public final void setSpans(@NotNull List<? extends Map<String, ? extends Object>> spans) {
        if (PatchProxy.applyVoidOneRefs(spans, this, ExpandableCommentProps.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(spans, "<set-?>");
        this.spans = spans;
    }
}
