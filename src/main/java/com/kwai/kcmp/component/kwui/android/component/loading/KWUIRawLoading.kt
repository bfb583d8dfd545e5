/*
 * Wraps a KwaiLoadingView as a KWUI component whose spinner is driven by KWUILoadingProps. Each
 * props pass first runs the base view's props, then pushes the optional color, the size and the
 * animating state onto the view.
 */
package com.kwai.kcmp.component.kwui.android.component.loading

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.library.widget.refresh.KwaiLoadingView

/**
 * @Description:采用KwaiRefresh中的loading封装
 */
@SuppressLint("AppCompatCustomView")
class KWUIRawLoading : KWUIBaseView<KwaiLoadingView> {

  constructor(
    context: Context,
    shadow: KWUILoadingNode
  ) : super(context, shadow)

  //创建kwai loading view
  override fun createViewInstance(context: Context): KwaiLoadingView {
    // Auto play is off, so the spinner only starts when applyAnimatingState receives true.
    return KwaiLoadingView(context).apply {
      this.setAutoPlay(false)
    }
  }

  override fun applyPropsToView() {
    super.applyPropsToView()
    (props as KWUILoadingProps).apply {
      // A null color leaves the view's current color untouched.
      this.mLoadingColor?.let {
        applyLoadingColor(it)
      }
      // Null, zero or negative sizes are skipped per axis.
      applyLoadingSize(this.mLoadingWidth, this.mLoadingHeight)
      applyAnimatingState(this.mIsAnimating)
    }
  }

  private fun applyLoadingColor(loadingColor: String) {
    try {
      // An unparseable string throws here and is swallowed, so the previous color stays.
      val color = Color.parseColor(loadingColor)
      view().setLoadingColor(color)
    } catch (e: Exception) {
    }
  }

  private fun applyLoadingSize(loadingWidth: Float?, loadingHeight: Float?) {
    loadingWidth?.let { width ->
      if (width > 0) {
        // The dp value is truncated before conversion: 12.7 becomes 12 dp.
        view().setLoadingWidth(SizeUtil.dp2pxI(width.toInt()))
      }
    }
    loadingHeight?.let { height ->
      if (height > 0) {
        view().setLoadingHeight(SizeUtil.dp2pxI(height.toInt()))
      }
    }
  }

  fun applyAnimatingState(isAnimating: Boolean) {
    if (isAnimating) {
      view().visibility = View.VISIBLE
      view().startAnimate()
    } else {
      view().stopAnimate()
      // Stopping also hides the view; starting makes it visible again.
      view().visibility = View.INVISIBLE
    }
  }
}
