/*
 * Reports reader analytics events through ConanLogReporter from a single shared instance.
 * getPageName turns a numeric page code into a page name, which the collect-click event uses. The
 * collect-result and download-result events take the page name as a string and report status 7 on
 * success or 8 on failure. Each method first offers its call to PatchProxy and returns at once if
 * the proxy handles it. The two result loggers catch any Throwable and report it through
 * ServiceProvider rather than letting it reach the caller.
 */
package com.kuaishou.novel.read.log;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReaderLogHelper {
    @NotNull
    public static final ReaderLogHelper INSTANCE = new ReaderLogHelper();
    
    private ReaderLogHelper() {
    }
    
    @NotNull
    public final String getPageName(@Nullable Integer num) {
        // A result other than the PatchProxyResult.class sentinel replaces the whole method's
        // result.
        Object proxy = PatchProxy.applyOneRefs(num, this, ReaderLogHelper.class, "1");
        if (proxy != PatchProxyResult.class) {
            return (String) proxy;
        }
        // Maps 3 to the introduction page, 4 to the ending page, and 1, 2 or 5 to the detail page;
        // null or any other code, such as 0, yields an empty string.
        return (num != null && num.intValue() == 3) ? "NOVEL_READER_INTRODUCTION" : (num != null && num.intValue() == 4) ? "NOVEL_READER_ENDING" : ((num != null && num.intValue() == 2) || (num != null && num.intValue() == 1) || (num != null && num.intValue() == 5)) ? "NOVEL_READER_DETAIL" : "";
    }
    
    public final void logCollectClick(@Nullable Book book, @Nullable Integer num, @NotNull String str) {
        if (PatchProxy.applyVoidThreeRefs(book, num, str, this, ReaderLogHelper.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(str, "logElementParam");
        ClickMetaData obj = ClickMetaData.obtain();
        // A null code gives a null page name, not the empty string that getPageName would return.
        ConanLogReporter.logClickEvent(obj.setPageName((num != null) ? INSTANCE.getPageName(num) : null)
                .setPageParams(ConanLogExpParam.obtain().setBookInfo(book).build())
                .setElementName("NOVEL_COLLECT_BUTTON")
                .setElementParams(str));
    }
    
    public final void logCollectResult(@Nullable Book book, @Nullable String str, @NotNull String str2, boolean success) {
        // isSupport is checked first, so the four-argument proxy call happens only when the class
        // is supported.
        if (PatchProxy.isSupport(ReaderLogHelper.class) && PatchProxy.applyVoidFourRefs(book, str, str2, success, this, ReaderLogHelper.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(str2, "logElementParam");
        try {
            ConanLogReporter.logTaskEvent(TaskMetaData.obtain(book).setPageName(str)
                    .setPageParams(ConanLogExpParam.obtain().setBookInfo(book).build())
                    .setElementName("NOVEL_COLLECT_RESULT")
                    .setElementParams(str2)
                    .setStatus(success ? 7 : 8));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
    
    public final void logDownloadResult(@Nullable Book book, @Nullable String page2, @NotNull String params, boolean success) {
        if (PatchProxy.isSupport(ReaderLogHelper.class) && PatchProxy.applyVoidFourRefs(book, page2, params, success, this, ReaderLogHelper.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(params, "logElementParam");
        try {
            // Unlike the collect result, this event is assembled by hand: the element package
            // carries the action name and params, and the URL package carries the page and the
            // book's info.
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "NOVEL_DOWNLOAD_RESULT";
            elementPackage.params = params;
            ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
            urlPackage.page2 = page2;
            urlPackage.params = ConanLogExpParam.obtain().setBookInfo(book).build();
            ConanLogReporter.logTaskEvent(book,
                    LogEventBuilder.TaskEventBuilder.newBuilder(success ? 7 : 8, "NOVEL_DOWNLOAD_RESULT")
                            .setUrlPackage(urlPackage)
                            .setElementPackage(elementPackage));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
