package logpage;

import android.app.Activity;

import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.log.ILogPage;

/**
 * The log page defaults under the names that the fragments and Conan pages call
 * ({@link PageAttributeResolver} holds them).
 */
public final class LogPageDefaults {
    private LogPageDefaults() {}

    public static boolean getCoPage(ILogPage page) {
        return PageAttributeResolver.coPage(page);
    }

    public static ClientContentWrapper.ContentWrapper getContentWrapper(ILogPage page) {
        return PageAttributeResolver.contentWrapper(page);
    }

    public static ClientEvent.ElementPackage getElementPackage(ILogPage page) {
        return PageAttributeResolver.elementPackage(page);
    }

    public static ClientEvent.ExpTagTrans getEntryExpTagTrans(ILogPage page) {
        return PageAttributeResolver.entryExpTagTrans(page);
    }

    public static ClientEvent.ExpTagTrans getExpTagTrans(ILogPage page) {
        return PageAttributeResolver.expTagTrans(page);
    }

    public static Activity getHostActivity(ILogPage page) {
        return PageAttributeResolver.hostActivity(page);
    }

    public static String getLogExtraName(ILogPage page) {
        return PageAttributeResolver.logExtraName(page);
    }

    public static int getPageContainerType(ILogPage page) {
        return PageAttributeResolver.pageContainerType(page);
    }

    public static String getScene(ILogPage page) {
        return PageAttributeResolver.scene(page);
    }

    public static int getSubPage(ILogPage page) {
        return PageAttributeResolver.subPage(page);
    }

    public static String getTopPageSuffix(ILogPage page) {
        return PageAttributeResolver.topPageSuffix(page);
    }
}
