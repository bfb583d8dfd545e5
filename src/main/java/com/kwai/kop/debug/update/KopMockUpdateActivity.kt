/*
 * Turns a scanned Uri into one or more bundle descriptions, deletes and re-downloads each one
 * through Kop, and lists every outcome. onCreate reads the intent data, initView sets up the list,
 * and then updateBundle runs the chain. In that chain, queryBundlePacks chooses between a pack-id
 * lookup through BundlePackApi and plain query parameters, and downloadBundle then runs for each
 * bundle in turn. A failed download becomes a result row and the chain goes on, while a failed
 * query ends the chain with a toast.
 */
package com.kwai.kop.debug.update

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kop.Kop
import com.kwai.kop.debug.R
import com.kwai.kop.debug.update.api.BundlePackApi
import com.kwai.kop.model.KopBundle
import com.kwai.kop.model.KopMockBundle
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.velbeno.utility.SafetyUriUtil
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 根据扫码得到的 Uri 模拟更新 Bundle，并展示下载结果。
 */
class KopMockUpdateActivity : RxAppCompatActivity() {

  private lateinit var mLoadingView: View
  private lateinit var mRecyclerView: RecyclerView

  /**
   * An empty url fails before any Kop call. Deleting before downloading means the new copy
   * replaces any stored one. onErrorReturn catches the empty-url error, Kop failures and the
   * NoSuchElementException that first() throws on an empty list. Each becomes a result whose
   * KopBundle holds only the id and version code, so the next bundle is still tried.
   */
  private fun downloadBundle(bundlePack: BundleUpdateMock): Single<BundleUpdateMockResult> {
    val bundleInfoMock = bundlePack.bundleInfoMock
    return if (bundleInfoMock.url.isEmpty()) {
      Single.error(IllegalStateException("下载地址为空，请检查该打包任务是否成功"))
    } else {
      Kop.deleteBundlesById(bundlePack.bizType, listOf(bundleInfoMock.bundleId))
        .flatMap { _ ->
          Kop.downloadBundleByConfig(bundlePack.bizType, bundleInfoMock)
        }
        .map { bundles ->
          BundleUpdateMockResult(bundles.first(), null, bundlePack)
        }
    }.onErrorReturn { e ->
      BundleUpdateMockResult(
        kopBundle = KopBundle().also {
          it.bundleId = bundleInfoMock.bundleId
          it.versionCode = bundleInfoMock.versionCode
        },
        error = e,
        bundleUpdateMock = bundlePack
      )
    }
  }

  /**
   * This is reached only by errors that escape downloadBundle, such as a failed pack query or a
   * missing bundleId. The Uri is part of the log tag, which is why the long-tag lint check is
   * suppressed.
   */
  @SuppressLint("LongLogTag")
  private fun handleBundleUpdateFailed(uri: Uri, e: Throwable) {
    Log.w(
      "update bundle from uri: $uri failed",
      e
    )
    Toast.makeText(this, "更新 KDS Bundle 失败, 原因: ${e.message}", Toast.LENGTH_LONG).show()
  }

  private fun handleBundleUpdateSuccess(result: BundleUpdateMockResult) {
    // The cast and the view access rely on initView having run before updateBundle.
    val adapter = mRecyclerView.adapter as BundleUpdateMockResultAdapter
    adapter.add(result)
    mRecyclerView.smoothScrollToPosition(0)
  }

  private fun initView() {
    mLoadingView = findViewById(R.id.mock_loading_view)
    mRecyclerView = findViewById(R.id.recycler_view)
    mRecyclerView.layoutManager = LinearLayoutManager(this)
    mRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    mRecyclerView.adapter = BundleUpdateMockResultAdapter()
  }

  /**
   * A Uri whose path ends in "react" gives "rt". Any other last segment throws, and inside
   * queryBundleFromUri's callable that becomes an error of the Single.
   */
  private fun parseBizTypeFromUri(uri: Uri): String {
    // path 决定平台类型
    return when (uri.lastPathSegment) {
      "react" -> "rt"
      "nativejs" -> "native"
      else -> throw IllegalArgumentException("platform parse failed")
    }
  }

  private fun parsePackHost(uri: Uri): String? {
    return SafetyUriUtil.getQueryParameterFromUri(uri, "packHost")
  }

