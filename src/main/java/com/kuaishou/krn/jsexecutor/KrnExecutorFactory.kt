/*
 * Builds the React Native JavaScript executor, choosing among a library-supplied type, V8 JIT (new
 * or old implementation) and V8 Lite. create() is the entry point and tries these in order: a type
 * chosen by limitJsExecutor, a forced V8 Lite, a V8 whose library is already ready, V8 after
 * waiting for its library, and finally V8 Lite. Every path ends in createJsExecutor, which gets a
 * per-type cached factory from getFactory/createFactory and remembers it in
 * mJavaScriptExecutorFactory so the profiling and trace methods can forward to it. Each method
 * first calls PatchProxy and returns that value instead whenever it is not the PatchProxyResult
 * class itself.
 */
package com.kuaishou.krn.jsexecutor

import com.facebook.react.bridge.DebuggableJavaScriptExecutor
import com.facebook.react.bridge.JavaScriptExecutor
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.experiment.enableNewV8
import com.kuaishou.krn.experiment.krnEnableForceUsedV8_JIT
import com.kuaishou.krn.experiment.needBlockWhenCreateV8Executor
import com.kuaishou.krn.instance.BaseJsExecutorType
import com.kuaishou.krn.instance.JsExecutorConfig
import com.kuaishou.krn.library.KdsLibraryLoader
import com.kuaishou.krn.library.KdsLibraryProvider
import com.kuaishou.krn.library.limitJsExecutor
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.model.LoadingStateTrack
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import io.reactivex.Single
import io.reactivex.functions.Consumer

import java.io.File
import java.util.EnumMap

import kotlin.Pair

import newv8.NewV8Factory
import v8.V8Factory
import v8lite.LiteFactory

/**
 * Serves both as the factory handed to React Native and as the debuggable executor whose sampling
 * calls are forwarded to the factory used most recently.
 */
class KrnExecutorFactory : JavaScriptExecutorFactory, DebuggableJavaScriptExecutor {
    /**
     * Supplies the snapshot flag passed to every created factory, plus the force-use flag and
     * forced type read in create().
     */
    private val executorConfig: JsExecutorConfig
    /**
     * Optional; when present it receives timestamps for JS context creation and library
     * preparation.
     */
    private val track: LoadingStateTrack?
    private var mJavaScriptExecutorFactory: JavaScriptExecutorFactory? = null
    /**
     * Keyed by executor type, so each type builds at most one factory per KrnExecutorFactory
     * instance.
     */
    private val mJsExecutorMap: MutableMap<JsExecutorType, JavaScriptExecutorFactory> =
        EnumMap(JsExecutorType::class.java)

    constructor(executorConfig: JsExecutorConfig, track: LoadingStateTrack?) {
        this.executorConfig = executorConfig
        this.track = track
    }

    /**
     * Only V8_JIT produces a V8 factory; every other type falls through the when and gets a
     * LiteFactory. enableNewV8 picks NewV8Factory over V8Factory with the same arguments.
     */
    private fun createFactory(jsExecutorType: JsExecutorType): JavaScriptExecutorFactory {
        val result = PatchProxy.applyOneRefs(jsExecutorType, this, KrnExecutorFactory::class.java, METHOD_createFactory)
        if (result != PatchProxyResult::class.java) {
            return result as JavaScriptExecutorFactory
        }

        var factory: JavaScriptExecutorFactory? = null
        val krnManager = KrnManager.get()
        var enableReanimated2 = krnManager.getKrnConfig().enableReanimated2
        when (jsExecutorType) {
            // With JS tracing enabled, the trace goes to "v8.tracing" in the app's external files
            // directory. The second argument is true only outside RN development mode.
            JsExecutorType.V8_JIT -> if (KrnDebugStorage.get().isKrnJSTraceEnabled) {
                val tracingFile: File? = KrnInternalManager.getContext().getExternalFilesDir("")
                val v8Tracing: String =
                    tracingFile!!.getAbsolutePath() + File.separator + "v8.tracing"
                if (enableNewV8) {
                    factory = NewV8Factory(
                        v8Tracing,
                        !KrnManager.get().isRnDevelopMode,
                        executorConfig.mIsCreateSnapshot,
                        enableReanimated2
                    )
                } else {
                    factory = V8Factory(
                        v8Tracing,
                        !KrnManager.get().isRnDevelopMode,
                        executorConfig.mIsCreateSnapshot,
                        enableReanimated2
                    )
                }
            } else {
                if (enableNewV8) {
                    factory = NewV8Factory(executorConfig.mIsCreateSnapshot, enableReanimated2)
                } else {
                    factory = V8Factory(executorConfig.mIsCreateSnapshot, enableReanimated2)
                }
            }
            else -> {}
        }
        // Reached for every type except V8_JIT.
        if (factory == null) {
            factory = LiteFactory(executorConfig.mIsCreateSnapshot, enableReanimated2)
        }
        return factory
    }

