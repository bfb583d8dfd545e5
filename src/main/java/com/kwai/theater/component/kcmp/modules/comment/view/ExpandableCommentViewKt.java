/*
 * Holds a single private string constant and declares no methods.
 */
package com.kwai.theater.component.kcmp.modules.comment.view;

import org.jetbrains.annotations.NotNull;

public final class ExpandableCommentViewKt {
    @NotNull
    private static final String TAG = "ExpandableCommentView";
}
