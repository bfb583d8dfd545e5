/*
 * Routes kxb logging into the Kop log service: each of the four levels forwards tag, message and
 * optional throwable unchanged to the matching method of the wrapped service.
 */
package com.kwai.kop.internal.kxb.services

import com.kwai.kop.services.IKopLogService
import com.kwai.kxb.service.ILogService

internal class KopKxbLogService(private val mKopLogService: IKopLogService) : ILogService {
    override fun d(tag: String, msg: String, throwable: Throwable?) {
        mKopLogService.d(tag, msg, throwable)
    }

    override fun e(tag: String, msg: String, throwable: Throwable?) {
        mKopLogService.e(tag, msg, throwable)
    }

    override fun i(tag: String, msg: String, throwable: Throwable?) {
        mKopLogService.i(tag, msg, throwable)
    }

    override fun w(tag: String, msg: String, throwable: Throwable?) {
        mKopLogService.w(tag, msg, throwable)
    }
}
