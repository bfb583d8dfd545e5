/*
 * Shows a KRN page inside a tab by acting as an outer fragment that creates an inner KrnFragment
 * as a child and passes container, activity-controller and permission calls on to it. onCreate
 * reads the LaunchModel from the arguments, stores a default top bar config and starts a bundle
 * lookup in the background. onCreateView then builds the top bar and state controllers and calls
 * showKrnFragment, which adds the inner fragment. Setters called before the inner fragment exists
 * are stored in fields, and a lifecycle observer on the inner fragment copies them onto it when
 * its onCreate runs. Nearly every method first lets PatchProxy take the call and returns its
 * result if it does.
 */
package com.kwai.theater.api.component.krn.multitab.tabs

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.kuaishou.krn.KrnConstants
import com.kuaishou.krn.delegate.KrnDelegateConfig
import com.kuaishou.krn.listener.KrnRequestListener
import com.kuaishou.krn.model.LaunchModel
import com.kuaishou.krn.page.CloseHandler
import com.kuaishou.krn.page.CustomKrnStateView
import com.kuaishou.krn.page.DefaultKrnTopBarManagerProvider
import com.kuaishou.krn.page.DegradeHandler
import com.kuaishou.krn.page.KrnActivityController
import com.kuaishou.krn.page.KrnContainer
import com.kuaishou.krn.page.KrnFragment
import com.kuaishou.krn.page.KrnStateController
import com.kuaishou.krn.page.KrnTopBarController
import com.kuaishou.krn.title.DefaultTopBarConfig
import com.kwai.async.Async
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.api.component.krn.R
import com.kwai.theater.api.component.krn.multitab.listener.KwaiKrnView
import com.kwai.theater.api.component.krn.multitab.utils.ActivityTransitionUtils
import com.kwai.theater.api.core.util.Logger
import com.trello.rxlifecycle3.components.support.RxFragment

import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.JvmStatic

