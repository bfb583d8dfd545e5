/*
 * Gives static entry points for a bridge between native code and script-side pages. Method
 * registers native handlers and calls script methods, and Event registers subscribers and sends
 * events. Each call packs its arguments into an SPBMethodBean or SPBEventBean, turns it into JSON
 * with Gson, and passes both the bean and the JSON to the SPBMethodCenter or SPBEventCenter
 * singleton, which holds all registration state. The identifiers that are set choose the scope: a
 * page name taken from the Activity, a fragment name, a caller-supplied customPageId, or none of
 * these for global calls. Registration calls return a TokenUtil token that removal calls later
 * take, and async invokes carry a fresh token as callbackId so that the result can be matched to
 * its listener.
 */
package com.kuaishou.render.engine.communication

import android.app.Activity
import android.text.TextUtils

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment

import com.kuaishou.render.engine.communication.data.CommonEvent
import com.kuaishou.render.engine.communication.data.SPBEventBean
import com.kuaishou.render.engine.communication.data.SPBMethodBean
import com.kuaishou.render.engine.communication.debugtool.CommunicationTSUtil
import com.kuaishou.render.engine.communication.event.BaseEventListener
import com.kuaishou.render.engine.communication.event.SPBEventCenter
import com.kuaishou.render.engine.communication.interfaces.IAsyncCallback
import com.kuaishou.render.engine.communication.interfaces.IListener
import com.kuaishou.render.engine.communication.interfaces.ISyncCallback
import com.kuaishou.render.engine.communication.method.AsyncMethodListener
import com.kuaishou.render.engine.communication.method.SPBMethodCenter
import com.kuaishou.render.engine.communication.method.SyncMethodListener
import com.kuaishou.render.engine.communication.util.CLogger
import com.kuaishou.render.engine.communication.util.PageNameUtil
import com.kuaishou.render.engine.communication.util.TokenUtil
import com.kwai.yoda.kernel.helper.GsonHelper

import kotlin.jvm.JvmStatic

/**
 * Holds no state of its own, so every registration lives in the two center singletons and outlives
 * any single caller until it is removed or released.
 */
object SPB {

    /**
     * 方法调用相关
     */
    object Method {

        /**
         * 调用page method,会调用到REACT/KSWEB的page method
         */
        @MainThread
        @JvmStatic
        fun invokePageMethod(fragment: Fragment, name: String, data: String?): String? {
            // A synchronous page invoke. pageId and fragmentId together aim the call at this
            // fragment inside its Activity. The center receives a null listener, and its string
            // result is returned directly. No callbackId is set, unlike the async form.
            val bean = SPBMethodBean()
            bean.name = name
            bean.data = data
            bean.isPageMethod = true
            bean.pageId = PageNameUtil.getPageName(fragment.activity)
            bean.fragmentId = PageNameUtil.getFragmentName(fragment)
            // The JSON is built only after every field is set, so it carries pageId and
            // fragmentId. The bean is still passed alongside it for routing.
            val invokeData = GsonHelper.toJson(bean)
            // In this form the bridge log is written before the invoke, keyed by fragment name and
            // holding only the method name and data.
            CommunicationTSUtil.getTroubleShooting()?.addBridgeLog(PageNameUtil.getFragmentName(fragment), "invokePageMethod", mapOf("name" to name, "data" to data))
            return SPBMethodCenter.getInstance().invokePageMethod(bean, invokeData, null)
        }

        /**
         * 调用page method,会调用到REACT/KSWEB的page method
         * 以异步的方式，会在JS执行完成后将结果通过callback回传过来
         */
        @MainThread
        @JvmStatic
        fun invokePageMethodAsync(fragment: Fragment, name: String, data: String?, callback: IListener) {
            // Builds the same bean as the synchronous form plus a callbackId token. The center
            // gets the callback instead of null, and its return value is dropped, so the result
            // arrives only through the IListener.
            val bean = SPBMethodBean().apply {
                this.name = name
                this.data = data
                this.isPageMethod = true
                this.pageId = PageNameUtil.getPageName(fragment.activity)
                this.callbackId = TokenUtil.generateToken()
                this.fragmentId = PageNameUtil.getFragmentName(fragment)
            }
            val invokeData = GsonHelper.toJson(bean)
            SPBMethodCenter.getInstance().invokePageMethod(bean, invokeData, callback)
            // In the async form the log is written after the call is handed off, not before it.
            CommunicationTSUtil.getTroubleShooting()?.addBridgeLog(PageNameUtil.getFragmentName(fragment), "invokePageMethodAsync", mapOf("name" to name, "data" to data))
        }

