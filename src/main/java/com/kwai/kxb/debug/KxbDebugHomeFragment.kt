/*
 * Fragment that only inflates the debug home layout, kept from shrinking.
 */
package com.kwai.kxb.debug

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

@Keep
class KxbDebugHomeFragment : Fragment(R.layout.layout_kxb_debug_home)
