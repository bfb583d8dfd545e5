/*
 * Hosts a KRN search page inside a fragment. newInstance puts a SearchHomePageParam into the
 * arguments Bundle. onViewCreated reads it back and, only when that succeeds, binds the
 * KRNLoadController to the search_krn_container view, passing a JSON object built from the param's
 * fields. Back presses go to the controller first, and onDestroyView clears the stored param and
 * listener and then destroys the controller.
 */
package com.kwai.theater.component.search.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.kwai.theater.component.base.core.krn.KRNLoadController
import com.kwai.theater.component.base.core.krn.KRNLoadParam
import com.kwai.theater.component.search.R
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.JsonHelper
import org.json.JSONObject

class SearchKRNFragment : BaseKSFragment() {

    /**
     * Created in init, so it exists before any lifecycle callback, including onBackPressed and
     * onDestroyView.
     */
    private lateinit var mLoadController: KRNLoadController

    /**
     * Null until handleArguments succeeds in onViewCreated, and null again after onDestroyView.
     */
    private var mPageParam: SearchHomePageParam? = null

    private var mSearchHomePageListener: SearchHomePageListener? = null

    companion object {
        private const val TAG = "SearchKRNFragment"

        @JvmStatic
        fun newInstance(
            pageConfig: SearchHomePageParam,
            listener: SearchHomePageListener? = null
        ): SearchKRNFragment {
            // Only the page param goes into the arguments Bundle; the listener is held on this
            // instance only and is not part of the arguments.
            return SearchKRNFragment().apply {
                val args = Bundle().apply {
                    putSerializable(KEY_SEARCH_HOME_PARAM, pageConfig)
                }
                arguments = args
                // 设置监听器
                if (listener != null) {
                    setListener(listener)
                }
            }
        }

        private const val KEY_SEARCH_HOME_PARAM = "KEY_SEARCH_HOME_PARAM"
        private const val COMPONENT_NAME = "CommercialXifanSearchPage"
        private const val BUNDLE_ID = "CommercialXifanSearchPage"
    }

    init {
        mLoadController = KRNLoadController()
    }

    override fun enableLazy(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.search_krn_fragment_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the arguments are missing or of the wrong type, nothing is bound and the container
        // stays empty.
        if (!handleArguments()) {
            Logger.e(TAG, "handleArguments failed")
            return
        }

        loadKRNSearchPage()
    }

    /**
     * 处理传入的参数
     */
    private fun handleArguments(): Boolean {
        // Returns false for missing arguments and for a stored value that is null or not a
        // SearchHomePageParam.
        val arguments = arguments ?: return false

        val param = arguments.getSerializable(KEY_SEARCH_HOME_PARAM)
        if (param is SearchHomePageParam) {
            this.mPageParam = param
            return true
        }

        return false
    }

    /**
     * 加载KRN搜索页面
     */
    private fun loadKRNSearchPage() {
        // Both guards return without logging, unlike the missing-container case below.
        val containerView = view ?: return
        val param = mPageParam ?: return

        // Failures while building parameters or binding are logged and reported instead of thrown,
        // so the fragment keeps its view.
        try {
            val krnContainer =
                containerView.findViewById<ViewGroup>(R.id.search_krn_container)

            if (krnContainer == null) {
                Logger.e(TAG, "search_krn_container not found")
                return
            }

            // 构建KRN参数
            val krnParams = buildKRNParams(param)

            Logger.d(TAG, "Loading KRN SearchPage with params: $krnParams")

            val krnLoadParam = KRNLoadParam(
                COMPONENT_NAME,
                BUNDLE_ID,
                krnParams
            )

            // The same controller is later used for back handling and destruction.
            mLoadController.bind(activity, krnContainer, krnLoadParam)

            // Logged once bind returns without throwing.
            Logger.d(TAG, "KRN SearchPage loaded successfully")
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to load KRN SearchPage", e)
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * 构建KRN参数
     */
    private fun buildKRNParams(param: SearchHomePageParam): JSONObject {
        // Keys are added only when set, so absent values are omitted rather than sent as false or
        // empty. For example, word "abc", null source, tag page false and openFromSearchResult
        // true give {"initialSearchWord":"abc","openFromSearchResult":true}.
        return JSONObject().apply {
            // 传递搜索词
            if (!param.mSearchWord.isNullOrEmpty()) {
                JsonHelper.putValue(this, "initialSearchWord", param.mSearchWord)
            }

            // 传递页面来源
            if (!param.mSearchPageSource.isNullOrEmpty()) {
                JsonHelper.putValue(this, "pageEnterSource", param.mSearchPageSource)
            }

            // 传递是否打开搜索标签页
            if (param.isOpenSearchTagPage) {
                JsonHelper.putValue(this, "isOpenSearchTagPage", true)
            }

            // 传递是否从搜索结果打开
            if (param.mOpenFromSearchResult) {
                JsonHelper.putValue(this, "openFromSearchResult", true)
            }
        }
    }

    /**
     * 设置监听器
     */
    fun setListener(listener: SearchHomePageListener?) {
        this.mSearchHomePageListener = listener
    }

    override fun onMainStart() {
    }

    override fun onBackPressed(): Boolean {
        // The KRN page gets first chance at the back press; the base handling runs only when the
        // controller does not consume it.
        if (mLoadController.onBackPressed()) {
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Logger.d(TAG, "onDestroyView")

        // A new onViewCreated re-reads the param from the arguments, but the listener must be set
        // again through setListener.
        mPageParam = null
        mSearchHomePageListener = null

        // 销毁KRN控制器
        mLoadController.onDestroy()
    }
}
