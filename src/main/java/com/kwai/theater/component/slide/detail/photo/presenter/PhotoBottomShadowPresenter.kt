/*
 * Resizes and restyles a bottom shadow view to follow the height of the bottom content container.
 * Views are looked up in onCreate, and a global layout listener is attached to the container in
 * onBind and removed in onUnbind. On each layout pass the listener acts only when the container
 * height has changed.
 */
package com.kwai.theater.component.slide.detail.photo.presenter

import android.view.View
import android.view.ViewTreeObserver
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.DetailBasePresenter
import com.kwai.theater.utility.ViewUtils

class PhotoBottomShadowPresenter : DetailBasePresenter() {
    private var mBottomShadow: View? = null
    private var mBottomContentContainer: View? = null
    /**
     * Last height seen on the container; because it starts at 0, a container that lays out at 0
     * height causes no update.
     */
    private var mContainerHeight = 0
    private val mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val currentHeight = mBottomContentContainer?.height ?: 0
        if (currentHeight == mContainerHeight) {
            return@OnGlobalLayoutListener
        }
        mContainerHeight = currentHeight

        // 设置layoutParam
        val layoutParams = mBottomShadow?.layoutParams
        if (layoutParams != null) {
            // The shadow reaches 110dp above the content, so a 60dp container gives a 170dp
            // shadow.
            layoutParams.height = ViewUtils.dip2px(context, 110f) + currentHeight
        }
        mBottomShadow?.setLayoutParams(layoutParams)

        //设置底部阴影背景
        val drawableResId: Int =
            if (currentHeight <= ViewUtils.dip2px(context, 44f)) R.drawable.tube_bottom_shadow_small else R.drawable.tube_bottom_shadow_large
        // Containers up to 44dp get the small shadow drawable and taller ones get the large one;
        // for example, a 60dp container selects the large drawable.
        mBottomShadow?.background = context.resources.getDrawable(drawableResId)
    }

    override fun onBind() {
        super.onBind()
        mBottomContentContainer?.viewTreeObserver
            ?.addOnGlobalLayoutListener(mGlobalLayoutListener)
    }

    override fun onCreate() {
        super.onCreate()
        mBottomShadow = findViewById(R.id.ksad_bottom_shadow)
        mBottomContentContainer = findViewById(R.id.ksad_bottom_content_container)
    }

    override fun onUnbind() {
        super.onUnbind()
        mBottomContentContainer?.viewTreeObserver
            ?.removeOnGlobalLayoutListener(mGlobalLayoutListener)
    }
}
