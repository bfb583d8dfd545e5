/*
 * Copies the face tracker's model files from the app's assets into a folder under the app's files
 * directory. It returns that folder path with a trailing separator, or null if any copy failed. A
 * checksum check over the whole folder runs first, and when it reports VALIDITY_OK no files are
 * copied.
 */
package face.tracker;

import android.content.Context;
import android.content.res.AssetManager;

import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFrameworkTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import log.Logger2;

public class ModelFileUtils{
    public static String prepareModelFiles(Context context) {
        Logger2.log("FileUtils", "initMode,copy detect model to file");
        String modelDir = context.getFilesDir().getAbsolutePath() + File.separator + "face-tracker-v003";
        // Directories are created parent first because ensureDirectory makes only one level with
        // mkdir, so the detector and alignment folders need modelDir to exist already.
        ensureDirectory(modelDir);
        String detectorDir = modelDir + File.separator + "face-detector-v535-i8";
        ensureDirectory(detectorDir);
        String alignmentDir = modelDir + File.separator + "face-alignment-v331-i8";
        ensureDirectory(alignmentDir);

        // Skip copying when the files on disk already match their checksums
        if (new YtSDKKitFrameworkTool().md5ValidityByDir(modelDir + File.separator) == YtSDKKitFrameworkTool.a_2.VALIDITY_OK) {
            Logger2.log("FileUtils", "initMode,Already exist,return;");
            return modelDir + File.separator;
        }

        // Results are combined with &= rather than &&, so a failed copy does not stop the
        // remaining files from being attempted. A single false anywhere makes the method return
        // null.
        boolean ok = true;
        String[] fileNameArr = new String[]{
                "acn_536_net1_mobileone1000.tnnmodel",
                "acn_536_net1_mobileone1000_bin.tnnproto",
                "acn_535_net2_36.tnnmodel",
                "acn_535_net2_36_bin.tnnproto",
                "config_detector.ini"
        };
        for (int i = 0; i < fileNameArr.length; i++) {
            String fileName = fileNameArr[i];
            String filePath = detectorDir + File.separator + fileName;
            ok &= copyAsset(context.getAssets(), "models/face-tracker-v003/face-detector-v535-i8/" + fileName, filePath);
        }


        fileNameArr = new String[]{
                "1102_mbv2_p1_eye.opt.tnnmodel",
                "1102_mbv2_p1_eye.opt_bin.tnnproto",
                "1105_mbv2_eye_ch3.opt.tnnmodel",
                "1105_mbv2_eye_ch3.opt_bin.tnnproto",
                "config_sparse.ini"
        };
        for (int i = 0; i < fileNameArr.length; i++) {
            String fileName = fileNameArr[i];
            String filePath = alignmentDir + File.separator + fileName;
            ok &= copyAsset(context.getAssets(), "models/face-tracker-v003/face-alignment-v331-i8/" + fileName, filePath);
        }
        // yt_model_config.ini
        String filePath = modelDir + File.separator + "yt_model_config.ini";
        ok &= copyAsset(context.getAssets(), "models/face-tracker-v003/" + "yt_model_config.ini", filePath);
        // files_md5
        filePath = modelDir + File.separator + "files_md5";
        ok &= copyAsset(context.getAssets(), "models/face-tracker-v003/" + "files_md5", filePath);
        return ok ? modelDir + File.separator : null;
    }

    /**
     * Opens the asset, creates the destination if it is absent and overwrites it through
     * FileOutputStream. Any exception, such as a missing asset or an unwritable path, is printed
     * and returned as false instead of thrown. Both streams close through try-with-resources.
     */
    public static boolean copyAsset(AssetManager assetManager, String srcFilePath, String dstFilePath) {
        boolean result = true;
        try (InputStream mInput = assetManager.open(srcFilePath)) {
            File file = new File(dstFilePath);
            file.createNewFile();
            try (OutputStream mOutput = new FileOutputStream(dstFilePath)) {
                copyStream(mInput, mOutput);
                mOutput.flush();
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. Each write passes only byteRead bytes,
        // so a short final chunk is written without padding.
        byte[] buffer = new byte[1024 * 1];
        int byteRead;
        while ((byteRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, byteRead);
        }
    }

    public static void ensureDirectory(String modelDir) {
        File f = new File(modelDir);
        // Does nothing when the path already exists, and the result of mkdir is not checked.
        if (!f.exists()) f.mkdir();
    }
}
