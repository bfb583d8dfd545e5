package com.kwai.theater.widget.comments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a live room's comments: its items fade out over {@code customFadingEdgeLength}
 * pixels below {@code customFadingEdgeTop} (above that line nothing shows), so the oldest comments
 * fade away at the top. A touch within the top edge is no touch on a comment
 * ({@code LiveCommentsTouchManager}).
 */
public class LiveCommentsView extends RecyclerView {
    private final Paint mFadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCustomFadingEdgeLength;
    private int mCustomFadingEdgeTop;

    public LiveCommentsView(@NonNull Context context) {
        this(context, null);
    }

    public LiveCommentsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setCustomFadingEdgeLength(int length) {
        mCustomFadingEdgeLength = Math.max(0, length);
        invalidate();
    }

    public void setCustomFadingEdgeTop(int top) {
        mCustomFadingEdgeTop = Math.max(0, top);
        invalidate();
    }

    public int getCustomFadingEdgeTop() {
        return mCustomFadingEdgeTop;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCustomFadingEdgeLength <= 0 && mCustomFadingEdgeTop <= 0) {
            super.draw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.draw(canvas);
        int fadeEnd = mCustomFadingEdgeTop + mCustomFadingEdgeLength;
        mFadePaint.setShader(new LinearGradient(0, mCustomFadingEdgeTop, 0, Math.max(fadeEnd, mCustomFadingEdgeTop + 1),
                0x00000000, 0xff000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), fadeEnd, mFadePaint);
        canvas.restoreToCount(layer);
    }
}
