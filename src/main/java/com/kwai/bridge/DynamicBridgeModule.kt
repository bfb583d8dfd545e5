/*
 * Loads a bridge module's API class and instance on the first request, then builds a
 * name-to-bridge table from that class's methods annotated with the Bridge annotation. loadBridge
 * reads the volatile mRegistered flag and, under this object's lock, calls the subclass's doLoad.
 * Its success callback stores the instance, fills mBridges, sets the flag and then looks up the
 * requested name. Later requests skip loading and read the table directly.
 */
package com.kwai.bridge

import com.kwai.bridge.finder.BridgeFinder

// ASUKA_EXCLUDE
abstract class DynamicBridgeModule(private val mSupportBridges: List<String>) : BridgeModule {
    @Volatile
    private var mApiClass: Class<out BridgeModule>? = null
    @Volatile
    private var mInstance: Any? = null
    @Volatile
    private var mRegistered = false
    /**
     * Filled under the lock before mRegistered becomes true; callers that see the flag as true
     * read it without locking.
     */
    private val mBridges = HashMap<String, Bridge<*>>()
    /**
     * 支持的bridge列表
     */
    fun getSupportBridges(): List<String> {
        return mSupportBridges
    }

    abstract fun doLoad(callback: LoadCallback<Any>)

    fun loadBridge(namespace: String, name: String, loadCallback: LazyBridge.LoadCallback) {
        if (mRegistered) {
            // 已经注册了映射关系, 那么直接继续后面的操作即可
            loadBridgeFromCache(name, loadCallback)
            return
        }
        synchronized(this) {
            // 双重检查加锁. 如果执行等待过程中, 命名空间模块完成了映射注册, 则执行后续操作
            if (!mRegistered) {
                doLoad(object : LoadCallback<Any> {
                    override fun onLoadSuccess(apiClass: Class<out BridgeModule>?, instance: Any?) {
                        // Either null reports an error and leaves mRegistered false, so the next
                        // request calls doLoad again.
                        if (instance == null || apiClass == null) {
                            loadCallback.onLoadError("加载中的LoadSuccess中返回了null, " + apiClass + " " + instance)
                            return
                        }
                        // 将实例化结果设置给成员变量, 这里还是原子性的
                        syncSetInstance(apiClass, instance)
                        // 变量数据源, 收敛到本类
                        loadBridgesFromBridgeModule(apiClass, instance)
                        // 尝试加载映射表中获取对应的bridge对象
                        loadBridgeFromCache(name, loadCallback)
                    }

                    override fun onLoadError() {
                        loadCallback.onLoadError("加载Api 类 和 示例对象失败")
                    }
                })
            } else {
                loadBridgeFromCache(name, loadCallback)
            }
        }
    }

    private fun loadBridgesFromBridgeModule(apiClass: Class<*>, instance: Any?) {
        // This is an unlocked early exit; the flag is set last inside the lock, so a true value
        // means the table is complete.
        if (mRegistered) {
            return
        }
        synchronized(this) {
            // 将收集到的 methodName->MethodBridge 映射, 存放到mBridges中
            // **懒加载了, 有调用才建立映射**
            val methods = apiClass.declaredMethods
            for (method in methods) {
                // Methods without the annotation are skipped. The annotation's value, not the Java
                // method name, becomes the lookup key, so among methods sharing a value the one
                // iterated last wins.
                val annoBridge = method.getAnnotation(com.kwai.bridge.annotation.Bridge::class.java)
                val item: MethodBridge<*>?
                if (annoBridge != null) {
                    val methodName = annoBridge.value
                    val paramInfoList = BridgeFinder.parseParamInfos(method)
                    val returnKey = annoBridge.returnKey
                    val forceMainThread = annoBridge.forceMainThread
                    val requiredSuccessCallback = annoBridge.notifySuccess
                    // instance!! throws on null; the onLoadSuccess path checks for null before
                    // calling here.
                    item = MethodBridge<Any>(instance!!, method, paramInfoList, returnKey,
                            forceMainThread, requiredSuccessCallback)
                    mBridges[methodName] = item
                }
            }

            // 表示已经注册完成
            mRegistered = true
        }
    }

    /**
     * 原子性的赋值操作.把两个成员一次性赋值, 保证原子性
     */
    private fun syncSetInstance(cl: Class<out BridgeModule?>, instance: Any) {
        synchronized(this) {
            mInstance = instance
            mApiClass = cl
        }
    }

    private fun loadBridgeFromCache(name: String, callback: LazyBridge.LoadCallback) {
        // An unknown name reports onLoadError with the API class name and returns without calling
        // onLoadSuccess.
        val bridge: Bridge<*> = mBridges[name]
                ?: run {
                    callback.onLoadError("not found bridge: " + name + " from " + mApiClass?.name)
                    return
                }
        // Unchecked cast: the type argument is erased, so nothing is checked at runtime.
        callback.onLoadSuccess(bridge as Bridge<Any>)
    }

    /**
     * DynamicBridgeModule专用的回调
     */
    interface LoadCallback<T> {
        /**
         * 加载API类和示例对象成功
         *
         * @param apiClass bridgeModule的class对象
         * @param instance bridgeModule的实例对象
         */
        fun onLoadSuccess(apiClass: Class<out BridgeModule>?, instance: T?)

        /**
         * 加载api类和示例对象失败
         */
        fun onLoadError()
    }
}
