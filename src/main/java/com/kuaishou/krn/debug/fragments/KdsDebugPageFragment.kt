/*
 * Base for debug page fragments: each created root view is tagged with the subclass's page name.
 */
package com.kuaishou.krn.debug.fragments

import android.os.Bundle
import android.view.View

import com.kuaishou.krn.debug.R

abstract class KdsDebugPageFragment(
        resourceId: Int
) : KdsBaseFragment(resourceId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tag is keyed by a string resource id, so the name can be read back from the view
        // with that same id.
        view.setTag(R.string.krn_watermark_tab_name, registerPageName())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun registerPageName(): String
}