    /**
     * Creation time is measured around factory.create() only, so a factory built inside getFactory
     * on first use counts toward that time as well.
     */
    private fun createJsExecutor(
        jsExecutorType: JsExecutorType,
        track: LoadingStateTrack?
    ): JavaScriptExecutor {
        val result = PatchProxy.applyTwoRefs(
            jsExecutorType,
            track,
            this,
            KrnExecutorFactory::class.java,
            METHOD_createJsExecutor
        )
        if (result != PatchProxyResult::class.java) {
            return result as JavaScriptExecutor
        }

        if (track != null) {
            track.setCreateJsContextStart(System.currentTimeMillis())
        }
        val factory: JavaScriptExecutorFactory? = getFactory(jsExecutorType)
        // The factory is stored before create() runs, so the profiling methods point at it even if
        // create() throws.
        mJavaScriptExecutorFactory = factory
        val tmp = factory!!.create()
        if (track != null) {
            track.setCreateJsContextEnd(System.currentTimeMillis())
        }
        KrnLog.i("create " + jsExecutorType + " success !")
        return tmp
    }

    // Factories are cached per executor type
    private fun getFactory(jsExecutorType: JsExecutorType): JavaScriptExecutorFactory? {
        val result = PatchProxy.applyOneRefs(jsExecutorType, this, KrnExecutorFactory::class.java, METHOD_getFactory)
        if (result != PatchProxyResult::class.java) {
            return result as JavaScriptExecutorFactory
        }

        // A cache miss builds the factory through createFactory and stores it; a hit returns the
        // cached one. Repeated creates of one type therefore share one factory.
        if (!mJsExecutorMap.containsKey(jsExecutorType)) {
            val factory: JavaScriptExecutorFactory? = createFactory(jsExecutorType)
            mJsExecutorMap[jsExecutorType] = factory!!
            return factory
        }
        return mJsExecutorMap.get(jsExecutorType)
    }

    /**
     * Only the limitJsExecutor path and a throwing V8 Lite creation can end this with an
     * exception. V8 failures are logged and lead on to V8 Lite, and if no V8 Lite executor can be
     * made, checkNotNull throws.
     */
    override fun create(): JavaScriptExecutor {
        val result = PatchProxy.apply(this, KrnExecutorFactory::class.java, METHOD_create)
        if (result != PatchProxyResult::class.java) {
            return result as JavaScriptExecutor
        }

        // When first is true, second names the executor type and library to use, and every other
        // choice below is skipped.
        val findResult: Pair<Boolean, KdsLibraryProvider> = limitJsExecutor()
        val isEnableFromCf = findResult.first
        if (isEnableFromCf) {
            val krnJsExecutorType = findResult.second.jsExecutorType()
            KrnLog.i("try to create $krnJsExecutorType")
            // Blocks until the libraries are prepared; an error here is not caught and leaves
            // create().
            KdsLibraryLoader.prepare(track?.loadType).blockingGet()
            return createJsExecutor(krnJsExecutorType, track)
        }

        // If the V8 Lite library is not ready, createV8LiteExecutor gives null and the normal V8
        // path is tried instead.
        if (executorConfig.mIsForceUsed && executorConfig.mType === BaseJsExecutorType.Type.V8_LITE) {
            KrnLog.i("try to create V8_Lite , because it\'s force use lite")
            val v8Lite = createV8LiteExecutor()
            if (v8Lite != null) {
                return v8Lite
            }
        }

        // Succeeds only when the V8 library is already ready; creation errors are logged inside
        // and turn into null.
        val v8Executor = createV8Executor()
        if (v8Executor != null) {
            KrnLog.i("already has created a V8_JIT")
            return v8Executor
        }

        // The Single is built before the branch so both the blocking and async paths use the same
        // preparation.
        track?.setPrepareLibrarysStart()
        val single: Single<Boolean> = KdsLibraryLoader.prepare(track?.loadType);
        // Wait for the V8 libraries when required, otherwise prepare them in the background and fall back to V8 Lite
        if (needBlockWhenCreateV8Executor || executorConfig.mIsForceUsed && krnEnableForceUsedV8_JIT || KrnInternalManager.getKrnConfig().enableKdsPriorityUseV8 && KrnInternalManager.getKrnConfig().v8LibraryProvider.isLibraryDownloaded()) {
            KrnLog.i("start to prepare V8_JIT in KrnExecutorFactory create")
            try {
                single.blockingGet()
                track?.setPrepareLibrarysEnd()
                KrnLog.i("prepare V8_JIT is end in KrnExecutorFactory create")
                val v8 = createV8Executor()
                if (v8 != null) {
                    return v8
                }
            } catch (throwable: Throwable) {
                track?.setPrepareLibrarysEnd()
                KrnLog.w("prepare V8_JIT fail in KrnExecutorFactory create, e:", throwable)
            }
        } else {
            // This call still returns V8 Lite; a later create() can pick V8 once createV8Executor
            // finds the library ready.
            KrnLog.i("start to prepare V8_JIT by async")
            single.subscribe(object : Consumer<Boolean> {
                override fun accept(aBoolean: Boolean?) {
                    // Here PatchProxy receives the anonymous Consumer's class rather than
                    // KrnExecutorFactory.
                    if (PatchProxy.applyVoidOneRefs(aBoolean, this, javaClass, METHOD_create_lambda_1)) {
                        return
                    }

                    // Success and failure both just mark the end of library preparation on the
                    // track.
                    track?.setPrepareLibrarysEnd()
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable?) {
                    if (PatchProxy.applyVoidOneRefs(throwable, this, javaClass, METHOD_create_lambda_2)) {
                        return
                    }

                    track?.setPrepareLibrarysEnd()
                }
            })
        }

        KrnLog.i("fallback to create v8 lite")
        // Throws IllegalStateException with this message when the V8 Lite library is not ready.
        return checkNotNull(createV8LiteExecutor()) { "create js executor failed" }
    }