        /**
         * 调用global method,会调用到REACT/KSWEB的global method
         */
        @MainThread
        @JvmStatic
        fun invokeGlobalMethod(name: String, data: String?): String? {
            // A global invoke. No pageId, fragmentId or customPageId is set and isPageMethod is
            // false, and the center's global entry point is used instead of the page one. This
            // path writes no bridge log.
            val bean = SPBMethodBean().apply {
                this.name = name
                this.data = data
                this.isPageMethod = false
            }
            val invokeData = GsonHelper.toJson(bean)
            return SPBMethodCenter.getInstance().invokeGlobalMethod(bean, invokeData, null)
        }

        /**
         * 调用global method,会调用到REACT/KSWEB的global method
         * 以异步的方式，会在JS执行完成后将结果通过callback回传过来
         */
        @MainThread
        @JvmStatic
        fun invokeGlobalMethodAsync(name: String, data: String?, callback: IListener) {
            // Differs from the synchronous global invoke only by the callbackId token and the
            // listener handed to the center.
            val bean = SPBMethodBean().apply {
                this.name = name
                this.data = data
                this.isPageMethod = false
                this.callbackId = TokenUtil.generateToken()
            }
            val invokeData: String = GsonHelper.toJson(bean)
            SPBMethodCenter.getInstance().invokeGlobalMethod(bean, invokeData, callback)
        }

        /**
         * 调用自定义页面的page method,会调用到REACT/KSWEB的自定义page method,通过customPageId进行区分
         */
        @MainThread
        @JvmStatic
        fun invokeCustomPageMethod(customPageId: String?, name: String, data: String?): String? {
            // The target is chosen by customPageId alone. pageId and fragmentId stay unset while
            // isPageMethod is true, and customPageId itself may be null.
            val bean = SPBMethodBean()
            bean.name = name
            bean.data = data
            bean.isPageMethod = true
            bean.customPageId = customPageId
            val invokeData = GsonHelper.toJson(bean)
            return SPBMethodCenter.getInstance().invokePageMethod(bean, invokeData, null)
        }

        /**
         * 调用page method,会调用到REACT/KSWEB的自定义page method
         * 以异步的方式，会在JS执行完成后将结果通过callback回传过来
         */
        @MainThread
        @JvmStatic
        fun invokeCustomPageMethodAsync(customPageId: String?, name: String, data: String?, callback: IListener) {
            // The async custom page form adds a callbackId token, so the result comes back only
            // through the callback.
            val bean = SPBMethodBean().apply {
                this.name = name
                this.data = data
                this.isPageMethod = true
                this.customPageId = customPageId
                this.callbackId = TokenUtil.generateToken()
            }
            val invokeData = GsonHelper.toJson(bean)
            SPBMethodCenter.getInstance().invokePageMethod(bean, invokeData, callback)
        }

        /**
         * 注册page同步method
         */
        @MainThread
        @JvmStatic
        fun addPageSyncMethod(fragment: Fragment, name: String, syncCallback: ISyncCallback): String {
            // Page registrations pass ignoreGlobal = true, whereas the deprecated overloads
            // further down leave it at its false default. The listener carries the flag into the
            // center.
            return addSyncMethod(fragment, fragment.activity, name, syncCallback, ignoreGlobal = true)
        }

        /**
         * 注册page异步method
         */
        @MainThread
        @JvmStatic
        fun addPageAsyncMethod(fragment: Fragment, name: String, callback: IAsyncCallback): String {
            return addAsyncMethod(fragment, fragment.activity, name, callback, ignoreGlobal = true)
        }

        /**
         * 注册自定义页面的同步page method
         */
        fun addCustomPageSyncMethod(fragment: Fragment, customPageId: String, name: String, syncCallback: ISyncCallback): String {
            // The positional arguments are customPageId, then ignoreGlobal = true. The fragment's
            // Activity still supplies a pageId, so the listener is added with both a pageId and a
            // customPageId.
            return addSyncMethod(fragment, fragment.activity, name, syncCallback, customPageId, true)
        }

