/*
 * Single-method callback interface; onClick receives a non-null LinkAnnotation.
 */
package com.kwai.kcmp.compose.ui.text;

import org.jetbrains.annotations.NotNull;

public interface LinkInteractionListener {
    void onClick(@NotNull LinkAnnotation linkAnnotation);
}
