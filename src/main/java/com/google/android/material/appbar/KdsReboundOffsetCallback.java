package com.google.android.material.appbar;

import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface KdsReboundOffsetCallback {

    @Retention(RetentionPolicy.SOURCE)
    @interface ReboundType {
    }

    /**
     * 回调分发回弹区域偏移量。
     *
     * @param type      回弹类型，{@link ReboundType}
     * @param fraction  回弹区域偏移比例
     * @param rawOffset 回弹区域偏移量
     */
    void onReboundOffset(
            @ReboundType int type,
            @FloatRange(from = 0, to = 1) float fraction,
            int rawOffset
    );
}
