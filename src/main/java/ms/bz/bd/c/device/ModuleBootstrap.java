/*
 * Registers numbered handlers in HandlerRegistry and copies asset directory trees to the file
 * system. registerHandlers must run before any lookup by these keys. It shares one HttpRequester
 * across three keys and one probe across two, and it installs the probe in ProbeBase before
 * registering it. copyAssetDir recurses through an asset path, creating each matching folder under
 * the target path. A leaf entry lists as empty and returns false without writing anything.
 */
package ms.bz.bd.c.device;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;

public final class ModuleBootstrap {
    public static void registerHandlers() {
        HandlerRegistry.register(65537, new Handler65537());
        HandlerRegistry.register(65538, new Handler65538());
        HandlerRegistry.register(65539, new Handler65539());
        HandlerRegistry.register(65540, new Handler65540());
        HandlerRegistry.register(65541, new Handler65541());
        HandlerRegistry.register(65542, new Handler65542());
        HandlerRegistry.register(65543, new ReflectiveFlagReader());
        // One instance serves all three request keys, so they all share its cached SSL factory.
        HttpRequester httpRequester = new HttpRequester();
        HandlerRegistry.register(196609, httpRequester);
        HandlerRegistry.register(196610, httpRequester);
        HandlerRegistry.register(196611, httpRequester);
        // The probe type is fixed at this point; a later change to FeatureGate does not affect the
        // instance already registered.
        ProbeBase probe = FeatureGate.isEnabled() ? new ExtendedProbe() : new DefaultProbe();
        ProbeBase.install(probe);
        HandlerRegistry.register(131073, probe);
        HandlerRegistry.register(131074, probe);
        com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
    }

    public static boolean copyAssets(Context context, String srcPath, String targetPath) {
        // Forwards unchanged to copyAssetDir.
        return copyAssetDir(context, srcPath, targetPath);
    }

    public static boolean copyAssetDir(Context context, String srcPath, String targetPath) {
        try {
            AssetManager assetManager = context.getAssets();
            String[] fileAssets = assetManager.list(srcPath);
            // A leaf asset lists as empty too, so the thrown exception turns it into a false
            // return with no copy made.
            if (fileAssets.length <= 0) {
                // an empty listing is reported as a failure
                throw new NullPointerException();
            }

            // If we have files in assets
            File targetFolder = new File(targetPath);
            // mkdirs also creates any missing parent folders; its result is not checked.
            targetFolder.mkdirs();
            // Child results are ignored, so true only means that this level listed at least one
            // entry.
            for (String file : fileAssets) {
                copyAssetDir(context, srcPath + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}) + file, targetPath + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}) + file);
            }
            return true;

        } catch (Exception e) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        }
        return false;
    }
}
