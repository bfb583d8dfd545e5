package com.velbeno.gifshow.log;

import android.app.Activity;

import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

import logpage.PageAttributeResolver;

/**
 * The log page defaults ({@link PageAttributeResolver}) under the short names that a page built
 * in place calls, one letter a getter in the order {@link ILogPage} names them alphabetically.
 */
public final class e_2 {
    private e_2() {}

    public static boolean a(ILogPage page) {
        return PageAttributeResolver.coPage(page);
    }

    public static ClientContentWrapper.ContentWrapper b(ILogPage page) {
        return PageAttributeResolver.contentWrapper(page);
    }

    public static ClientEvent.ElementPackage c(ILogPage page) {
        return PageAttributeResolver.elementPackage(page);
    }

    public static ClientEvent.ExpTagTrans d(ILogPage page) {
        return PageAttributeResolver.entryExpTagTrans(page);
    }

    public static ClientEvent.ExpTagTrans e(ILogPage page) {
        return PageAttributeResolver.expTagTrans(page);
    }

    public static Activity f(ILogPage page) {
        return PageAttributeResolver.hostActivity(page);
    }

    public static String g(ILogPage page) {
        return PageAttributeResolver.logExtraName(page);
    }

    public static int h(ILogPage page) {
        return PageAttributeResolver.pageContainerType(page);
    }

    public static String i(ILogPage page) {
        return PageAttributeResolver.scene(page);
    }

    public static int j(ILogPage page) {
        return PageAttributeResolver.subPage(page);
    }

    public static String k(ILogPage page) {
        return PageAttributeResolver.topPageSuffix(page);
    }
}
