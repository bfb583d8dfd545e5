/*
 * Singleton factory that gives the render layer a new ExpandableCommentTextShadowExport on each
 * call, unless the patch proxy supplies a replacement.
 */
package com.kwai.theater.component.kcmp.codehandler

import com.kwai.kcmp.core.render.android.export.IKuiklyRenderShadowExport
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.kcmp.modules.comment.view.ExpandableCommentTextShadowExport

object ExpandableCommentShadowFactory : () -> IKuiklyRenderShadowExport {
    override fun invoke(): IKuiklyRenderShadowExport {
        val result = PatchProxy.apply(
            this,
            ExpandableCommentShadowFactory::class.java,
            "1"
        )
        // The PatchProxyResult class object is the marker meaning no patch applied.
        if (result != PatchProxyResult::class.java) {
            return result as IKuiklyRenderShadowExport
        }
        return ExpandableCommentTextShadowExport()
    }
}
