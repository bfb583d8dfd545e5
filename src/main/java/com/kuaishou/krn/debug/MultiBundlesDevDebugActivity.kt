/*
 * Shows a debug screen with a switch that turns a stored multi-bundle debug flag on and off, and a
 * list of editable bundle configs backed by MultiBundlesDevDebugListAdapter. onCreate inflates the
 * layout and sets up the action bar. It then wires the switch, the list and an add button that
 * appends an empty DebugBundleConfig. Config edits reach KrnDebugStorage only when the activity is
 * destroyed, after focus is cleared. Each method shown first consults PatchProxy and returns
 * early, or returns the value PatchProxy supplies, when PatchProxy handles the call.
 */
package com.kuaishou.krn.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.krn.base.KrnBaseActivity
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class MultiBundlesDevDebugActivity : KrnBaseActivity() {
    /**
     * Assigned in initRecyclerView, which initViews calls before the add button's listener is set.
     * The adapter is cast back from it when adding and when saving.
     */
    private lateinit var mRecyclerView: RecyclerView

    companion object {
        @JvmStatic
        fun start(context: Context) {
            if (PatchProxy.applyVoidOneRefs(
                    context,
                    MultiBundlesDevDebugActivity.Companion,
                    MultiBundlesDevDebugActivity.Companion::class.java,
                    "1"
                )
            ) {
                return
            }
            val intent = Intent(context, MultiBundlesDevDebugActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, since there is no calling task to start into.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidOneRefs(
                savedInstanceState,
                this,
                MultiBundlesDevDebugActivity::class.java,
                "1"
            )
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because every findViewById lookup there reads
        // from it.
        setContentView(R.layout.activity_multi_bundles_dev_debug)
        initActionBar()
        initViews()
    }

    private fun initActionBar() {
        if (PatchProxy.applyVoid(this, MultiBundlesDevDebugActivity::class.java, "2")) {
            return
        }

        supportActionBar?.apply {
            title = getResources().getString(R.string.debug_settings_multi_bundles_dev_debug)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initViews() {
        if (PatchProxy.applyVoid(this, MultiBundlesDevDebugActivity::class.java, "3")) {
            return
        }

        val isEnabled = KrnDebugStorage.get().isMultiBundlesDevDebugEnabled
        val switchView = findViewById<Switch>(R.id.multi_bundles_dev_debug_switch)
        // The stored value is applied before the listener is attached, so this initial check does
        // not write back to storage.
        switchView.isChecked = isEnabled
        switchView.setOnCheckedChangeListener { _, isChecked ->
            KrnDebugStorage.get().enableMultiBundlesDevDebug(isChecked)
        }
        initRecyclerView()
        findViewById<Button>(R.id.add_config_button).setOnClickListener {
            (mRecyclerView.adapter as MultiBundlesDevDebugListAdapter).addConfig(
                DebugBundleConfig()
            )
        }
    }

    private fun initRecyclerView() {
        if (PatchProxy.applyVoid(this, MultiBundlesDevDebugActivity::class.java, "4")) {
            return
        }

        mRecyclerView = findViewById<RecyclerView>(R.id.configs_recycler_view)
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = MultiBundlesDevDebugListAdapter()
    }

    private fun saveDebugBundleConfigs() {
        if (PatchProxy.applyVoid(this, MultiBundlesDevDebugActivity::class.java, "5")) {
            return
        }

        (mRecyclerView.adapter as MultiBundlesDevDebugListAdapter).saveConfigs()
    }


    override fun onDestroy() {
        if (PatchProxy.applyVoid(this, MultiBundlesDevDebugActivity::class.java, "6")) {
            return
        }

        super.onDestroy()
        window?.let {
            // 清除焦点，让EditText在保存前通过焦点监听写回数据
            it.decorView?.findFocus()?.let {
                it.clearFocus()
            }
        }
        // Runs after focus is cleared, so the last edited field has already been written into its
        // config. The adapter then stores only the configs that are valid.
        saveDebugBundleConfigs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = PatchProxy.applyOneRefs(
            item,
            this,
            MultiBundlesDevDebugActivity::class.java,
            "7"
        )
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }

        // The Up arrow enabled in initActionBar closes the screen. super is still called, and its
        // result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
