/*
 * Draws one filled, anti-aliased circle centred in the view and sized to its shorter side; every
 * constructor builds the shared paint through init before onDraw uses it.
 */
package com.kwai.theater.component.task.floatView.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class AntiAliasCircleView : View {
  /**
   * Set in init from each constructor, so it is non-null by the time onDraw applies !!.
   */
  private var paint: Paint? = null

  constructor(context: Context?) : super(context) {
    init()
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    init()
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    init()
  }

  private fun init() {
    paint = Paint()
    //设置笔触为抗锯齿
    paint?.isAntiAlias = true
    paint?.color = Color.parseColor("#4D000000")
    paint?.style = Paint.Style.FILL
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // For a 100 by 60 view, the radius is 30 and the centre is (50, 30).
    val width = getWidth()
    val height = getHeight()
    //选取宽与高的最小数值的一半作为 圆形半径
    val radius = (min(width.toDouble(), height.toDouble()) / 2.0f).toFloat()
    //在圆视图中心位置绘制一个圆
    canvas.drawCircle(width / 2.0f, height / 2.0f, radius, paint!!)
  }
}
