/*
 * Lets an object carry a render context that can be read or replaced, with null allowed both ways.
 */
package com.kwai.kcmp.core.render.android;

import org.jetbrains.annotations.Nullable;

public interface IKuiklyRenderContextWrapper {
    @Nullable
    IKuiklyRenderContext getKuiklyRenderContext();

    void setKuiklyRenderContext(@Nullable IKuiklyRenderContext iKuiklyRenderContext);
}
