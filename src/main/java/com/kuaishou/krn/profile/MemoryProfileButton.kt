/*
 * A debug button that, once bound to a KrnContext, refreshes a MemoryProfilePresenter about once a
 * second and opens or closes a MemoryProfilePanel when clicked. bindKrnContext must run first. It
 * looks up the c_2 from the React UI operation queue, builds the presenter, then starts the
 * refresh loop; onClick and the lambdas it gives the panel rely on the lateinit fields it sets.
 * The loop ends after the view is detached. Companion functions place the button on a root view
 * and start or finish auto profiling with a ViewMemoryCollector passed to the c_2.
 */
package com.kuaishou.krn.profile

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.c_2
import com.kuaishou.krn.apm.MemoryEvent
import com.kuaishou.krn.apm.MemoryEventProducer
import com.kuaishou.krn.apm.MemoryMonitor
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.utils.Weak

@Keep
class MemoryProfileButton : Button, View.OnClickListener {

    /**
     * Set to true by init and to false on detach; each loop tick checks it, so detaching ends the
     * chain of reposts.
     */
    @Volatile
    internal var isAttached: Boolean = false

    internal lateinit var krnContext: KrnContext
    internal lateinit var renderProfileManager: c_2

    /**
     * Holds what finishAutoProfile returned when auto mode was last switched off in the panel; it
     * stays null until then, or when no c_2 was found.
     */
    var viewMemoryCollector: ViewMemoryCollector? = null
    private var initialMemoryEvent: MemoryEvent? = null

    internal lateinit var memoryProfilePresenter: MemoryProfilePresenter

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Called only from bindKrnContext, after the presenter exists, because the loop's ticks call
     * update on it.
     */
    private fun init() {
        setOnClickListener(this)
        isAttached = true
        startRenderLoop()
    }

    // Refreshes the presenter once per interval and reschedules itself while the button stays attached.
    private fun startRenderLoop() {
        // The second argument delays each post by RENDER_INTERVAL, so a tick runs about every 1000
        // ms, not back to back.
        UiThreadUtil.runOnUiThread(object : Runnable {
            override fun run() {
                // Reads through weakReference; if it yields null or isAttached is false, both the
                // update and the repost are skipped, which stops the loop.
                if (weakReference?.isAttached == true) {
                    weakReference?.memoryProfilePresenter?.update()
                    weakReference?.startRenderLoop()
                }
            }
        }, RENDER_INTERVAL)
    }

    /**
     * Later calls return early, so the first context, producer and initial memory stay. The !!
     * throws if no current React context with an active catalyst instance exists at bind time.
     */
    fun bindKrnContext(krnContext: KrnContext, memoryEventProducer: MemoryEventProducer, initialRnMemory: Long) {
        // Bind only once.
        if (this::krnContext.isInitialized) { return }
        this.krnContext = krnContext
        renderProfileManager = getRenderProfileManager(krnContext)!!
        memoryProfilePresenter = MemoryProfilePresenter(memoryEventProducer,
                renderProfileManager, initialRnMemory)
                .also { it.button = this }
        init()
    }

