/*
 * Draws a soft shadow for an ImageView by filling a rectangle, inset from each side whose shadow
 * is enabled, with a paint that carries an outer blur. Attributes read once at construction choose
 * the inset size, the shadow colour and which of the four sides are shadowed. The shadow is
 * painted on every draw after the image itself.
 */
package com.kwai.theater.component.reward.reward.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.kwai.theater.component.reward.R;

/**
 * ImageView 上下左右绘制阴影
 */
@SuppressLint("AppCompatCustomView")
public class KsShadowImageView extends ImageView {
    private Paint mShadowPaint;
    private BlurMaskFilter mBlurMaskFilter;
    private Rect mShadowRect;

    private int mShadowSize;
    @ColorInt
    private int mShadowColor;
    private boolean mEnableLeftShadow;
    private boolean mEnableRightShadow;
    private boolean mEnableTopShadow;
    private boolean mEnableBottomShadow = true;

    public KsShadowImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public KsShadowImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public KsShadowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KsShadowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        mShadowPaint = new Paint();
        // OUTER blur paints only the blurred fringe outside the filled shape, so the rectangle's
        // interior leaves the image untouched; the 50px radius is fixed and independent of the
        // shadow size.
        mBlurMaskFilter = new BlurMaskFilter(50f, BlurMaskFilter.Blur.OUTER);
        mShadowRect = new Rect();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ksad_KsShadowImageView, defStyleAttr, 0);
        // Defaults are a 20px inset, translucent black and all four sides shadowed; the bottom
        // field's initialiser is overwritten here.
        mShadowSize = typedArray.getDimensionPixelSize(R.styleable.ksad_KsShadowImageView_ksad_shadowSize, 20);
        mShadowColor = typedArray.getColor(R.styleable.ksad_KsShadowImageView_ksad_shadowColor, Color.parseColor("#33000000"));
        mEnableLeftShadow = typedArray.getBoolean(R.styleable.ksad_KsShadowImageView_ksad_enableLeftShadow, true);
        mEnableRightShadow = typedArray.getBoolean(R.styleable.ksad_KsShadowImageView_ksad_enableRightShadow, true);
        mEnableTopShadow = typedArray.getBoolean(R.styleable.ksad_KsShadowImageView_ksad_enableTopShadow, true);
        mEnableBottomShadow = typedArray.getBoolean(R.styleable.ksad_KsShadowImageView_ksad_enableBottomShadow, true);
        typedArray.recycle();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paint state is set again on each draw, so it always matches the current colour field.
        mShadowPaint.setMaskFilter(mBlurMaskFilter);
        mShadowPaint.setColor(mShadowColor);
        mShadowPaint.setStyle(Paint.Style.FILL);

        int imageWidth = getMeasuredWidth();
        int imageHeight = getMeasuredHeight();

        // An enabled side moves the rectangle inward by mShadowSize so its halo falls inside the
        // view; a disabled side puts the edge on the view's bound, so that halo lies outside it.
        // For a 300x200 view with size 20 and only the bottom disabled this gives (20,20,280,200).
        mShadowRect.left = mEnableLeftShadow ? mShadowSize : 0;
        mShadowRect.top = mEnableTopShadow ? mShadowSize : 0;
        mShadowRect.right = imageWidth - (mEnableRightShadow ? mShadowSize : 0);
        mShadowRect.bottom = imageHeight - (mEnableBottomShadow ? mShadowSize : 0);

        // Drawn after super.onDraw, so the halo overlays the image near the shadowed edges.
        canvas.drawRect(mShadowRect, mShadowPaint);
    }
}