    /**
     * Returns null when the V8 library is not ready or when creating the executor throws.
     */
    fun createV8Executor(): JavaScriptExecutor? {
        val result = PatchProxy.apply(this, KrnExecutorFactory::class.java, METHOD_createV8Executor)
        if (result != PatchProxyResult::class.java) {
            return result as JavaScriptExecutor?
        }

        val v8Library: KdsLibraryProvider = KrnInternalManager.getKrnConfig().v8LibraryProvider
        if (v8Library.isLibraryReady()) {
            KrnLog.i("v8 library is ready, try to create v8 executor")
            try {
                return createJsExecutor(v8Library.jsExecutorType(), track)
            } catch (tolerated: Throwable) {
                KrnLog.w("create v8 failed", tolerated)
            }
        }
        return null
    }

    /**
     * Returns null only when the V8 Lite library is not ready; errors from createJsExecutor are
     * not caught here.
     */
    fun createV8LiteExecutor(): JavaScriptExecutor? {
        val result = PatchProxy.apply(this, KrnExecutorFactory::class.java, METHOD_createV8LiteExecutor)
        if (result != PatchProxyResult::class.java) {
            return result as JavaScriptExecutor?
        }

        val v8LiteLibrary: KdsLibraryProvider = KrnInternalManager.getKrnConfig().v8LiteLibraryProvider
        if (v8LiteLibrary.isLibraryReady()) {
            KrnLog.i("v8 lite library is ready, try to create v8 lite executor")
            return createJsExecutor(v8LiteLibrary.jsExecutorType(), track)
        }
        return null
    }

    override fun getIsSampling(): Boolean {
        val result = PatchProxy.apply(this, KrnExecutorFactory::class.java, METHOD_getIsSampling)
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }

        // False before any executor is created or when the last factory is not a
        // DebuggableJavaScriptExecutor.
        return mJavaScriptExecutorFactory is DebuggableJavaScriptExecutor && (mJavaScriptExecutorFactory as DebuggableJavaScriptExecutor).isSampling
    }

    override fun getTraceFilePath(): String {
        val result = PatchProxy.apply(this, KrnExecutorFactory::class.java, METHOD_getTraceFilePath)
        if (result != PatchProxyResult::class.java) {
            return result as String
        }

        // Empty string under the same conditions in which getIsSampling gives false.
        return if (mJavaScriptExecutorFactory is DebuggableJavaScriptExecutor) (mJavaScriptExecutorFactory as DebuggableJavaScriptExecutor).traceFilePath else ""
    }

    override fun startSamplingProfiler() {
        if (PatchProxy.applyVoid(this, KrnExecutorFactory::class.java, METHOD_startSamplingProfiler)) {
            return
        }

        // Does nothing until an executor has been created.
        mJavaScriptExecutorFactory?.startSamplingProfiler()
    }

    override fun stopSamplingProfiler(filename: String) {
        if (PatchProxy.applyVoidOneRefs(filename, this, KrnExecutorFactory::class.java, METHOD_stopSamplingProfiler)) {
            return
        }

        // Forwards to the last used factory, or does nothing when none exists yet.
        mJavaScriptExecutorFactory?.stopSamplingProfiler(filename)
    }

    /**
     * String keys passed to PatchProxy together with the class in each method's opening call.
     */
    companion object {

        private val METHOD_getFactory: String = "7"

        private val METHOD_create: String = "1"

        private val METHOD_createV8LiteExecutor: String = "3"

        private val METHOD_getIsSampling: String = "9"

        private val METHOD_create_lambda_1: String = "1"

        private val METHOD_startSamplingProfiler: String = "4"

        private val METHOD_getTraceFilePath: String = "10"

        private val METHOD_createFactory: String = "8"

        private val METHOD_createV8Executor: String = "2"

        private val METHOD_stopSamplingProfiler: String = "5"

        private val METHOD_create_lambda_2: String = "1"

        private val METHOD_createJsExecutor: String = "6"
    }

}
