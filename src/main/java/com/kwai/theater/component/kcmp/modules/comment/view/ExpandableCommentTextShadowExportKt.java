/*
 * Holds a single private string constant, "ExpandableComment", and no methods.
 */
package com.kwai.theater.component.kcmp.modules.comment.view;

import org.jetbrains.annotations.NotNull;

public final class ExpandableCommentTextShadowExportKt {
    @NotNull
    private static final String TAG = "ExpandableComment";
}
