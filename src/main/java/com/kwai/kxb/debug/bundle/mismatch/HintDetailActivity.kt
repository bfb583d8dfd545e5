/*
 * Shows why one bundle failed to load, as a list of its mismatch hints. start packs the platform
 * ordinal, bundle id, MismatchInfo and a source tag into the intent, and onCreate reads them back.
 * If the bundle id or info is missing, the page closes at once. Otherwise it fills the list
 * through MismatchHintListAdapter, puts the hint count and bundle id in the action bar, and logs a
 * page-show event. The event payload is the Gson JSON of ErrorDetailShowLogParams.
 */
package com.kwai.kxb.debug.bundle.mismatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.BasePlatformDebugActivity
import com.kwai.kxb.debug.R
import com.kwai.kxb.network.model.MismatchInfo

class HintDetailActivity : BasePlatformDebugActivity() {
  private lateinit var mBundleId: String
  private lateinit var mRecyclerView: RecyclerView
  /**
   * These are assigned in onCreate only after both extras are found, and the init steps read them,
   * so those steps must stay after the assignments.
   */
  private lateinit var mMismatchInfo: MismatchInfo

  // 上报页面展示事件时需要，错误提示：ERROR_TIP；快应用工具KXB_TOOLS。
  private var mSource: String = SOURCE_ERROR_TIP

  /**
   * Payload of the page-show event. The SerializedName keys fix the JSON field names, so
   * platformType is written under "platform".
   */
  class ErrorDetailShowLogParams(
    @SerializedName("bundleId") val bundleId: String,
    @SerializedName("platform") val platformType: PlatformType,
    @SerializedName("mismatchInfo") val mismatchInfo: MismatchInfo,
    @SerializedName("source") val source: String,
  )

  companion object {
    private const val KEY_BUNDLE_ID = "bundleId"
    private const val KEY_MISMATCH_INFO = "mismatchHints"
    private const val KEY_SOURCE = "source"

    // 错误提示页加载异常bundle时的source
    const val SOURCE_ERROR_TIP = "ERROR_TIP"

    // 在快应用工具内点击查看Bundle加载异常时的source
    const val SOURCE_KXB_TOOLS = "KXB_TOOLS"

    fun start(
      context: Context,
      platformType: PlatformType,
      bundleId: String,
      mismatchInfo: MismatchInfo,
      source: String
    ) {
      context.startActivity(
        Intent(context, HintDetailActivity::class.java).apply {
          // The platform is stored as its enum ordinal, not its name, under the "platform" key.
          putExtra("platform", platformType.ordinal)
          putExtra(KEY_BUNDLE_ID, bundleId)
          putExtra(KEY_MISMATCH_INFO, mismatchInfo)
          putExtra(KEY_SOURCE, source)
        })
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // An intent without a source is logged as ERROR_TIP.
    mSource = intent?.getStringExtra(KEY_SOURCE) ?: SOURCE_ERROR_TIP
    val bundleId: String? = intent?.getStringExtra(KEY_BUNDLE_ID)
    val mismatchInfoMap = intent?.getSerializableExtra(KEY_MISMATCH_INFO)

    // With either extra missing, the page finishes before setContentView and the lateinit fields
    // stay unset, so nothing after the return may read them.
    if (bundleId == null || mismatchInfoMap == null) {
      finish()
      return
    }

    mBundleId = bundleId
    mMismatchInfo =
      mismatchInfoMap as MismatchInfo
    setContentView(R.layout.activity_hint_detail)
    initRecyclerView()
    initActionBar()
    logErrorDetailShowEvent()
  }

  private fun initRecyclerView() {
    mRecyclerView = findViewById(R.id.recycler_view)
    mRecyclerView.layoutManager = LinearLayoutManager(this)
    mRecyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
    val hintListAdapter = MismatchHintListAdapter()
    mRecyclerView.adapter = hintListAdapter
    hintListAdapter.setHints(mMismatchInfo.hints)

    // With no hints the list stays blank, so the empty text is made visible. This code never hides
    // it again.
    if (mMismatchInfo.hints.isEmpty()) {
      findViewById<TextView>(R.id.empty_text).visibility = View.VISIBLE
    }
  }

  private fun initActionBar() {
    // With three hints, the title ends in （3）.
    supportActionBar?.title =
      "Bundle拉取失败原因（${mMismatchInfo.hints.size}）"
    supportActionBar?.subtitle = mBundleId
  }

  private fun logErrorDetailShowEvent() {
    val statisticsService = KxbManager.kxbConfig.statisticsService
    // The JSON carries the bundle id, platform, full mismatch info and source, so the event tells
    // apart the error-tip and tool entry points.
    val data = buildErrorDetailShowLogParams(mBundleId, mMismatchInfo, mSource)

    statisticsService.logEvent(
      "KXB_DEBUG_ERROR_DETAIL_PAGE_SHOW",
      data)
  }

  private fun buildErrorDetailShowLogParams(bundleId: String, mismatchInfo: MismatchInfo, source: String): String {
    return Gson().toJson(
      ErrorDetailShowLogParams(bundleId, mPlatformType, mismatchInfo, source))
  }
}
