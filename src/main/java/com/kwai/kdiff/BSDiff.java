package com.kwai.kdiff;

import android.util.Log;

import com.kwai.middleware.azeroth.Azeroth2;

public class BSDiff {
    private static final String TAG = "BSDiff";

    static {
        // A load failure is only logged, so the class still initializes and the first native call
        // then fails with UnsatisfiedLinkError.
        try {
            Azeroth2.INSTANCE.getLibraryLoader().loadLibrary("kdiff");
        } catch (Exception e) {
            // Log.e can throw on a null message, and getMessage may be null.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * bsdiff操作错误码
     */
    public static int kBSDiffOk = 0;
    /**
     * Every code besides 0 is a failure, and codes step by 5 within a group, so match exact
     * values.
     */
    public static int kBSDiffErrorOpen = 1000;
    public static int kBSDiffErrorClose = 1005;
    public static int kBSDiffErrorMalloc = 1010;
    public static int kBSDiffErrorSeek = 1015;
    public static int kBSDiffErrorTell = 1020;
    public static int kBSDiffErrorRead = 1025;
    public static int kBSDiffErrorWrite = 1030;
    public static int kBSDiffErrorCorrupt = 1035;
    /**
     * Compression-library errors begin at a separate 2000 base.
     */
    public static int kBSDiffErrorBzip = 2000;

    /**
     * 生成 patch 文件
     *
     * @param oldApkPath 旧文件
     * @param newApkPath 新文件
     * @param patchPath  patch 文件
     * @return 0:成功;其他:失败
     */
    public static native int diff(String oldApkPath, String newApkPath, String patchPath);

    /**
     * 根据 patch 文件生成新文件
     *
     * @param oldApkPath 旧文件
     * @param patchPath  patch 文件
     * @param newApkPath 新生成的文件
     * @return 0:成功;其他:失败
     */
    public static native int patch(String oldApkPath, String patchPath, String newApkPath);

}
