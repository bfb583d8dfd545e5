/*
 * Builds a debug settings page whose rows are wired, once the view exists, to listeners that
 * either store a flag in KrnDebugStorage, act on the page's current KrnContext, or open another
 * page or dialog. The KrnContext is set from outside through setCurrentKrnContext and held only
 * weakly. Most handlers read it at click time, so once it has been collected their actions do
 * nothing. The reload button reads it only once, while initSettingConfig runs, so the context must
 * be set before onViewCreated for that button to work. Scrolling the page vertically hides the
 * keyboard that the two color fields can open.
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
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.base.R
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.debug.fragments.KdsDebugPageFragment
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.debug.reportDebugToolActionEvent
import com.kuaishou.krn.debug.showLongToast
import com.kuaishou.krn.debug.showShortToast
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.kds.watermark.IdRes
import com.kwai.kds.watermark.LayoutRes
import com.kwai.kds.watermark.StringRes2
import com.kwai.kop.debug.KopDebug
import com.velbeno.utility.SystemUtil
import com.velbeno.utility.ViewUtil
import java.lang.ref.WeakReference

class WatermarkDebugFragment : KdsDebugPageFragment(LayoutRes.debugSettings) {
    @SuppressLint("SetTextI18n")
    fun initSettingConfig(root: View, d: Context) {
        root.findViewById<KdsDebugItemButtonView>(IdRes.kimContactButton)
            .setOnClickListener(KimContactClickListener(d))
        root.findViewById<KdsDebugItemSwitchView>(IdRes.keepScreenOn).apply {
            val debugStorage = KrnDebugStorage.get()
            setChecked(debugStorage.isKeepScreenOnEnabled)
            setOnCheckedChangeListener(KeepScreenOnListener(d))
        }
        root.findViewById<KdsDebugItemSwitchView>(IdRes.consoleEnableSwitch).apply {
            val debugStorage = KrnDebugStorage.get()
            setChecked(debugStorage.isVConsoleEnabled)
            setOnCheckedChangeListener(VConsoleListener(d))
        }
        // If no context was set, or it was already collected, the reload button gets no click
        // listener at all.
        currentKrnContext?.get()?.let { krnContext ->
            val buttonView: KdsDebugItemButtonView = root.findViewById(IdRes.reactReloadButton)
            val launchOptions = krnContext.launchModel.launchOptions
            buttonView.setOnClickListener(ReactReloadListener(krnContext, launchOptions, d))
        }
        root.findViewById<KdsDebugItemButtonView>(IdRes.bizDebugButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // activity!! throws if the fragment is no longer attached when the button is
                    // tapped.
                    KopDebug.showBizDebugPage(activity!!, "rt")
                }
            })

        root.findViewById<KdsDebugItemButtonView>(IdRes.storageButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The click is reported before the dialog opens, with the page name and action
                    // label read from string resources.
                    reportDebugAction(view.context.getString(StringRes2.watermarkMore),
                        view.context.getString(StringRes2.lookStorage))
                    val context = getCurrentKrnContext()
                    // Without a live context the dialog still opens, with empty strings for both
                    // the bundle id and the component name. The cast throws ClassCastException if
                    // the view's context is not a FragmentActivity.
                    KdsDebugStorageDialogFragment(
                        context?.get()?.bundleId ?: "",
                        context?.get()?.componentName ?: ""
                    ).show(
                        (view.context as FragmentActivity).supportFragmentManager,
                        "KdsDebugStorageDialogFragment"
                    )
                }
            })
        val enableGestureHighLight =
            root.findViewById<KdsDebugItemSwitchView>(IdRes.enableGestureHighlight)
        // The switch's starting state is not read from storage, and toggling it is not stored. It
        // only changes the root view of the page that is current at click time.
        enableGestureHighLight.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                getCurrentKrnContext()?.get()?.krnView?.krnDelegate?.reactRootView?.setEnableHighLightTargetView(
                    isChecked
                )
            }
        })
        val downColorEditText = root.findViewById<EditText>(IdRes.downColorEdit)
        val moveColorEditText = root.findViewById<EditText>(IdRes.moveColorEdit)

        root.findViewById<View>(IdRes.applyHighlightColor).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Color.parseColor throws IllegalArgumentException on text it cannot parse,
                    // such as an empty field; the catch keeps the click from crashing. Both colors
                    // are parsed before they are passed to the root view, and a toast is shown
                    // when parsing fails.
                    try {
                        val downColor = downColorEditText.editableText.toString()
                        val moveColor = moveColorEditText.editableText.toString()
                        val downColorValue = Color.parseColor(downColor)
                        val moveColorValue = Color.parseColor(moveColor)
                        // The raw strings are passed here, not the parsed ints. Parsing above only
                        // checks the text and supplies the field backgrounds. For example,
                        // "#FF0000" turns its field red. If only the second color fails to parse,
                        // nothing is applied, not even the first color.
                        getCurrentKrnContext()?.get()?.krnView?.krnDelegate?.reactRootView?.setHighLightTargetViewColor(
                            downColor,
                            moveColor
                        )
                        downColorEditText.setBackgroundColor(downColorValue)
                        moveColorEditText.setBackgroundColor(moveColorValue)
                        showShortToast(d, "已更新手势高亮色值, 仅当前页生效")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showShortToast(d, "色值格式错误")
                    }

                }
            })
        root.findViewById<KdsDebugItemSwitchView>(IdRes.memoryProfilePanel).apply {
            val debugStorage = KrnDebugStorage.get()
            setChecked(debugStorage.isKrnMemoryProfilePanelEnabled)
            setOnCheckedChangeListener(MemoryProfileListener(d))
        }
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, hence the annotation on this method.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! throws if the fragment has no context yet, so the settings are wired only
        // while it is attached.
        initSettingConfig(view, context!!)

        view.findViewById<ScrollView>(IdRes.scrollViewMore).run {
            setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    v: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Horizontal-only scroll changes leave the keyboard open.
                    if (scrollY != oldScrollY) {
                        hideSoftInput()
                    }
                }
            })
            // The scroll view gets 70% of the screen height, truncated. For example, a 2000 px
            // screen gives 1400 px.
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (ViewUtil.getScreenHeight(this@WatermarkDebugFragment.context) * 0.7).toInt()
            )
            setLayoutParams(layoutParams)
        }
    }

    override fun registerPageName(): String = getString(StringRes2.watermarkMore)


    /**
     * The weak reference keeps this fragment from holding the context alive. Readers must handle
     * both a null field and a null get().
     */
    private var currentKrnContext: WeakReference<KrnContext>? = null
    fun getCurrentKrnContext(): WeakReference<KrnContext>? {
        return currentKrnContext
    }

    fun setCurrentKrnContext(krnContext: WeakReference<KrnContext>?) {
        currentKrnContext = krnContext
    }

    fun hideSoftInput() {
        // Returns silently when the fragment is detached or has no view. The view's window token
        // tells the input method manager which window to hide the keyboard for.
        if (context != null && view != null) {
            val systemService = context!!.getSystemService(Context.INPUT_METHOD_SERVICE)
            val inputMethodManager = systemService as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view!!.windowToken, 0)
        }
    }

    fun reportDebugAction(tabName: String, actionName: String) {
        // Both values go into one JSON object serialized with the shared Gson from KrnManager's
        // common params, e.g. {"tabName":"…","actionName":"…"}. Key order follows the HashMap.
        val paramsMap = HashMap<String, Any>()
        paramsMap["tabName"] = tabName
        paramsMap["actionName"] = actionName
        reportDebugToolActionEvent(KrnManager.get().commonParams.gson.toJson(paramsMap))
    }

    class KimContactClickListener(private val context: Context) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // The fallback name is used when there is no switch manager, and also when the lookup
            // returns null.
            var userName: String = "debug_contact"
            val switchManager = KrnInternalManager.getKrnConfig().switchManager
            if (switchManager != null) {
                userName = switchManager.getString("KRNFeedbackContact", userName) ?: userName
            }
            // If the package is installed, the name is sent through a deep link. Otherwise the
            // name is shown in a long toast so the user can reach the contact by hand.
            if (SystemUtil.isInstalled(context, "com.yiqixie.kem")) {
                val uri =
                    "kim://username?username=$userName"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "请KIM联系:$userName", Toast.LENGTH_LONG).show()
            }

        }
    }

    class KeepScreenOnListener constructor(private val context: Context) :
        CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Only the stored flag changes. The toast tells the user it takes effect the next time
            // an RN page is opened.
            val debugStorage = KrnDebugStorage.get()
            debugStorage.enableKeepScreenOn(isChecked)
            showLongToast(context, "下次进入 RN 页面生效")
        }
    }

    class VConsoleListener constructor(private val context: Context) :
        CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Same pattern as KeepScreenOnListener: the stored flag applies only on the next entry
            // to an RN page.
            val debugStorage = KrnDebugStorage.get()
            debugStorage.enableVConsole(isChecked)
            showLongToast(context, "下次进入 RN 页面生效")
        }
    }

    /**
     * Holds a strong reference to the context captured when the page was wired, not the fragment's
     * weak one.
     */
    class ReactReloadListener constructor(
        private val krnContext: KrnContext,
        private val launchOptions: Bundle?,
        private val context: Context
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val krnReactInstance = krnContext.krnReactInstance
            val reactInstanceManager = krnReactInstance.reactInstanceManager
            // Both conditions must hold: the bundle counts as a debug bundle for these launch
            // options, and dev support is enabled. Otherwise a resource-string toast is shown and
            // nothing else happens.
            if (KrnInternalManager.isDebugBundle(krnContext.bundleId, launchOptions)
                && reactInstanceManager.devSupportManager.devSupportEnabled
            ) {
                reactInstanceManager.d1()
            } else {
                Toast.makeText(context, R.string.open_debug_and_enter_rn_again, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    class MemoryProfileListener constructor(private val context: Context) :
        CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            val debugStorage = KrnDebugStorage.get()
            // This flag is stored like the others, but the toast says it applies only after the
            // app restarts.
            debugStorage.enableKrnMemoryProfilePanel(isChecked)
            showLongToast(context, "重启 App 生效")
        }
    }
}
