/*
 * Answers device and build questions for callers. MIUI checks ask RomUtils first and fall back to
 * reading the system build.prop through BuildProperties. The version name comes from running
 * getprop in a child process. Build-type flags compare BuildConfig.BUILD_TYPE ignoring case. The
 * remaining helpers copy text to the clipboard and look up this app's installer package.
 */
package com.velbeno.utility

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Environment
import com.velbeno.utility.internal.BuildConfig
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Enumeration
import java.util.Properties

object SystemUtilExt {
    private const val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
    private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private const val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"

    @JvmStatic
    val miuiVersion: String?
        get() {
            // Stays null when exec or reading throws IOException, or when getprop prints nothing,
            // because readLine returns null at end of stream.
            var line: String? = null
            var input: BufferedReader? = null
            var p: Process? = null
            try {
                // The reader is closed and the process destroyed in finally.
                p = Runtime.getRuntime().exec("getprop $KEY_MIUI_VERSION_NAME")
                input = BufferedReader(
                    InputStreamReader(p.inputStream), 1024
                )
                // Only the first output line is kept, which is the whole value for a single
                // getprop key.
                line = input.readLine()
            } catch (ex: IOException) {
                ex.printStackTrace()
            } finally {
                CloseableUtil.closeQuietly(input)
                p?.destroy()
            }
            return line
        }

    /**
     * The text is stored under the label "clip_text" and replaces the current primary clip.
     */
    @JvmStatic
    fun clip(context: Context, charSequence: String?) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
            ClipData.newPlainText("clip_text", charSequence)
        )
    }

    /**
     * The match ignores case, so a build type of "Debug" also counts.
     */
    @JvmStatic
    val isBuildTypeDebug: Boolean
        get() = BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true)

    @JvmStatic
    val isBuildTypePreonline: Boolean
        get() = BuildConfig.BUILD_TYPE.equals("preonline", ignoreCase = true)

    /**
     * The || short-circuits, so when SystemUtil.isHuidu() is true the build type is never
     * compared.
     */
    @JvmStatic
    val isHuiduOrPreOnlineOrDebug: Boolean
        get() = SystemUtil.isHuidu() || isBuildTypeDebug || isBuildTypePreonline

    @JvmStatic
    val isMIUI: Boolean
        get() = try {
            // build.prop is read only when RomUtils says no.
            if (RomUtils.isMiui()) {
                true
            } else {
                val prop = BuildProperties.newInstance()
                // Any one of the three keys is enough, even if its value is empty.
                prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null
            }
        } catch (e: Throwable) {
            // A missing or unreadable build.prop (an IOException from newInstance) lands here and
            // reports false.
            false
        }

    /**
     * This is false only for the model "OPPO A37m", compared ignoring case.
     */
    @JvmStatic
    val isSupportRemoteView: Boolean
        get() = !Build.MODEL.equals("OPPO A37m", ignoreCase = true)

    /**
     * The constructor is private, so callers get instances only from newInstance, already loaded
     * with build.prop.
     */
    class BuildProperties private constructor() {
        private val properties: Properties = Properties()
        fun containsKey(key: Any?): Boolean {
            return properties.containsKey(key)
        }

        fun containsValue(value: Any?): Boolean {
            return properties.containsValue(value)
        }

        fun entrySet(): Set<Map.Entry<Any?, Any?>> {
            return properties.entries
        }

        fun getProperty(name: String?): String {
            return properties.getProperty(name)
        }

        val isEmpty: Boolean
            get() = properties.isEmpty

        fun keySet(): Set<Any?> {
            return properties.keys
        }

        fun keys(): Enumeration<Any> {
            return properties.keys()
        }

        fun size(): Int {
            return properties.size
        }

        // Returns defaultValue when the key is absent.
        fun getProperty(name: String?, defaultValue: String?): String? {
            return properties.getProperty(name, defaultValue)
        }

        companion object {
            /**
             * FileNotFoundException, a subclass of IOException, is thrown when build.prop is
             * missing.
             */
            @Throws(IOException::class)
            fun newInstance(): BuildProperties {
                return BuildProperties().apply {
                    // The input stream is closed once loading ends.
                    FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { properties.load(it) }
                }
            }
        }
    }

    @JvmStatic
    fun getInstallerPackageName(context: Context?): String? {
        // The ?: turns both a null context and a null installer into "".
        return context?.packageManager?.getInstallerPackageName(context.packageName)
            ?: ""
    }
}
