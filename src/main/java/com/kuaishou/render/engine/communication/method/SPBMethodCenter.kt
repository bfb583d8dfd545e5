/*
 * Keeps a registry of method listeners by token, plus one map from page, custom page and fragment
 * ids to token lists, and routes calls to them. addMethod fills both maps. invokePageMethod finds
 * listeners through a page's token list, while invokeGlobalMethod scans every registered listener.
 * Caller callbacks are wrapped, held weakly by callback id, and answered through one global
 * subscriber on a fixed action. The release and remove methods drop token entries by page,
 * container, fragment or name; a page list may then hold tokens that no longer resolve, and
 * lookups skip those.
 */
package com.kuaishou.render.engine.communication.method

import android.app.Activity
import android.text.TextUtils
import androidx.annotation.MainThread
import com.kuaishou.render.engine.communication.SPB
import com.kuaishou.render.engine.communication.data.CallbackDataBean
import com.kuaishou.render.engine.communication.data.SPBMethodBean
import com.kuaishou.render.engine.communication.debugtool.CommunicationTSUtil
import com.kuaishou.render.engine.communication.interfaces.IListener
import com.kuaishou.render.engine.communication.interfaces.ILogicContainer
import com.kuaishou.render.engine.communication.util.CLogger
import com.kuaishou.render.engine.communication.util.ErrorDialogUtil
import com.kuaishou.render.engine.communication.util.PageNameUtil
import com.kuaishou.tachikoma.api.container.TKContainer
import com.kwai.soc.arch.rubas.base.Rubas
import com.kwai.yoda.kernel.helper.GsonHelper
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 方法调用中心
 */
class SPBMethodCenter private constructor() {

    //维护token-> 方法实现
    private var mIMethodListenerMap: MutableMap<String, BaseMethodListener> = ConcurrentHashMap()

    //维护pageId -> token
    private var mPageListenerMap: MutableMap<String, MutableList<String>> = ConcurrentHashMap()

    //维护跨页面回调
    private var callbackMap: MutableMap<String, WeakReference<InvokeCallbackFunction>> = ConcurrentHashMap()

    /**
     * 添加方法实现
     * @param method 方法实现
     */
    @MainThread
    fun addMethod(pageId: String?, customPageId: String?, method: BaseMethodListener?) {

        if (method == null) {
            CLogger.e("addMethod fail,method or function is null")
            return
        }

        if (!TextUtils.isEmpty(customPageId)) {
            //维护private page方法列表
            if (!mPageListenerMap.containsKey(customPageId!!)) {
                mPageListenerMap[customPageId] = CopyOnWriteArrayList<String>()
            }
        }

        if (!TextUtils.isEmpty(pageId)) {
            //维护page方法列表
            if (!mPageListenerMap.containsKey(pageId!!)) {
                mPageListenerMap[pageId] = CopyOnWriteArrayList<String>()
            }
        }

        //维护token方法列表
        mIMethodListenerMap[method.token] = method

        // The token goes into both the pageId list and the customPageId list; if the two ids are
        // equal, that one list gets the token twice.
        if (!TextUtils.isEmpty(pageId)) {
            //维护page方法列表
            if (!mPageListenerMap.containsKey(pageId!!)) {
                mPageListenerMap[pageId] = CopyOnWriteArrayList<String>()
            }
            val page = mPageListenerMap[pageId]
            page?.add(method.token)
        }

        if (!TextUtils.isEmpty(customPageId)) {
            //维护private page方法列表
            if (!mPageListenerMap.containsKey(customPageId!!)) {
                mPageListenerMap[customPageId] = CopyOnWriteArrayList<String>()
            }
            val page = mPageListenerMap[customPageId]
            page?.add(method.token)
        }

        //维护fragment方法列表
        val fragmentId = method.fragmentId
        // Fragment ids share the map with page ids, so a fragment id equal to a page id shares
        // that page's list.
        if (!TextUtils.isEmpty(fragmentId)) {
            if (!mPageListenerMap.containsKey(fragmentId!!)) {
                mPageListenerMap[fragmentId] = CopyOnWriteArrayList<String>()
            }
            val page = mPageListenerMap[fragmentId]
            page?.add(method.token)
        }

    }


