package com.kwai.theater.component.base.core.krn

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.kuaishou.krn.model.LaunchModel
import com.kwai.theater.api.component.krn.multitab.tabs.KwaiRnFragment
import com.kwai.theater.core.log.Logger
import java.io.Serializable

/**
 * Shows one KRN page inside a container view of a page: bind puts a [KwaiRnFragment] for the
 * param's bundle and component (each param key a launch option) into the container, back goes to
 * it first, onDestroy takes it out again.
 */
class KRNLoadController {

    private var mActivity: FragmentActivity? = null
    private var mFragment: KwaiRnFragment? = null

    fun bind(activity: Activity?, container: ViewGroup, param: KRNLoadParam) {
        val fragmentActivity = activity as? FragmentActivity ?: return
        val builder = LaunchModel.Builder()
            .setBundleId(param.bundleId)
            .setComponentName(param.componentName)
        param.param?.let { json ->
            for (key in json.keys()) {
                val value = json.opt(key)
                if (value is Serializable) {
                    builder.addLaunchOption(key, value)
                }
            }
        }
        val fragment = KwaiRnFragment.newInstance(builder.build())
        mActivity = fragmentActivity
        mFragment = fragment
        Logger.d(TAG, "bind ${param.bundleId}/${param.componentName}")
        fragmentActivity.supportFragmentManager.beginTransaction()
            .replace(container.id, fragment)
            .commitAllowingStateLoss()
    }

    /** True when the KRN page took the back press. */
    fun onBackPressed(): Boolean {
        val fragment = mFragment ?: return false
        return fragment.isAdded && fragment.onBackPressed()
    }

    fun onDestroy() {
        val fragment = mFragment
        val activity = mActivity
        mFragment = null
        mActivity = null
        if (fragment != null && activity != null && fragment.isAdded
            && !activity.supportFragmentManager.isDestroyed
        ) {
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    private companion object {
        const val TAG = "KRNLoadController"
    }
}
