/*
 * Builds a debug bottom-sheet page for a KRN (React Native) screen: a feedback button, switches
 * persisted in KrnDebugStorage, a dev-support entry, a storage viewer, a memory panel switch and
 * gesture-highlight controls. onViewCreated wires every control through initSettingConfig, hides
 * the soft keyboard on vertical scrolling and sizes the scroll view to 70% of the screen height.
 * Several controls act on the page held in currentKrnContext, which the host sets; when it is
 * unset or cleared, those actions do nothing or pass empty ids. Most methods and listeners first
 * call PatchProxy and skip their own body when it returns true.
 */
package com.kwai.kds.watermark.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.fragments.KdsDebugPageFragment
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.debug.reportDebugToolActionEvent
import com.kuaishou.krn.debug.showLongToast
import com.kuaishou.krn.debug.showShortToast
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.kds.watermark.R
import com.kwai.kop.debug.KopDebug
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.SystemUtil
import com.velbeno.utility.ViewUtil
import java.lang.ref.WeakReference

class KdsBottomSheetMorePage() :
    KdsDebugPageFragment(R.layout.krn_debug_bottom_sheet_more) {
    /**
     * Held weakly so this page does not keep the KRN context alive. The dev-support button reads
     * it once, when the view is set up. The storage and highlight actions read it on each click,
     * so a value set after onViewCreated reaches only those actions.
     */
    var currentKrnContext: WeakReference<KrnContext>? = null

    private fun hideKeyboard() {
        if (PatchProxy.applyVoid(this, KdsBottomSheetMorePage::class.java, "4")) {
            return
        }
        val context = context
        // The fragment's root view, not the focused view, supplies the window token; any view
        // attached to the same window serves for hideSoftInputFromWindow.
        val currentFocus = view
        if (context != null && currentFocus != null) {
            val inputMethodManager = context.getSystemService(
                Context.INPUT_METHOD_SERVICE,
            ) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus.windowToken,
                0,
            )
        }
    }

    /**
     * Must run after the layout is inflated because it finds every control by id. Persisted
     * switches are given their stored state before their listener is attached, so seeding the
     * initial value does not write storage again or show a toast.
     */
    @SuppressLint("SetTextI18n")
    private fun initSettingConfig(view: View, context: Context) {
        if (PatchProxy.applyVoidTwoRefs(view, context, this, KdsBottomSheetMorePage::class.java, "3")) {
            return
        }
        view.findViewById<KdsDebugItemButtonView>(R.id.kds_feedback)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                        return
                    }
                    // The contact name comes from the switch config key KRNFeedbackContact and
                    // falls back to "feedback_user" when the switch manager is null or returns
                    // null.
                    val kimNumber =
                        KrnInternalManager.krnConfig.switchManager?.getString("KRNFeedbackContact", "feedback_user") ?: "feedback_user"
                    if (SystemUtil.isInstalled(context, "com.yiqixie.kem")) {
                        Intent(Intent.ACTION_VIEW, Uri.parse("kim://username?username=$kimNumber")).also { callIntent ->
                            context.startActivity(callIntent)
                        }
                    } else {
                        Toast.makeText(context, "请KIM联系:$kimNumber", Toast.LENGTH_LONG).show()
                    }
                }
            })

        val keepScreenOn = view.findViewById<KdsDebugItemSwitchView>(
            R.id.keep_screen_on
        )
        keepScreenOn.setChecked(KrnDebugStorage.get().isKeepScreenOnEnabled)
        keepScreenOn.setOnCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableKeepScreenOn(isChecked)
                // The stored flag is only read when a RN page is next entered, which is what the
                // toast tells the user.
                showLongToast(context, "下次进入 RN 页面生效")
            }
        })

        val enableVConsoleSwitch =
            view.findViewById<KdsDebugItemSwitchView>(R.id.console_enable_switch)
        enableVConsoleSwitch.setChecked(KrnDebugStorage.get().isVConsoleEnabled)
        enableVConsoleSwitch.setOnCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableVConsole(isChecked)
                showLongToast(context, "下次进入 RN 页面生效")
            }
        })
        // The dev-support button gets a listener only if a context exists at setup time; otherwise
        // clicking it does nothing.
        currentKrnContext?.get()?.let {
            val rnOfficialDevSupport =
                view.findViewById<KdsDebugItemButtonView>(R.id.rn_official_dev_support)
            val launcherModel = it.launchModel
            // Launch options are captured once here and reused on every click, so the debug-bundle
            // check uses the options from setup time.
            val launchOptions: Bundle? = launcherModel.getLaunchOptions()
            rnOfficialDevSupport.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchProxy.applyVoidOneRefs(view, this, javaClass, "1")) {
                        return
                    }
                    val manager = it.krnReactInstance.reactInstanceManager
                    // isDev 开启且当前bundle为Debug包
                    val isDebugBundle = KrnInternalManager.isDebugBundle(it.bundleId, launchOptions)
                    // Both conditions must hold; a debug bundle with dev support turned off falls
                    // through to the toast that asks the user to enable debug and enter the RN
                    // page again.
                    if (isDebugBundle && manager.devSupportManager.devSupportEnabled) {
                        manager.d1()
                    } else {
                        Toast.makeText(
                            context,
                            com.kuaishou.krn.base.R.string.open_debug_and_enter_rn_again,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }

        view.findViewById<KdsDebugItemButtonView>(R.id.react_kxb_view)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                        return
                    }
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached when the click arrives.
                    KopDebug.showBizDebugPage(requireActivity(), "rt")
                }
            })

        view.findViewById<KdsDebugItemButtonView>(R.id.look_storage)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                        return
                    }
                    // Logs the click under the "more" tab, using the same localized string that
                    // registerPageName returns, before the dialog opens.
                    reportDataInfo(
                        v.context.getString(R.string.krn_watermark_more),
                        v.context.getString(R.string.krn_look_storage)
                    )

                    // Without a live context both ids become empty strings, and the dialog is
                    // still shown.
                    val bundleId = currentKrnContext?.get()?.bundleId ?: ""
                    val pageName = currentKrnContext?.get()?.componentName ?: ""
                    // The view's context must be a FragmentActivity, or the cast throws
                    // ClassCastException.
                    KdsDebugStorageDialogFragment(bundleId, pageName).show(
                        (v.context as FragmentActivity).supportFragmentManager,
                        "KdsDebugStorageDialogFragment"
                    )
                }
            })
        // This switch is not seeded from storage, so it always starts in the layout's default
        // state, and it affects only the current root view.
        view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_gesture_highlight)
            .setOnCheckedChangeListener(object : OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                        return
                    }
                    // If any link in this chain is null, the toggle has no effect and nothing
                    // tells the user.
                    currentKrnContext?.get()?.krnView?.krnDelegate?.reactRootView?.setEnableHighLightTargetView(
                        isChecked
                    )
                }
            })
        val downColor = view.findViewById<EditText>(R.id.down_color)
        val moveColor = view.findViewById<EditText>(R.id.move_color)
        view.findViewById<View>(R.id.refresh_gesture_high_light_btn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                        return
                    }
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse,
                    // such as an empty field. Both colours are parsed before the root view
                    // receives them, and a toast is shown when parsing fails.
                    try {
                        val downColorStr = downColor.editableText.toString()
                        val moveColorStr = moveColor.editableText.toString()
                        // The parsed ints only tint the two fields; the root view receives the raw
                        // strings. For example, "#FF0000" passes as that text and turns the field
                        // red.
                        val downColorValue = Color.parseColor(downColorStr)
                        val moveColorValue = Color.parseColor(moveColorStr)
                        currentKrnContext?.get()?.krnView?.krnDelegate?.reactRootView?.setHighLightTargetViewColor(
                            downColorStr,
                            moveColorStr
                        )
                        downColor.setBackgroundColor(downColorValue)
                        moveColor.setBackgroundColor(moveColorValue)
                        showShortToast(context, "已更新手势高亮色值, 仅当前页生效")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        showShortToast(context, "色值格式错误")
                    }
                }
            })

        val krnMemory = view.findViewById<KdsDebugItemSwitchView>(R.id.krn_enable_memory_profile_panel)
        // Unlike the other persisted switches, this one tells the user to restart the App before
        // the change takes effect.
        krnMemory.setChecked(KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled())
        krnMemory.setOnCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (PatchProxy.applyVoidObjectBoolean(javaClass, "1", this, buttonView, isChecked)) {
                    return
                }
                KrnDebugStorage.get().enableKrnMemoryProfilePanel(isChecked)
                showLongToast(context, "重启 App 生效")
            }
        })
    }

    /**
     * Sends a two-key map, tabName and actionName, serialized to JSON by the shared Gson instance.
     * HashMap does not fix the order of the keys in the output.
     */
    private fun reportDataInfo(tabName: String, actionName: String) {
        if (PatchProxy.applyVoidTwoRefs(tabName, actionName, this, KdsBottomSheetMorePage::class.java, "5")) {
            return
        }
        val map = HashMap<String, String>()
        map["tabName"] = tabName
        map["actionName"] = actionName
        reportDebugToolActionEvent(KrnManager.get().commonParams.getGson().toJson(map))
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, which is why this annotation is
     * needed.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsBottomSheetMorePage::class.java, "2")) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base class setup so that every control in the inflated view exists before
        // listeners are attached.
        initSettingConfig(view, requireContext())

        val moreContainer = view.findViewById<ScrollView>(R.id.scrollView_more)
        moreContainer.setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The int arguments are boxed into an array because this PatchProxy call takes the
                // arguments as objects.
                if (PatchProxy.isSupport(javaClass) && PatchProxy.applyVoid(
                        arrayOf(v, scrollX, scrollY, Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY)),
                        this,
                        javaClass,
                        "1"
                    )
                ) {
                    return
                }
                // Only vertical movement hides the keyboard; a horizontal-only change leaves it
                // open.
                if (scrollY != oldScrollY) {
                    hideKeyboard()
                }
            }
        })
        // Replaces the layout params with LinearLayout params that fill the width. The height is
        // 70% of the screen, for example 0.7 × 2000 px = 1400 px.
        moreContainer.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (0.7 * ViewUtil.getScreenHeight(context)).toInt()
        )
    }

    override fun registerPageName(): String {
        // PatchProxy.apply returns the PatchProxyResult class as a marker when it does not handle
        // the call; the localized "more" string is then used, and any other result is cast to
        // String.
        return PatchProxy.apply(this, KdsBottomSheetMorePage::class.java, "1").let {
            if (it == PatchProxyResult::class.java) {
                return@let getString(R.string.krn_watermark_more)
            } else {
                return@let it as String
            }
        }
    }

    /**
     * Adds nothing beyond the base teardown, and currentKrnContext is not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
