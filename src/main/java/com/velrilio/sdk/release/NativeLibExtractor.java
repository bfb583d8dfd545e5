package com.velrilio.sdk.release;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility class to extract and manage native library (.so) files from APK plugins.
 * Extracts native libraries from APK to the plugin's lib root directory.
 */
public abstract class NativeLibExtractor {

    /**
     * Prepare native libraries for the specified APK plugin.
     * Extracts matched .so files into the plugin native library root.
     *
     * @param pluginFile   APK plugin file
     * @param pluginInfo   Plugin information
     * @param nativeAbiArr Supported ABI list in priority order; null or empty means use the first ABI found in APK
     * @return NativeLibInfo on success, null on failure
     */
    public static NativeLibInfo prepareNativeLibraries(File pluginFile, PluginInfo pluginInfo, String[] nativeAbiArr) {
        // Only handle APK-type plugins
        if (!Integer.valueOf(0).equals(pluginInfo.pluginType)) {
            // Any nonzero pluginType returns here, before the cache is checked or any directory is
            // created.
            return null;
        }

        // Reuse native library root if it already exists and is valid
        NativeLibInfo cachedNativeLibInfo = findCachedNativeLibraries(pluginInfo, nativeAbiArr);
        // A cache hit never opens the APK. It is built with true as the third argument, while a
        // fresh extraction uses false.
        if (cachedNativeLibInfo != null) {
            return cachedNativeLibInfo;
        }

        try {
            // A null normalized name gives a lib root of <filesDir>/<pluginDir>/lib. Otherwise
            // the root is <filesDir>/<namespace>/p/<pluginDir>/lib.
            String normalizedNamespace = PluginFiles.normalizeName(pluginInfo.namespace);
            File libRoot = normalizedNamespace == null
                    ? ensureLibRoot(pluginInfo)
                    : ensureLibRoot(normalizedNamespace, pluginInfo);
            try (ZipFile zipFile = new ZipFile(pluginFile)) {
                // Group native libraries by ABI
                LinkedHashMap<String, List<ZipEntry>> nativeLibrariesByAbi = mapNativeLibrariesByAbi(zipFile);

                // Determine target ABI: prefer the explicitly specified ABIs in order
                String targetAbi = null;
                // Keys keep the order in which each ABI first appears in the APK. With no
                // requested ABIs, the ABI of the first matching .so entry wins. Example:
                // lib/arm64-v8a/liba.so listed before lib/armeabi-v7a/libb.so selects arm64-v8a.
                LinkedHashSet<String> availableAbis = new LinkedHashSet<>(nativeLibrariesByAbi.keySet());
                if (!availableAbis.isEmpty()) {
                    if (nativeAbiArr != null && nativeAbiArr.length > 0) {
                        // Requested ABIs are tried in array order. Example:
                        // ["arm64-v8a","armeabi-v7a"] against an APK holding only armeabi-v7a
                        // selects armeabi-v7a. If nothing matches, targetAbi stays null.
                        for (int i = 0, length = nativeAbiArr.length; i < length; i++) {
                            String supportAbi = nativeAbiArr[i];
                            if (availableAbis.contains(supportAbi)) {
                                targetAbi = supportAbi;
                                break;
                            }
                        }
                    } else {
                        targetAbi = availableAbis.iterator().next();
                    }
                }

                // No matching library found, cannot configure native library root
                if (TextUtils.isEmpty(targetAbi)) {
                    // Reached both when the APK has no matching .so entries and when no requested
                    // ABI is present.
                    return null;
                }

                // Get library entries with target ABI
                String libraryDirectoryPrefix = "lib/" + targetAbi + "/";
                List<ZipEntry> libraryEntries = nativeLibrariesByAbi.get(targetAbi);
                // targetAbi always comes from the map keys, and each key gets a list with at least
                // one entry, so this does not fire after the selection above.
                if (libraryEntries == null || libraryEntries.isEmpty()) {
                    return null;
                }

                // Rebuild native library root, clearing old or partial files
                FileUtils2.deleteRecursively(libRoot);
                // mkdirs also returns false when the directory appeared in the meantime, so
                // existence is checked again before failing.
                if (!libRoot.exists() && !libRoot.mkdirs()) {
                    if (!libRoot.exists()) {
                        throw new IOException("Failed to create plugin native library root: " + libRoot.getAbsolutePath());
                    }
                }

                // Extract all library files to native library root
                for (ZipEntry libraryEntry : libraryEntries) {
                    // The old metadata file was deleted with libRoot and is written again only
                    // after every file is extracted. An interrupted extraction is therefore never
                    // reported as cached.
                    extractEntry(zipFile, libraryEntry, libRoot, libraryDirectoryPrefix);
                }

                // Record native library metadata for later hash checks to avoid re-extraction
                saveNativeLibraryMeta(libRoot, pluginInfo.pluginHash, targetAbi, libraryEntries, libraryDirectoryPrefix);
                return new NativeLibInfo(libRoot.getAbsolutePath(), targetAbi, false);
            }
        } catch (final Throwable t) {
            // Any failure, including runtime errors, is only logged and returns null. libRoot may
            // keep some extracted files, but without metadata.
            LoggerHolder.logger.e(() -> "prepareNativeLibraries error: " + t.getMessage());
        }
        return null;
    }