        /**
         * 注册自定义页面的异步page method
         */
        fun addCustomPageAsyncMethod(fragment: Fragment, customPageId: String, name: String, callback: IAsyncCallback): String {
            // Uses the same argument order as the synchronous custom page registration.
            return addAsyncMethod(fragment, fragment.activity, name, callback, customPageId, true)
        }

        /**
         * 注册global同步method
         */
        @MainThread
        @JvmStatic
        fun addGlobalSyncMethod(name: String, syncCallback: ISyncCallback): String {
            // With fragment and activity both null, pageId and fragmentId are whatever
            // PageNameUtil returns for null inputs, and ignoreGlobal keeps its false default.
            return addSyncMethod(null, null, name, syncCallback)
        }

        /**
         * 注册global异步method
         */
        @MainThread
        @JvmStatic
        fun addGlobalAsyncMethod(name: String, callback: IAsyncCallback): String {
            return addAsyncMethod(null, null, name, callback)
        }
        
        /**
         * 注册同步method
         */
        @MainThread
        @JvmStatic
        private fun addSyncMethod(fragment: Fragment?, activity: Activity?, name: String?, syncCallback: ISyncCallback?, customPageId: String? = null, ignoreGlobal: Boolean = false): String {
            // The helper takes a nullable name and callback because the params-object overloads
            // forward their fields as they are. On null it logs, registers nothing and returns an
            // empty string in place of a token.
            if (name == null || syncCallback == null) {
                CLogger.e("addSubscriber fail,eventlistener or function is null")
                return ""
            }
            // Each call builds a new listener under a fresh token, and that token is what
            // removeMethod later takes.
            val token: String = TokenUtil.generateToken()
            val pageId: String? = PageNameUtil.getPageName(activity)
            // "NATIVE" is passed as the listener's origin string. fragmentId is set after
            // construction, which ties the listener to the same fragment name that
            // releaseFragmentMethods receives.
            val listener = SyncMethodListener(name, token, "NATIVE", syncCallback, ignoreGlobal).apply {
                fragmentId = PageNameUtil.getFragmentName(fragment)
            }
            // pageId and customPageId are passed separately, and either may be null.
            SPBMethodCenter.getInstance().addMethod(pageId, customPageId, listener)
            // The log entry is written only after the listener has been added.
            CommunicationTSUtil.getTroubleShooting()?.addBridgeLog(PageNameUtil.getFragmentName(fragment), "addSyncMethod", mapOf("name" to name, "pageId" to pageId, "customPageId" to customPageId, "ignoreGlobal" to ignoreGlobal))
            return token
        }

        /**
         * 注册异步method
         */
        @MainThread
        @JvmStatic
        private fun addAsyncMethod(fragment: Fragment?, activity: Activity?, name: String?, callback: IAsyncCallback?, customPageId: String? = null, ignoreGlobal: Boolean = false): String {
            // Mirrors addSyncMethod step by step, with an AsyncMethodListener wrapping the
            // IAsyncCallback. It returns the same empty string when the name or callback is null.
            if (name == null || callback == null) {
                CLogger.e("addSubscriber fail,eventlistener or function is null")
                return ""
            }
            val token: String = TokenUtil.generateToken()
            val pageId: String? = PageNameUtil.getPageName(activity)
            val listener = AsyncMethodListener(name, token, "NATIVE", callback, ignoreGlobal).apply {
                fragmentId = PageNameUtil.getFragmentName(fragment)
            }
            SPBMethodCenter.getInstance().addMethod(pageId, customPageId, listener)
            CommunicationTSUtil.getTroubleShooting()?.addBridgeLog(PageNameUtil.getFragmentName(fragment), "addAsyncMethod", mapOf("name" to name, "pageId" to pageId, "customPageId" to customPageId, "ignoreGlobal" to ignoreGlobal))
            return token
        }

        /**
         * 确认method是否已注册
         */
        @MainThread
        @JvmStatic
        fun hasMethod(name: String): Boolean {
            // Asks about the name alone, with no page scope. hasMethodForPage adds a pageId to
            // narrow the question.
            return SPBMethodCenter.getInstance().hasMethod((name))
        }

