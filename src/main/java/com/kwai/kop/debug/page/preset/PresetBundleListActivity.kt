/*
 * Shows the preset bundles for one business type in a list, narrowed by the search box. onCreate
 * sets the layout, then initRecyclerView installs the adapter and an observer and runs the first
 * doSearch. initSearch reruns doSearch when the keyboard's search or enter action fires. doSearch
 * queries on an IO thread and hands the filtered, sorted result to the adapter on the main thread.
 * The adapter's notifyDataSetChanged then reaches the observer, which writes the count into the
 * action bar title.
 */
package com.kwai.kop.debug.page.preset

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kop.debug.KopDebug
import com.kwai.kop.debug.R
import com.kwai.kop.debug.base.KopDebugBaseActivity
import com.kwai.kop.debug.uicomponents.SearchBox
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class PresetBundleListActivity : KopDebugBaseActivity() {

    private lateinit var mRecyclerView: RecyclerView

    @SuppressLint("CheckResult")
    private fun doSearch() {

        KopDebug.queryPresetBundles(mBizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The cast holds because initRecyclerView assigns this adapter before its
                    // first call to doSearch.
                    val adapter = mRecyclerView.adapter as PresetBundleListAdapter

                    // Case-insensitive substring match using English lowercasing: a blank box
                    // keeps every bundle, and the text "Fo" keeps "foo.bar" but drops "bar". The
                    // box text is read again for each bundle, and the bundles that pass are then
                    // sorted by lowercased id.
                    val bundles = it.filter {
                        val filterBundleId = findViewById<SearchBox>(R.id.bundleSearchBox).text.lowercase(Locale.ENGLISH)
                        filterBundleId.isBlank() || it.bundleId.lowercase(Locale.ENGLISH).contains(filterBundleId)
                    }.sortedBy { it.bundleId.lowercase(Locale.ENGLISH) }

                    adapter.setBundles(bundles.toList())

                }, {
                    // Errors are only printed, so a failed query leaves the previous list and
                    // title as they were.
                    it.printStackTrace()
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preset_bundle_list)
        initRecyclerView()
        initSearch()
    }

    @SuppressLint("CheckResult")
    private fun initRecyclerView() {
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.addItemDecoration(
                DividerItemDecoration(
                        this,
                        LinearLayoutManager.VERTICAL
                )
        )
        val adapter = PresetBundleListAdapter()
        mRecyclerView.adapter = adapter
        // Registered before doSearch so that the very first result already updates the title;
        // setBundles calls notifyDataSetChanged, which arrives here as onChanged.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateActionBar(adapter.itemCount)
            }
        })
        doSearch()
    }

    private fun initSearch() {
        findViewById<SearchBox>(R.id.bundleSearchBox).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // IME_NULL covers the enter key when no editor action is set, so both it and the
                // search action start a search and the event is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    doSearch()
                    return true
                }
                return false
            }
        })
    }

    private fun updateActionBar(bundleCount: Int) {
        val actionBar = supportActionBar
        // Without an action bar the count is simply not shown.
        if (actionBar != null) {
            actionBar.title = "${mDisplayBizName}内置Bundle($bundleCount)"
        }
    }

    companion object {
        /**
         * The business type travels under the "biz_type" extra key.
         */
        fun start(context: Context, bizType: String) {
            val intent = Intent(context, PresetBundleListActivity::class.java).apply {
                putExtra("biz_type", bizType)
            }
            context.startActivity(intent)
        }
    }
}