    override fun onClick(view: View) {
        // The panel is stored as a tag on the clicked view, so it is built on the first click only
        // and reused after that.
        val tag = view.getTag(com.kuaishou.krn.base.R.id.krn_memory_profile_panel)
        if (tag == null) {
            val panel = MemoryProfilePanel(view.context)
                    .also {
                        // The lambdas after the first two arguments handle the panel's memory,
                        // render and auto mode switches and one plain callback, and each one
                        // forwards to the c_2.
                        it.init(krnContext,
                                MemoryProfileButtonOnClickInlinedApplyLambda1(it, this@MemoryProfileButton, view),
                                { showMemory ->
                                    if (showMemory) {
                                        renderProfileManager.I().l(50L)
                                    } else {
                                        renderProfileManager.I().stop()
                                    }
                                },
                                { renderProfileManager.I().p() },
                                { showRender -> renderProfileManager.I().n(showRender) },
                                { autoMode ->
                                    if (autoMode) {
                                        // When remoteAutoModeInterval is 0 the interval falls back
                                        // to 300, which gives startAutoProfile(krnContext, 300,
                                        // 1024.0).
                                        startAutoProfile(krnContext,
                                                if (remoteAutoModeInterval == 0L) { 300L }
                                                else { remoteAutoModeInterval },
                                                1024.toDouble())
                                    } else {
                                        viewMemoryCollector = finishAutoProfile(krnContext)
                                    }
                                })
                    }
                    .also {
                        memoryProfilePresenter.panel = it
                    }
            view.setTag(com.kuaishou.krn.base.R.id.krn_memory_profile_panel, panel)
        }
        (view.getTag(com.kuaishou.krn.base.R.id.krn_memory_profile_panel) as MemoryProfilePanel).let {
            // Each click flips visibility: a showing panel is hidden and a hidden one is shown.
            if (it.isShowing) { it.hide() } else { it.show() }
        }
    }

    /**
     * Computed on first use only, so every later auto mode start reuses the same value.
     */
    private val remoteAutoModeInterval: Long by lazy(MemoryProfileButtonRemoteAutoModeIntervalClosure2)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The next scheduled tick sees false and does not reschedule.
        isAttached = false
    }

    val weakReference by Weak(MemoryProfileButtonWeakReferenceClosure2(this))

    companion object {
        const val RENDER_INTERVAL = 1000L

        @JvmStatic
        fun addMemoryProfileButton(
            context: Context,
            rootView: ViewGroup,
            krnContext: KrnContext,
            initialMemory: Long
        ) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.TOP or Gravity.RIGHT
            // Inflated without a parent, so the params set above fix the wrap-content size and
            // top-right gravity when it is added to rootView.
            val container = LayoutInflater.from(context)
                    .inflate(R.layout.kds_memory_profile_button, null) as FrameLayout
            val button = container.findViewById<MemoryProfileButton>(R.id.kds_memory_profile_button)
            button.bindKrnContext(
                    krnContext, MemoryMonitor.getProducer(krnContext.krnReactInstance)!!, initialMemory)
            rootView.addView(container, params)
        }

        @Keep
        @JvmStatic
        fun getRenderProfileManager(reactInstanceManager: ReactInstanceManager): c_2? {
            var uiManager: c_2? = null
            val context = reactInstanceManager.currentReactContext
            // Returns null when there is no current React context or its catalyst instance is not
            // active.
            if (context != null && context.hasActiveCatalystInstance()) {
                val operationQueue = context.getNativeModule(UIManagerModule::class.java)
                        .uiImplementation.uiViewOperationQueue
                uiManager = operationQueue.t0()
            }
            return uiManager
        }

        @Keep
        @JvmStatic
        fun startAutoProfile(
            krnContext: KrnContext,
            interval: Long,
            memThredshold: Double
        ): Boolean {
            // Returns false and does nothing when no c_2 is found. Otherwise it passes a new
            // ViewMemoryCollector with the given threshold, then the interval.
            getRenderProfileManager(krnContext)?.let {
                it.N(ViewMemoryCollector(krnContext, memThredshold))
                it.I().c(interval)
                return true
            }
            return false
        }

        @Keep
        @JvmStatic
        fun finishAutoProfile(krnContext: KrnContext): ViewMemoryCollector? {
            val manager = getRenderProfileManager(krnContext)
            var collector: ViewMemoryCollector? = null
            manager?.let {
                it.I().stop()
                // G() is read before N(null) is called, so the result is the value held before
                // that call; it is null when no c_2 is found.
                collector = manager.G() as ViewMemoryCollector?
                manager.N(null)
            }
            return collector
        }

        @Keep
        @JvmStatic
        fun getRenderProfileManager(krnContext: KrnContext): c_2? {
            // Delegates to the ReactInstanceManager overload, so the same null cases apply.
            return getRenderProfileManager(krnContext.reactInstanceManager)
        }
    }
}
