/*
 * Lists the ids of bundles that failed to load, lets the user filter them, and opens details for a
 * tapped id. start puts the platform ordinal and the id-to-MismatchInfo map into the intent.
 * onCreate reads the map back, builds the list, then wires the search box. doSearch filters and
 * sorts the map's keys into MismatchBundleIdListAdapter, whose data-change callback updates the
 * action bar count. A tap opens HintDetailActivity with that id's info and the KXB_TOOLS source.
 */
package com.kwai.kxb.debug.bundle.mismatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.BasePlatformDebugActivity
import com.kwai.kxb.debug.R
import com.kwai.kxb.network.model.MismatchInfo
import com.kwai.kop.debug.uicomponents.SearchBox
import java.io.Serializable
import java.util.Locale

class MismatchHintsActivity : BasePlatformDebugActivity() {
  private lateinit var mRecyclerView: RecyclerView
  private lateinit var mMismatchInfoMap: Map<String, MismatchInfo>

  companion object {
    private const val KEY_MISMATCH_HINTS = "mismatchHints"

    fun start(
      context: Context,
      platformType: PlatformType,
      mismatchInfoMap: Map<String, MismatchInfo>
    ) {
      context.startActivity(
        Intent(context, MismatchHintsActivity::class.java).apply {
          putExtra("platform", platformType.ordinal)
          putExtra(KEY_MISMATCH_HINTS, mismatchInfoMap as Serializable)
        })
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_mismatch_hints)

    // The map comes back through the intent with its generic types erased, hence the unchecked
    // cast.
    @Suppress("UNCHECKED_CAST")
    mMismatchInfoMap =
      intent?.getSerializableExtra(KEY_MISMATCH_HINTS) as Map<String, MismatchInfo>
    initRecyclerView()
    initSearch()
  }

  private fun initRecyclerView() {
    mRecyclerView = findViewById(R.id.recycler_view)
    mRecyclerView.layoutManager = LinearLayoutManager(this)
    mRecyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
    val bundleIdListAdapter = MismatchBundleIdListAdapter()
    mRecyclerView.adapter = bundleIdListAdapter

    bundleIdListAdapter.setOnItemClickListener(object : MismatchBundleIdListAdapter.OnItemClickListener {
      override fun onClick(bundleId: String) {
        HintDetailActivity.start(
          this@MismatchHintsActivity,
          this@MismatchHintsActivity.mPlatformType,
          bundleId,
          this@MismatchHintsActivity.mMismatchInfoMap[bundleId] ?: MismatchInfo(emptyList()),
          HintDetailActivity.SOURCE_KXB_TOOLS)
      }
    })
    // This observer is registered before doSearch, so the first setBundleIds already fires
    // onChanged and sets the title.
    bundleIdListAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onChanged() {
        updateActionBar(bundleIdListAdapter.itemCount)
      }
    })
    doSearch()
  }

  private fun initSearch() {
    val searchBox = findViewById<SearchBox>(R.id.bundleSearchBox)
    searchBox.setOnEditorActionListener(object : TextView.OnEditorActionListener {
      override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Both search and unspecified actions run the filter and return true to consume the event.
        // Any other action returns false and gets default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
          actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
          doSearch()

          return true
        }

        return false
      }
    })
  }

  private fun doSearch() {
    val adapter = mRecyclerView.adapter as MismatchBundleIdListAdapter
    val filter = findViewById<SearchBox>(R.id.bundleSearchBox).text
    val filterBundleIdList =
      mMismatchInfoMap.keys
        .filter {
          // A blank filter keeps every id. Otherwise matching is a case-insensitive substring
          // test, so the filter "Ab" keeps "my.abc".
          if (filter.isBlank()) {
            true
          } else {
            it.lowercase(Locale.ENGLISH).contains(filter.lowercase(Locale.ENGLISH))
          }
        }
        .sortedBy { it.lowercase(Locale.ENGLISH) }
    adapter.setBundleIds(filterBundleIdList)
    // The empty text shows whenever no id passes the filter, which includes an empty map.
    findViewById<TextView>(R.id.empty_text).visibility =
      if (filterBundleIdList.isNotEmpty()) {
        View.GONE
      } else {
        View.VISIBLE
      }
  }

  private fun updateActionBar(size: Int) {
    // Size is the adapter's item count, so the title counts only the ids that passed the filter,
    // not every id in the map.
    supportActionBar?.title = "未拉取到的Bundle（$size）"
  }
}