        /**
         * 确认指定页面的method是否已注册
         */
        @MainThread
        @JvmStatic
        fun hasMethodForPage(name: String, pageId: String): Boolean {
            return SPBMethodCenter.getInstance().hasMethodForPage(name, pageId)
        }

        /**
         * 解除注册
         */
        @MainThread
        @JvmStatic
        fun removeMethod(token: String) {
            // Takes a token returned by one of the add calls, not a method name.
            SPBMethodCenter.getInstance().removeMethod(token)
        }

        /**
         * 根据名称移除所有method
         */
        @MainThread
        @JvmStatic
        fun removeMethods(name: String) {
            // Takes the method name rather than a token, so the caller needs no token to remove.
            SPBMethodCenter.getInstance().removeMethods(name)
        }

        /**
         * 释放Activity对应页面的method
         */
        @MainThread
        @JvmStatic
        fun releasePageMethods(activity: Activity) {
            // Releases by Activity. The String overload below takes a pageId that the caller has
            // already worked out.
            SPBMethodCenter.getInstance().releaseMethods(activity)
        }

        @JvmStatic
        fun releaseFragmentMethods(fragmentId: String) {
            SPBMethodCenter.getInstance().releaseFragmentListeners(fragmentId)
        }

        /**
         * 释放pageId对应的method
         */
        @MainThread
        @JvmStatic
        fun releasePageMethods(pageId: String) {
            SPBMethodCenter.getInstance().releaseMethods(pageId)
        }


        /**
         * 注册同步method
         */
        @Deprecated("11.4.40版本开始，页面/全局方法注册分离，addPageSyncMethod/addGlobalSyncMethod/addCustomPageSyncMethod代替")
        @MainThread
        @JvmStatic
        fun addSyncMethod(activity: Activity?, name: String, syncCallback: ISyncCallback): String {
            // With no fragment, fragmentId comes from a null fragment, and ignoreGlobal stays
            // false even when an Activity gives a pageId.
            return addSyncMethod(null, activity, name, syncCallback)
        }

        /**
         * 注册异步method
         */
        @Deprecated("11.4.40版本开始，页面/全局方法注册分离，addPageAsyncMethod/addGlobalAsyncMethod/addCustomPageAsyncMethod代替")
        @MainThread
        @JvmStatic
        fun addAsyncMethod(activity: Activity?, name: String, callback: IAsyncCallback): String {
            return addAsyncMethod(null, activity, name, callback)
        }


        /**
         * 注册同步method
         */
        @Deprecated("11.4.40版本开始，页面/全局方法注册分离，addPageAsyncMethod/addGlobalAsyncMethod/addCustomPageAsyncMethod代替")
        @MainThread
        @JvmStatic
        fun addSyncMethod(params: SyncMethodParams): String {
            // Forwards the params fields unchanged. If params.fragment is null, activity is null
            // too, so only customPageId can scope the listener.
            return addSyncMethod(params.fragment, params.fragment?.activity, params.name, params.syncCallback, params.customPageId, params.ignoreGlobal)
        }

        /**
         * 注册异步method
         */
        @Deprecated("11.4.40版本开始，页面/全局方法注册分离，addPageAsyncMethod/addGlobalAsyncMethod/addCustomPageAsyncMethod代替")
        @MainThread
        @JvmStatic
        fun addAsyncMethod(params: AsyncMethodParams): String {
            // The async params form, with the same null-fragment behaviour as the synchronous
            // params form.
            return addAsyncMethod(params.fragment, params.fragment?.activity, params.name, params.asyncCallback, params.customPageId, params.ignoreGlobal)
        }

        /**
         * 注册非page异步method
         */
        @Deprecated("11.4.40版本开始，页面/全局方法注册分离，addGlobalAsyncMethod代替")
        @MainThread
        @JvmStatic
        fun addNonPageAsyncMethod(name: String, callback: IAsyncCallback): String {
            // Passes exactly the arguments that addGlobalAsyncMethod passes.
            return addAsyncMethod(null, null, name, callback)
        }

        /**
         * 注册非page同步method
         */
        @Deprecated("11.4.40版本开始弃用，addGlobalSyncMethod代替")
        @MainThread
        @JvmStatic
        fun addNonPageSyncMethod(name: String, syncCallback: ISyncCallback): String {
            return addGlobalSyncMethod(name, syncCallback)
        }

