/*
 * Works out where a plugin's files live under the app's internal files directory. buildPluginKey
 * turns a PluginInfo into a folder name such as apk-<md5 prefix>. With a usable name that folder
 * sits under <files>/<name>/p, otherwise directly under <files>. getBaseFile returns the base.apk
 * or base.dex path there without touching disk. getOdexFile and getOptimizedDir also call mkdirs
 * on the opt or oat directories they return, choosing the layout from typeCode and the Android
 * version.
 */
package com.velrilio.sdk.release;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public final class PluginFiles {
    /**
     * Source of getFilesDir for the instance methods; every non-null result, for typeCode 0 or 1,
     * is built from it, while other type codes return null without calling it.
     */
    public Context appContext;

    /**
     * Trims and lower-cases a name so " Ads " and "ads" share one folder; null or empty gives
     * null, but a whitespace-only name passes the check and comes back as an empty string.
     */
    public static String normalizeName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return name.trim().toLowerCase();
    }

    /**
     * Builds the per-plugin folder name as <type>-<suffix>. For example, typeName null, typeCode 1
     * and md5 "ABCDEF0123456789FFFF" give "dex-abcdef0123456789"; a null info gives null.
     */
    public static String buildPluginKey(PluginInfo info) {
        if (info == null) {
            return null;
        }
        String suffix = null;
        String binaryType = info.typeName;
        // An explicit typeName wins over typeCode, so the key prefix can differ from the apk or
        // dex choice the path methods make from typeCode alone.
        String type = (binaryType != null) ? binaryType.trim().toLowerCase() : null;
        if (TextUtils.isEmpty(type)) {
            // typeCode is compared with Integer.equals, so a null code falls through to "plugin"
            // instead of throwing.
            if (Integer.valueOf(0).equals(info.typeCode)) {
                type = "apk";
            } else if (Integer.valueOf(1).equals(info.typeCode)) {
                type = "dex";
            } else {
                type = "plugin";
            }
        }

        String md5 = info.md5;
        if (!TextUtils.isEmpty(md5)) {
            String m = md5.trim().toLowerCase();
            // At most the first 16 characters of the lower-cased md5 are kept; a shorter value is
            // used whole.
            suffix = m.substring(0, Math.min(m.length(), 16));
        }
        // Also covers an md5 made only of spaces, which trims to an empty suffix.
        if (TextUtils.isEmpty(suffix)) {
            long versionCode = info.versionCode;
            // Without an md5 the version code is used if above zero, e.g. "apk-42"; otherwise the
            // info object's hashCode, which may be negative and then gives a double dash, as in
            // "plugin--123".
            if (versionCode > 0) {
                suffix = String.valueOf(versionCode);
            } else {
                suffix = String.valueOf(info.hashCode());
            }
        }
        return type + "-" + suffix;
    }

    /**
     * Resolves <files>/<normalizedName>/p/<key> without creating anything; normalizedName is
     * joined as given, so it should already have gone through normalizeName. A null info gives
     * null.
     */
    public static File getPluginRootDir(Context context, String normalizedName, PluginInfo info) {
        if (info == null) {
            return null;
        }
        String pk = buildPluginKey(info);
        // The "/p" is part of the child path, so it forms a subfolder p inside the name folder.
        File root = new File(context.getFilesDir(), normalizedName + "/p");
        return new File(root, pk);
    }

    /**
     * Picks the file name from typeCode only: 0 gives base.apk, 1 gives base.dex, anything else
     * null. info must be non-null because its name is read first. Example: name " Ads ", typeName
     * unset, typeCode 0, md5 "ab12" gives <files>/ads/p/apk-ab12/base.apk.
     */
    public final File getBaseFile(PluginInfo info) {
        String normalizedName = normalizeName(info.name);
        if (normalizedName == null) {
            // Without a name the plugin key sits directly under the app files directory
            if (Integer.valueOf(0).equals(info.typeCode)) {
                File assetsRoot = new File(appContext.getFilesDir(), buildPluginKey(info));
                return new File(assetsRoot, "base.apk");
            }
            if (Integer.valueOf(1).equals(info.typeCode)) {
                File assetsRoot = new File(appContext.getFilesDir(), buildPluginKey(info));
                return new File(assetsRoot, "base.dex");
            }
            return null;
        }
        // appContext must be set before this is reached, or getFilesDir fails.
        Context ct = appContext;
        if (Integer.valueOf(0).equals(info.typeCode)) {
            return new File(getPluginRootDir(ct, normalizedName, info), "base.apk");
        }
        if (Integer.valueOf(1).equals(info.typeCode)) {
            return new File(getPluginRootDir(ct, normalizedName, info), "base.dex");
        }
        return null;
    }

    /**
     * Returns the file for the plugin's optimized code and calls mkdirs on each directory leading
     * to it. typeCode 1 always maps to opt/base.dex; typeCode 0 uses opt/base.dex below Android
     * 5.0 and oat/<abi>/base.odex from 5.0 on; other codes give null.
     */
    public final File getOdexFile(PluginInfo info) {
        String normalizedName = normalizeName(info.name);
        // The unnamed branch repeats the named layout further down, only with the shorter root.
        if (normalizedName == null) {
            if (Integer.valueOf(0).equals(info.typeCode)) {
                final File assetsRoot;
                // Below Android 5.0 the optimized dex goes to opt/base.dex under the key folder,
                // with no ABI level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    assetsRoot = new File(appContext.getFilesDir(), buildPluginKey(info));
                    assetsRoot.mkdirs();
                    File optRoot = new File(assetsRoot, "opt");
                    optRoot.mkdirs();
                    File dex = new File(optRoot, "base.dex");
                    return dex;
                } else {

                    String abi;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String[] supportedABIS = Build.SUPPORTED_ABIS;
                        // A null or empty ABI list, or a null first entry, falls back to arm.
                        if (supportedABIS != null && supportedABIS.length > 0) {
                            String firstABI = supportedABIS[0];
                            if (firstABI == null) {
                                abi = "arm";
                            } else {
                                // Only the first, most preferred entry of SUPPORTED_ABIS picks the
                                // folder: armeabi and armeabi-v7a both map to arm, arm64-v8a to
                                // arm64, and any other name is kept unchanged, so x86_64 stays
                                // x86_64.
                                switch (firstABI) {
                                    case "armeabi-v7a":
                                    case "armeabi":
                                        abi = "arm";
                                        break;
                                    case "arm64-v8a":
                                        abi = "arm64";
                                        break;
                                    case "x86_64":
                                        abi = "x86_64";
                                        break;
                                    case "x86":
                                        abi = "x86";
                                        break;
                                    case "mips64":
                                        abi = "mips64";
                                        break;
                                    case "mips":
                                        abi = "mips";
                                        break;
                                    default:
                                        abi = firstABI;
                                        break;
                                }
                            }
                        } else {
                            abi = "arm";
                        }
                    } else {
                        String abi2 = Build.CPU_ABI;
                        String abi3 = Build.CPU_ABI2;
                        String[] cpuAbis = new String[]{abi2, abi3};
                        if (cpuAbis != null && cpuAbis.length > 0) {
                            String firstABI = cpuAbis[0];
                            if (firstABI == null) {
                                abi = "arm";
                            } else {
                                switch (firstABI) {
                                    case "armeabi-v7a":
                                    case "armeabi":
                                        abi = "arm";
                                        break;
                                    case "arm64-v8a":
                                        abi = "arm64";
                                        break;
                                    case "x86":
                                        abi = "x86";
                                        break;
                                    case "mips":
                                        abi = "mips";
                                        break;
                                    default:
                                        abi = firstABI;
                                        break;
                                }
                            }
                        } else {
                            abi = "arm";
                        }
                    }
                    // The ABI folder goes under oat, so the result is
                    // <files>/<key>/oat/<abi>/base.odex, e.g. ending in oat/arm64/base.odex on a
                    // 64-bit ARM device.
                    assetsRoot = new File(appContext.getFilesDir(), buildPluginKey(info));
                    assetsRoot.mkdirs();
                    File optRoot = new File(assetsRoot, "oat");
                    optRoot.mkdirs();
                    File abiDir = new File(optRoot, abi);
                    abiDir.mkdirs();
                    return new File(abiDir, "base.odex");
                }
            }
            // Dex plugins ignore the Android version and always use opt/base.dex.
            if (Integer.valueOf(1).equals(info.typeCode)) {
                File assetsRoot = new File(appContext.getFilesDir(), buildPluginKey(info));
                assetsRoot.mkdirs();
                File optRoot = new File(assetsRoot, "opt");
                optRoot.mkdirs();
                File dex = new File(optRoot, "base.dex");
                return dex;
            }
            return null;
        }
        // Named plugins: every directory below is built under <files>/<name>/p/<key>, the same
        // root getPluginRootDir resolves.
        Context ct = appContext;
        if (Integer.valueOf(0).equals(info.typeCode)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // 5.0 以下 dex 放到 files 目录
                File pluginsRoot = new File(ct.getFilesDir(), normalizedName + "/p");
                pluginsRoot.mkdirs();
                File pluginRoot = new File(pluginsRoot, buildPluginKey(info));
                pluginRoot.mkdirs();
                File optRoot = new File(pluginRoot, "opt");
                optRoot.mkdirs();
                return new File(optRoot, "base.dex");
            }

            String abi;
            // 5.0 及以上 dex 放到 files 目录下的 oat
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] supportedABIS = Build.SUPPORTED_ABIS;
                // Same ABI choice and arm fallback as the unnamed branch.
                if (supportedABIS != null && supportedABIS.length > 0) {
                    String firstABI = supportedABIS[0];
                    if (firstABI == null) {
                        abi = "arm";
                    } else {
                        switch (firstABI) {
                            case "armeabi-v7a":
                            case "armeabi":
                                abi = "arm";
                                break;
                            case "arm64-v8a":
                                abi = "arm64";
                                break;
                            case "x86_64":
                                abi = "x86_64";
                                break;
                            case "x86":
                                abi = "x86";
                                break;
                            case "mips64":
                                abi = "mips64";
                                break;
                            case "mips":
                                abi = "mips";
                                break;
                            default:
                                abi = firstABI;
                                break;
                        }
                    }
                } else {
                    abi = "arm";
                }
            } else {
                String abi2 = Build.CPU_ABI;
                String abi3 = Build.CPU_ABI2;
                String[] cpuAbis = new String[]{abi2, abi3};
                if (cpuAbis != null && cpuAbis.length > 0) {
                    String firstABI = cpuAbis[0];
                    if (firstABI == null) {
                        abi = "arm";
                    } else {
                        switch (firstABI) {
                            case "armeabi-v7a":
                            case "armeabi":
                                abi = "arm";
                                break;
                            case "arm64-v8a":
                                abi = "arm64";
                                break;
                            case "x86":
                                abi = "x86";
                                break;
                            case "mips":
                                abi = "mips";
                                break;
                            default:
                                abi = firstABI;
                                break;
                        }
                    }
                } else {
                    abi = "arm";
                }
            }

            // Builds the same chain as getPluginRootDir but calls mkdirs at each level, giving
            // e.g. <files>/ads/p/apk-ab12/oat/arm64/base.odex.
            File pluginsRoot = new File(ct.getFilesDir(), normalizedName + "/p");
            pluginsRoot.mkdirs();
            File pluginRoot = new File(pluginsRoot, buildPluginKey(info));
            pluginRoot.mkdirs();
            File optRoot = new File(pluginRoot, "oat");
            optRoot.mkdirs();
            File abiDir = new File(optRoot, abi);
            abiDir.mkdirs();
            return new File(abiDir, "base.odex");
        }
        if (Integer.valueOf(1).equals(info.typeCode)) {
            File pluginsRoot = new File(ct.getFilesDir(), normalizedName + "/p");
            pluginsRoot.mkdirs();
            File pluginRoot = new File(pluginsRoot, buildPluginKey(info));
            pluginRoot.mkdirs();
            File optRoot = new File(pluginRoot, "opt");
            optRoot.mkdirs();
            return new File(optRoot, "base.dex");
        }
        // Other type codes return null without creating any directory.
        return null;
    }

    /**
     * Returns the directory for the plugin's optimized output and calls mkdirs on it the way
     * getOdexFile does, but stops one level higher. The result is opt for typeCode 1 and for
     * typeCode 0 below Android 5.0, and oat for typeCode 0 from 5.0 on. In the oat case it is the
     * parent of the ABI folder holding getOdexFile's base.odex, not that folder itself.
     */
    public final File getOptimizedDir(PluginInfo info) {
        String normalizedName = normalizeName(info.name);
        if (normalizedName == null) {
            if (Integer.valueOf(0).equals(info.typeCode)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    File assetsRoot = new File(appContext.getFilesDir(), buildPluginKey(info));
                    assetsRoot.mkdirs();
                    File optRoot = new File(assetsRoot, "opt");
                    optRoot.mkdirs();
                    return optRoot;
                } else {

                    File assetsRoot = new File(appContext.getFilesDir(), buildPluginKey(info));
                    assetsRoot.mkdirs();
                    File optRoot = new File(assetsRoot, "oat");
                    optRoot.mkdirs();
                    return optRoot;
                }
            }
            if (Integer.valueOf(1).equals(info.typeCode)) {
                // 逻辑同 5.0 以下
                File assetsRoot = new File(appContext.getFilesDir(), buildPluginKey(info));
                assetsRoot.mkdirs();
                File optRoot = new File(assetsRoot, "opt");
                optRoot.mkdirs();
                return optRoot;
            }
            return null;
        }
        Context ct = appContext;
        // Named layout: the same choice, rooted at <files>/<name>/p/<key>.
        if (Integer.valueOf(0).equals(info.typeCode)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // 5.0 以下 dex 放到 files 目录
                File pluginsRoot = new File(ct.getFilesDir(), normalizedName + "/p");
                pluginsRoot.mkdirs();
                File pluginRoot = new File(pluginsRoot, buildPluginKey(info));
                pluginRoot.mkdirs();
                File optRoot = new File(pluginRoot, "opt");
                optRoot.mkdirs();
                return optRoot;
            }

            // 5.0 及以上 dex 放到 files 目录下的 oat
            File pluginsRoot = new File(ct.getFilesDir(), normalizedName + "/p");
            pluginsRoot.mkdirs();
            File pluginRoot = new File(pluginsRoot, buildPluginKey(info));
            pluginRoot.mkdirs();
            File optRoot = new File(pluginRoot, "oat");
            optRoot.mkdirs();
            return optRoot;
        }
        if (Integer.valueOf(1).equals(info.typeCode)) {
            File pluginsRoot = new File(ct.getFilesDir(), normalizedName + "/p");
            pluginsRoot.mkdirs();
            File pluginRoot = new File(pluginsRoot, buildPluginKey(info));
            pluginRoot.mkdirs();
            File optRoot = new File(pluginRoot, "opt");
            optRoot.mkdirs();
            return optRoot;
        }
        // Unknown type codes give null and leave the disk untouched.
        return null;
    }
}