class KwaiRnFragment : RxFragment(), KrnContainer, KrnActivityController, PermissionAwareActivity,
    KwaiKrnView {
    companion object {

        /**
         * Stores the model in the arguments under "rn_launch_model", the key onCreate reads. A
         * null param is accepted here, but onCreate's !! then throws, so callers must pass a
         * model.
         */
        @JvmStatic
        fun newInstance(param: LaunchModel?): KwaiRnFragment {
            // When PatchProxy returns anything other than the PatchProxyResult class itself, the
            // call has been handled and that value is returned. Every later method uses the same
            // check.
            val patchResult = PatchProxy.applyOneRefs(param, this, Companion::class.java, "1")
            if (patchResult !== PatchProxyResult::class.java) return patchResult as KwaiRnFragment
            val fragment = KwaiRnFragment()
            val args = Bundle()
            args.putParcelable("rn_launch_model", param)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mRootView: View
    /**
     * Built in onCreateView and never replaced; the inner fragment gets it through
     * initKrnFragment, which dereferences it with !!.
     */
    var mKrnStateController: KrnStateController? = null
    private var mKrnTopBarController: KrnTopBarController? = null
    /**
     * Each of these fields holds a value set while the inner fragment did not yet exist, so that
     * initKrnFragment can copy it over later.
     */
    private var mKrnDelegateConfig: KrnDelegateConfig? = null
    private var mTopBarConfig: DefaultTopBarConfig? = null
    private var mDegradeHandler: DegradeHandler? = null
    private var mCloseHandler: CloseHandler? = null
    private var mReactProperties: Bundle? = null
    /**
     * Null until showKrnFragment runs. Each forwarding method checks it with "is", so before that
     * point the call is stored in a field or does nothing.
     */
    private var mKrnFragment: Fragment? = null
    /**
     * Listeners added before the inner fragment exists; the list is copied onto it in
     * initKrnFragment and is not cleared after that.
     */
    private var mRequestListeners = CopyOnWriteArrayList<KrnRequestListener>()
    private var mLifecycleObserver: LifecycleObserver? = null
    /**
     * These flags record that a value was set, so a null bundle or window set on purpose is still
     * passed on. A null field could not show that.
     */
    private var mHasReactPropertiesSet = false
    private var mHasWindowSet = false
    private var mWindow: Window? = null
    private var mPermissionListener: PermissionListener? = null

    private var mKrnLoadingListener: KrnLoadingListener? = null
    private var mKrnLoadErrorListener: KrnLoadErrorListener? = null
    /**
     * Only takes effect when set before onCreateView, because that is where it is passed to the
     * KrnStateController constructor.
     */
    private var mCustomStateView: CustomKrnStateView? = null


    /**
     * Set in onCreate; any getter called before then throws UninitializedPropertyAccessException.
     */
    lateinit var mLaunchModel: LaunchModel

    /**
     * Runs before onCreateView, so every field set here is ready when the controllers are built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, KwaiRnFragment::class.java, "4")) {
            return
        }
        super.onCreate(savedInstanceState)
        // getParcelable returns null if newInstance was given null or the key is missing, and !!
        // then throws.
        mLaunchModel =
            requireArguments().getParcelable("rn_launch_model")!!
        mLaunchModel.getPluginTrackInfo()
            .setContainerCreateTime(SystemClock.elapsedRealtime())
        // mKrnFragment is still null at this point, so setTopBarConfig only stores the config in
        // mTopBarConfig, where initKrnTopBarController and initKrnFragment pick it up.
        setTopBarConfig(buildTopBarConfig())

        // Looks up the installed bundles for this bundle id on a background thread. The result is
        // not used here.
        Async.execute {
            if (PatchProxy.applyVoidOneRefsWithListener(this, null, KwaiRnFragment::class.java, "45")) {
                return@execute
            }
            BundleManager.getInstalledCoreAndBusinessBundle(mLaunchModel.getBundleId())
            PatchProxy.onMethodExit(KwaiRnFragment::class.java, "45")
        }

    }

    /**
     * Order matters: initKrnFragment later dereferences both controllers with !!, so they are
     * created here before showKrnFragment adds the inner fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val patchResult = PatchProxy.applyThreeRefs(
            inflater, container, savedInstanceState, this,
            KwaiRnFragment::class.java, "5"
        )
        if (patchResult !== PatchProxyResult::class.java) return patchResult as View?
        mRootView = inflater.inflate(
            R.layout.kwai_rn_fragment,
            container,
            false
        )
        initKrnTopBarController(mRootView)
        // The state controller draws inside the root view and uses the custom state view if one
        // was set before this call.
        val krnStateController = KrnStateController(
            mRootView as ViewGroup,
            mCustomStateView
        )
        mKrnStateController = krnStateController

        // The listener holds this fragment weakly, so loading and error callbacks do nothing once
        // the fragment is gone.
        mKrnStateController!!.setKrnStateListener(InnerKrnStateListener(this))
        showKrnFragment()
        return mRootView
    }

    /**
     * Sends the state controller's retry, loading and error events to the fragment's top bar and
     * its optional loading and error listeners.
     */
    class InnerKrnStateListener(KwaiRnFragment: KwaiRnFragment) :
        com.kuaishou.krn.page.KrnStateController.KrnDefaultStateListener() {

        private val mWeakRnFragment = WeakReference(KwaiRnFragment)


        /**
         * Hides the top bar, then retries. Retry restarts the inner fragment if it is a
         * KrnContainer, or else creates and adds a new one.
         */
        override fun onRetry() {
            if (PatchProxy.applyVoid(this, InnerKrnStateListener::class.java, "4")) return
            val rnFragment = mWeakRnFragment.get()
            if (rnFragment != null) {
                if (rnFragment.mKrnTopBarController != null) {
                    rnFragment.mKrnTopBarController!!.hideTopBar()
                }
                rnFragment.retry()
            }
        }

        /**
         * The default loading display runs first, then the optional listener's onShow.
         */
        override fun onShowLoading(parentView: ViewGroup?, view: View?) {
            if (PatchProxy.applyVoidTwoRefs(
                    parentView, view, this, InnerKrnStateListener::class.java, "1"
                )
            ) return
            super.onShowLoading(parentView, view)
            val rnFragment = mWeakRnFragment.get()
            if (rnFragment != null && rnFragment.mKrnLoadingListener != null) {
                rnFragment.mKrnLoadingListener!!.onShow()
            }
        }

        override fun onHideLoading() {
            if (PatchProxy.applyVoid(this, InnerKrnStateListener::class.java, "2")) return
            super.onHideLoading()
            val rnFragment = mWeakRnFragment.get()
            if (rnFragment != null && rnFragment.mKrnLoadingListener != null) {
                rnFragment.mKrnLoadingListener!!.onHide()
            }
        }

        /**
         * Shows the error title on the top bar, tells the error listener, then passes the error
         * view (or null if there is no state controller) and the KRN context to setLoadErrorTip.
         * The context is null while the inner fragment is not a KrnContainer.
         */
        override fun onLoadError(parentView: ViewGroup?, error: Throwable?) {
            if (PatchProxy.applyVoidTwoRefs(
                    parentView, error, this, InnerKrnStateListener::class.java, "3"
                )
            ) return
            val rnFragment = mWeakRnFragment.get()
            if (rnFragment != null) {
                if (rnFragment.mKrnTopBarController != null) {
                    rnFragment.mKrnTopBarController!!.showErrorTitle()
                }
                if (rnFragment.mKrnLoadErrorListener != null) {
                    rnFragment.mKrnLoadErrorListener!!.onLoadError(error)
                }
                val krnStateController = rnFragment.mKrnStateController
                KrnInternal.INSTANCE.setLoadErrorTip(
                    if ((krnStateController != null)) krnStateController.errorView else null,
                    error,
                    rnFragment.getKrnContext()
                )
            }
        }
    }

    /**
     * Default top bar style: white background, 16-size title, a bottom border. Used in onCreate
     * and as the fallback in initKrnTopBarController.
     */
    private fun buildTopBarConfig(): DefaultTopBarConfig {
        val patchResult = PatchProxy.apply(this, KwaiRnFragment::class.java, "39")
        if (patchResult !== PatchProxyResult::class.java) return patchResult as DefaultTopBarConfig
        return DefaultTopBarConfig.Builder()
            .setTopBarBackgroundColor(R.color.color_white)
            .setTitleTextColor(R.color.kibt_color_base_black_16)
            .setTitleTextSize(R.dimen.text_size_16).setBorderBottomColor(R.color.border_color)
            .build()
    }

    /**
     * Binds the top bar to the krn_error_view inside the root view. A config stored earlier, such
     * as the one from onCreate, wins over a newly built default.
     */
    private fun initKrnTopBarController(rootView: View) {
        if (PatchProxy.applyVoidOneRefs(rootView, this, KwaiRnFragment::class.java, "6")) {
            return
        }
        // mTopBarConfig is normally already set by onCreate; building a new default only covers
        // the case where it is not.
        val topBarConfig =
            if ((this.mTopBarConfig != null)) mTopBarConfig else buildTopBarConfig()
        mKrnTopBarController = KrnTopBarController(
            rootView.findViewById(R.id.krn_error_view), mLaunchModel,
            DefaultKrnTopBarManagerProvider(
                this,
                rootView as ViewGroup,
                mLaunchModel,
                topBarConfig!!
            )
        )
    }


    /**
     * Removes the observer from the inner fragment's lifecycle so that initKrnFragment is not
     * called again after this fragment is destroyed.
     */
    override fun onDestroy() {
        if (PatchProxy.applyVoid(this, KwaiRnFragment::class.java, "7")) {
            return
        }
        super.onDestroy()
        if (mLifecycleObserver != null && mKrnFragment != null) {
            val fragment = this.mKrnFragment
            if (this.mKrnFragment != null) {
                fragment!!.lifecycle.removeObserver(mLifecycleObserver!!)
            }
        }
    }

    /**
     * Searches only inside the inflated root view; calling this before onCreateView throws,
     * because mRootView is lateinit.
     */
    override fun findViewById(id: Int): View? {
        val patchResult = PatchProxy.applyInt(KwaiRnFragment::class.java, "8", this, id)
        if (patchResult !== PatchProxyResult::class.java) return patchResult as View?
        return mRootView.findViewById(id)
    }

    // 状态控制器在onCreateView中自行创建，外部传入的会被忽略
    override fun setKrnStateController(krnStateController: KrnStateController) {
        if (PatchProxy.applyVoidOneRefs(krnStateController, this, KwaiRnFragment::class.java, "35")) {
            return
        }
    }

    /**
     * Must run after mKrnFragment is created and before it is committed, so the observer is in
     * place when the inner fragment reaches CREATED.
     */
    private fun addLifecycleObserver() {
        if (PatchProxy.applyVoid(this, KwaiRnFragment::class.java, "10")) {
            return
        }
        mLifecycleObserver = object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                if (PatchProxy.applyVoidOneRefs(owner, this, javaClass, "1")) {
                    return
                }
                initKrnFragment()
            }
        }
        // If mKrnFragment is null, no observer is added and initKrnFragment will never run.
        if (mKrnFragment != null && mKrnFragment!!.lifecycle != null) {
            mKrnFragment!!.lifecycle.addObserver(mLifecycleObserver!!)
        }
    }

    /**
     * 通过非接口参数直接初始化KrnFragment
     */
    private fun initKrnFragment() {
        // Copies every stored value onto the inner fragment in one pass. Window and react
        // properties are copied only when their flags are set, so a null set on purpose is still
        // passed on.
        if (PatchProxy.applyVoid(this, KwaiRnFragment::class.java, "11")) {
            return
        }

        if (mHasWindowSet) {
            (mKrnFragment as KrnContainer).setAttachedWindow(mWindow)
        }
        if (mKrnDelegateConfig != null) {
            (mKrnFragment as KrnContainer).setKrnDelegateConfig(mKrnDelegateConfig!!)
        }
        if (mTopBarConfig != null) {
            (mKrnFragment as KrnContainer).setTopBarConfig(mTopBarConfig!!)
        }
        if (mDegradeHandler != null) {
            (mKrnFragment as KrnContainer).setDegradeHandler(mDegradeHandler)
        }
        if (mCloseHandler != null) {
            (mKrnFragment as KrnContainer).setCloseHandler(mCloseHandler!!)
        }
        if (mHasReactPropertiesSet) {
            (mKrnFragment as KrnContainer).updateReactProperties(
                mReactProperties
            )
        }
        // Stored listeners are added to the inner fragment; later add and remove calls go straight
        // to it.
        for (listener in mRequestListeners) {
            (mKrnFragment as KrnContainer).addRequestListener(listener)
        }
        (mKrnFragment as KrnContainer).setKrnStateController(mKrnStateController!!)
        (mKrnFragment as KrnContainer).setKrnTopBarController(mKrnTopBarController!!)
    }

    /**
     * Must be called before onCreateView to have any effect.
     */
    fun setCustomStateView(customKrnStateView: CustomKrnStateView) {
        if (PatchProxy.applyVoidOneRefs(customKrnStateView, this, KwaiRnFragment::class.java, "36")) {
            return
        }
        mCustomStateView = customKrnStateView
    }

    /**
     * Called from InnerKrnStateListener.onLoadError with the error that is reported.
     */
    fun setKrnLoadErrorListener(krnLoadErrorListener: KrnLoadErrorListener) {
        if (PatchProxy.applyVoidOneRefs(krnLoadErrorListener, this, KwaiRnFragment::class.java, "37")) {
            return
        }
        mKrnLoadErrorListener = krnLoadErrorListener
    }

    /**
     * Gets onShow and onHide from InnerKrnStateListener after the default loading display changes.
     */
    fun setKrnLoadingListener(krnLoadingListener: KrnLoadingListener) {
        if (PatchProxy.applyVoidOneRefs(krnLoadingListener, this, KwaiRnFragment::class.java, "38")) {
            return
        }
        mKrnLoadingListener = krnLoadingListener

    }

    /**
     * Goes to the inner fragment once it is a KrnContainer; before that, the listener waits in
     * mRequestListeners until initKrnFragment.
     */
    override fun addRequestListener(listener: KrnRequestListener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KwaiRnFragment::class.java, "17")) {
            return
        }
        if (mKrnFragment is KrnContainer) {
            log("KrnContainer addRequestListener")
            (mKrnFragment as KrnContainer).addRequestListener(listener)
        } else {
            log("KwaiRnFragment addRequestListener")
            mRequestListeners.add(listener)
        }
    }

    /**
     * Returns -1, which is PackageManager.PERMISSION_DENIED, when the fragment is not attached to
     * a context.
     */
    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        val patchResult = PatchProxy.applyObjectIntInt(
            KwaiRnFragment::class.java, "31", this, permission, pid, uid
        )
        if (patchResult !== PatchProxyResult::class.java) return (patchResult as Number).toInt()
        return if (context != null) requireContext().checkPermission(permission, pid, uid) else -1
    }

    /**
     * Checks against the calling process or this app, and returns -1 (denied) while the fragment
     * is detached.
     */
    override fun checkSelfPermission(permission: String): Int {
        val patchResult = PatchProxy.applyOneRefs(permission, this, KwaiRnFragment::class.java, "32")
        if (patchResult !== PatchProxyResult::class.java) return (patchResult as Number).toInt()
        return if (context != null) requireContext().checkCallingOrSelfPermission(permission) else -1
    }

    /**
     * A close handler gets the first chance. Only if there is none, or it returns false, does the
     * host activity finish.
     */
    override fun close(immed: Boolean) {
        if (PatchProxy.applyVoidBoolean(KwaiRnFragment::class.java, "19", this, immed)) {
            return
        }
        if (mCloseHandler != null && mCloseHandler!!.handleClose(immed)) {
            return
        }
        val activity = this.activity
        if (activity != null) {
            activity.finish()
            // A non-immediate close also applies an exit transition with both animation resources
            // set to 0.
            if (!immed) {
                ActivityTransitionUtils.applyExitTransition(activity, 0, 0)
            }
        }
    }

    /**
     * Stored in both branches, so initKrnFragment can still pass it to a later inner fragment.
     */
    override fun setDegradeHandler(degradeHandler: DegradeHandler?) {
        if (PatchProxy.applyVoidOneRefs(degradeHandler, this, KwaiRnFragment::class.java, "20")) {
            return
        }
        if (mKrnFragment is KrnContainer) {
            log("KrnContainer setCloseHandler")
            (mKrnFragment as KrnContainer).setDegradeHandler(degradeHandler)
        } else {
            log("KwaiRnFragment setCloseHandler")
        }
        mDegradeHandler = degradeHandler
    }

    override fun setCloseHandler(closeHandler: CloseHandler) {
        if (PatchProxy.applyVoidOneRefs(closeHandler, this, KwaiRnFragment::class.java, "21")) {
            return
        }
        if (mKrnFragment is KrnContainer) {
            log("KrnContainer setCloseHandler")
            (mKrnFragment as KrnContainer).setCloseHandler(closeHandler)
        } else {
            log("KwaiRnFragment setCloseHandler")
        }
        // Always stored, even when forwarded, because close reads mCloseHandler directly.
        mCloseHandler = closeHandler
    }

    /**
     * Before the inner fragment exists, only the latest bundle is kept; each call replaces the one
     * before.
     */
    override fun updateReactProperties(bundle: Bundle?) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, KwaiRnFragment::class.java, "22")) {
            return
        }
        if (mKrnFragment is KrnContainer) {
            log("KrnContainer updateReactProperties")
            (mKrnFragment as KrnContainer).updateReactProperties(bundle)
        } else {
            log("KwaiRnFragment updateReactProperties")
            mReactProperties = bundle
            mHasReactPropertiesSet = true
        }
    }

    /**
     * Without a KrnContainer, retry calls showKrnFragment, which creates a new KrnFragment and
     * adds it to krn_content_view.
     */
    override fun retry() {
        if (PatchProxy.applyVoid(this, KwaiRnFragment::class.java, "23")) {
            return
        }
        if (mKrnFragment is KrnContainer) {
            log("KrnContainer retry")
            (mKrnFragment as KrnContainer).retry()
        } else {
            log("KwaiRnFragment retry")
            showKrnFragment()
        }
    }

    /**
     * Only passed on when the inner fragment is a KrnActivityController; otherwise the result is
     * dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (PatchProxy.applyVoidIntIntObject(
                KwaiRnFragment::class.java, "24", this, requestCode, resultCode, intent
            )
        ) {
            return
        }
        if (mKrnFragment is KrnActivityController) {
            log("KrnActivityController onActivityResult")
            (mKrnFragment as KrnActivityController).onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Returns true only when the intent was passed to the inner fragment, which tells the caller
     * whether anything handled it.
     */
    override fun onNewIntent(intent: Intent): Boolean {
        val patchResult = PatchProxy.applyOneRefs(intent, this, KwaiRnFragment::class.java, "25")
        if (patchResult !== PatchProxyResult::class.java) return patchResult as Boolean
        if (mKrnFragment is KrnActivityController) {
            log("KrnActivityController onNewIntent")
            (mKrnFragment as KrnActivityController).onNewIntent(intent)
            return true
        } else {
            log("KwaiRnFragment onNewIntent")
            return false
        }
    }

    /**
     * Forwarded only when the inner fragment is a KrnActivityController; otherwise ignored.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.applyVoidBoolean(KwaiRnFragment::class.java, "26", this, hasFocus)) {
            return
        }
        if (mKrnFragment is KrnActivityController) {
            log("KrnActivityController onWindowFocusChanged")
            (mKrnFragment as KrnActivityController).onWindowFocusChanged(hasFocus)
        }
    }

    /**
     * Returns false when there is no KrnActivityController, so the caller carries out its own back
     * handling.
     */
    override fun onBackPressed(): Boolean {
        val patchResult = PatchProxy.apply(this, KwaiRnFragment::class.java, "27")
        if (patchResult !== PatchProxyResult::class.java) return patchResult as Boolean
        if (mKrnFragment is KrnActivityController) {
            log("KrnActivityController onBackPressed")
            return (mKrnFragment as KrnActivityController).onBackPressed()
        } else {
            log("KwaiRnFragment onBackPressed")
            return false
        }
    }

    /**
     * This and the two key methods below return the inner fragment's answer, or false when it is
     * not a KrnActivityController.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val patchResult = PatchProxy.applyIntObject(KwaiRnFragment::class.java, "29", this, keyCode, event)
        if (patchResult !== PatchProxyResult::class.java) return patchResult as Boolean
        if (mKrnFragment is KrnActivityController) {
            log("KrnActivityController onKeyUp")
            return (mKrnFragment as KrnActivityController).onKeyUp(keyCode, event)
        } else {
            log("KwaiRnFragment onKeyUp")
            return false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val patchResult = PatchProxy.applyIntObject(KwaiRnFragment::class.java, "28", this, keyCode, event)
        if (patchResult !== PatchProxyResult::class.java) return patchResult as Boolean
        if (mKrnFragment is KrnActivityController) {
            log("KrnActivityController onKeyDown")
            return (mKrnFragment as KrnActivityController).onKeyDown(keyCode, event)
        } else {
            log("KwaiRnFragment onKeyDown")
            return false
        }
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        val patchResult = PatchProxy.applyIntObject(KwaiRnFragment::class.java, "30", this, keyCode, event)
        if (patchResult !== PatchProxyResult::class.java) return patchResult as Boolean
        if (mKrnFragment is KrnActivityController) {
            log("KrnActivityController onKeyLongPress")
            return (mKrnFragment as KrnActivityController).onKeyLongPress(keyCode, event)
        } else {
            log("KwaiRnFragment onKeyLongPress")
            return false
        }
    }

    /**
     * Keeps the React Native listener, then starts the standard Fragment permission request, whose
     * results come back to onRequestPermissionsResult here.
     */
    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        permissionListener: PermissionListener?
    ) {
        if (PatchProxy.applyVoidObjectIntObject(
                KwaiRnFragment::class.java, "33", this,
                permissions, requestCode, permissionListener
            )
        ) {
            return
        }
        mPermissionListener = permissionListener
        requestPermissions(permissions, requestCode)
    }

    /**
     * Only one listener is kept at a time; a newer request replaces an older listener.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (PatchProxy.applyVoidIntObjectObject(
                KwaiRnFragment::class.java, "34", this,
                requestCode, permissions, grantResults
            )
        ) {
            return
        }
        // The listener is cleared only when it returns true; a false return keeps it for later
        // results.
        if (mPermissionListener != null
            && mPermissionListener!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ) mPermissionListener = null
    }

    /**
     * Before the inner fragment exists, removal only affects the stored list.
     */
    override fun removeRequestListener(listener: KrnRequestListener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, KwaiRnFragment::class.java, "18")) {
            return
        }
        if (mKrnFragment is KrnContainer) {
            log("KrnContainer removeRequestListener")
            (mKrnFragment as KrnContainer).removeRequestListener(listener)
        } else {
            log("KwaiRnFragment removeRequestListener")
            mRequestListeners.remove(listener)
        }
    }

    /**
     * Logs through Logger.d with a fixed tag, unlike the other methods, which use log.
     */
    override fun setAttachedWindow(window: Window?) {
        if (PatchProxy.applyVoidOneRefs(window, this, KwaiRnFragment::class.java, "12")) {
            return
        }
        if (mKrnFragment is KrnContainer) {
            Logger.d("KwaiRnFragment", "KrnContainer setAttachedWindow")
            (mKrnFragment as KrnContainer).setAttachedWindow(window)
        } else {
            Logger.d("KwaiRnFragment", "KwaiRnFragment setAttachedWindow")
            mWindow = window
            mHasWindowSet = true
        }
    }

    /**
     * Null until the inner fragment is a KrnContainer; onLoadError passes that null to
     * setLoadErrorTip.
     */
    override fun getKrnContext(): Any? {
        val patchResult = PatchProxy.apply(this, KwaiRnFragment::class.java, "13")
        if (patchResult !== PatchProxyResult::class.java) return patchResult
        if (mKrnFragment is KrnContainer) {
            log("KrnContainer getKrnContext")
            return (mKrnFragment as KrnContainer).getKrnContext()
        } else {
            log("KwaiRnFragment getKrnContext")
            return null
        }
    }

    /**
     * A config set before the inner fragment exists is stored and only reaches it through
     * initKrnFragment.
     */
    override fun setKrnDelegateConfig(krnDelegateConfig: KrnDelegateConfig) {
        if (PatchProxy.applyVoidOneRefs(krnDelegateConfig, this, KwaiRnFragment::class.java, "15")) {
            return
        }
        if (mKrnFragment is KrnContainer) {
            log("KrnContainer setKrnDelegateConfig")
            (mKrnFragment as KrnContainer).setKrnDelegateConfig(krnDelegateConfig)
        } else {
            log("KwaiRnFragment setKrnDelegateConfig")
            mKrnDelegateConfig = krnDelegateConfig
        }
    }

    /**
     * onCreate uses this path, so the default config is stored first and is replaced by any later
     * call made before the inner fragment exists.
     */
    override fun setTopBarConfig(topBarConfig: DefaultTopBarConfig) {
        if (PatchProxy.applyVoidOneRefs(topBarConfig, this, KwaiRnFragment::class.java, "16")) {
            return
        }
        if (mKrnFragment is KrnContainer) {
            log("KrnContainer setTopBarConfig")
            (mKrnFragment as KrnContainer).setTopBarConfig(topBarConfig)
        } else {
            log("KwaiRnFragment setTopBarConfig")
            mTopBarConfig = topBarConfig
        }
    }

    /**
     * Both this and getKrnLaunchModel return the model read in onCreate, and both throw if called
     * before onCreate.
     */
    override fun getLaunchModel(): LaunchModel? {
        val patchResult = PatchProxy.apply(this, KwaiRnFragment::class.java, "14")
        if (patchResult !== PatchProxyResult::class.java) return patchResult as LaunchModel?
        return mLaunchModel
    }

    fun getKrnLaunchModel(): LaunchModel? {
        val patchResult = PatchProxy.apply(this, KwaiRnFragment::class.java, "41")
        if (patchResult !== PatchProxyResult::class.java) return patchResult as LaunchModel?
        return mLaunchModel
    }

    /**
     * The inner fragment, or null before onCreateView has run showKrnFragment.
     */
    val krnContainer: Fragment?
        get() = mKrnFragment

    /**
     * Adds the fragment's prefix to each message and logs it at info level under the KRN tag.
     */
    private fun log(s: String) {
        if (PatchProxy.applyVoidOneRefs(s, this, KwaiRnFragment::class.java, "40")) {
            return
        }
        Logger.i(KrnConstants.TAG, "KwaiRnFragment ==> $s")
    }

    /**
     * Creates the inner fragment, puts the observer on it, then adds it to krn_content_view. It is
     * called from onCreateView and from retry when the inner fragment is not a KrnContainer.
     */
    @SuppressLint("CheckResult")
    private fun showKrnFragment() {
        if (PatchProxy.applyVoid(this, KwaiRnFragment::class.java, "9")) {
            return
        }
        log("try to showKrnFragment")

        // Each call replaces mKrnFragment, so every later forwarding call goes to the newest
        // instance.
        mKrnFragment = KrnFragment.newInstance(mLaunchModel)

        // 需要在KrnFragment的setXxx接口执行之前执行这个方法
        addLifecycleObserver()

        // commitAllowingStateLoss does not throw when state has already been saved, for example
        // during a retry after onSaveInstanceState, at the cost of that transaction possibly not
        // being restored.
        this.childFragmentManager
            .beginTransaction()
            .add(
                R.id.krn_content_view,
                mKrnFragment!!
            )
            .commitAllowingStateLoss()

        log("real fragment added")
    }

}
