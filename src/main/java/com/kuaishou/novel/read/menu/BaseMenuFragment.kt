/*
 * Base for the reader's menu panels: it lazily gets view models scoped to the host activity, so
 * every fragment of that activity shares them. Once its view exists, it labels the night-mode
 * button from the stored skin and relabels it on each skin change.
 */
package com.kuaishou.novel.read.menu

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.viewmodel.MenuSettingViewModel
import com.kuaishou.novel.read.business.viewmodel.ReaderViewModel
import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

open class BaseMenuFragment(val fragmentActivity: BaseKSFragmentActivity) : BaseKSFragment() {
    var isUseV2 = false

    /**
     * The first access must come after the fragment is attached, or requireActivity throws.
     */
    val menuSettingViewModel: MenuSettingViewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(
            MenuSettingViewModel::class.java
    )
    }

    val readerViewModel: ReaderViewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(
            ReaderViewModel::class.java
    )
    }

    override fun enableLazy(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshTvNight()
        // 观察夜间模式,更新按钮显示
        menuSettingViewModel.skinLiveData.observe(fragment.viewLifecycleOwner) {
            refreshTvNight()
        }
    }

    override fun onMainStart() {
    }

    /**
     * The label names the mode to switch to, so it reads "日间" while the night skin is stored. If
     * there is no view or no tv_night, nothing happens.
     */
    private fun refreshTvNight() {
        // 更新夜间模式按钮显示
        view?.findViewById<TextView>(R.id.tv_night)?.let { tvNight ->
            tvNight.text  =  if (ReaderSharedPrefUtils.getInstance()
                    .skin == SkinType.night.type
            ) {
                "日间"
            } else {
                "夜间"
            }
        }
    }

    /**
     * Does nothing by default.
     */
    open fun hide(animated: Boolean, activity: BaseKSFragmentActivity) {}
}