    /**
     * 根据方法名和page过滤
     */
    private fun filterMethod(
        method: String,
        pageId: String?,
        customPageId: String?,
        fragmentId: String?
    ): MutableList<BaseMethodListener?>? {
        // With no page id at all there is nothing to search; the caller turns this null into an
        // empty list.
        if (TextUtils.isEmpty(customPageId) && TextUtils.isEmpty(pageId)) {
            return null
        }
        // A non-empty customPageId takes priority, and the pageId list is then not consulted at
        // all.
        var pageMethods = if (TextUtils.isEmpty(customPageId)) {
            mPageListenerMap[pageId]
        } else {
            mPageListenerMap[customPageId]
        }

        // Tokens whose listener was removed map to null, and the name check below drops them
        // because the name is never null.
        var listenerList: List<BaseMethodListener?>? = pageMethods?.map { token ->
            mIMethodListenerMap[token]
        }


        val validListenerList = listenerList?.filter { listener ->
            TextUtils.equals(listener?.name, method)
        }


        // The fragment check applies only without a customPageId. Example: with a call fragmentId
        // of "f1", a listener with fragmentId "f2" is dropped, while a listener with an empty
        // fragmentId is kept.
        val filterListenerList = validListenerList?.filter { listener ->
            val shouldSend = TextUtils.isEmpty(customPageId)
                    && !TextUtils.isEmpty(fragmentId) //仅对非privateMethod的page方法添加fragment控制
                    && !TextUtils.isEmpty(listener?.fragmentId)
                    && !TextUtils.equals(fragmentId, listener?.fragmentId)

            shouldSend.not()
        }


        return filterListenerList?.toMutableList()
    }

    /**
     * Guards initCallbackEvent so that the global callback subscriber is added at most once for
     * this instance.
     */
    private var hasInitCallback = false

    private fun initCallbackEvent(){
        if(hasInitCallback.not()){
            hasInitCallback =true
            SPB.Event.addGlobalSubscriber("__#DEFAULT_SPB_CALLBACK_ACTION", object :IListener{
                override fun call(eventData: String?) {
                    // Events whose data has no callbackId are ignored.
                    val callbackBean =
                        GsonHelper.fromJson<CallbackDataBean>(eventData, CallbackDataBean::class.java)
                    if (callbackBean?.callbackId != null) {
                        if(callbackMap[callbackBean!!.callbackId!!]!=null){
                            callbackMap[callbackBean!!.callbackId!!]?.get()?.origin?.call(callbackBean.data)
                        }
                        // The entry is removed after the first event, even if its reference was
                        // already cleared, so each callbackId is answered at most once.
                        callbackMap.remove(callbackBean.callbackId)
                    }
                }

            })
        }
    }

    /**
     * Returns a wrapper in either case. Only when both the listener and the callbackId are present
     * is the wrapper cached, and the map holds it weakly, so a reply reaches it only while
     * something else still references it.
     */
    private fun cacheCallback(bean:SPBMethodBean,iListener: IListener?):IListener{
        if(iListener!=null && bean.callbackId!=null){
            initCallbackEvent()
            val invokeCallbackFunction = InvokeCallbackFunction(bean.pageId, bean.callbackId, iListener!!)
            callbackMap[bean.callbackId!!] = WeakReference(invokeCallbackFunction)
            return invokeCallbackFunction
        }
        return InvokeCallbackFunction(bean.pageId, bean.callbackId, null)

    }

