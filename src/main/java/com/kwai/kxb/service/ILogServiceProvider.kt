/*
 * Supplies the ILogService instance through a single get call.
 */
package com.kwai.kxb.service

interface ILogServiceProvider {
    fun get(): ILogService
}