    /**
     * Create and return the native library root of a plugin without a namespace directory
     */
    private static File ensureLibRoot(PluginInfo pluginInfo) {
        // The plugin directory sits directly under the app files directory. mkdirs results are
        // ignored here and in the overload below.
        String pluginDirName = PluginFiles.getPluginDirName(pluginInfo);
        File pluginDir = new File(PluginChecker.helper.context.getFilesDir(), pluginDirName);
        pluginDir.mkdirs();
        File libRoot = new File(pluginDir, "lib");
        libRoot.mkdirs();
        return libRoot;
    }

    /**
     * Create and return the native library root of a plugin under its namespace directory
     */
    private static File ensureLibRoot(String normalizedNamespace, PluginInfo pluginInfo) {
        PluginFiles helper = PluginChecker.helper;
        Context context = helper.context;
        String pluginDirName = PluginFiles.getPluginDirName(pluginInfo);
        File filesDir = context.getFilesDir();
        // Builds the layout <filesDir>/<namespace>/p/<pluginDirName>/lib.
        File namespaceDir = new File(filesDir, normalizedNamespace.concat("/p"));
        namespaceDir.mkdirs();
        File pluginDir = new File(namespaceDir, pluginDirName);
        pluginDir.mkdirs();
        File libRoot = new File(pluginDir, "lib");
        libRoot.mkdirs();
        return libRoot;
    }

