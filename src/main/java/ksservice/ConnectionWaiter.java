package ksservice;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.network.IApiRouter;
import com.velbeno.plugin.kwaitoken.model.ReportKTInfo;
import com.velbeno.plugin.kwaitoken.service.IKsService;

/**
 * The share-token SDK's default answers for {@link IKsService}, used when the app gives no service
 * of its own (KwaiToken.KsService): no session, the SDK's fixed host, callbacks on the main thread,
 * every dialog allowed and shown by the SDK, tokens reported unsealed, no reports or hooks.
 */
public final class ConnectionWaiter {
    private ConnectionWaiter() {}

    public static String getSessionId(IKsService service) {
        return null;
    }

    public static IApiRouter getIApiRouter(IKsService service, String host) {
        return null;
    }

    public static boolean isCallbackOnMain(IKsService service) {
        return true;
    }

    public static void reportLogIfFirstCodeStart(IKsService service, String kpn, String sessionId,
                                                 String shareMessage, JsonObject params) {
    }

    public static String encryptKey(IKsService service, ReportKTInfo reportInfo, String tokenText) {
        return "";
    }

    public static void beforeRequestShowAny(IKsService service, int from, String enterMethod, String containerTokenData) {
    }

    public static void callBackHasTokenInClipboard(IKsService service, String enterMethod) {
    }

    public static boolean isAllowShowDialog(IKsService service, int from, String enterMethod) {
        return true;
    }

    public static boolean isFirstStartOneDay(IKsService service) {
        return false;
    }

    public static boolean isAppColdStart(IKsService service) {
        return false;
    }

    public static boolean showDialogByText(IKsService service, int popupType, String fixedText, String enterMethod) {
        return false;
    }

    public static boolean isSameClipboardBlock(IKsService service) {
        return false;
    }

    public static boolean isNightMode(IKsService service) {
        return false;
    }

    public static boolean isHandleTokenByApp(IKsService service, int from, String enterMethod, String containerTokenData) {
        return false;
    }
}
