package com.kwai.kds.image

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.io.FileUtils
import na.c_2
import org.apache.internal.commons.io.filefilter.AbstractFileFilter
import org.apache.internal.commons.io.filefilter.TrueFileFilter
import java.io.File

object ImageSourceHandler {
    private const val TAG = "ImageSourceHandler"
    /**
     * Parallel to androidScales: the suffix at index i belongs to the scale at index i, so both
     * lists must keep the same length and order.
     */
    private val androidDrawableSuffix = listOf("ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi")
    private val androidScales = listOf(0.75f, 1f, 1.5f, 2.0f, 3.0f, 4F)

    @JvmStatic
    fun onInterceptImageSource(context: Context, source: String): String {
        val proxyResult = PatchProxy.applyTwoRefs(context, source, null, ImageSourceHandler.javaClass, "1")
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as String)
        }
        //能解析为有效 Uri 的资源，直接返回原值
        val file = File(context.filesDir, "react_native")
        val uri = computeUri(context, source)
        // Only a Uri.EMPTY result counts as a local image; any other Uri sends the source back
        // untouched.
        val isLocalImage = Uri.EMPTY == uri
        if (!isLocalImage) {
            return source
        }
        val fileFilter = ImageNameFilter(source)
        try {
            //分包下遍历全部图片资源
            val fileList = FileUtils.listFiles(file, fileFilter, TrueFileFilter.INSTANCE) as List<File>
            //匹配最匹配的资源路径
            val path = matchBestDrawablePath(context, source, fileList)
            // An empty string means no candidate file was found, so control falls through to
            // return the original source.
            if (path.isNotEmpty()) {
                return path
            }
        } catch (e: Exception) {
            Log.e(TAG, "分包转换本地图片异常", e)
        }
        return source
    }

    /**
     * A string with no scheme, or one that Uri.parse rejects, goes to computeLocalUri; a string
     * with a scheme keeps its parsed Uri.
     */
    private fun computeUri(context: Context, imageSource: String): Uri {
        val proxyResult = PatchProxy.applyTwoRefs(context, imageSource, this, ImageSourceHandler::class.java, "3")
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as Uri)
        }
        try {
            val uri = Uri.parse(imageSource)
            return if (uri.scheme == null) {
                computeLocalUri(context, imageSource)
            } else uri
        } catch (ex: Exception) {
            // 解析失败时按本地资源处理
        }
        return computeLocalUri(context, imageSource)
    }

    /**
     * The first pass returns the earliest file, in list order, whose absolute path contains the
     * target, such as "drawable-xxhdpi/icon.png" for source "icon.png" at density 3.0.
     */
    private fun matchBestDrawablePath(context: Context, source: String, fileList: List<File>): String {
        val targetName = getTargetName(context, source)
        for (i in fileList.indices) {
            val file = fileList[i]
            if (file.absolutePath.contains(targetName)) {
                return "file://" + file.absolutePath
            }
        }
        //精准匹配找不到合适的元素时，取绝对路径字典序最大的文件
        //xxhdpi 优于 mdpi
        if (fileList.isNotEmpty()) {
            // Example: between ".../drawable-mdpi/icon.png" and ".../drawable-xxhdpi/icon.png",
            // the xxhdpi path wins because 'x' sorts after 'm' at the first character where they
            // differ.
            return "file://" + fileList.maxWith(Comparator { file, file2 -> file.absolutePath.compareTo(file2.absolutePath) })?.absolutePath
        }
        return ""
    }

    /**
     * Density 2.0 gives "drawable-xhdpi", and density 2.5 rounds up to 3.0 and gives
     * "drawable-xxhdpi".
     */
    private fun getAndroidResourceFolderName(scale: Float): String {
        val proxyResult = PatchProxy.applyFloat(ImageSourceHandler.javaClass, "7", this, scale)
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as String)
        }
        return "drawable-" + getAndroidAssetSuffix(pickScale(scale = scale))
    }

    private fun getAndroidAssetSuffix(scale: Float): String {
        val proxyResult = PatchProxy.applyFloat(ImageSourceHandler.javaClass, "8", this, scale)
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as String)
        }
        // indexOf uses exact float equality, so only a value taken from androidScales, such as
        // pickScale's return, finds a suffix; any other value falls back to "mdpi".
        val index = androidScales.indexOf(scale)
        return if (index >= 0) {
            androidDrawableSuffix[index]
        } else "mdpi"
    }

    private fun pickScale(scale: Float): Float {
        val proxyResult = PatchProxy.applyFloat(ImageSourceHandler.javaClass, "6", this, scale)
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as Number).toFloat()
        }
        // The scale rounds up: density 1.2 returns 1.5, because 0.75 and 1.0 are both below it.
        for (candidate in androidScales) {
            if (candidate >= scale) {
                return candidate
            }
        }
        // A density above 4.0, such as 5.0, passes every candidate and gets the largest scale.
        return androidScales[androidScales.size - 1]
    }

    private fun getTargetName(context: Context, source: String): String {
        val proxyResult = PatchProxy.applyTwoRefs(context, source, this, ImageSourceHandler.javaClass, "5")
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as String)
        }
        val displayMetrics = context.resources.displayMetrics
        val assetSuffix = getAndroidResourceFolderName(displayMetrics.density)
        // The result is the folder name, the platform separator and the raw source, for example
        // "drawable-xhdpi/icon.png" at density 2.0; it is matched as a substring of absolute
        // paths.
        val targetFile = assetSuffix + java.io.File.separator + source
        return targetFile
    }

    private fun computeLocalUri(context: Context, imageSource: String): Uri {
        val proxyResult = PatchProxy.applyTwoRefs(context, imageSource, this, ImageSourceHandler.javaClass, "4")
        if (proxyResult != PatchProxyResult::class.java) {
            return (proxyResult as Uri)
        }
        return c_2.b().e(context, imageSource)
    }

    class ImageNameFilter(private val mSource: String) : AbstractFileFilter() {
        override fun accept(file: File): Boolean {
            val proxyResult = PatchProxy.applyOneRefs(file, this, ImageNameFilter::class.java, "1")
            if (proxyResult != PatchProxyResult::class.java) {
                return proxyResult as Boolean
            }
            when {
                !file.isFile -> {
                    return false
                }
                else -> {
                    val name = file.name
                    if (TextUtils.isEmpty(name)) {
                        return false
                    } else {
                        return (TextUtils.equals(FileUtils.removeExtension(mSource), FileUtils.removeExtension(name))
                                || name.contains(mSource))
                    }
                }
            }
        }

    }
}
