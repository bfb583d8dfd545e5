/*
 * Reacts to bundle refresh configs for one KRN page. For each config it posts a Runnable to the UI
 * thread, which picks an action from the config id, whether the page is resumed and whether the
 * app is in the background. The action is one of three: nothing, a reload of this delegate, or a
 * confirm dialog whose positive button reloads every delegate bound to the same bundle. reload
 * detaches the engine, resets the React instance and retries with LOCAL_FIRST, in that order.
 * showDialog only sets the mediator's per-bundle shown flag, so it shows no further dialog for a
 * bundle while that flag stays true.
 */
package com.kuaishou.krn.delegate

import android.view.View
import com.kuaishou.krn.bundle.v2.event.BundleRefreshConfig
import com.kuaishou.krn.bundle.v2.event.IKrnBundleConfigListener
import com.kuaishou.krn.bundle.v2.event.KrnBundleEventMediator
import com.kuaishou.krn.context.KrnContextBindingManager
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.theater.framework.popup.common.id.DIALOG_FT
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE
import com.kwai.theater.framework.popup.dialog.DialogBuilderFactory
import com.kwai.theater.framework.popup.dialog.KSDialog
import com.kwai.theater.framework.popup.dialog.KSDialogInterface
import com.kwai.robust.PatchProxy
import com.velbeno.gifshow.widget.popup.KwaiDialogBuilder
import com.velbeno.gifshow.widget.popup.KwaiDialogOption
import com.velbeno.utility.Utils
import java.lang.ref.WeakReference

/**
 *  BundleRefreshConfig监听回调
 **/
class KrnBundleConfigListener(krnDelegate: KrnDelegate) : IKrnBundleConfigListener {
    /**
     * Copied at construction so the listener can still unregister itself after the delegate has
     * been collected.
     */
    private val bundleId: String
    /**
     * Held weakly so this listener does not keep the delegate alive.
     */
    private val krnDelegateRef: WeakReference<KrnDelegate>

    init {
        bundleId = krnDelegate.mLaunchModel.bundleId
        krnDelegateRef = WeakReference(krnDelegate)
    }

    override fun onRefreshConfigured(refreshConfig: BundleRefreshConfig) {
        if (PatchProxy.applyVoidOneRefs(refreshConfig, this, KrnBundleConfigListener::class.java, "1")) return

        val krnDelegate = krnDelegateRef.get()
        // Once the delegate has been collected, the listener removes itself from the mediator so
        // later configs stop reaching it.
        if (krnDelegate == null) {
            KrnLog.w("$TAG, onRefreshConfigured: krnDelegate is null")
            KrnBundleEventMediator.unregister(bundleId, this)

            return
        }

        // The lambda captures the delegate strongly, so it stays reachable until the Runnable has
        // run.
        Utils.runOnUiThread(object : Runnable {
            override fun run() {
                if (PatchProxy.applyVoid(this, javaClass, "1")) return

                // 1. 获取App和当前页是否是前台状态
                val isAppBackground = KrnBundleEventMediator.isAppBackground
                // Both states are read on the UI thread when the Runnable runs, not when the
                // config arrived.
                val resumed = krnDelegate.isResumed
                val id = refreshConfig.id
                KrnLog.i("$TAG, onRefreshConfigured: refresh strategy: $id, pageResumed: $resumed, appBack: $isAppBackground")
                // 2. 根据策略加载
                when (id) {
                    0 -> {
                        KrnLog.i("$TAG, onRefreshConfigured: strategy DEFAULT, nothing to do!")
                    }

                    1 -> {
                        KrnLog.i("$TAG, onRefreshConfigured: prepare to reload on UI thread for FORCE!")
                        // Only this delegate reloads here; other pages of the same bundle are left
                        // alone.
                        reload(krnDelegate)
                    }

                    2 -> {
                        if (resumed) {
                            KrnLog.i("$TAG, onRefreshConfigured: prepare to show dialog on UI thread for FRONT_NOTIFY!")
                            showDialog(krnDelegate, refreshConfig, bundleId)
                        } else {
                            KrnLog.i("$TAG, onRefreshConfigured: not resumed, not show dialog for FRONT_NOTIFY!")
                        }
                    }

                    3 -> {
                        if (resumed) {
                            KrnLog.i("$TAG, onRefreshConfigured: prepare to show dialog on UI thread for FRONT_NOTIFY_BACK_FORCE!")
                            showDialog(krnDelegate, refreshConfig, bundleId)
                        } else if (isAppBackground) {
                            KrnLog.i("$TAG, onRefreshConfigured: app background, prepare to reload on UI thread for FRONT_NOTIFY_BACK_FORCE!")
                            reload(krnDelegate)
                        } else {
                            KrnLog.i("$TAG, onRefreshConfigured: not resumed and not app background, not show dialog for FRONT_NOTIFY_BACK_FORCE!")
                        }
                    }

                    4 -> {
                        if (isAppBackground) {
                            KrnLog.i("$TAG, onRefreshConfigured: app background, prepare to reload on UI thread for BACK_FORCE!")
                            reload(krnDelegate)
                        } else {
                            KrnLog.i("$TAG, onRefreshConfigured: not app background, not reload for BACK_FORCE!")
                        }
                    }

                    else -> {
                        KrnLog.w("$TAG, onRefreshConfigured: unknown refresh strategy: $id!")
                    }
                }
            }
        })
    }

