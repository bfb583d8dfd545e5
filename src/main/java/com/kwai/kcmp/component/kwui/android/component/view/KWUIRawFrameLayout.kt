/*
 * Wraps a KWUIFrameLayout as a KWUI base view, keeping the created layout so destroy can tear it
 * down after the base view.
 */
package com.kwai.kcmp.component.kwui.android.component.view

import android.annotation.SuppressLint
import android.content.Context
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.component.base.KWUIRootViewProvider

@SuppressLint("ViewConstructor")
class KWUIRawFrameLayout(context: Context, shadow: KWUIViewNode, private val rootViewProvider: KWUIRootViewProvider) :
  KWUIBaseView<KWUIFrameLayout>(context, shadow) {

  /**
   * Set only in createViewInstance; while null, destroy skips the layout.
   */
  var view: KWUIFrameLayout? = null

  override fun createViewInstance(context: Context): KWUIFrameLayout {
    // The shadow cast throws if it is not a KWUIViewNode.
    view = KWUIFrameLayout(context, shadow as KWUIViewNode, rootViewProvider)
    return view!!
  }

  override fun applyPropsToView() {
    super.applyPropsToView()
  }

  override fun destroy() {
    super.destroy()
    view?.destroy()
  }
}