        /**
         * 注册异步page method,@参数 fragment
         */
        @Deprecated("11.4.40版本开始，页面/全局方法注册分离，addPageAsyncMethod/addGlobalAsyncMethod/addCustomPageAsyncMethod代替")
        @MainThread
        @JvmStatic
        fun addAsyncMethod(fragment: Fragment, name: String, callback: IAsyncCallback): String {
            // Scoped to the fragment, but ignoreGlobal stays false, unlike addPageAsyncMethod.
            return addAsyncMethod(fragment, fragment.activity, name, callback)
        }

        /**
         * 注册同步page method,@参数 fragment
         */
        @Deprecated("11.4.40版本开始，页面/全局方法注册分离，addPageSyncMethod/addGlobalSyncMethod/addCustomPageSyncMethod代替")
        @MainThread
        @JvmStatic
        fun addSyncMethod(fragment: Fragment, name: String, syncCallback: ISyncCallback): String {
            // Scoped to the fragment with ignoreGlobal left false, unlike addPageSyncMethod.
            return addSyncMethod(fragment, fragment.activity, name, syncCallback)
        }

        /**
         * 以activity作为页面调用page method
         */
        @Deprecated("使用fragment为入参的api,实现同activity多fragment隔离")
        @MainThread
        @JvmStatic
        fun invokePageMethod(activity: Activity, name: String, data: String?): String? {
            // Only pageId is set. With no fragmentId, the call is not narrowed to one fragment
            // among several that share the Activity.
            val bean = SPBMethodBean()
            bean.name = name
            bean.data = data
            bean.isPageMethod = true
            bean.pageId = PageNameUtil.getPageName(activity)
            val invokeData = GsonHelper.toJson(bean)
            return SPBMethodCenter.getInstance().invokePageMethod(bean, invokeData, null)
        }

        /**
         * 以activity作为页面异步调用page method
         */
        @Deprecated("使用fragment为入参的api,实现同activity多fragment隔离")
        @MainThread
        @JvmStatic
        fun invokePageMethodAsync(activity: Activity, name: String, data: String?, callback: IListener) {
            // The async Activity form adds a callbackId token and hands the listener to the
            // center.
            val bean = SPBMethodBean().apply {
                this.name = name
                this.data = data
                this.isPageMethod = true
                this.pageId = PageNameUtil.getPageName(activity)
                this.callbackId = TokenUtil.generateToken()
            }
            val invokeData = GsonHelper.toJson(bean)
            SPBMethodCenter.getInstance().invokePageMethod(bean, invokeData, callback)
        }
    }

    /**
     * 事件相关
     */
    object Event {

        /**
         * 非页面事件注册，用于监听无页面层级（global）的事件
         */
        @Deprecated("11.4.40版本开始，addGlobalSubscriber代替")
        @MainThread
        @JvmStatic
        fun addNonPageSubscriber(action: String, iListener: IListener): String {
            return addGlobalSubscriber(action, iListener)
        }

        /**
         * 注册事件
         */
        @Deprecated(message = "11.4.40版本开始，页面/全局事件注册分离，使用addPageSubscriber/addGlobalSubscriber/addCustomPageSubscriber代替")
        @MainThread
        @JvmStatic
        fun addSubscriber(params: EventParams): String {
            // Forwards every params field. The fragment's Activity, if any, supplies the pageId.
            return addSubscriberInner(params.fragment,
                    params.fragment?.activity,
                    params.action,
                    params.sticky,
                    params.iListener,
                    params.customPageId,
                    params.ignoreGlobal)
        }

        /**
         * 注册全局事件
         */
        @JvmStatic
        @MainThread
        fun addGlobalSubscriber(action: String, iListener: IListener): String {
            // Calls the four-argument helper, which passes a null fragment and a null activity and
            // leaves customPageId and ignoreGlobal at their defaults.
            return addSubscriberInner(null, action, false, iListener)
        }

        /**
         * 注册粘性全局事件，与addGlobalSubscriber的唯一区别是，注册时若存在Sticky Event，会触发一次事件回调
         */
        @JvmStatic
        @MainThread
        fun addGlobalStickySubscriber(action: String, iListener: IListener): String {
            // Differs from addGlobalSubscriber only in passing sticky = true to the center's
            // addSubscriber.
            return addSubscriberInner(null, action, true, iListener)
        }

