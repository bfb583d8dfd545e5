/*
 * Keeps a bottom shadow view sized and styled to match the height of the bottom content container.
 * onCreate finds both views, and onBind and onUnbind attach and detach a global layout listener on
 * the container. The shadow therefore updates only while the presenter is bound. On each layout
 * pass the listener compares the container's height with the last one it recorded, and only a
 * change resizes the shadow and picks its drawable.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.utility.ViewUtils

class PhotoBottomShadowPresenter : DetailBasePresenter() {
    private var mBottomShadow: View? = null
    private var mBottomContentContainer: View? = null
    private var mContainerHeight = 0

    /**
     * Because mContainerHeight starts at 0, a container that is still 0 tall leaves the shadow
     * untouched. For example, at density 3 a 150 px container gives a 150+330=480 px shadow and,
     * since 150 > 132, the large drawable.
     */
    private val mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val height = mBottomContentContainer?.height ?: 0
        if (height == mContainerHeight) {
            return@OnGlobalLayoutListener
        }
        mContainerHeight = height
        val layoutParams = mBottomShadow?.layoutParams?.apply {
            this.height = height + ViewUtils.dip2px(context, 110f)
        }
        mBottomShadow?.layoutParams = layoutParams
        val drawableId = if (height > ViewUtils.dip2px(context, 44f)) {
            R.drawable.tube_bottom_shadow_large
        } else {
            R.drawable.tube_bottom_shadow_small
        }
        mBottomShadow?.background = ContextCompat.getDrawable(context, drawableId)
    }

    override fun onCreate() {
        super.onCreate()
        mBottomShadow = findViewById(R.id.ksad_bottom_shadow)
        mBottomContentContainer = findViewById(R.id.ksad_bottom_content_container)
    }

    override fun onBind() {
        super.onBind()
        mBottomContentContainer?.viewTreeObserver?.addOnGlobalLayoutListener(
            mGlobalLayoutListener
        )
    }

    override fun onUnbind() {
        super.onUnbind()
        mBottomContentContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(
            mGlobalLayoutListener
        )
    }
}
