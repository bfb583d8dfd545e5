package com.kwai.middleware.azeroth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.kwai.middleware.azeroth.download.IKwaiDownloader
import com.kwai.middleware.azeroth.download.KwaiDownloader
import com.kwai.middleware.azeroth.event.AppLifeEvent
import com.kwai.middleware.azeroth.jni.BaseKwaiLibraryLoader
import com.kwai.middleware.azeroth.jni.DefaultKwaiLibraryLoader
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitch
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.middleware.azeroth.logcat.DefaultLogcatFactory
import com.kwai.middleware.azeroth.logcat.IKwaiLogcat
import com.kwai.middleware.azeroth.logcat.IKwaiLogcatFactory
import com.kwai.middleware.azeroth.logger.IKwaiLogger
import com.kwai.middleware.azeroth.net.handler.AzerothParamExtractor
import com.kwai.middleware.skywalker.store.BaseStore
import com.kwai.middleware.azeroth.store.AzerothStoreBuilder
import com.kwai.middleware.azeroth.store.SharePreferencesBuilder
import com.kwai.middleware.azeroth.ui.IKwaiUIManager
import com.kwai.middleware.skywalker.bus.MessageBus
import io.reactivex.Observable
import okhttp3.OkHttpClient
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The middleware's shared state: the app context, the debug flag, the switch (remote config)
 * backend, the request parameters and the app's foreground state. [init] sets it up (from
 * Azeroth.init); the host may replace the switch, UI manager and library loader.
 */
object Azeroth2 {
    private const val TAG = "Azeroth2"
    private const val TAG_AZEROTH = "Azeroth"
    private const val DEBUGGER_LEVEL = 7

    private var context: Context? = null
    private var extractor: AzerothParamExtractor? = null
    private var startedActivities = 0

    @get:JvmName("isDebug")
    var isDebug: Boolean = false

    /** The switch backend; until the host sets one, every key answers its default value. */
    var switch: IKwaiSwitch = DefaultSwitch()

    var uiManager: IKwaiUIManager? = null

    var libraryLoader: BaseKwaiLibraryLoader = DefaultKwaiLibraryLoader()

    /** Makes the stores of [buildStorage]; SharedPreferences unless the host sets another. */
    var storeBuilder: AzerothStoreBuilder = SharePreferencesBuilder()

    /** Makes the SDKs' debug logs; android.util.Log unless the host sets another. */
    var logcatFactory: IKwaiLogcatFactory = DefaultLogcatFactory()
        set(value) {
            field = value
            debugger = value.create(TAG_AZEROTH, DEBUGGER_LEVEL)
        }

    /** The middleware's own debug log. */
    var debugger: IKwaiLogcat = DefaultLogcatFactory().create(TAG_AZEROTH, DEBUGGER_LEVEL)
        private set

    /** The host's log pipe ([Azeroth.setLogger]); null until the host hands it in. */
    val logger: IKwaiLogger?
        get() = Azeroth.get().logger

    @get:JvmName("isAppInForeground")
    var isAppInForeground: Boolean = false
        private set

    private val gsonInstance: Gson by lazy { Gson() }

    val appContext: Context
        get() = context ?: throw IllegalStateException("Azeroth is not initialized")

    val paramExtractor: AzerothParamExtractor
        get() = extractor ?: throw IllegalStateException("Azeroth is not initialized")

    @JvmName("requireAppContext")
    fun getAppContext(): Context = appContext

    @JvmName("switchBackend")
    fun getSwitch(): IKwaiSwitch = switch

    @JvmName("requireParamExtractor")
    fun getParamExtractor(): AzerothParamExtractor = paramExtractor

    /** The downloader of the middleware's businesses (OkHttp), once the app has set Azeroth up. */
    val downloader: IKwaiDownloader?
        @Synchronized get() {
            if (kwaiDownloader == null) {
                kwaiDownloader = context?.let { KwaiDownloader(it, OkHttpClient()) }
            }
            return kwaiDownloader
        }

    private var kwaiDownloader: IKwaiDownloader? = null

    @JvmName("requireDownloader")
    fun getDownloader(): IKwaiDownloader? = downloader

    @JvmStatic
    fun init(context: Context, debug: Boolean, paramExtractor: AzerothParamExtractor) {
        val app = context.applicationContext ?: context
        val first = this.context == null
        this.context = app
        this.isDebug = debug
        this.extractor = paramExtractor
        if (first && app is Application) {
            app.registerActivityLifecycleCallbacks(LifeCallbacks)
        }
    }

    /** The signed-in account that the host reports, or null when nobody is signed in. */
    fun getAccount(): AzerothAccount? = (extractor as? AccountSource)?.getAccount()

    fun getGson(): Gson = gsonInstance

    /** The debug log of the SDK name, made by [logcatFactory]. */
    fun createIndividualDebugger(name: String, level: Int): IKwaiLogcat = logcatFactory.create(name, level)

    /** The key-value store named name. */
    fun buildStorage(name: String): BaseStore = storeBuilder.build(appContext, name)

    /** The app's moves between foreground and background (ON_START / ON_STOP). */
    fun registerAppLifeEvent(): Observable<AppLifeEvent> = MessageBus.toObservable(AppLifeEvent::class.java)

    /** A misuse of the middleware: thrown in debug builds, logged otherwise. */
    fun logOrThrow(e: Throwable) {
        if (isDebug) {
            throw e
        }
        Log.e(TAG, "azeroth error", e)
    }

    /** Implemented by a param extractor that knows the signed-in account. */
    interface AccountSource {
        fun getAccount(): AzerothAccount?
    }

    private object LifeCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (startedActivities++ == 0) {
                isAppInForeground = true
                MessageBus.post(AppLifeEvent(AppLifeEvent.ON_START))
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (startedActivities > 0 && --startedActivities == 0) {
                isAppInForeground = false
                MessageBus.post(AppLifeEvent(AppLifeEvent.ON_STOP))
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /** The switch used until the host hands in its own: defaults only, no value ever changes. */
    private class DefaultSwitch : IKwaiSwitch {
        private val observers = CopyOnWriteArraySet<Any>()

        override fun <T> addObserver(projectName: String?, key: String, typeOfT: Type, defaultValue: T?,
                listener: IKwaiSwitchValueChangeListener<T>) {
            observers.add(listener)
        }

        override fun <T> removeObserver(projectName: String?, key: String, typeOfT: Type, defaultValue: T?,
                listener: IKwaiSwitchValueChangeListener<T>) {
            observers.remove(listener)
        }

        override fun <T> containerObserver(projectName: String?, key: String, typeOfT: Type, defaultValue: T?,
                listener: IKwaiSwitchValueChangeListener<T>): Boolean = observers.contains(listener)
    }
}