        /**
         * 注册页面事件
         */
        @JvmStatic
        @MainThread
        fun addPageSubscriber(fragment: Fragment, action: String, iListener: IListener): String {
            // Page subscribers set ignoreGlobal = true, while the deprecated addSubscriber
            // overloads leave it false.
            return addSubscriberInner(fragment, fragment.activity, action, false, iListener, ignoreGlobal = true)
        }

        /**
         * 注册粘性页面事件，与addPageSubscriber的唯一区别是，注册时若存在Sticky Event，会触发一次事件回调
         */
        @JvmStatic
        @MainThread
        fun addPageStickySubscriber(fragment: Fragment, action: String, iListener: IListener): String {
            return addSubscriberInner(fragment, fragment.activity, action, true, iListener, ignoreGlobal = true)
        }

        /**
         * 注册自定义页面的页面事件
         */
        @JvmStatic
        @MainThread
        fun addCustomPageSubscriber(fragment: Fragment?, customPageId: String?, action: String, iListener: IListener): String {
            // fragment may be null here. In that case activity is null as well, and customPageId
            // alone scopes the subscriber.
            return addSubscriberInner(fragment, fragment?.activity, action, false, iListener, customPageId, true)
        }

        /**
         * 注册粘性自定义页面事件，与addCustomPageSubscriber的唯一区别是，注册时若存在Sticky Event，会触发一次事件回调
         */
        @JvmStatic
        @MainThread
        fun addCustomPageStickySubscriber(fragment: Fragment?, customPageId: String?, action: String, iListener: IListener): String {
            return addSubscriberInner(fragment, fragment?.activity, action, true, iListener, customPageId, true)
        }

        /**
         * 移除指定事件监听
         */
        @JvmStatic
        @MainThread
        fun removeSubscriber(token: String?) {
            // A null token is dropped here instead of being passed to the center.
            if (token == null) {
                return
            }
            SPBEventCenter.getInstance().removeSubscriber((token))
        }

        /**
         * 移除指定事件的所有监听
         */
        @JvmStatic
        @MainThread
        fun removeSubscribers(action: String) {
            // Removes by action name, not by token.
            SPBEventCenter.getInstance().removeSubscribers(action)
        }

        /**
         * 释放Activity页面下所有注册事件
         */
        @JvmStatic
        fun releasePageListeners(activity: Activity) {
            // Has no @MainThread annotation, unlike the registration and dispatch calls.
            SPBEventCenter.getInstance().releasePageListeners(activity)
        }

        @JvmStatic
        fun releaseFragmentListeners(fragmentId: String) {
            // Keyed by the fragment name, the same value stored as fragmentId when the listener
            // was registered.
            SPBEventCenter.getInstance().releaseFragmentListeners(fragmentId)
        }

        /**
         * 释放pageId下所有注册事件
         */
        @JvmStatic
        fun releasePageListeners(pageId: String) {
            SPBEventCenter.getInstance().releasePageListeners(pageId)
        }

        /**
         * 发送全局事件
         */
        @JvmStatic
        @MainThread
        fun dispatchGlobalEvent(action: String, data: String?) {
            // With pageId and customPageId both null, dispatchEventInner treats this event as
            // global.
            dispatchEventInner(action, null, null, null, data, false)
        }

        /**
         * 发送页面事件
         */
        @JvmStatic
        @MainThread
        fun dispatchPageEvent(fragment: Fragment, action: String, data: String?) {
            // Carries both the Activity page name and the fragment name. The fragment name goes
            // into the bean's fragmentId and the bridge log.
            dispatchEventInner(action, PageNameUtil.getPageName(fragment.activity), null, PageNameUtil.getFragmentName(fragment), data, false)
        }

        /**
         * 发送自定义页面事件
         */
        @JvmStatic
        @MainThread
        fun dispatchCustomPageEvent(customPageId: String?, action: String, data: String?) {
            // Only customPageId scopes this event. If it is null or empty, dispatchEventInner
            // sends the event down the global path.
            dispatchEventInner(action, null, customPageId, null, data, false)
        }

