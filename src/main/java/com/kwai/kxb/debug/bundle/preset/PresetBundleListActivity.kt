/*
 * Shows a debug screen listing the preset bundle configs of one platform, narrowed by the text in
 * a search box. onCreate sets the layout, builds the list and runs a first load, then wires the
 * keyboard search action to reload. Each load fetches the configs on an IO scheduler. On the main
 * thread it filters and sorts them and hands them to the adapter. The adapter's change notice
 * comes back through a data observer, which puts the shown count into the action bar title.
 */
package com.kwai.kxb.debug.bundle.preset

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.BasePlatformDebugActivity
import com.kwai.kxb.debug.R
import com.kwai.kop.debug.uicomponents.SearchBox
import com.kwai.kxb.update.preset.PresetBundleConfig
import com.kwai.kxb.utils.KxbSchedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

class PresetBundleListActivity : BasePlatformDebugActivity() {
    companion object {
        fun start(context: Context, platformType: PlatformType) {
            val adapter = Intent(context, PresetBundleListActivity::class.java)
            // The platform travels as its enum ordinal, so whatever reads the extra must map it
            // back through the same PlatformType order.
            adapter.putExtra("platform", platformType.ordinal)
            context.startActivity(adapter)
        }
    }

    private lateinit var mRecyclerView : RecyclerView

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
        mRecyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        val bundleListAdapter = PresetBundleListAdapter()
        mRecyclerView.adapter = bundleListAdapter
        // setBundles calls notifyDataSetChanged, which lands here, so the title always shows the
        // filtered count; for example, three matches give "(3)".
        bundleListAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateActionBar(bundleListAdapter.itemCount)
            }
        })
        // This first load runs before the search box has any text, so every bundle is listed.
        doSearch()
    }

    private fun initSearch() {
        // Only the search and unspecified actions reload and report the event as handled;
        // returning false for other actions leaves them to the default editor handling.
        findViewById<SearchBox>(R.id.bundleSearchBox).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
            ) {
                doSearch()
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }
    }

    @SuppressLint("CheckResult")
    private fun doSearch() {
        // Every search fetches the configs again rather than reusing an earlier result. The match
        // is a case-insensitive substring test on bundleId, so "Home" matches "com.home.page". An
        // error is only printed and the current list stays as it was.
        getPresetBundles()
            .subscribeOn(KxbSchedulers.IO)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bundles ->
                (mRecyclerView.adapter as PresetBundleListAdapter).setBundles(
                    bundles.filter { bundle -> findViewById<SearchBox>(R.id.bundleSearchBox).text.isBlank()
                            || bundle.bundleId.lowercase(Locale.ENGLISH).contains(
                        findViewById<SearchBox>(R.id.bundleSearchBox).text.lowercase(Locale.ENGLISH)
                    ) }.sortedBy { bundle -> bundle.bundleId.lowercase(Locale.ENGLISH) }
                )
            }, { it.printStackTrace() })
    }

    private fun getPresetBundles(): Single<List<PresetBundleConfig>> {
        // fromCallable defers the service call until subscription, so it runs on the IO scheduler
        // chosen in doSearch rather than on the caller's thread.
        return Single.fromCallable {
            KxbManager.kxbConfig.presetService.getPresetBundleConfig(mPlatformType)
        }
    }

    private fun updateActionBar(itemCount: Int) {
        // When there is no action bar the safe call skips the update, and the count is simply not
        // shown.
        supportActionBar?.title = (mPlatformType.name + "内置Bundle($itemCount)")
    }
}
