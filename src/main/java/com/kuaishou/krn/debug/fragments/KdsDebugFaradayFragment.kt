/*
 * Shows a single switch tied to the saved Faraday data-record flag: it loads the stored value when
 * the view is created and writes every toggle straight back to KrnDebugStorage.
 */
package com.kuaishou.krn.debug.fragments

import android.os.Bundle
import android.view.View
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.storage.KrnDebugStorage

class KdsDebugFaradayFragment : KdsBaseFragment(R.layout.krn_faraday_debug) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val krnEnableDataRecordSwitchView =
            view.findViewById<KdsDebugItemSwitchView>(R.id.krn_faraday_enable_data_record_switch);
        // The saved state is set before the listener is attached, so loading it does not write the
        // value back.
        krnEnableDataRecordSwitchView.setChecked(KrnDebugStorage.get().isKrnFaradayDataRecordEnabled)
        krnEnableDataRecordSwitchView.setOnCheckedChangeListener { _, isChecked ->
            KrnDebugStorage.get().enableKrnFaradayDataRecord(isChecked);
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
