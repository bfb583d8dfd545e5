/*
 * Connects KRN runtime state to the WSD SDK through IWsdInitParams. It supplies a reader for the
 * root view's background color, device limits drawn from KrnManager's init params, a frequency
 * strategy, the view-info config, the release flag, a logger and an event reporter. Every method,
 * including those of the anonymous objects it returns, first calls PatchProxy. When that result is
 * anything other than the PatchProxyResult class sentinel, the method returns the result instead
 * of running its own body. Getters build new wrapper objects on each call rather than caching
 * them, and the thermal and disk checks read KrnManager state at the moment they are asked.
 */
package com.kuaishou.krn.apm.wsd

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.facebook.react.views.view.ReactViewBackgroundDrawable
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.sdk.wsd.delegate.BackgroundColorProvider
import com.kwai.sdk.wsd.delegate.WsdLogger
import com.kwai.sdk.wsd.delegate.WsdReporter
import com.kwai.sdk.wsd.interfaces.IBackgroundColorProvider
import com.kwai.sdk.wsd.interfaces.IDeviceLimits
import com.kwai.sdk.wsd.interfaces.IEventReporter
import com.kwai.sdk.wsd.interfaces.IFrequencyStrategy
import com.kwai.sdk.wsd.interfaces.IViewInfoProtocol
import com.kwai.sdk.wsd.interfaces.IWhiteViewVerifyTools
import com.kwai.sdk.wsd.interfaces.IWsdInitParams
import com.kwai.sdk.wsd.interfaces.IWsdLogger

class KrnWsdInitParams: IWsdInitParams {

