/*
 * Builds reader analytics events for a collect-button click, a collect result and a download
 * result, and hands them to ConanLogReporter. The click and collect-result events go through
 * metadata builders, with the page params built from the book by ConanLogExpParam. The download
 * result fills raw ClientEvent packages and a task event builder instead. Both result methods
 * catch any Throwable and report it to ServiceProvider, so a logging failure does not reach the
 * caller.
 */
package com.kuaishou.novel.read.log

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.velbeno.gifshow.log.model.LogEventBuilder

object ReaderLogHelper {
    /**
     * Positions 1, 2 and 5 all map to the detail page name; null or any other value, such as 0 or
     * 6, gives an empty string.
     */
    fun getPageName(position: Int?): String {
        return when (position) {
            3 -> "NOVEL_READER_INTRODUCTION"
            4 -> "NOVEL_READER_ENDING"
            2 -> "NOVEL_READER_DETAIL"
            1, 5 -> "NOVEL_READER_DETAIL"
            else -> ""
        }
    }

    /**
     * A null position sends a null page name, not the empty string that getPageName would return.
     * There is no try/catch here, so an exception from the reporter propagates to the caller.
     */
    fun logCollectClick(book: Book?, position: Int?, logElementParam: String) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName(position?.let { getPageName(it) })
                        .setPageParams(
                                ConanLogExpParam.obtain()
                                        .setBookInfo(book)
                                        .build()
                        )
                        .setElementName("NOVEL_COLLECT_BUTTON")
                        .setElementParams(logElementParam)
        )

    }

    /**
     * The page is used as given and is not mapped through getPageName.
     */
    fun logCollectResult(book: Book?, page: String?, logElementParam: String?, success: Boolean) {
        try {
            ConanLogReporter.logTaskEvent(
                    TaskMetaData.obtain(book)
                            .setPageName(page)
                            .setPageParams(
                                    ConanLogExpParam.obtain()
                                            .setBookInfo(book)
                                            .build()
                            )
                            .setElementName("NOVEL_COLLECT_RESULT")
                            .setElementParams(logElementParam)
                            // 7 marks success, 8 failure
                            .setStatus(if (success) 7 else 8)
            )
        } catch (th: Throwable) {
            ServiceProvider.reportSdkCaughtException(th)
        }
    }

    fun logDownloadResult(book: Book?, page: String?, logElementParam: String, success: Boolean) {
        try {
            // The element package carries the action name and the caller's params, while the url
            // package carries the page and the book params.
            val elementPackage = ClientEvent.ElementPackage().apply {
                action2 = "NOVEL_DOWNLOAD_RESULT"
                params = logElementParam
            }
            val urlPackage = ClientEvent.UrlPackage().apply {
                page2 = page
                params =
                        ConanLogExpParam.obtain()
                                .setBookInfo(book)
                                .build()
            }
            // Uses the same 7/8 status split as logCollectResult, and the action name passed here
            // matches the one set on the element package.
            ConanLogReporter.logTaskEvent(
                    book,
                    LogEventBuilder.TaskEventBuilder.newBuilder(
                            if (success) 7 else 8,
                            "NOVEL_DOWNLOAD_RESULT"
                    )
                            .setUrlPackage(urlPackage)
                            .setElementPackage(elementPackage)
            )
        } catch (th: Throwable) {
            ServiceProvider.reportSdkCaughtException(th)
        }
    }

}
