/*
 * Shows the bundles stored for the current platform in a list that can be searched by bundleId,
 * and can wipe all of them. doSearch loads every entry from BundleStorageProvider on the IO
 * scheduler. Back on the main thread it filters and sorts them and passes the result to
 * BundleListAdapter.setBundles. A data observer on the adapter keeps the action-bar title count in
 * step with both full reloads and single-row removals. The clear-all menu item first asks for
 * confirmation, then deletes every database bundle through KxbManager and reruns doSearch.
 */
package com.kwai.kxb.debug.bundle

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.BasePlatformDebugActivity
import com.kwai.kxb.debug.R
import com.kwai.kxb.storage.BundleStorageProvider
import com.kwai.kop.debug.uicomponents.SearchBox
import com.kwai.kxb.utils.KxbSchedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale

/**
 * 对应平台的已安装的bundle列表
 */
class BundleListActivity : BasePlatformDebugActivity() {
    /**
     * Assigned in initRecyclerView; doSearch casts its adapter, so calling doSearch before that
     * would throw because the property is still uninitialized.
     */
    private lateinit var mRecyclerView: RecyclerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kxb_bundle_list)
        // Order matters: initRecyclerView assigns mRecyclerView and runs the first search, which
        // doSearch depends on.
        initRecyclerView()
        initSearch()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bundle_list_activity, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            // Deletion is destructive, so it runs only from the dialog's positive button;
            // returning true marks the item as handled.
            R.id.clearAllBundle -> {
                androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("清空所有Bundle")
                    .setMessage("确定清空所有Bundle？")
                    .setPositiveButton("清空"){_, _ ->
                        clearAllBundle()
                    }
                    .setNegativeButton("取消", null)
                    .show()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun clearAllBundle(){
        val manager = KxbManager.of(mPlatformType)
        // The database list is read on the IO scheduler, then flatMap chains deleteBundles onto
        // that list, so deletion starts only after the read succeeds; results are observed on the
        // main thread because they show toasts and touch the adapter.
        Single.fromCallable { manager.getDbBundles() }
            .subscribeOn(KxbSchedulers.IO)
            .flatMap {
                manager.deleteBundles(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Reloads from storage rather than clearing the adapter, so the list and title
                // show whatever actually remains.
                doSearch()
                Toast.makeText(this, "清理成功", Toast.LENGTH_SHORT).show()
            }) {
                Toast.makeText(this, "清理失败，请查看日志", Toast.LENGTH_SHORT).show()
                it.printStackTrace()
            }
    }

    @SuppressLint("CheckResult")
    private fun initRecyclerView() {
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        val bundleAdapter = BundleListAdapter(mPlatformType)
        mRecyclerView.adapter = bundleAdapter
        // onChanged fires from setBundles' notifyDataSetChanged, and onItemRangeRemoved fires when
        // a holder deletes a single row; other notifications such as inserts leave the title
        // unchanged.
        bundleAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                updateActionBar(bundleAdapter.itemCount)
            }

            override fun onChanged() {
                updateActionBar(bundleAdapter.itemCount)
            }
        })
        doSearch()
    }

    private fun updateActionBar(bundleSize: Int) {
        // With 3 bundles the title becomes the platform enum name followed by "-Bundle(3)".
        supportActionBar?.title = "${mPlatformType.name}-Bundle($bundleSize)"
    }

    @SuppressLint("CheckResult")
    private fun doSearch() {
        // Each search reloads the full list and filters it in memory; the search text is read only
        // when the load completes, so it reflects the box at that moment.
        Single.fromCallable {
            BundleStorageProvider.of(mPlatformType).getAll()
        }.subscribeOn(KxbSchedulers.IO)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val bundleAdapter = mRecyclerView.adapter as BundleListAdapter
                val key = findViewById<SearchBox>(R.id.bundleSearchBox).text
                // Case-insensitive substring match using the English locale; a blank key keeps
                // everything. For example, key "Home" matches "my_home_page", and lowercase
                // sorting puts "Beta" after "alpha".
                val bundles = it.filter { key.isBlank() || it.bundleId.lowercase(Locale.ENGLISH).contains(key.lowercase(Locale.ENGLISH)) }
                bundleAdapter.setBundles(bundles.sortedBy { it.bundleId.lowercase(Locale.ENGLISH) })
            }, {
                // Failures are only printed, so the adapter keeps its previous rows.
                it.printStackTrace()
            })
    }

    private fun initSearch() {
        //bundleId搜索框
        findViewById<SearchBox>(R.id.bundleSearchBox).setOnEditorActionListener { _, actionId, event ->
            when (actionId) {
                // Searching happens only on these editor actions, not on every keystroke; other
                // actions return false and get the default handling.
                EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_SEARCH -> {
                    doSearch()
                    true
                }
                else -> false
            }
        }
    }

    companion object {

        fun start(context: Context, platformType: PlatformType){
            val intent = Intent(context, BundleListActivity::class.java)
            // Only the enum ordinal is passed, as an Int under "platform", so reordering
            // PlatformType's constants changes which platform a given number refers to.
            intent.putExtra("platform", platformType.ordinal)
            context.startActivity(intent)
        }
    }
}
