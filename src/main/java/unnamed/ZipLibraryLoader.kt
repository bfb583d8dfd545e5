/*
 * Loads native libraries by name or by path through hidden Runtime methods found by reflection, so
 * a load can be made on behalf of a given caller class or class loader. The init block resolves
 * version-specific loadLibrary0 and load0 signatures once. loadLibraryInternal and
 * loadPathInternal then pick the invocation matching the running Android version, fall back to
 * System.loadLibrary or System.load when a handle or caller argument is missing or the call
 * throws, and store the elapsed time into the calling thread's LoadPerformanceData, if one is set.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Log
import com.kwai.performance.fluency.dynamic.disk.cache.socompress.SdkVersionUtils
import com.kwai.performance.fluency.dynamic.disk.cache.socompress.SoCompressConfig
import com.velbeno.utility.KLogger
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Lint warnings about reflective access to private platform APIs are suppressed for the whole
 * object.
 */
@SuppressLint("BlockedPrivateApi", "SoonBlockedPrivateApi", "DiscouragedPrivateApi")
object ZipLibraryLoader {
  private lateinit var sharedPreferences: SharedPreferences

  private val earlyLoadedSoMap = ConcurrentHashMap<String, MutableSet<String>>()
  private val soLoadStates = ConcurrentHashMap<String, Boolean>()
  private val soPathCache = ConcurrentHashMap<String, String>()
  private val loadingSoSet = ThreadLocal<MutableSet<String>>()
  private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
  /**
   * Per-thread record filled by the caller; when the current thread has none, both load methods
   * skip recording the cost.
   */
  private val performanceData = ThreadLocal<LoadPerformanceData>()

  private val permanentWhitelistSet = java.util.concurrent.CopyOnWriteArraySet<String>()

  private lateinit var soCompressConfig: SoCompressConfig

  @Volatile
  private var initialized = false

  /**
   * Null when the lookup failed or the init block threw first; the load methods then use the
   * public System API.
   */
  private var loadLibrary0Method: Method? = null
  private var load0Method: Method? = null

  private var getStackClass2Method: Method? = null // VMStack.getStackClass2()
  private var getCallingClassLoaderMethod: Method? = null // VMStack.getCallingClassLoader()

  private const val dvaPluginName = "app_DvaPlugin"
  private const val TAG = "ZipLibraryLoader"

  private const val compressedSoPathPrefix = "compressed_so_path_"
  private const val originalSha1Prefix = "so_original_sha1_"
  private const val unknownValue = "unknown"
  private const val earlyLoadedSoPrefix = "early_loaded_so_"
  private const val permanentWhitelistKey = "permanent_whitelist_so_set"
  private const val zipSuffix = ".zip"

  private const val lastInitDateKey = "so_compress_last_init_date"
  private const val noUseCountPrefix = "so_compress_login_no_use_count_"
  private const val corruptedPluginPrefix = "so_compress_corrupted_plugin_"
  private const val decompressionFailureCountPrefix = "so_decompression_failure_count_"

