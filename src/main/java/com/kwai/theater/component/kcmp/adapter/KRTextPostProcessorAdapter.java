/*
 * Post-processes text before the renderer shows it. The overload that takes a render context
 * defers to the interface default. The single-argument overload logs the input's font size and
 * returns the source text unchanged. Both overloads offer the call to PatchProxy first.
 */
package com.kwai.theater.component.kcmp.adapter;

import android.util.Log;

import com.kwai.kcmp.core.render.android.IKuiklyRenderContext;
import com.kwai.kcmp.core.render.android.adapter.IKRTextPostProcessorAdapter;
import com.kwai.kcmp.core.render.android.adapter.TextPostProcessorInput;
import com.kwai.kcmp.core.render.android.adapter.TextPostProcessorOutput;
import com.kwai.kcmp.core.render.android.css.ktx.KuiklyRenderExtensionKt;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KRTextPostProcessorAdapter implements IKRTextPostProcessorAdapter {
    @Override
    @NotNull
    public TextPostProcessorOutput onTextPostProcess(@Nullable IKuiklyRenderContext renderContext,
            @NotNull TextPostProcessorInput textPostProcessorInput) {
        Object apply = PatchProxy.applyTwoRefs(renderContext, textPostProcessorInput, this,
                KRTextPostProcessorAdapter.class, "2");
        if (apply != PatchProxyResult.class) {
            return (TextPostProcessorOutput) apply;
        }
        // Passes the render context through to the interface default untouched.
        return IKRTextPostProcessorAdapter.DefaultImpls.onTextPostProcess(this, renderContext, textPostProcessorInput);
    }

    @Override
    @NotNull
    public TextPostProcessorOutput onTextPostProcess(@NotNull TextPostProcessorInput textPostProcessorInput) {
        Object apply = PatchProxy.applyOneRefs(textPostProcessorInput, this, KRTextPostProcessorAdapter.class, "1");
        if (apply != PatchProxyResult.class) {
            return (TextPostProcessorOutput) apply;
        }
        Intrinsics.checkNotNullParameter(textPostProcessorInput, "inputParams");
        // The font size goes through toPxF only for this debug log; it has no effect on the
        // output.
        Log.d("CR7", "fontSize: " + KuiklyRenderExtensionKt.toPxF(textPostProcessorInput.getTextProps().getFontSize()));
        // The output wraps the same source text, so the text is not altered; e.g. input "abc"
        // yields output "abc".
        return new TextPostProcessorOutput(textPostProcessorInput.getSourceText());
    }
}
