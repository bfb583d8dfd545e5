package com.kwai.middleware.facerecognition.utils;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import com.kwai.middleware.azeroth.Azeroth2;
import com.kwai.sdk.switchconfig.SwitchConfigManager;
import com.kwai.yoda.kernel.debug.YodaLogcat;

import java.io.File;

/**
 * The face page's check of a file its page chose: with the "yoda_file_chooser_internal_check"
 * switch on, a file that lies in the app's own data directory is blocked (the page may not read the
 * app's private files); with it off, or when the file can't be resolved, nothing is blocked.
 */
public final class FileChooserBlockManager {
    private FileChooserBlockManager() {
    }

    public static boolean shouldBlockFileChooser(@Nullable Uri uri) {
        if (uri == null || !SwitchConfigManager.getInstance()
                .getBooleanValue("yoda_file_chooser_internal_check", false)) {
            return false;
        }
        try {
            return isInternalFile(uri);
        } catch (Exception e) {
            YodaLogcat.INSTANCE.e(e);
            return false;
        }
    }

    private static boolean isInternalFile(Uri uri) throws Exception {
        try (ParcelFileDescriptor descriptor = Azeroth2.INSTANCE.getAppContext().getContentResolver()
                .openFileDescriptor(uri, "r")) {
            // The open descriptor, resolved through /proc/self/fd, gives the real file behind a
            // content uri, symlinks followed.
            String filePath = new File("/proc/self/fd/" + descriptor.getFd()).getCanonicalPath();
            String dataDir = Azeroth2.INSTANCE.getAppContext().getApplicationInfo().dataDir;
            return filePath.startsWith(dataDir) || filePath.startsWith(new File(dataDir).getCanonicalPath());
        }
    }
}
