package com.kuaishou.novel.read.utils

import android.app.Activity
import android.view.View
import com.kwai.theater.api.core.activity.BaseProxyFragmentActivity
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.core.wrapper.WrapperUtils

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and keeps its space. */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Hides the view and gives up its space. */
fun View.gone() {
    visibility = View.GONE
}

/** The activity the view is shown in (its context, unwrapped from any wrappers), or null. */
fun View.getActivity(): Activity? = WrapperUtils.getActivityFromContext(context)

/** The plug-in activity the view is shown in: the delegate of the proxy activity hosting it. */
fun View.getKsActivity(): BaseKSFragmentActivity? =
    (getActivity() as? BaseProxyFragmentActivity)?.delegate as? BaseKSFragmentActivity
