// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final Builder mBuilder;

    private AdSlot(Builder builder) {
        mBuilder = builder;
    }

    public String getCodeId() {
        return mBuilder.mCodeId;
    }

    public int getAdCount() {
        return mBuilder.mAdCount;
    }

    public static class Builder {
        private String mCodeId;
        private int mAdCount = 1;
        private TTAdLoadType mLoadType = TTAdLoadType.LOAD;
        private float mExpressWidth;
        private float mExpressHeight;
        private int mImageWidth;
        private int mImageHeight;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdCount = adCount;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            mLoadType = loadType;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mExpressWidth = width;
            mExpressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mImageWidth = width;
            mImageHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
