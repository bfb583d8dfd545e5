/*
 * Caps a RecyclerView's measured height at a pixel limit read from the maxHeight layout attribute.
 * The constructors that take attributes read the limit once through initialize. onMeasure then
 * rewrites the height spec before the normal RecyclerView measurement runs, so the list can be
 * shorter than the cap but never taller than the cap or than the parent allows.
 */
package com.kuaishou.novel.read.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.novel.read.R;
import com.kwai.robust.PatchProxy;

/**
 * 限制了高度不超过设置的最大值的 RecyclerView
 *
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Height cap in pixels. Any value of 0 or below leaves measuring unchanged; getLayoutDimension
     * also returns negative constants for match_parent and wrap_content.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, MaxHeightRecyclerView.class, "1")) {
            return;
        }
        // Without an AttributeSet there is nothing to read, so this constructor never turns the
        // cap on.
        this.maxHeight = 0;
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, MaxHeightRecyclerView.class, "2")) {
            return;
        }
        this.maxHeight = 0;
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.applyVoidObjectObjectInt(MaxHeightRecyclerView.class, "3", this, context, attrs, defStyle)) {
            return;
        }
        this.maxHeight = 0;
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, MaxHeightRecyclerView.class, "4")) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // When the attribute is absent, the current value 0 is kept.
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(MaxHeightRecyclerView.class, "5", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        int height = heightMeasureSpec;
        if (maxHeight > 0) {
            int limit = maxHeight;
            // Under an UNSPECIFIED parent the spec size sets no bound, so only maxHeight applies;
            // otherwise the smaller of the two wins. Example: maxHeight 300 with EXACTLY 500 gives
            // 300, and with AT_MOST 200 gives 200.
            if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                limit = Math.min(maxHeight, View.MeasureSpec.getSize(heightMeasureSpec));
            }
            // AT_MOST lets the content wrap below the limit, so even an EXACTLY spec from the
            // parent becomes a ceiling rather than a fixed size.
            height = View.MeasureSpec.makeMeasureSpec(limit,
                    View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, height);
    }
}
