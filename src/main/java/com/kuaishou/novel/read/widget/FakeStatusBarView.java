/*
 * Measures its height as the status bar height from ViewUtils on API 19 and newer and as zero on
 * older versions, so it occupies as much vertical space as the status bar.
 */
package com.kuaishou.novel.read.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.utility.ViewUtils;

public class FakeStatusBarView extends View {
    public FakeStatusBarView(Context context) {
        super(context);
    }

    public FakeStatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeStatusBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(FakeStatusBarView.class, "1", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure runs first and its height result is then replaced, whatever height the
        // parent's spec asked for.
        setMeasuredDimension(widthMeasureSpec, Build.VERSION.SDK_INT >= 19 ? ViewUtils.getStatusBarHeight(getContext()) : 0);
    }
}
