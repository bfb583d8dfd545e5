/*
 * Singleton factory that returns a new ExpandableCommentTextShadowExport, typed as
 * IKuiklyRenderShadowExport, each time it is invoked.
 */
package com.kwai.theater.component.kcmp.codehandler

import com.kwai.kcmp.core.render.android.export.IKuiklyRenderShadowExport
import com.kwai.theater.component.kcmp.modules.comment.view.ExpandableCommentTextShadowExport

object ContextCodeHandlerRegisterExternalRenderViewClosure1x2 : () -> IKuiklyRenderShadowExport {
    override fun invoke(): IKuiklyRenderShadowExport {
        return ExpandableCommentTextShadowExport()
    }
}