        /**
         * 发送粘性全局事件
         */
        @JvmStatic
        @MainThread
        fun dispatchGlobalStickyEvent(action: String, data: String?) {
            // Same as dispatchGlobalEvent except that sticky = true is passed to the center.
            dispatchEventInner(action, null, null, null, data, true)
        }

        /**
         * 发送粘性全局事件，flag不影响发送结果
         */
        @JvmStatic
        @MainThread
        fun dispatchGlobalStickyEvent(action: String, data: String?, flag: Boolean = false) {
            // A two-argument call from Kotlin binds to the overload above, because Kotlin prefers
            // the candidate that needs no default. This one is reached only when a flag is passed,
            // and the flag is never read.
            dispatchEventInner(action, null, null, null, data, true)
        }

        /**
         * 发送粘性页面事件
         */
        @JvmStatic
        @MainThread
        fun dispatchPageStickyEvent(fragment: Fragment, action: String, data: String?) {
            // The page event form with sticky = true.
            dispatchEventInner(action, PageNameUtil.getPageName(fragment.activity), null, PageNameUtil.getFragmentName(fragment), data, true)
        }

        /**
         * 发送粘性自定义页面事件
         */
        @JvmStatic
        @MainThread
        fun dispatchCustomPageStickyEvent(customPageId: String?, action: String, data: String?) {
            // The custom page form with sticky = true, following the same global-or-page rule as
            // dispatchCustomPageEvent.
            dispatchEventInner(action, null, customPageId, null, data, true)
        }

        /**
         * 发送通用事件
         */
        @JvmStatic
        @MainThread
        fun dispatchCommonEvent(bean: CommonEvent) {
            // The only dispatch path that forwards isPostYodaEvent and ignoreKrn from the caller.
            // Every other dispatch leaves both false.
            bean.run {
                dispatchEventInner(action, pageId, customPageId, fragmentId, data, isSticky, isPostYodaEvent, ignoreKrn)
            }
        }

        @Deprecated("使用fragment作为页面入参的api，实现同activity多fragment隔离")
        @MainThread
        @JvmStatic
        fun dispatchPageEvent(activity: Activity, action: String, data: String?) {
            // Skips dispatchEventInner. isPageEvent is forced to true even when pageId is empty,
            // no fragmentId or customPageId is set, the event is never sticky, and no bridge log
            // is written.
            val pageId = PageNameUtil.getPageName(activity)
            val bean = packDataString(action, data, pageId, null, true)
            SPBEventCenter.getInstance().dispatchPageEvent(action, bean, GsonHelper.toJson(bean), false)
        }

        @Deprecated("11.4.40版本开始，页面/全局事件注册分离，使用addPageSubscriber/addGlobalSubscriber/addCustomPageSubscriber代替")
        @MainThread
        @JvmStatic
        fun addSubscriber(activity: Activity?, action: String, iListener: IListener): String {
            // Goes through the four-argument helper, so the fragment is null and ignoreGlobal is
            // false.
            return addSubscriberInner(activity, action, false, iListener)
        }

        @Deprecated("11.4.40版本开始，页面/全局事件注册分离，使用addPageSubscriber/addGlobalSubscriber/addCustomPageSubscriber代替")
        @JvmStatic
        @MainThread
        fun addSubscriber(fragment: Fragment, action: String, iListener: IListener): String {
            // Scoped to the fragment, but without ignoreGlobal = true, unlike addPageSubscriber.
            return addSubscriberInner(fragment, fragment.activity, action, false, iListener)
        }

        /**
         * 移除指定页面粘性事件
         */
        @JvmStatic
        @MainThread
        fun removePageStickyEvent(fragment: Fragment, action: String) {
            // The first argument is the fragment name, not the Activity page name. Global removal
            // passes null for both scopes, and custom page removal passes only customPageId.
            SPBEventCenter.getInstance().removeStickyEvent(PageNameUtil.getFragmentName(fragment), null, action)
        }

        /**
         * 移除指定全局粘性事件
         */
        @JvmStatic
        @MainThread
        fun removeGlobalStickyEvent(action: String) {
            SPBEventCenter.getInstance().removeStickyEvent(null, null, action)
        }

        /**
         * 移除指定自定义页面粘性事件
         */
        @JvmStatic
        @MainThread
        fun removeCustomPageStickyEvent(customPageId: String, action: String) {
            SPBEventCenter.getInstance().removeStickyEvent(null, customPageId, action)
        }


