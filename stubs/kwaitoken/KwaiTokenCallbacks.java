// Stand-in for the share-token SDK's default answers to its host hooks (the obfuscated package
// "kwaitoken"; the SDK's own code can't be had): KwaiTokenServiceManager's IServiceRegister hands
// these calls here. The host has no Tachikoma bundle and no QR decoder, so a token that needs one
// is not taken up; a target URL opens through the plug-in's scheme pages.
package kwaitoken;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.plugin.common.IPluginPageService;
import com.kwai.theater.api.service.HostServerProvider;
import com.velbeno.plugin.kwaitoken.service.IServiceRegister;

import java.io.File;

public final class KwaiTokenCallbacks {
    private static final String TAG = "KwaiTokenCallbacks";

    private KwaiTokenCallbacks() {
    }

    public static boolean isTachBundleValid(IServiceRegister register, String bundleId, String bundleVersion) {
        return false;
    }

    public static boolean isQrCodeReady(IServiceRegister register) {
        return false;
    }

    public static String decodeAlbumImage(IServiceRegister register, File file) {
        return null;
    }

    /** Nothing to prepare: the task runs with its own parameter. */
    public static String prepareTokenTask(IServiceRegister register, int source, String param) {
        return param;
    }

    public static void handleReasonResult(IServiceRegister register, int source, int resultCode, String content) {
        Logger.d(TAG, "token task " + source + " ended: " + resultCode + " " + content);
    }

    /** Opens the token's target as a scheme page of the plug-in; true when one took it. */
    public static boolean onClickTargetUrl(IServiceRegister register, String url, boolean hasForward,
            JsonObject forwardInfo) {
        IPluginPageService pages = HostServerProvider.getPluginPageService();
        return !TextUtils.isEmpty(url) && pages != null && pages.openSchemePage(url);
    }

    public static void handleClipboardContent(IServiceRegister register, String content) {
        Logger.d(TAG, "clipboard token content: " + content);
    }
}