    companion object {
        const val TAG = "KrnBundleConfigListener"

        /**
         * 重新加载
         * @param krnDelegate
         */
        private fun reload(krnDelegate: KrnDelegate) {
            if (PatchProxy.applyVoidOneRefs(
                    krnDelegate, this, Companion::class.java, "1"
                )
            ) return

            // The engine is detached and the instance reset before retry, so the retry builds on a
            // fresh instance.
            krnDelegate.krnContext.detachEngine()
            krnDelegate.resetReactInstance()
            krnDelegate.retry(BundleLoadMode.LOCAL_FIRST, true)
        }

        /**
         *  全部重新加载
         */
        fun reloadAll(bundleId: String) {
            if (PatchProxy.applyVoidOneRefs(bundleId, this, Companion::class.java, "2")) return

            // Entries whose context has been collected, or that lack a view or delegate, are
            // skipped.
            KrnContextBindingManager.findAllByBundleId(bundleId).forEach { krnContextWeakReference ->
                krnContextWeakReference.get()?.krnView?.krnDelegate?.let { krnDelegate: KrnDelegate ->
                    reload(krnDelegate)
                }
            }
        }

        /**
         * 显示弹窗
         * @param krnDelegate
         * @param refreshConfig
         * @param bundleId
         */

        private fun showDialog(krnDelegate: KrnDelegate, refreshConfig: BundleRefreshConfig, bundleId: String) {
            if (PatchProxy.applyVoidThreeRefs(
                    krnDelegate, refreshConfig, bundleId, this, Companion::class.java, "3"
                )
            ) return

            // 1. 获取Activity
            val activity = krnDelegate.mActivity
            // A missing or finishing activity gets no dialog and does not set the shown flag.
            if (activity == null || activity.isFinishing) {
                KrnLog.w("$TAG, showDialog: activity is null or finished")
                return
            }
            // 2. 判断是否已经弹窗
            if (KrnBundleEventMediator.hasShownDialog(bundleId)) {
                KrnLog.w("$TAG, showDialog: has shown dialog for $bundleId")
                return
            }
            // 3. 弹窗
            val kwaiDialogBuilder = KwaiDialogBuilder(
                activity, DIALOG_FT.PLATFORM, DIALOG_TYPE.POPUP, "krn_ksk"
            )
                .setDefaultOption(KwaiDialogOption.LV0)
                .setAddToWindow(true)
                .setContentText(refreshConfig.desc)
                .setPositiveText("确定")
                .setNegativeText("取消")
                .onPositive(object : KSDialogInterface.ButtonCallback {
                    override fun onClick(dialog: KSDialog, view: View) {
                        if (PatchProxy.applyVoidTwoRefs(dialog, view, this, javaClass, "1")) return

                        KrnLog.i("$TAG, showDialog: user confirmed for ${krnDelegate.mLaunchModel}")
                        // 全部重启
                        reloadAll(bundleId)
                    }
                })
                .onNegative(object : KSDialogInterface.ButtonCallback {
                    override fun onClick(dialog: KSDialog, view: View) {
                        if (PatchProxy.applyVoidTwoRefs(dialog, view, this, javaClass, "1")) return

                        // Cancelling only logs; the shown flag stays set, so no further prompt
                        // appears for this bundle.
                        KrnLog.i("$TAG, showDialog: user canceled for ${krnDelegate.mLaunchModel}")
                    }
                })
            DialogBuilderFactory.applySimpleDialogStyle(kwaiDialogBuilder)
            kwaiDialogBuilder.show()
            // Set only after show(), so the early returns above leave the flag untouched.
            KrnBundleEventMediator.setHasShownDialog(bundleId, true)
        }
    }
}