        /**
         * 添加事件监听
         */
        private fun addSubscriberInner(fragment: Fragment?, activity: Activity?, action: String?, sticky: Boolean, iListener: IListener?, customPageId: String? = null, ignoreGlobal: Boolean = false): String {
            // Uses the same guard as the Method helpers: it logs, registers nothing and returns an
            // empty string.
            if (action == null || iListener == null) {
                CLogger.e("addSubscriber fail,eventlistener or function is null")
                return ""
            }

            val token = TokenUtil.generateToken()
            // A new token for each subscription. The pageId comes from the Activity and may be
            // absent for global or custom page subscribers.
            val pageId: String? = PageNameUtil.getPageName(activity)
            SPBEventCenter.getInstance().addSubscriber(
                    pageId,
                    customPageId,
                    BaseEventListener(action, token, "NATIVE", iListener, ignoreGlobal).apply {
                        // fragmentId and pageName are set before the listener reaches the center.
                        // pageName is the Activity's simple class name, or null when there is no
                        // Activity, and is separate from pageId.
                        this.fragmentId = PageNameUtil.getFragmentName(fragment)
                        this.pageName = activity?.javaClass?.simpleName
                    },
                    sticky)
            // The log records sticky and ignoreGlobal along with both scope identifiers.
            CommunicationTSUtil.getTroubleShooting()?.addBridgeLog(PageNameUtil.getFragmentName(fragment), "addSubscriber", mapOf("action" to action, "pageId" to pageId, "customPageId" to customPageId, "ignoreGlobal" to ignoreGlobal, "sticky" to sticky))
            return token
        }

        /**
         * 添加事件监听
         */
        private fun addSubscriberInner(activity: Activity?, action: String?, sticky: Boolean, iListener: IListener?) =
                addSubscriberInner(null, activity, action, sticky, iListener)


        /**
         * 发送事件
         */
        private fun dispatchEventInner(action: String, pageId: String?, customPageId: String?, fragmentId: String?, data: String?, sticky: Boolean, isPostYodaEvent: Boolean = false, ignoreKrn: Boolean = false) {
            // False only when pageId and customPageId are both null or empty. For example, pageId
            // "" with customPageId null gives false and the global path. pageId null with
            // customPageId "a" gives true and the page path.
            val isPageEvent = !(TextUtils.isEmpty(pageId) && TextUtils.isEmpty(customPageId))
            // fragmentId is not a packDataString parameter, so it is set on the bean afterwards,
            // before the bean is turned into JSON, so the JSON includes it.
            val bean = packDataString(action, data, pageId, customPageId, isPageEvent, isPostYodaEvent, ignoreKrn).apply {
                this.fragmentId = fragmentId
            }
            // The bean and its JSON go to the page or global dispatch of the center, depending on
            // isPageEvent.
            if (isPageEvent) {
                SPBEventCenter.getInstance().dispatchPageEvent(action, bean, GsonHelper.toJson(bean), sticky)
            } else {
                SPBEventCenter.getInstance().dispatchGlobalEvent(action, bean, GsonHelper.toJson(bean), sticky)
            }
            // The log is keyed by fragmentId, which is null for global and custom page dispatches.
            CommunicationTSUtil.getTroubleShooting()?.addBridgeLog(fragmentId, "dispatchEvent", mapOf("action" to action, "pageId" to pageId, "customPageId" to customPageId, "sticky" to sticky, "data" to data))
        }


        /**
         * 将事件参数封装为SPBEventBean
         */
        private fun packDataString(action: String?, data: String?, pageId: String?, customPageId: String?, isPageEvent: Boolean, isPostYodaEvent: Boolean = false, ignoreKrn: Boolean = false): SPBEventBean {
            // Only the deprecated Activity dispatch relies on the false defaults for
            // isPostYodaEvent and ignoreKrn. dispatchEventInner always passes its own values,
            // which stay false unless it was reached from dispatchCommonEvent.
            val bean = SPBEventBean()
            bean.action = action
            bean.data = data
            bean.pageId = pageId
            bean.customPageId = customPageId
            bean.isPageEvent = isPageEvent
            bean.isPostYodaEvent = isPostYodaEvent
            bean.ignoreKrn = ignoreKrn
            return bean
        }
    }
}
