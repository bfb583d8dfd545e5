/*
 * Base screen that lists one kind of bundle for the current business type, filtered by a search
 * box and sorted by id. Subclasses supply the kind label and a Single that loads the bundles.
 * doSearch runs that query, filters the results on the main thread and hands them to
 * BundleListAdapter. An observer on the adapter rewrites the action-bar title with the item count
 * after a full change or a removal.
 */
package com.kwai.kop.debug.page.bundle

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kop.debug.R
import com.kwai.kop.debug.base.KopDebugBaseActivity
import com.kwai.kop.debug.uicomponents.SearchBox
import com.kwai.kop.model.KopBundle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

abstract class BundleListActivity : KopDebugBaseActivity() {

    private lateinit var mRecyclerView: RecyclerView

    @SuppressLint("CheckResult")
    private fun initRecyclerView() {
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        val localMRecyclerView = BundleListAdapter(mBizType)
        mRecyclerView.adapter = localMRecyclerView

        // Only full changes and range removals refresh the title. Other notifications, such as
        // inserts, leave the shown count as it was.
        localMRecyclerView.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        updateActionBar(localMRecyclerView.itemCount)
                    }

                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        updateActionBar(localMRecyclerView.itemCount)
                    }
                }
        )

        // initData
        doSearch()
    }

    private fun initSearch() {
        // IME_NULL is accepted alongside the search action so that a plain Enter key also runs the
        // search. Returning true consumes the event, and any other action falls through to default
        // handling.
        findViewById<SearchBox>(R.id.bundleSearchBox).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                doSearch()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    abstract fun getBundleType(): String

    abstract fun queryBundles(): Single<List<KopBundle>>

    private fun updateActionBar(count: Int) {
        val actionBar = supportActionBar
        // For example, display name "Demo", type "local" and 3 items give the title
        // "Demo-local(3)".
        actionBar?.title = "$mDisplayBizName-${getBundleType()}($count)"
    }

    @SuppressLint("CheckResult")
    fun doSearch() {
        // Each call starts a fresh query whose subscription is never disposed. Results are
        // observed on the main thread because they touch views and the adapter. On error the stack
        // trace is printed and the list keeps its old contents.
        queryBundles().observeOn(AndroidSchedulers.mainThread()).subscribe(
                { bundles ->
                    val adapter = mRecyclerView.adapter as BundleListAdapter
                    val filteredBundles = mutableListOf<KopBundle>()
                    // The search text is lowercased with Locale.ENGLISH and matched as a substring
                    // of the lowercased bundleId. For example, "Pay" matches "com.PayCenter".
                    // Blank text keeps every bundle.
                    bundles.forEach { bundle ->
                        val searchText = findViewById<SearchBox>(R.id.bundleSearchBox).text.lowercase(Locale.ENGLISH)
                        val filterResult =
                                if (searchText.isNullOrBlank()) true else bundle.bundleId.lowercase(Locale.ENGLISH).contains(searchText)
                        if (filterResult) {
                            filteredBundles.add(bundle)
                        }
                    }
                    // Sorting on the lowercased id puts "alpha" before "Beta" regardless of case.
                    adapter.setBundles(filteredBundles.sortedBy { it.bundleId.lowercase(Locale.ENGLISH) })
                }, { error ->
            error.printStackTrace()
        }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_list)

        // initRecyclerView must run first. It assigns the lateinit mRecyclerView and triggers the
        // first doSearch, which reads that view's adapter.
        initRecyclerView()
        initSearch()
    }
}
