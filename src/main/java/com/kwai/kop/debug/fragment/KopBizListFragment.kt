/*
 * Lists one menu row per supported business type, "rt" and then "native". Each row gets a readable
 * title, and tapping a row opens the debug entrance screen for that raw type.
 */
package com.kwai.kop.debug.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.kop.debug.R
import com.kwai.kop.debug.page.KopBizDebugEntranceActivity

/**
 * 承载所有的入口列表
 */
internal class KopBizListFragment : Fragment(R.layout.layout_biz_list) {

    /**
     * Maps known types to display names and appends a suffix to the result. For example, "rt"
     * becomes "KDS-React（Krn） 包管理", and an unknown "foo" becomes "foo 包管理".
     */
    private fun getItemTitle(bizType: String): String {
        var title = bizType
        when(title) {
            "native" -> {
                title = "KDS-Native（TK）"
            }
            "rt" -> {
                title = "KDS-React（Krn）"
            }
        }
        return "$title 包管理"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(view.context)

        val items = listOf("rt", "native")
        recyclerView.adapter =
            MenuAdapter(items.map { s -> MenuItem(getItemTitle(s)) {
                // Passes the raw type s, not the title, so the entrance screen receives "rt" or
                // "native".
                KopBizDebugEntranceActivity.start(view.context, s)
            } })

    }
}