    fun invokePageMethod(bean: SPBMethodBean, params: String?, function: IListener?):String?{
        val invokCallback = cacheCallback(bean,function)
        val method = bean.name
        val listenerList: List<BaseMethodListener?> =
            filterMethod(method, bean.pageId, bean.customPageId,bean.fragmentId) ?: arrayListOf<BaseMethodListener>()
        // The elvis operator above means the list is never null here; an empty list is logged,
        // recorded for trouble-shooting, shown in a dialog and published as a metric, and the
        // method then returns an empty string.
        if(listenerList == null || listenerList!!.isEmpty()){
            CLogger.e("no methods for method " + method)
            var troubleShooting = CommunicationTSUtil.troubleShooting
            troubleShooting?.addEnvError(bean.pageId,"no methods for method " + method + " , page " + bean.pageId)
            ErrorDialogUtil.showDialog("SPB通讯：调用方法$method" + "不存在，请检查。")
            Rubas.publish("spb_method_not_exist",
                mapOf("bType" to "method",
                "bName" to method))
        }
        if(listenerList.size>1){
            ErrorDialogUtil.showDialog(
                "SPB通讯：重复注册方法$method" + "，请检查。"
            )
        }

        // Starting the iterator at the end makes previous() return the last match in page-list
        // order. Example: if tokens a and b are both registered under name "x" in that order, b
        // handles the call.
        val iterator: ListIterator<BaseMethodListener?> = listenerList.listIterator(
            listenerList.size
        )
        if (iterator.hasPrevious()) {
            val listener: BaseMethodListener? = iterator.previous()
            return listener?.onReceive(bean, params, invokCallback)
        }
        return ""
    }

    /**
     * 调用方法
     * @param bean 方法标识
     * @param params 参数
     * @param function 调用端传递进来的function，如果预期返回的 不通过function，则为null
     */
    fun invokeGlobalMethod(bean: SPBMethodBean, params: String?, function: IListener?):String?{
        val invokCallback = cacheCallback(bean,function)
        val method = bean.name
        // Listeners from every page are searched except those marked ignoreGlobal.
        // ConcurrentHashMap values come in hash order, so the last match is not necessarily the
        // latest registration.
        val listenerList: MutableList<BaseMethodListener> =
            mIMethodListenerMap.values.filter { listener ->
                TextUtils.equals(listener.name, method) && !listener.ignoreGlobal
            }.toMutableList()

        // Unlike the page path, no trouble-shooting entry is added here, and more than one match
        // shows no dialog.
        if(listenerList.isEmpty()){
            CLogger.e("no methods for method " + method)
            ErrorDialogUtil.showDialog(
                " SPB通讯：注册$method" + "时页面上下文为空，请检查。"
            )
            Rubas.publish("spb_method_not_exist",
                mapOf("bType" to "method",
                "bName" to method))
        }

        val iterator: ListIterator<BaseMethodListener> = listenerList.listIterator(
            listenerList.size
        )
        if (iterator.hasPrevious()) {
            val listener: BaseMethodListener = iterator.previous()
            return listener.onReceive(bean, params, invokCallback)
        }
        return ""
    }

    /**
     * 移除方法
     * @param token 方法token
     */
    @MainThread
    fun removeMethod(token: String) {
        // Only the token entry goes; page and fragment lists still list the token, and lookups
        // then resolve it to null.
        if (mIMethodListenerMap.containsKey(token)) {
            mIMethodListenerMap.remove(token)
        }
    }

    /**
     * 移除所有某方法名方法
     * @param name 方法名
     */
    @MainThread
    fun removeMethods(name: String) {
        // The matches are copied into a separate map first, so removal does not happen while the
        // live map is being iterated.
        val filterMap = mIMethodListenerMap.filter { map ->
            TextUtils.equals(map.value.name, name)
        }

        filterMap.forEach { entry ->
            mIMethodListenerMap.remove(entry.key)
        }
    }


    /**
     * 判断是否有对应的方法实现
     * @param name 方法名
     */
    @MainThread
    fun hasMethod(name: String): Boolean {

        // Searches all pages and ignores ignoreGlobal, so this can be true while
        // invokeGlobalMethod finds nothing.
        val listenerList: List<BaseMethodListener?> = mIMethodListenerMap.values.toList()

        val filterList = listenerList.filter { listener ->
            TextUtils.equals(listener?.name, name)
        }

        return filterList.isNotEmpty()
    }

