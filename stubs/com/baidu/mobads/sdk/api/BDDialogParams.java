// Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: how download dialogs look.
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    private final int mDlDialogType;
    private final int mDlDialogAnimStyle;

    private BDDialogParams(int type, int animStyle) {
        mDlDialogType = type;
        mDlDialogAnimStyle = animStyle;
    }

    public static class Builder {
        private int mType;
        private int mAnimStyle;

        public Builder setDlDialogType(int type) {
            mType = type;
            return this;
        }

        public Builder setDlDialogAnimStyle(int animStyle) {
            mAnimStyle = animStyle;
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams(mType, mAnimStyle);
        }
    }
}