    /**
     * Group native libraries by ABI
     */
    public static LinkedHashMap<String, List<ZipEntry>> mapNativeLibrariesByAbi(ZipFile zipFile) {
        LinkedHashMap<String, List<ZipEntry>> nativeLibrariesByAbi = new LinkedHashMap<>();
        // Matches only files directly under lib/<abi>/ whose name starts with "lib" and ends with
        // ".so". lib/arm64-v8a/libfoo.so gives arm64-v8a. lib/arm64-v8a/x/libfoo.so and
        // lib/arm64-v8a/foo.so are skipped.
        Pattern nativeLibraryEntryPattern = Pattern.compile("^lib/([^/]+)/lib[^/]+\\.so$");
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();
            String abi = null;
            // The prefix and suffix test avoids running the regex on every other entry.
            if (entryName != null && entryName.startsWith("lib/") && entryName.endsWith(".so")) {
                Matcher matcher = nativeLibraryEntryPattern.matcher(entryName);
                if (matcher.matches()) {
                    abi = matcher.group(1);
                }
            }
            if (abi == null) {
                continue;
            }
            List<ZipEntry> abiEntries = nativeLibrariesByAbi.get(abi);
            if (abiEntries == null) {
                abiEntries = new ArrayList<>();
                nativeLibrariesByAbi.put(abi, abiEntries);
            }
            abiEntries.add(entry);
        }
        return nativeLibrariesByAbi;
    }

    /**
     * Extract a single library entry into the plugin native library root
     */
    public static void extractEntry(ZipFile zipFile, ZipEntry entry, File libRoot, String prefix) throws IOException {
        // Strips "lib/<abi>/". Because the pattern allows no further slash,
        // lib/arm64-v8a/libfoo.so lands directly in libRoot as libfoo.so.
        File target = new File(libRoot, entry.getName().substring(prefix.length()));
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            if (!parent.exists()) {
                throw new IOException("Failed to create plugin native library directory: " + parent.getAbsolutePath());
            }
        }
        // An existing file with the same name is truncated and overwritten. Data is copied in 16
        // KiB chunks.
        try (InputStream in = zipFile.getInputStream(entry); FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Check whether cached native libraries exist and are valid
     *
     * @return Cached NativeLibInfo or null
     */
    public static NativeLibInfo findCachedNativeLibraries(PluginInfo pluginInfo, String[] requestedAbis) {
        // Resolving the root creates the plugin directories even when the method then returns
        // null.
        String normalizedNamespace = PluginFiles.normalizeName(pluginInfo.namespace);
        File libRoot = normalizedNamespace == null
                ? ensureLibRoot(pluginInfo)
                : ensureLibRoot(normalizedNamespace, pluginInfo);

        // An empty hash disables caching in both directions, because saveNativeLibraryMeta also
        // writes nothing in that case.
        if (TextUtils.isEmpty(pluginInfo.pluginHash) || !libRoot.isDirectory()) {
            return null;
        }

        Properties properties = new Properties();
        File metaFile = new File(libRoot, ".native_libs.meta");
        if (metaFile.isFile()) {
            // An unreadable metadata file leaves properties empty, which then fails the hash
            // comparison.
            try (FileInputStream in = new FileInputStream(metaFile)) {
                properties.load(in);
            } catch (IOException e) {
                // ignore cache read error
            }
        }

        String selectedAbi = properties.getProperty("selectedAbi");
        String storedPluginHash = properties.getProperty("pluginHash");
        // A missing stored hash is null and never equals a non-empty hash.
        if (!pluginInfo.pluginHash.equals(storedPluginHash)) {
            return null;
        }
        if (TextUtils.isEmpty(selectedAbi) || TextUtils.isEmpty(selectedAbi)) {
            return null;
        }

        // With requested ABIs, the cached ABI only needs to appear somewhere in the list, not
        // first. Example: a request for [arm64-v8a, armeabi-v7a] reuses a cached armeabi-v7a even
        // if the APK also has arm64-v8a.
        if (requestedAbis == null || requestedAbis.length == 0) {
            // Reuse the cached native library root
        } else {
            boolean abiMatched = false;
            for (String abi : requestedAbis) {
                if (selectedAbi.equals(abi)) {
                    abiMatched = true;
                    break;
                }
            }
            if (!abiMatched) {
                return null;
            }
        }

        // A comma-joined list of file names relative to libRoot; empty items are skipped.
        String libraries = properties.getProperty("libraries");

        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(libraries)) {
            for (String name : libraries.split(",")) {
                if (!TextUtils.isEmpty(name)) {
                    names.add(name);
                }
            }
        }

        // An empty list counts as an invalid cache, so extraction runs again.
        if (names.isEmpty()) {
            return null;
        }

        // Only existence as a regular file is checked, not size or content.
        for (String name : names) {
            if (!new File(libRoot, name).isFile()) {
                return null;
            }
        }

        return new NativeLibInfo(libRoot.getAbsolutePath(), selectedAbi, true);
    }

    /**
     * Stores the hash, the ABI and the file names joined by commas. Example: entries
     * lib/arm64-v8a/liba.so and lib/arm64-v8a/libb.so with prefix lib/arm64-v8a/ give
     * "liba.so,libb.so".
     */
    public static void saveNativeLibraryMeta(File libRoot, String pluginHash, String selectedAbi, List<ZipEntry> libraryEntries, String prefix) throws IOException {
        if (TextUtils.isEmpty(pluginHash)) {
            return;
        }

        Properties properties = new Properties();
        properties.setProperty("pluginHash", pluginHash);
        properties.setProperty("selectedAbi", selectedAbi);

        StringBuilder builder = new StringBuilder();
        for (ZipEntry entry : libraryEntries) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(entry.getName().substring(prefix.length()));
        }
        properties.setProperty("libraries", builder.toString());

        try (FileOutputStream out = new FileOutputStream(new File(libRoot, ".native_libs.meta"))) {
            properties.store(out, null);
        }
    }
}