    /**
     * 判断是否有对应的方法实现
     * @param name 方法名
     * @param pageId pageId
     */
    @MainThread
    fun hasMethodForPage(name: String, pageId: String): Boolean {
        // Looks only at this id's list and applies no fragment or custom-page filtering.
        var pageMethods = mPageListenerMap[pageId]
        var listenerList = pageMethods?.map { token ->
            mIMethodListenerMap[token]
        }

        val filterList = listenerList?.filter { listener ->
            TextUtils.equals(listener?.name, name)
        }
        return filterList != null && filterList.isNotEmpty()
    }



    /**
     * Removes the page's listeners and any cached callbacks created for that page; the page's
     * token list is dropped too.
     */
    fun releaseMethods(pageId: String) {
        // Tokens listed here are removed from the token map. Any other page or fragment list
        // holding the same tokens keeps them, and those tokens then resolve to null.
        var pageMethods = mPageListenerMap[pageId]
        pageMethods?.forEach { token ->
            if (mIMethodListenerMap.containsKey(token)) {
                mIMethodListenerMap.remove(token)
            }
        }
        mPageListenerMap.remove(pageId)

        // Entries whose weak reference was already cleared yield a null pageId, never match here,
        // and stay in the map.
        val filterPagecallbackMap = callbackMap.filter { map ->
            TextUtils.equals(map.value?.get()?.pageId,pageId)
        }

        filterPagecallbackMap.forEach { entry ->
            callbackMap.remove(entry.key)
        }

    }

    fun releaseTKMethods(container: TKContainer) {
        // Pairs are collected before anything is removed, so the live map is never iterated while
        // entries are deleted. filterNot already drops the nulls, so requireNoNulls cannot throw.
        val listenerList: MutableList<Pair<String, TKMethodListener?>> = mIMethodListenerMap.map { map->
            var listener = map.value
            if(listener is TKMethodListener){
                Pair(map.key, listener)
            }else{
                null
            }
        }.filterNot { map->
            map == null || map.second?.tkContainer !=container
        }.requireNoNulls().toMutableList()

        // Only token entries are removed here; the page lists are left untouched.
        listenerList?.forEach { (key, _) ->
            mIMethodListenerMap.remove(key)
        }
    }

    fun releaseLogicMethods(container: ILogicContainer) {
        // Same collection as releaseTKMethods, matching logic listeners by container.
        val listenerList: MutableList<Pair<String, LogicMethodListener?>> = mIMethodListenerMap.map { map->
            var listener = map.value
            if(listener is LogicMethodListener){
                Pair(map.key, listener)
            }else{
                null
            }
        }.filterNot { map->
            map == null || map.second?.container!=container
        }.requireNoNulls().toMutableList()

        listenerList?.forEach { (key, _) ->
            mIMethodListenerMap.remove(key)
        }
    }

    fun releaseFragmentListeners(fragmentId: String) {
        var pageMethods = mPageListenerMap[fragmentId]
        // Only tokens whose listener reports isCurrentFragment are removed. The list is dropped
        // regardless, so any other tokens in it stay registered but leave the fragment's list.
        pageMethods?.forEach { token ->
            val listener = mIMethodListenerMap[token]
            if (listener != null && listener.isCurrentFragment(fragmentId)) {
                mIMethodListenerMap.remove(token)
            }
        }

        mPageListenerMap.remove(fragmentId)

    }

    fun releaseMethods(activity: Activity) {
        // The activity is turned into a page id, and the release then works as the String overload
        // above.
        val pageId = PageNameUtil.getPageName(activity)
        releaseMethods(pageId)
    }



    companion object {
        /**
         * Created eagerly, and the constructor is private, so every caller of getInstance shares
         * this one registry.
         */
        private val Instance: SPBMethodCenter = SPBMethodCenter()

        @JvmStatic
        @MainThread
        fun getInstance(): SPBMethodCenter = Instance
    }
}
