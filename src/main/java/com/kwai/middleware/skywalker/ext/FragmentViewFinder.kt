/*
 * Gives a Fragment view finder that looks an id up in the fragment's root view and yields null
 * while that view does not exist.
 */
package com.kwai.middleware.skywalker.ext

import android.view.View
import androidx.fragment.app.Fragment

internal object FragmentViewFinder : (Fragment, Int) -> View? {

    override fun invoke(fragment: Fragment, id: Int): View? = fragment.view?.findViewById(id)
}
