package com.kwai.kop.debug.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.kwai.kop.debug.R
import com.kwai.kop.debug.storage.KopDebugBundleManagerControl
import com.kwai.kop.debug.storage.KopDebugControl
import com.kwai.kop.debug.storage.KopDebugPreference
import com.kwai.kop.debug.update.BarcodeScanActivity
import com.kwai.kop.debug.utils.FileBrowserServer

class KopDebugCommonSettingsFragment : Fragment(R.layout.layout_debug_common_settings) {
    /**
     * Resolved on first access through view!!, so it must not be touched before onViewCreated or
     * after the view is destroyed; NONE skips locking because only the main thread reads it.
     */
    private val mPreloadSwitch: SwitchCompat by lazy(LazyThreadSafetyMode.NONE) {
        view!!.findViewById(R.id.kop_debug_switch_enable_preload)
    }

    private val mFileBrowserServiceSwitch: SwitchCompat by lazy(LazyThreadSafetyMode.NONE) {
        view!!.findViewById(R.id.kop_debug_switch_enable_file_browse)
    }

    private val mMainSubValueTextView: TextView by lazy(LazyThreadSafetyMode.NONE) {
        view!!.findViewById(R.id.mainSubValueView)
    }

    private val mSelectedBundleManagerValueView: TextView by lazy(LazyThreadSafetyMode.NONE) {
        view!!.findViewById(R.id.selectedBundleManagerValueView)
    }

    /**
     * Built once from enum order, so an index stored in preferences maps to a name by position;
     * reordering the enum changes what stored indexes mean.
     */
    private val mBundleManagerNames: Array<String> = KopDebugBundleManagerControl.values().map { it.desc }.toTypedArray()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewActions()
    }

    /**
     * Values are reloaded on every resume so the screen reflects changes made elsewhere, such as
     * after returning from the scan screen.
     */
    override fun onResume() {
        super.onResume()
        mPreloadSwitch.isChecked = KopDebugPreference.isPreloadEnabled()
        mFileBrowserServiceSwitch.isChecked = KopDebugPreference.isFileBrowserServiceEnabled()
        mMainSubValueTextView.text = KopDebugPreference.mainSubControl.desc
        // Throws if the stored index is outside the enum's range.
        mSelectedBundleManagerValueView.text =
            mBundleManagerNames[KopDebugPreference.bundleManagerTypeInPreferences]
    }

    private fun initViewActions() {
        view!!.findViewById<TextView>(R.id.scanUpdateView).setOnClickListener {
            val context: Context = it.context
            BarcodeScanActivity.start(context)
        }

        // Assigning isChecked in onResume runs before these listeners are set on the first pass;
        // on later resumes it fires them with the stored value, which only rewrites the same
        // setting.
        mPreloadSwitch.setOnCheckedChangeListener { _, isChecked ->
            KopDebugPreference.enablePreload(isChecked)
        }
        mFileBrowserServiceSwitch.setOnCheckedChangeListener { _, isChecked ->
            KopDebugPreference.enableFileBrowserService(isChecked)
            // Turning the server on starts it at once; turning it off only saves the flag and asks
            // for a restart.
            if (isChecked) {
                FileBrowserServer.startService()
            } else {
                Toast.makeText(context, "重启生效", Toast.LENGTH_SHORT).show()
            }
        }
        mMainSubValueTextView.setOnClickListener {
            val mainSubControlDescList = KopDebugControl.values().map { debugControl -> debugControl.desc }.toTypedArray()
            val checkedItem = KopDebugPreference.mainSubControl.ordinal
            AlertDialog.Builder(activity)
                .setTitle("选择主子包开关")
                .setSingleChoiceItems(
                    mainSubControlDescList,
                    checkedItem
                ) { dialog, which ->
                    KopDebugPreference.mainSubControl = KopDebugControl.values()[which]
                    mMainSubValueTextView.text = KopDebugPreference.mainSubControl.desc
                    dialog.dismiss()
                }.show()
        }
        mSelectedBundleManagerValueView.setOnClickListener {
            val checkedItem = KopDebugPreference.bundleManagerTypeInPreferences
            AlertDialog.Builder(activity)
                    .setTitle("选择包管理")
                    .setSingleChoiceItems(
                            mBundleManagerNames,
                            checkedItem
                    ) { dialog, which ->
                        KopDebugPreference.bundleManagerTypeInPreferences = which
                        mSelectedBundleManagerValueView.text = mBundleManagerNames[which]
                        Toast.makeText(activity, "重启APP生效", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }.show()
        }
    }
}
