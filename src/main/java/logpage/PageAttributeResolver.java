package logpage;

import android.app.Activity;

import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.log.ILogPage;

/**
 * The default answers of a log page ({@link ILogPage}) for what a page does not describe itself: no
 * extra name, content wrapper, exposure tags, element, host activity, suffix, sub page or scene;
 * not a co-page; a native container. Callers name them three ways (short, get-, resolve-).
 */
public final class PageAttributeResolver {
    private PageAttributeResolver() {}

    public static String logExtraName(ILogPage page) {
        return "";
    }

    public static ClientContentWrapper.ContentWrapper contentWrapper(ILogPage page) {
        return null;
    }

    public static boolean coPage(ILogPage page) {
        return false;
    }

    public static ClientEvent.ExpTagTrans expTagTrans(ILogPage page) {
        return null;
    }

    public static ClientEvent.ExpTagTrans entryExpTagTrans(ILogPage page) {
        return null;
    }

    public static String topPageSuffix(ILogPage page) {
        return "";
    }

    public static int subPage(ILogPage page) {
        return 0;
    }

    public static String scene(ILogPage page) {
        return "";
    }

    public static ClientEvent.ElementPackage elementPackage(ILogPage page) {
        return null;
    }

    public static Activity hostActivity(ILogPage page) {
        return null;
    }

    @ILogPage.PageContainerType
    public static int pageContainerType(ILogPage page) {
        return ILogPage.PageContainerType.NATIVE;
    }

    public static String getLogExtraName(ILogPage page) {
        return logExtraName(page);
    }

    public static ClientContentWrapper.ContentWrapper getContentWrapper(ILogPage page) {
        return contentWrapper(page);
    }

    public static ClientEvent.ExpTagTrans getExpTagTrans(ILogPage page) {
        return expTagTrans(page);
    }

    public static ClientEvent.ExpTagTrans getEntryExpTagTrans(ILogPage page) {
        return entryExpTagTrans(page);
    }

    public static String getTopPageSuffix(ILogPage page) {
        return topPageSuffix(page);
    }

    public static int getSubPage(ILogPage page) {
        return subPage(page);
    }

    public static String getScene(ILogPage page) {
        return scene(page);
    }

    public static ClientEvent.ElementPackage getElementPackage(ILogPage page) {
        return elementPackage(page);
    }

    public static Activity getHostActivity(ILogPage page) {
        return hostActivity(page);
    }

    public static String resolveLogExtraName(ILogPage page) {
        return logExtraName(page);
    }

    public static ClientContentWrapper.ContentWrapper resolveContentWrapper(ILogPage page) {
        return contentWrapper(page);
    }

    public static boolean resolveCoPage(ILogPage page) {
        return coPage(page);
    }

    public static ClientEvent.ExpTagTrans resolveExpTagTrans(ILogPage page) {
        return expTagTrans(page);
    }

    public static ClientEvent.ExpTagTrans resolveEntryExpTagTrans(ILogPage page) {
        return entryExpTagTrans(page);
    }

    public static String resolveTopPageSuffix(ILogPage page) {
        return topPageSuffix(page);
    }

    public static int resolveSubPage(ILogPage page) {
        return subPage(page);
    }

    public static String resolveScene(ILogPage page) {
        return scene(page);
    }

    public static ClientEvent.ElementPackage resolveElementPackage(ILogPage page) {
        return elementPackage(page);
    }

    public static Activity resolveHostActivity(ILogPage page) {
        return hostActivity(page);
    }

    public static int resolvePageContainerType(ILogPage page) {
        return pageContainerType(page);
    }
}
