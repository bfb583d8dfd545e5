package com.kuaishou.krn.load

import android.net.Uri
import com.facebook.react.bridge.ReactContext
import com.kuaishou.krn.model.BundleMeta
import io.reactivex.Single
import java.io.File

/**
 * How KRN names and runs a business bundle's scripts in an engine: each script carries a source
 * url "kds://bundle/<bundleId>?version=<versionCode>[&sub=<subName>]" (what the engine's code
 * cache and markers report back), and runs from the bundle's installed file.
 */
object JsBundleLoaderUtils {

  private const val SCHEME = "kds"
  private const val HOST = "bundle"
  private const val KEY_VERSION = "version"
  private const val KEY_SUB = "sub"

  /** What a script's source url names. */
  class SourceUrlData(val bundleId: String, val versionCode: Int, val hasSub: Boolean, val subName: String?)

  @JvmStatic
  fun buildSourceUrl(bundleId: String, version: String, hasSub: Boolean, subName: String?): String {
    val builder = Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(bundleId)
      .appendQueryParameter(KEY_VERSION, version)
    if (hasSub && !subName.isNullOrEmpty()) {
      builder.appendQueryParameter(KEY_SUB, subName)
    }
    return builder.build().toString()
  }

  /** The source url's parts when it names a script of [bundleId], else null. */
  fun parseSourceUrl(sourceUrl: String?, bundleId: String?): SourceUrlData? {
    if (sourceUrl.isNullOrEmpty() || bundleId.isNullOrEmpty()) {
      return null
    }
    val uri = Uri.parse(sourceUrl)
    if (uri.scheme != SCHEME || uri.authority != HOST || uri.lastPathSegment != bundleId) {
      return null
    }
    val subName = uri.getQueryParameter(KEY_SUB)
    val versionCode = uri.getQueryParameter(KEY_VERSION)?.toIntOrNull() ?: 0
    return SourceUrlData(bundleId, versionCode, !subName.isNullOrEmpty(), subName)
  }

  /** Whether the source url names a sub bundle (a split script) of [bundleId]. */
  fun isSubBundle(sourceUrl: String?, bundleId: String?): Boolean =
    parseSourceUrl(sourceUrl, bundleId)?.hasSub == true

  /**
   * Runs [bundleMeta]'s script in [reactContext]'s engine; [onStart] is told first. Fails where the
   * context has no engine or the bundle's script is missing.
   */
  @JvmStatic
  fun loadScript(reactContext: ReactContext?, bundleMeta: BundleMeta?, onStart: Runnable): Single<Boolean> =
    Single.fromCallable {
      val catalystInstance = reactContext?.takeIf { it.hasActiveCatalystInstance() }?.catalystInstance
        ?: throw IllegalStateException("no engine runs the context")
      val meta = bundleMeta ?: throw IllegalStateException("no bundle to load")
      val script: File = meta.bundleFile
      if (!script.isFile) {
        throw IllegalStateException("missing script ${script.path}")
      }
      onStart.run()
      catalystInstance.loadScriptFromFile(
        script.absolutePath, buildSourceUrl(meta.bundleId, meta.versionCode.toString(), false, null), false
      )
      true
    }
}
