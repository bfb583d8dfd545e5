/*
 * Draws a coupon-style outline around a TextView: a stroked rounded rectangle whose left and right
 * edges each have a semicircular notch cut inward at mid-height. Styled attributes read once at
 * construction set the corner radius, stroke width, stroke colour and notch radius, and the stroke
 * paint is built from them. Each draw lets TextView render the text first, then insets the drawing
 * rect by half the stroke and derives both notch circles from it. It then builds the outline
 * either by subtracting semicircles from a round rect on API 19+ or by tracing arcs and lines by
 * hand. Measuring hides the view when the text, measured as one run, plus horizontal padding is
 * wider than the measured width.
 */
package com.kwai.theater.component.reward.reward.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

import com.kwai.theater.component.base.widget.KsStyled;
import com.kwai.theater.component.base.widget.KsUIStyle;
import com.kwai.theater.component.reward.R;

@SuppressLint("AppCompatCustomView")
public class KSCouponLabelTextView extends TextView implements KsStyled {
    /**
     * 长方形的圆角半径
     */
    private float labelRadius;
    /**
     * 边框宽度
     */
    private float strokeSize;
    /**
     * 边框颜色
     */
    @ColorInt
    private int strokeColor;
    /**
     * 长方形左右两端半圆形的半径
     */
    private float sideRadius;

    /**
     * Scratch geometry reused on every draw so onDraw allocates nothing; their contents only mean
     * something during the draw that filled them.
     */
    private final Paint mPaint = new Paint();
    private final Rect drawTempRect = new Rect();
    private final RectF drawTempRectF = new RectF();
    private final RectF leftSideRectF = new RectF();
    private final RectF rightSideRectF = new RectF();
    private final Path labelTargetPath = new Path();
    private final RectF tempPathRectF = new RectF();

    /**
     * 使用 op 计算路径时的左右半圆
     */
    private Path leftSemiCircle;
    /**
     * Like leftSemiCircle, created on the first API 19+ draw and reset on later ones; both hold
     * the inner halves of the notch circles for Path.op.
     */
    private Path rightSemiCircle;

    /**
     * 如果文本长度过长，主动隐藏
     */
    private boolean enableAutoGone = true;