  /**
   * For example, "?packIds=a&packIds=b" gives [a, b]. Without packIds, "packId=c" gives [c]. With
   * neither, the result is empty, which sends queryBundlePacks to the plain-parameter path.
   */
  private fun parsePackIds(uri: Uri): List<String> {
    // packIds 为多值参数，没有时再取单个 packId
    val packIds = SafetyUriUtil.getQueryParametersFromUri(uri, "packIds")
    if (!packIds.isNullOrEmpty()) {
      return packIds
    }

    val packId = SafetyUriUtil.getQueryParameterFromUri(uri, "packId")
    if (!packId.isNullOrEmpty()) {
      return listOf(packId)
    }
    return listOf()
  }

  private fun queryBundleByHostAndId(
    packHost: String?,
    packIds: List<String>,
    originScheme: String?
  ): Single<List<BundleUpdateMock>> {
    // Throwing inside map fails the whole query, so nothing is downloaded. An empty response and a
    // response with no Android bundle after filtering raise separate messages.
    return BundlePackApi.queryBundlePacksByHostAndId(packHost, packIds).map {
      if (it.bundlePacks.isEmpty()) {
        throw IllegalStateException("接口返回数据为空")
      }

      it.bundlePacks.filter {
        it.isAndroidBundle
      }.map {
        BundleUpdateMock.fromBundlePack(it, originScheme)
      }.also {
        if (it.isEmpty()) {
          throw IllegalStateException("接口返回数据中没有Android 的Bundle")
        }
      }
    }
  }

  /**
   * fromCallable turns each require failure into an error of the Single. platform passes when it
   * is absent, empty or "android". A non-numeric versionCode becomes null and fails with the
   * "should not be null" message. A missing version becomes an empty string.
   */
  private fun queryBundleFromUri(uri: Uri): Single<BundleUpdateMock> = Single.fromCallable {
    val platform = uri.getQueryParameter("platform")
    require(platform.isNullOrEmpty() || platform == "android") {
      PLATFORM_NOT_MATCH_TIP
    }

    val bundleId = requireNotNull(uri.getQueryParameter("bundleId")) {
      "bundleId should not be null"
    }

    val url = requireNotNull(uri.getQueryParameter("url")) {
      "url should not be null"
    }

    val versionCode =
      requireNotNull(
        uri.getQueryParameter("versionCode")?.toIntOrNull()
      ) {
        "versionCode should not be null"
      }

    val version = uri.getQueryParameter("version") ?: ""

    val zipMd5 = requireNotNull(uri.getQueryParameter("zipMd5")) {
      "zipMd5 should not be null"
    }

    val bundleInfoMock = KopMockBundle(bundleId, versionCode, version, url, zipMd5)
    BundleUpdateMock(
      parseBizTypeFromUri(uri),
      bundleInfoMock,
      uri.getQueryParameter("scheme")
    )
  }

  private fun queryBundlePacks(uri: Uri): Single<List<BundleUpdateMock>> {
    val packIds: List<String> = parsePackIds(uri)
    return if (packIds.isNotEmpty()) {
      val packHost = parsePackHost(uri)
      val originScheme = SafetyUriUtil.getQueryParameterFromUri(uri, "originalScheme")
      queryBundleByHostAndId(packHost, packIds, originScheme)
    } else {
      queryBundleFromUri(uri).map {
        listOf(it)
      }
    }
  }

  @SuppressLint("CheckResult")
  private fun updateBundle(uri: Uri) {
    // The single list emission is split into items. concatMap downloads them one at a time in list
    // order, so results arrive in that order. bindUntilEvent disposes the chain on destroy, and
    // doFinally hides the loading view on completion, error or disposal.
    queryBundlePacks(uri).toObservable()
      .flatMap {
        Observable.fromIterable(it)
      }
      .concatMap {
        downloadBundle(it).toObservable()
      }
      .observeOn(AndroidSchedulers.mainThread())
      .compose(bindUntilEvent(ActivityEvent.DESTROY))
      .doFinally {
        mLoadingView.visibility = View.GONE
      }
      .subscribe(
        { result ->
          handleBundleUpdateSuccess(result)
        },
        { e ->
          handleBundleUpdateFailed(uri, e)
        }
      )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without intent data the method returns before setContentView, and nothing is loaded.
    val uri = intent.data ?: return
    supportActionBar?.title = "KDS 扫码下载结果"
    setContentView(R.layout.activity_kop_mock_update)
    initView()
    updateBundle(uri)
  }

  companion object {
    private const val PLATFORM_NOT_MATCH_TIP = "这个不是Android Bundle，请扫描 Android 二维码"
  }
}
