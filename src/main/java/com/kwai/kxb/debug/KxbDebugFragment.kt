/*
 * Shows a vertical list with one entry per platform in a fixed list. Each entry is titled from its
 * platform, and tapping it opens that platform's debug activity. onViewCreated builds MenuItem
 * objects whose click lambdas call KxbPlatformDebugActivity.start, then hands them to MenuAdapter.
 */
package com.kwai.kxb.debug

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kxb.PlatformType

class KxbDebugFragment : Fragment(R.layout.layout_kxb_debug) {
    /**
     * The when has no else branch, so adding a PlatformType value stops compilation until it gets
     * a label here. The label is followed by a fixed suffix.
     */
    private fun getItemTitle(platformType: PlatformType): String {
        val titlePlatform = when (platformType) {
            PlatformType.KDS_REACT -> {
                "KDS-React（Krn）"
            }
            PlatformType.KDS_NATIVE -> {
                "KDS-Native（TK）"
            }
        }
        return "$titlePlatform 包管理"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        // Every platform of PlatformType gets a menu entry.
        val supportPlatformTypes = listOf(PlatformType.KDS_REACT, PlatformType.KDS_NATIVE)

        // Each lambda captures the view's context, which is used only when the row is tapped.
        val menuList = supportPlatformTypes.map { platformType ->
            MenuItem(getItemTitle(platformType)) {
                KxbPlatformDebugActivity.start(
                    view.context,
                    platformType
                )
            }
        }
        val adapter = MenuAdapter(menuList)
        recyclerView.adapter = adapter
    }
}