    public KSCouponLabelTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public KSCouponLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public KSCouponLabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ksad_KSCouponLabelTextView, defStyle, 0);

        final Resources resources = context.getResources();
        final int defaultStrokeColor = resources.getColor(R.color.ksad_reward_main_color);

        // getDimension returns these defaults unconverted, so an unset attribute means 8, 2 and 16
        // raw pixels, not dp.
        labelRadius = typedArray.getDimension(R.styleable.ksad_KSCouponLabelTextView_ksad_labelRadius, 8);
        strokeSize = typedArray.getDimension(R.styleable.ksad_KSCouponLabelTextView_ksad_strokeSize, 2);
        strokeColor = typedArray.getColor(R.styleable.ksad_KSCouponLabelTextView_ksad_strokeColor, defaultStrokeColor);
        sideRadius = typedArray.getDimension(R.styleable.ksad_KSCouponLabelTextView_ksad_sideRadius, 16);

        typedArray.recycle();

        setPaint();
    }

    /**
     * Must run again whenever strokeColor or strokeSize changes, since onDraw only reads mPaint.
     */
    private void setPaint() {
        mPaint.setColor(strokeColor);
        mPaint.setStrokeWidth(strokeSize);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    /**
     * Produces the square bounds of a circle of sideRadius centred on the left edge at mid-height,
     * so half of it lies inside the label; for example outReact (1,1,199,59) with sideRadius 16
     * gives left -15, right 17, top 1 + (58 - 32) / 2 = 14, bottom 46, centre (1,30).
     */
    private void calculateLeftSideArcRectF(RectF outReact, RectF leftSidePart) {
        // 计算左侧半圆
        leftSidePart.set(outReact);
        leftSidePart.left -= sideRadius;
        leftSidePart.right = leftSidePart.left + sideRadius * 2;
        leftSidePart.top += (outReact.height() - sideRadius * 2) / 2;
        leftSidePart.bottom = leftSidePart.top + sideRadius * 2;
    }

    /**
     * Mirror of the left case with the circle centred on the right edge; right 199 gives a
     * horizontal span of 183 to 215 with the same top and bottom.
     */
    private void calculateRightSideArcRectF(RectF outReact, RectF rightSidePart) {
        // 计算右侧半圆
        rightSidePart.set(outReact);
        rightSidePart.right += sideRadius;
        rightSidePart.left = rightSidePart.right - sideRadius * 2;
        rightSidePart.top += (outReact.height() - sideRadius * 2) / 2;
        rightSidePart.bottom = rightSidePart.top + sideRadius * 2;
    }

    /**
     * Re-reads the main colour resource and uses it for both text and outline; the paint is
     * rebuilt and the view invalidated so the new stroke colour appears.
     */
    @Override
    public void applyStyle(KsUIStyle ksUIStyle) {
        strokeColor = getResources().getColor(R.color.ksad_reward_main_color);
        setTextColor(strokeColor);
        setPaint();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn after the text so it sits on top of it.
        super.onDraw(canvas);

        // 文本绘制区域
        drawTempRect.setEmpty();
        // The rect is in the canvas's scrolled coordinates, so the outline stays over the visible
        // area.
        getDrawingRect(drawTempRect);

        // 画笔宽度的一半
        float halfStrokeSize = strokeSize / 2;
        // 去除外部边框后，真正绘制的区域
        drawTempRectF.set(drawTempRect);
        // A stroke is centred on its path, so insetting by half its width keeps the whole stroke
        // inside the view; with strokeSize 2 a 200x60 view gives (1,1,199,59).
        drawTempRectF.left += halfStrokeSize;
        drawTempRectF.top += halfStrokeSize;
        drawTempRectF.right -= halfStrokeSize;
        drawTempRectF.bottom -= halfStrokeSize;

        // 计算左侧半圆
        calculateLeftSideArcRectF(drawTempRectF, leftSideRectF);

        // 计算右侧半圆
        calculateRightSideArcRectF(drawTempRectF, rightSideRectF);

        // API 19 及以上使用 op 计算路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reset clears the previous frame's arcs; without it addArc would append another
            // contour on every draw.
            if (leftSemiCircle == null) {
                leftSemiCircle = new Path();
            } else {
                leftSemiCircle.reset();
            }

            if (rightSemiCircle == null) {
                rightSemiCircle = new Path();
            } else {
                rightSemiCircle.reset();
            }
            calculatePathWithOp(labelTargetPath, leftSemiCircle, rightSemiCircle, drawTempRectF, leftSideRectF,
                    rightSideRectF);

            canvas.drawPath(labelTargetPath, mPaint);
        } else {
            // Path.op is unavailable below API 19, so the same outline is traced segment by
            // segment.
            calculatePath(labelTargetPath, drawTempRectF, leftSideRectF, rightSideRectF);
            canvas.drawPath(labelTargetPath, mPaint);
        }
    }

    /**
     * Traces the outline clockwise from just below the top-left corner through each corner arc,
     * which uses a 2*labelRadius square in that corner of rectF. At each side it runs to the notch
     * circle's end and follows it with a -180 sweep (right: 270 through 180 to 90, left: 90
     * through 0 to 270), so the arc bulges into the label, and closes back at the start.
     */
    private void calculatePath(Path outputPath, RectF rectF, RectF leftSideRectF, RectF rightSideRectF) {
        outputPath.reset();

        // Starting where the first corner arc begins keeps the contour from opening with a stray
        // joining line.
        outputPath.moveTo(rectF.left, rectF.top + labelRadius);

        // 计算左上角圆角
        tempPathRectF.set(rectF);
        tempPathRectF.bottom = tempPathRectF.top + labelRadius * 2;
        tempPathRectF.right = tempPathRectF.left + labelRadius * 2;
        // Angles run clockwise from the positive x-axis, so 180 sweeping 90 goes from the corner
        // circle's left point to its top point.
        outputPath.arcTo(tempPathRectF, 180, 90);

        // 连接左上角和右上角
        outputPath.lineTo(rectF.right - labelRadius, rectF.top);

        // 计算右上角圆角
        tempPathRectF.set(rectF);
        tempPathRectF.left = tempPathRectF.right - labelRadius * 2;
        tempPathRectF.bottom = tempPathRectF.top + labelRadius * 2;
        outputPath.arcTo(tempPathRectF, 270, 90);

        // 连接右上角到右侧半圆区域
        outputPath.lineTo(rectF.right, rightSideRectF.top);

        // 计算右侧半圆
        outputPath.arcTo(rightSideRectF, 270, -180);

        // 连接到右下角
        outputPath.lineTo(rectF.right, rectF.bottom - labelRadius);

        // 计算右下角圆角
        tempPathRectF.set(rectF);
        tempPathRectF.left = tempPathRectF.right - labelRadius * 2;
        tempPathRectF.top = tempPathRectF.bottom - labelRadius * 2;
        outputPath.arcTo(tempPathRectF, 0, 90);

        // 连接右下角和左下角
        outputPath.lineTo(rectF.left + labelRadius, rectF.bottom);

        // 计算左下角圆角
        tempPathRectF.set(rectF);
        tempPathRectF.right = tempPathRectF.left + labelRadius * 2;
        tempPathRectF.top = tempPathRectF.bottom - labelRadius * 2;
        outputPath.arcTo(tempPathRectF, 90, 90);

        // 连接到左侧半圆区域
        outputPath.lineTo(rectF.left, leftSideRectF.bottom);

        // 计算左侧半圆
        outputPath.arcTo(leftSideRectF, 90, -180);

        // 闭合路径
        outputPath.close();
    }

    /**
     * Builds the outline by subtraction: the clockwise round rect minus the half of each notch
     * circle that lies inside it. addArc leaves each semicircle open, and Path.op fills it as
     * closed by its chord, which lies on the rectangle's edge (x = 1 in the earlier example).
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private void calculatePathWithOp(Path outputPath,
                                     Path outputLeftSemiPath,
                                     Path outputRightSemiPath,
                                     RectF rectF,
                                     RectF leftSideRectF,
                                     RectF rightSideRectF) {
        outputPath.reset();

        // 最外层的矩形
        outputPath.addRoundRect(rectF, labelRadius, labelRadius, Path.Direction.CW);

        // 左侧半圆形
        outputLeftSemiPath.addArc(leftSideRectF, 90, -180);

        // 右侧半圆形
        outputRightSemiPath.addArc(rightSideRectF, 90, 180);

        // 圆形镂空
        outputPath.op(leftSemiCircle, Path.Op.DIFFERENCE);
        // op replaces outputPath with the result, leaving the notched outline that onDraw strokes.
        outputPath.op(rightSemiCircle, Path.Op.DIFFERENCE);
    }

    /**
     * After normal measuring, compares the width the text needs on one line plus left and right
     * padding with the measured width; text of 80px with 10px padding per side needs 100, so a
     * 96px measurement hides the view.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!enableAutoGone) {
            return;
        }

        // 测量完成 获取控件大小
        int currentWidth = getMeasuredWidth();

        // 测量文本的宽度
        Paint textPaint = getPaint();
        String text = getText().toString();
        float textWidth = textPaint.measureText(text);

        // 加上 padding
        textWidth += getPaddingLeft();
        textWidth += getPaddingRight();

        // 如果布局大小还装不下内容，则 隐藏
        boolean canShow = textWidth <= currentWidth;
        // Only ever hides; this class never sets the view visible again.
        if (!canShow) {
            setVisibility(View.GONE);
        }
    }
}