    override fun getBackgroundColorProvider(): BackgroundColorProvider {
        val patchResult = PatchProxy.apply(this, KrnWsdInitParams::class.java, "5")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as BackgroundColorProvider
        }
        // The color comes from the root view's own background only. A null background, or any
        // drawable other than ColorDrawable or ReactViewBackgroundDrawable, leaves the default of
        // Color.WHITE. For example, a root view with a gradient background reports white.
        return BackgroundColorProvider(object : IBackgroundColorProvider {
            override fun getBackgroundColor(rootView: View): Int {
                val proxyResult = PatchProxy.applyOneRefs(rootView, this, javaClass, "1")
                if (proxyResult != PatchProxyResult::class.java) {
                    return (proxyResult as Number).toInt()
                }
                var backgroundColor = Color.WHITE
                val rootViewBackground = rootView.background

                if (rootViewBackground is ColorDrawable) {
                    backgroundColor = rootViewBackground.color
                } else if (rootViewBackground is ReactViewBackgroundDrawable) {
                    backgroundColor = rootViewBackground.j()
                }

                return backgroundColor
            }
        })
    }

    // 设备限制：热温状态与低存储模式
    override fun getDeviceLimits(): IDeviceLimits {
        val patchResult = PatchProxy.apply(this, KrnWsdInitParams::class.java, "1")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as IDeviceLimits
        }
        // Both checks read KrnManager on every call, so the returned object reflects later changes
        // to the init params rather than the values at creation.
        return object : IDeviceLimits {
            override fun canMeetViewShotCondition(maxThermalStatus: Int): Boolean {
                val proxyResult = PatchProxy.applyInt(javaClass, "1", this, maxThermalStatus)
                if (proxyResult != PatchProxyResult::class.java) {
                    return proxyResult as Boolean
                }
                // A true result means the view shot may proceed under the given thermal ceiling.
                // The logic lives in the outer helper so the patch hook there also applies.
                return isThermalStatusAboveMax(maxThermalStatus)
            }

            override fun isLowDiskMode(): Boolean {
                val proxyResult = PatchProxy.apply(this, javaClass, "2")
                if (proxyResult != PatchProxyResult::class.java) {
                    return proxyResult as Boolean
                }
                // This reads the live init-params flag each time instead of capturing it when the
                // object is built.
                return KrnManager.get().krnInitParams.isLowDiskMode
            }
        }
    }

    override fun getFrequencyStrategy(): IFrequencyStrategy {
        val patchResult = PatchProxy.apply(this, KrnWsdInitParams::class.java, "3")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as IFrequencyStrategy
        }
        // A new KrnWsdFrequencyStrategy is created per call, so callers do not share one instance
        // through this getter.
        return KrnWsdFrequencyStrategy()
    }

    override fun getViewInfoHelper(): IViewInfoProtocol {
        val patchResult = PatchProxy.apply(this, KrnWsdInitParams::class.java, "4")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as IViewInfoProtocol
        }
        return KrnManager.get().krnConfig.krnViewInfoProtocolConfig
    }

    override fun isReleaseMode(): Boolean {
        val patchResult = PatchProxy.apply(this, KrnWsdInitParams::class.java, "8")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        return KrnManager.get().isReleaseMode
    }

    override fun getWsdLogger(): WsdLogger {
        val patchResult = PatchProxy.apply(this, KrnWsdInitParams::class.java, "6")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as WsdLogger
        }
        // The untagged overloads fall through to the IWsdLogger default implementations via super.
        // The three tagged overloads route straight to KrnLog and pass the tag as given, which may
        // be null.
        return WsdLogger(object : IWsdLogger {
            override fun i(msg: String, throwable: Throwable?) {
                if (PatchProxy.applyVoidTwoRefs(msg, throwable, this, javaClass, "7")) {
                    return
                }
                super.i(msg, throwable)
            }

            override fun i(msg: String) {
                if (PatchProxy.applyVoidOneRefs(msg, this, javaClass, "6")) {
                    return
                }
                super.i(msg)
            }

            override fun e(msg: String, throwable: Throwable?) {
                if (PatchProxy.applyVoidTwoRefs(msg, throwable, this, javaClass, "5")) {
                    return
                }
                super.e(msg, throwable)
            }

            override fun e(msg: String) {
                if (PatchProxy.applyVoidOneRefs(msg, this, javaClass, "4")) {
                    return
                }
                super.e(msg)
            }

            override fun w(msg: String, throwable: Throwable?) {
                if (PatchProxy.applyVoidTwoRefs(msg, throwable, this, javaClass, "9")) {
                    return
                }
                super.w(msg, throwable)
            }

            override fun w(msg: String) {
                if (PatchProxy.applyVoidOneRefs(msg, this, javaClass, "8")) {
                    return
                }
                super.w(msg)
            }

            override fun e(tag: String?, msg: String, throwable: Throwable?) {
                if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, javaClass, "1")) {
                    return
                }
                KrnLog.e(tag, msg, throwable)
            }

            override fun i(tag: String?, msg: String, throwable: Throwable?) {
                if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, javaClass, "2")) {
                    return
                }
                KrnLog.i(tag, msg, throwable)
            }

            override fun w(tag: String?, msg: String, throwable: Throwable?) {
                if (PatchProxy.applyVoidThreeRefs(tag, msg, throwable, this, javaClass, "3")) {
                    return
                }
                KrnLog.w(tag, msg, throwable)
            }
        })
    }

    override fun getWsdReporter(): WsdReporter {
        val patchResult = PatchProxy.apply(this, KrnWsdInitParams::class.java, "7")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as WsdReporter
        }
        // Each WSD event becomes a KRN custom event, with the key and data strings passed through
        // unchanged.
        return WsdReporter(object : IEventReporter {
            override fun reportEvent(key: String, data: String) {
                if (PatchProxy.applyVoidTwoRefs(key, data, this, javaClass, "1")) {
                    return
                }
                KrnEventLogger.logCustomEvent(key, data)
            }
        })
    }

    override fun getWhiteViewVerifyTools(): IWhiteViewVerifyTools {
        val patchResult = PatchProxy.apply(this, KrnWsdInitParams::class.java, "9")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as IWhiteViewVerifyTools
        }
        // When no patch applies, the interface's default tools are used, and this class adds none
        // of its own.
        return super.getWhiteViewVerifyTools()
    }

    /**
     * Returns true when the view shot is allowed. A null, empty or unparseable thermalStatus
     * counts as no limit; otherwise the parsed status must not exceed the maximum. For example,
     * with maxThermalStatus 2, a status of "2" gives true and "3" gives false.
     */
    private fun isThermalStatusAboveMax(maxThermalStatus: Int): Boolean {
        val patchResult = PatchProxy.applyInt(KrnWsdInitParams::class.java, "2", this, maxThermalStatus)
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        val initParams = KrnManager.get().krnInitParams
        val thermalStatus = initParams.thermalStatus
        if (thermalStatus.isNullOrEmpty()) {// 默认无限制
            return true
        }

        // toInt throws on text such as "hot" or " 2". The catch logs the error and falls back to
        // true, so a malformed status never blocks the shot. The inner return exits the function
        // directly with the comparison result.
        return try {
            val intStatus = thermalStatus.toInt()
            return intStatus <= maxThermalStatus
        } catch (throwable: Throwable) {
            KrnLog.e("initializeWsd getThermalStatus: parse status exception for " + throwable.localizedMessage, throwable)
            true
        }
    }
}
