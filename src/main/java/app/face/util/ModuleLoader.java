/*
 * Looks up app resources through a fallback Context, maps names to ids, and deletes cached
 * verification videos. Every resource getter accepts a null Context and then uses getContext,
 * which prefers the live top activity and otherwise the VerifySession context. Lookup failures are
 * reported to RecordService and replaced by a neutral value such as 0, an empty string or array,
 * or a new Configuration. deleteVideoFiles reads the shared static fields currentStage and
 * lastStage, so their values at call time decide which files go.
 */
package app.face.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;

import com.veldavan.face.log.RecordService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.face.sdk.VerifySession;
import face.loading.ActivityStack;

public class ModuleLoader {

    /**
     * Public and mutable; deleteVideoFiles compares it with its stage argument to decide which
     * files to remove.
     */
    public static int currentStage = 1;
    /**
     * Defaults to 0; deleteVideoFiles records the deletion result only when this equals its stage
     * argument.
     */
    public static int lastStage;

    private static Map<String, Integer> idMap = new HashMap<>();

    public static void deleteVideoFiles(final int stage) {
        final Context context = ModuleLoader.getContext();
        if (context == null) {
            return;
        }
        final ArrayList<String> includeFiles = new ArrayList<>();
        includeFiles.add("pelsafen_verify_video.mp4");
        // The cached verify video is deleted in online mode for any stage, and in offline mode
        // only when the stage argument equals currentStage.
        if (!VerifySession.getInstance().isOfflineMode() || currentStage == stage) {
            final File file = new File(context.getCacheDir() + "/Phontinus", "pelsafen_verify_video.mp4");
            String result = "notPresent";
            if (file.exists()) {
                boolean ret = file.delete();
                result = ret ? "success" : "fail";
            }
            // The result, "success", "fail" or "notPresent", is recorded only for the last stage
            // while online and in debug mode.
            if (lastStage == stage && !VerifySession.getInstance().isOfflineMode() && VerifySession.getInstance().isDebugMode()) {
                RecordService.getInstance().recordEvent(2, "deleteVideoFile", "state", result);
            }
        }

        // For a stage other than currentStage, photinusVideoFileId.mp4 is added to the name list
        // passed below.
        if (currentStage != stage) {
            includeFiles.add("photinusVideoFileId.mp4");
        }
        FileUtils2.listFilePathsExcluding(new File(context.getCacheDir(), "Phontinus"), includeFiles);
        // The zip and mp4 copies under the files directory are removed on each call that gets past
        // the null-context check.
        FileUtils2.deletePath(context.getFilesDir().getAbsolutePath() + File.separator + "pelsafen_verify_video.zip");
        FileUtils2.deletePath(context.getFilesDir().getAbsolutePath() + File.separator + "pelsafen_verify_video.mp4");
    }

    public static int getColorRes(Context context, int colorId) {
        if (context == null) {
            context = getContext();
        }
        if (context != null) {
            // A missing id throws Resources.NotFoundException, which is recorded and yields 0, a
            // fully transparent color value.
            try {
                return context.getResources().getColor(colorId);
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(4, "ResourceError", "exception", RecordService.getStackTraceString(e));
            }
        }
        return 0;
    }

    public static int parseColorOrDefault(Context context, String colorStr, int defaultResId) {
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                // Color.parseColor throws IllegalArgumentException for text it cannot read, such
                // as "#12345"; the resource color defaultResId is then used instead.
                return Color.parseColor(colorStr);
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(4, "ResourceError", "exception", RecordService.getStackTraceString(e));
            }
        }
        return getColorRes(context, defaultResId);
    }

    public static int getMappedId(String name) {
        // Names missing from the map, or any name once setIdMap stored null, give -1.
        if (idMap != null && idMap.containsKey(name)) {
            return idMap.get(name);
        }
        return -1;
    }

    public static Configuration getConfigurationOrDefault(Context context) {
        if (context == null) {
            context = getContext();
        }
        if (context != null) {
            try {
                return context.getResources().getConfiguration();
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(4, "ResourceError", "exception", RecordService.getStackTraceString(e));
            }
        }
        return new Configuration();
    }

    public static String getStringRes(Context context, int stringId) {
        if (context == null) {
            context = getContext();
        }
        if (context != null) {
            try {
                return context.getResources().getString(stringId);
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(4, "ResourceError", "exception", RecordService.getStackTraceString(e));
            }
        }
        return "";
    }

    private static Context getContext() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        Context context = activity;
        // A finishing or destroyed activity is passed over so resources are not read from a dying
        // screen; the session context may itself be null, which each caller checks.
        if (context == null || activity.isFinishing() || activity.isDestroyed()) {
            context = VerifySession.getInstance().getContext();
        }
        return context;
    }

    public static String[] getStringArrayRes(Context context, int stringId) {
        if (context == null) {
            context = getContext();
        }
        if (context != null) {
            try {
                return context.getResources().getStringArray(stringId);
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(4, "ResourceError", "exception", RecordService.getStackTraceString(e));
            }
        }
        return new String[0];
    }

    public static boolean isHexColor(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Accepts only # followed by 6 or 8 hex digits, e.g. "#FF8800" or "#80FF8800"; a short
        // form like "#F80" fails.
        String regex = "^#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    public static float getDimensionRes(Context context, int defaultResId) {
        if (context == null) {
            context = getContext();
        }
        if (context != null) {
            try {
                return context.getResources().getDimension(defaultResId);
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(4, "ResourceError", "exception", RecordService.getStackTraceString(e));
            }
        }
        return 0;
    }

    public static void setIdMap(Map<String, Integer> idMap) {
        ModuleLoader.idMap = idMap;
    }

}
