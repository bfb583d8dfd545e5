package com.kwai.kop.debug.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.kwai.kop.debug.KopDebug
import com.kwai.kop.debug.R

@Keep
class KopDebugHomeFragment : Fragment(R.layout.layout_debug_home) {

    /**
     * The label text is concatenated directly, so the localisation lint check is suppressed.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.kop_debug_manager_name).apply {
            text = "当前包管理：${KopDebug.getName()}"
        }
    }

}
