/*
 * Shows a debug screen listing the bundles from an update response for one platform, with a
 * case-insensitive bundle ID filter and a refresh menu item. On create, it builds the list and
 * runs doSearch. doSearch fetches the response on the IO scheduler, filters and sorts it on the
 * main thread, and hands the result to UpdateResponseListAdapter. The adapter's change
 * notification feeds back into updateActionBar, so the title always shows the size of the filtered
 * list.
 */
package com.kwai.kxb.debug.bundle.update

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.BasePlatformDebugActivity
import com.kwai.kxb.debug.R
import com.kwai.kxb.debug.bundle.getUpdateResponse
import com.kwai.kxb.network.model.BundleInfo
import com.kwai.kop.debug.uicomponents.SearchBox
import com.kwai.kxb.utils.KxbSchedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

class BundleUpdateResponseActivity : BasePlatformDebugActivity() {

    companion object {
        /**
         * Stores the platform as its ordinal under the "platform" extra, so any reader must map it
         * back through PlatformType's declaration order.
         */
        fun start(context: Context, platformType: PlatformType) {
            context.startActivity(Intent(context, BundleUpdateResponseActivity::class.java).apply {
                putExtra("platform", platformType.ordinal)
            })
        }
    }

    /**
     * Set in initRecyclerView, so doSearch must not run before that or this lateinit access
     * throws.
     */
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Reads the search box again for each element inside the filter. Example: text "Home" keeps
     * bundleId "com.homePage", because both sides are lowercased before the contains check. Blank
     * text keeps everything. The kept items are then ordered by lowercased bundleId.
     */
    @SuppressLint("CheckResult")
    private fun doSearch() {
        getUpdateBundleInfo()
            .subscribeOn(KxbSchedulers.IO)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    (mRecyclerView.adapter as UpdateResponseListAdapter)
                        .setBundles(
                            data.filter {
                                val search =
                                    findViewById<SearchBox>(R.id.bundleSearchBox).text
                                if (search.isNotBlank()) {
                                    it.bundleId.lowercase(Locale.ENGLISH)
                                        .contains(
                                            search.lowercase(Locale.ENGLISH)
                                        )
                                } else true
                            }.sortedBy { it.bundleId.lowercase(Locale.ENGLISH) })
                }
            ) {
                // On failure only the title changes, so the list keeps whatever the previous
                // search showed.
                supportActionBar?.title = "网络请求错误"
                it.printStackTrace()
            }
    }

    @SuppressLint("CheckResult")
    private fun getUpdateBundleInfo(): Single<List<BundleInfo>> {
        // Narrows the full response to the bundle list stored under the current platform's key.
        return getUpdateResponse(mPlatformType).map {
            it.data.bundles[mPlatformType]
        }
    }

    private fun initRecyclerView() {
        mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@BundleUpdateResponseActivity)
            addItemDecoration(
                DividerItemDecoration(
                    this@BundleUpdateResponseActivity,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        // The observer is registered before the first doSearch, so the first result already
        // replaces the loading title with a count.
        val adapter = UpdateResponseListAdapter()
        mRecyclerView.adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateActionBar(adapter.itemCount)
            }
        })

        doSearch()
    }

    private fun initSearch() {
        findViewById<SearchBox>(R.id.bundleSearchBox).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                // Hardware Enter keys report IME_ACTION_UNSPECIFIED, so they also trigger a
                // search. Returning false for other actions leaves them to the default editor
                // handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH &&
                    actionId != EditorInfo.IME_ACTION_UNSPECIFIED
                ) {
                    return false
                }
                doSearch()
                return true
            }
        })
    }

    private fun updateActionBar(count: Int) {
        supportActionBar?.title = "Bundle更新结果（${count}）"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_response_list)
        // This loading title stays until the first result or error arrives.
        supportActionBar?.title = "正在更新"

        // Must precede any search, because doSearch depends on mRecyclerView being set here.
        initRecyclerView()
        initSearch()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_update_response_list_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Refetches the whole response and re-applies the current search text rather than
            // reusing earlier data.
            R.id.refreshRequest -> {
                doSearch()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
