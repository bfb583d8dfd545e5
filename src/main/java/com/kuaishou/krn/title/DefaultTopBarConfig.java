package com.kuaishou.krn.title;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

/** How a KRN page's top bar looks: resource ids of its background, title and bottom border. */
public class DefaultTopBarConfig {
    @ColorRes
    private final int mTopBarBackgroundColor;
    @ColorRes
    private final int mTitleTextColor;
    @DimenRes
    private final int mTitleTextSize;
    @ColorRes
    private final int mBorderBottomColor;

    private DefaultTopBarConfig(Builder builder) {
        mTopBarBackgroundColor = builder.mTopBarBackgroundColor;
        mTitleTextColor = builder.mTitleTextColor;
        mTitleTextSize = builder.mTitleTextSize;
        mBorderBottomColor = builder.mBorderBottomColor;
    }

    @ColorRes
    public int getTopBarBackgroundColor() {
        return mTopBarBackgroundColor;
    }

    @ColorRes
    public int getTitleTextColor() {
        return mTitleTextColor;
    }

    @DimenRes
    public int getTitleTextSize() {
        return mTitleTextSize;
    }

    @ColorRes
    public int getBorderBottomColor() {
        return mBorderBottomColor;
    }

    public static class Builder {
        private int mTopBarBackgroundColor;
        private int mTitleTextColor;
        private int mTitleTextSize;
        private int mBorderBottomColor;

        public Builder setTopBarBackgroundColor(@ColorRes int color) {
            mTopBarBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(@ColorRes int color) {
            mTitleTextColor = color;
            return this;
        }

        public Builder setTitleTextSize(@DimenRes int size) {
            mTitleTextSize = size;
            return this;
        }

        public Builder setBorderBottomColor(@ColorRes int color) {
            mBorderBottomColor = color;
            return this;
        }

        public DefaultTopBarConfig build() {
            return new DefaultTopBarConfig(this);
        }
    }
}
