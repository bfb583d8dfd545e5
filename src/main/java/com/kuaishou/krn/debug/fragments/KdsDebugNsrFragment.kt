/*
 * Builds a debug screen of NSR switches, each one reading from and writing straight to the
 * KrnDebugStorage singleton. onViewCreated hands the inflated view to initMockConfig, which wires
 * four button rows and two toggle rows. A button row shows its current value in its label and
 * opens a single-choice dialog of enum names on click. Choosing an entry saves it, rewrites the
 * label and closes the dialog. A toggle row starts from the stored flag and saves every change.
 * Nothing is cached in the fragment, so every read goes back to storage.
 */
package com.kuaishou.krn.debug.fragments

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.itemview.KdsDebugItemButtonView
import com.kuaishou.krn.debug.itemview.KdsDebugItemSwitchView
import com.kuaishou.krn.nsr.KrnForceNsrType
import com.kuaishou.krn.nsr.KrnNsrPreRequestState
import com.kuaishou.krn.nsr.KrnNsrState
import com.kuaishou.krn.nsr.KrnNsrType
import com.kuaishou.krn.storage.KrnDebugStorage

/**
 * @description: KRN调试开关
 */
class KdsDebugNsrFragment : KdsBaseFragment(R.layout.krn_nsr_switch) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the layout's child views can be looked up; context!! throws if the
        // fragment has no host at this point.
        initMockConfig(view, context!!)
    }

    private fun initMockConfig(view: View, context: Context) {
        (view.findViewById<View>(R.id.krn_nsr_force_switch) as KdsDebugItemButtonView).apply {
            // The label is formatted from a string resource with the stored enum name, so it shows
            // the value in effect before any click.
            setText(
                context.getString(
                    R.string.select_nsr_force_switch,
                    KrnDebugStorage.get().krnDevForceNsrType.name
                )
            )
            setOnClickListener {
                // Names are listed in values() order, so a dialog position equals the enum
                // ordinal; for example, position 1 maps back to values()[1], and on reopening the
                // entry with ordinal 1 is preselected.
                val types: Array<CharSequence> = Array(KrnForceNsrType.values().size) {
                    KrnForceNsrType.values()[it].name
                }
                AlertDialog.Builder(context).setTitle("直出强制开关")
                    .setSingleChoiceItems(
                        types,
                        KrnDebugStorage.get().krnDevForceNsrType.ordinal
                    ) { dialog, which ->
                        KrnDebugStorage.get()
                            .krnDevForceNsrType = KrnForceNsrType.values()[which]
                        // Relabels from storage rather than from which, so the text matches what
                        // was saved.
                        setText(
                            context.getString(
                                R.string.select_nsr_force_switch,
                                KrnDebugStorage.get().krnDevForceNsrType.name
                            )
                        )
                        // Dismissing inside the choice callback closes the dialog on the first
                        // tap, with no confirm button.
                        dialog.dismiss()
                    }.show()
            }
        }

        (view.findViewById<View>(R.id.krn_nsr_type_switch) as KdsDebugItemButtonView).apply {
            setText(
                context.getString(
                    R.string.select_nsr_type_switch,
                    KrnDebugStorage.get().krnDevNsrType.name
                )
            )
            setOnClickListener {
                // Same position-to-ordinal mapping as the force-type row, over KrnNsrType.
                val types: Array<CharSequence> = Array(KrnNsrType.values().size) {
                    KrnNsrType.values()[it].name
                }
                AlertDialog.Builder(context).setTitle("直出类型开关")
                    .setSingleChoiceItems(
                        types,
                        KrnDebugStorage.get().krnDevNsrType.ordinal
                    ) { dialog, which ->
                        KrnDebugStorage.get().krnDevNsrType = KrnNsrType.values()[which]
                        setText(
                            context.getString(
                                R.string.select_nsr_type_switch,
                                KrnDebugStorage.get().krnDevNsrType.name
                            )
                        )
                        dialog.dismiss()
                    }.show()
            }
        }

        (view.findViewById<View>(R.id.krn_nsr_request_switch) as KdsDebugItemButtonView).apply {
            setText(
                context.getString(
                    R.string.select_nsr_request_switch,
                    KrnDebugStorage.get().reqPreRequestCount
                )
            )
            setOnClickListener {
                // Only the count and names of KrnNsrPreRequestState entries are used here; the
                // stored value is the plain index which, so choosing the third entry saves 2 and
                // the label shows 2, not a name.
                val types: Array<CharSequence> = Array(KrnNsrPreRequestState.values().size) {
                    KrnNsrPreRequestState.values()[it].name
                }
                AlertDialog.Builder(context).setTitle("直出依赖预请求条数")
                    .setSingleChoiceItems(
                        types,
                        KrnDebugStorage.get().reqPreRequestCount
                    ) { dialog, which ->
                        KrnDebugStorage.get().reqPreRequestCount = which
                        setText(
                            context.getString(
                                R.string.select_nsr_request_switch,
                                KrnDebugStorage.get().reqPreRequestCount
                            )
                        )
                        dialog.dismiss()
                    }.show()
            }
        }

        (view.findViewById<View>(R.id.krn_nsr_engine_switch) as KdsDebugItemButtonView).apply {
            setText(
                context.getString(
                    R.string.select_nsr_engine_switch,
                    KrnDebugStorage.get().nsrBeforeEngineInit.name
                )
            )
            setOnClickListener {
                // Same mapping over KrnNsrState; the choice is saved to nsrBeforeEngineInit.
                val types: Array<CharSequence> = Array(KrnNsrState.values().size) {
                    KrnNsrState.values()[it].name
                }
                AlertDialog.Builder(context).setTitle("直出依赖引擎初始化开关")
                    .setSingleChoiceItems(
                        types,
                        KrnDebugStorage.get().nsrBeforeEngineInit.ordinal
                    ) { dialog, which ->
                        KrnDebugStorage.get().nsrBeforeEngineInit = KrnNsrState.values()[which]
                        setText(
                            context.getString(
                                R.string.select_nsr_engine_switch,
                                KrnDebugStorage.get().nsrBeforeEngineInit.name
                            )
                        )
                        dialog.dismiss()
                    }.show()
            }
        }

        (view.findViewById<View>(R.id.krn_enable_generate_nsr_template) as KdsDebugItemSwitchView).apply {
            // Checked state is set before the listener is attached, so showing the stored flag
            // does not pass through the listener and write it back.
            setChecked(KrnDebugStorage.get().isKrnGenerateNsrTemplateEnabled)
            setOnCheckedChangeListener { _, isChecked ->
                KrnDebugStorage.get().enableKrnGenerateNsrTemplate(isChecked)
            }
        }

        (view.findViewById<View>(R.id.krn_enable_nsr_match_block) as KdsDebugItemSwitchView).apply {
            // Same pattern as the template toggle, for the match-block flag.
            setChecked(KrnDebugStorage.get().isNsrMatchBlockEnabled)
            setOnCheckedChangeListener { _, isChecked ->
                KrnDebugStorage.get().enableNsrMatchBlock(isChecked)
            }
        }


    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
