/*
 * Singleton factory that returns a new CommentDetailModule, typed as IKuiklyRenderModuleExport,
 * each time it is invoked.
 */
package com.kwai.theater.component.kcmp.codehandler

import com.kwai.kcmp.core.render.android.export.IKuiklyRenderModuleExport
import com.kwai.theater.component.kcmp.modules.comment.CommentDetailModule

object ContextCodeHandlerRegisterExternalModuleClosure1x1 : () -> IKuiklyRenderModuleExport {
    override fun invoke(): IKuiklyRenderModuleExport {
        return CommentDetailModule()
    }
}