  /**
   * Runs once, on first access to the object. An exception not caught by an inner handler, such as
   * NoSuchMethodException from a VMStack lookup, skips every lookup after it and is only printed,
   * leaving those handles null.
   */
  init {
    try {
      // --- 反射：loadLibrary0 用于 System.loadLibrary(libname) 的等价路径，按版本选择签名 ---
      if (SdkVersionUtils.FOLLOW_ANDROID_8) {
        // The flags are tested in this order, and loadLibraryInternal tests them in the same
        // order, so the argument order it passes matches the signature resolved here.
        loadLibrary0Method = try {
          // loadLibrary0(String libname, ClassLoader loader)
          Runtime::class.java.getDeclaredMethod("loadLibrary0", String::class.java, ClassLoader::class.java).apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
          // A missing method is caught here and leaves the method null, so the other lookups
          // still run.
          KLogger.i(TAG, "test: runtimeLoadLibrary0Method: $loadLibrary0Method")
          null
        }
      } else if (SdkVersionUtils.IS_ANDROID_8_TO_9) {
        loadLibrary0Method = try {
          // loadLibrary0(ClassLoader loader, String libname)
          Runtime::class.java.getDeclaredMethod("loadLibrary0", ClassLoader::class.java, String::class.java).apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
          KLogger.i(TAG, "test: runtimeLoadLibrary0Method: $loadLibrary0Method")
          null
        }
      } else {
        loadLibrary0Method = try {
          // loadLibrary0(Class clazz, String libname)
          Runtime::class.java.getDeclaredMethod("loadLibrary0", Class::class.java, String::class.java).apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
          KLogger.i(TAG, "test: runtimeLoadLibrary0Method: $loadLibrary0Method")
          null
        }
      }

      // --- 反射：load0 用于 System.load(path) 的等价路径，按版本选择签名 ---
      if (!SdkVersionUtils.IS_ANDROID_5_TO_6) {
        load0Method = try {
          // load0(Class clazz, String fileName)
          Runtime::class.java.getDeclaredMethod("load0", Class::class.java, String::class.java).apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
          KLogger.i(TAG, "test: runtimeLoad0Method: $load0Method")
          null
        }
      } else {
        load0Method = try {
          // load0(String fileName, ClassLoader loader)
          Runtime::class.java.getDeclaredMethod("load0", String::class.java, ClassLoader::class.java).apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
          KLogger.i(TAG, "test: runtimeLoad0Method: $load0Method")
          null
        }
      }

      // --- 反射：VMStack.getStackClass2() ---
      getStackClass2Method = try {
        // Class.forName throws ClassNotFoundException where dalvik.system.VMStack is absent, which
        // leaves this handle null.
        val vmStackClass = Class.forName("dalvik.system.VMStack")
        vmStackClass.getDeclaredMethod("getStackClass2").apply { isAccessible = true }
      } catch (e: ClassNotFoundException) {
        null
      }

      // --- 反射：VMStack.getCallingClassLoader() ---
      getCallingClassLoaderMethod = try {
        val vmStackClass: Class<*> = Class.forName("dalvik.system.VMStack")
        vmStackClass.getDeclaredMethod("getCallingClassLoader").apply { isAccessible = true }
      } catch (e: ClassNotFoundException) {
        null
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Loads libname through the reflective loadLibrary0 variant for this version and the supplied
   * caller. Any Throwable from the chosen path, including a direct System.loadLibrary call, leads
   * to one more System.loadLibrary attempt in the catch; only if that attempt also fails does its
   * exception reach the caller.
   */
  fun loadLibraryInternal(libname: String, stackTraceClass: Class<*>?, callerClassLoader: ClassLoader?) {
    val runtime = Runtime.getRuntime()
    // Timing starts before any attempt, so the recorded cost includes failed reflective calls and
    // the fallback.
    val startTime = System.currentTimeMillis()
    try {
      // If no branch below matches, for example because the needed class or loader is null,
      // the public System API is used instead.
      if (loadLibrary0Method != null) {
        if (SdkVersionUtils.FOLLOW_ANDROID_8 && callerClassLoader != null) {
          try {
            loadLibrary0Method?.invoke(runtime, libname, callerClassLoader)
          } catch (e: InvocationTargetException) {
            Log.w(TAG, "Failed to load library via runtimeLoadLibrary0: ${e.targetException?.message}", e.targetException)
            // Rethrowing sends control to the outer catch, which retries with System.loadLibrary.
            throw e
          }
        } else if (SdkVersionUtils.IS_ANDROID_8_TO_9 && callerClassLoader != null) {
          try {
            loadLibrary0Method?.invoke(runtime, callerClassLoader, libname)
          } catch (e: InvocationTargetException) {
            Log.w(TAG, "Failed to load library via nativeLoaderLoadLibrary: ${e.targetException?.message}", e.targetException)
            throw e
          }
        } else if (!SdkVersionUtils.IS_ANDROID_8_TO_9 && stackTraceClass != null) {
          try {
            loadLibrary0Method?.invoke(runtime, stackTraceClass, libname)
          } catch (e: InvocationTargetException) {
            Log.w(TAG, "Failed to load library via runtimeLoadLibrary0: ${e.targetException?.message}", e.targetException)
            throw e
          }
        } else {
          // Reached when the caller argument the current version needs is null.
          System.loadLibrary(libname)
        }
      } else {
        System.loadLibrary(libname)
      }
      Log.d(TAG, "test: libname: $libname, callerClass: $stackTraceClass, success")
    } catch (e: Throwable) {
      try {
        // Always use Standard loader system as fallback
        System.loadLibrary(libname)
        Log.d(TAG, "test: libname: $libname, callerClass: $stackTraceClass, success")
      } catch (sysException: Throwable) {
        Log.d(TAG, "test: libname: $libname, e.message: ${sysException.message}, callerClass: $stackTraceClass")
        throw sysException
      }
    } finally {
      // Runs on success and on failure, so the cost is stored even when an exception propagates,
      // replacing any earlier value in this thread's record.
      performanceData.get()?.setSystemLoadCostMs(System.currentTimeMillis() - startTime)
    }
  }

  @SuppressLint("UnsafeDynamicallyLoadedCode")
  fun loadPathInternal(path: String, stackTraceClass: Class<*>?, callerClassLoader: ClassLoader?) {
    val runtime = Runtime.getRuntime()
    val startTime = System.currentTimeMillis()
    try {
      // On Android 5 to 6 load0 takes (String, ClassLoader), so the loader must be present;
      // otherwise the (Class, String) form needs the caller class.
      if (SdkVersionUtils.IS_ANDROID_5_TO_6 && load0Method != null && callerClassLoader != null) {
        load0Method!!.invoke(runtime, path, callerClassLoader)
      } else if (stackTraceClass != null && load0Method != null) {
        load0Method!!.invoke(runtime, stackTraceClass, path)
      } else {
        System.load(path)
      }
    } catch (e: Throwable) {
      System.load(path)
    } finally { // 无论最终加载是成功还是失败，都在这里记录数据。
      // As in loadLibraryInternal, the cost covers every attempt, including the fallback.
      performanceData.get()?.setSystemLoadCostMs(System.currentTimeMillis() - startTime)
    }
  }
}
