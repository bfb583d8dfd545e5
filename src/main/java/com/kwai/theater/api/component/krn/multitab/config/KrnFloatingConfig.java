/*
 * Holds display settings for a floating view: a LaunchModel, size, corner radius, enter and exit
 * animation names, gravity, mask opacity and four on/off switches. Instances come either from
 * Builder, whose build copies every builder field into the private constructor, or from a Parcel,
 * which CREATOR turns into a config through the Parcel constructor. Builder.build, both
 * constructors, getMaskOpacity, writeToParcel and createFromParcel first call PatchProxy. When it
 * reports a result, that result is used and the normal body is skipped; a result is any object
 * other than the PatchProxyResult.class sentinel, or true for void calls. getMaskOpacity is the
 * one getter that derives its value, turning the stored text into a capped float.
 */
package com.kwai.theater.api.component.krn.multitab.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.kuaishou.krn.model.LaunchModel;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.TextUtils;

public class KrnFloatingConfig implements Parcelable {

    /**
     * The key strings do not always echo the constant names: KEY_DISMISS_ON_TOUCH_OUTSIDE holds
     * "dismissOnTouchMask" and KEY_RADIUS holds "cornerRadius".
     */
    public static final String KEY_KRN_FLOATING_CONFIG = "krnFloatingConfig";
    public static final String KEY_LAUNCH_MODEL = "launchModel";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_RADIUS = "cornerRadius";
    public static final String KEY_ANIM_IN = "in";
    public static final String KEY_ANIM_OUT = "out";
    public static final String KEY_GRAVITY = "gravity";
    public static final String KEY_MASK_OPACITY = "maskOpacity";
    public static final String KEY_ENABLE_ANIMATION = "enableAnimation";
    public static final String KEY_DISMISS_ON_TOUCH_OUTSIDE = "dismissOnTouchMask";
    public static final String KEY_DISMISS_ON_BACK_KEY = "dismissOnBackKey";
    public static final String KEY_ADAPTIVE_INPUT = "adaptiveInput";
    public static final Parcelable.Creator<KrnFloatingConfig> CREATOR =
            new Parcelable.Creator<KrnFloatingConfig>() {
                @Override
                public KrnFloatingConfig createFromParcel(Parcel source) {
                    // the patch hook is keyed on this anonymous creator class
                    Object result = PatchProxy.applyOneRefs(source, this, getClass(), "1");
                    // PatchProxyResult.class is the sentinel for no patch result; any other object
                    // is taken as the finished config.
                    if (result != PatchProxyResult.class) {
                        return (KrnFloatingConfig) result;
                    } else {
                        return new KrnFloatingConfig(source);
                    }
                }

                @Override
                public KrnFloatingConfig[] newArray(int size) {
                    return new KrnFloatingConfig[size];
                }
            };

    private LaunchModel mLaunchModel;
    private int mWidth;
    private int mHeight;
    private int mCornerRadius;
    /**
     * Animation names are stored as given; nothing in this class checks them.
     */
    private String mAnimateIn;
    private String mAnimateOut;
    private String mGravity;
    /**
     * Kept as raw text so it can be parceled with writeString; getMaskOpacity parses it again on
     * every call.
     */
    private String mMaskOpacity;
    /**
     * Fallback opacity that getMaskOpacity returns when mMaskOpacity is null, empty or not a
     * number.
     */
    private float DEFAULT_MASK_COLOR = 0.3f;
    private boolean enableAnimation;
    private boolean mDismissOnTouchOutSide;
    private boolean mDismissOnBackKey;
    private boolean mAdaptiveInput;

    /**
     * Collects values through chained setters; anything left unset keeps its Java default (null, 0
     * or false), and build copies it as such.
     */
    public static class Builder {
        private LaunchModel mLaunchModel;
        private int mWidth;
        private int mHeight;
        private int mCornerRadius;
        private String mAnimateIn;
        private String mAnimateOut;
        private String mGravity;
        private String mMaskOpacity;
        private boolean enableAnimation;
        private boolean mDismissOnTouchOutSide;
        private boolean mDismissOnBackKey;

        private boolean mAdaptiveInput;

        public Builder setLaunchModel(LaunchModel launchModel) {
            this.mLaunchModel = launchModel;
            return this;
        }

        public Builder setWidth(int width) {
            this.mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.mHeight = height;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.mCornerRadius = cornerRadius;
            return this;
        }

        public Builder setAnimateIn(String animateIn) {
            this.mAnimateIn = animateIn;
            return this;
        }

        public Builder setAnimateOut(String animateOut) {
            this.mAnimateOut = animateOut;
            return this;
        }

        public Builder setGravity(String gravity) {
            this.mGravity = gravity;
            return this;
        }

        public Builder setMaskOpacity(String maskOpacity) {
            this.mMaskOpacity = maskOpacity;
            return this;
        }

        public Builder setEnableAnimation(boolean enableAnimation) {
            this.enableAnimation = enableAnimation;
            return this;
        }

        public Builder setDismissOnTouchOutSide(boolean dismissOnTouchOutSide) {
            this.mDismissOnTouchOutSide = dismissOnTouchOutSide;
            return this;
        }

        public Builder setDismissOnBackKey(boolean dismissOnBackKey) {
            this.mDismissOnBackKey = dismissOnBackKey;
            return this;
        }

        public Builder setAdaptiveInput(boolean adaptiveInput) {
            this.mAdaptiveInput = adaptiveInput;
            return this;
        }

        /**
         * Each call returns a new config, so one builder can yield several independent instances;
         * a patch result, if present, is returned instead.
         */
        public KrnFloatingConfig build() {
            Object result = PatchProxy.apply(this, Builder.class, "1");
            if (result != PatchProxyResult.class) {
                return (KrnFloatingConfig) result;
            }
            return new KrnFloatingConfig(this);
        }
    }

    /**
     * Copies all twelve builder fields one to one; it is private, so it is reached only through
     * Builder.build.
     */
    private KrnFloatingConfig(Builder builder) {
        if (PatchProxy.applyVoidOneRefs(builder, this, KrnFloatingConfig.class, "1")) {
            return;
        }

        mLaunchModel = builder.mLaunchModel;
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
        mCornerRadius = builder.mCornerRadius;
        enableAnimation = builder.enableAnimation;
        mAnimateIn = builder.mAnimateIn;
        mAnimateOut = builder.mAnimateOut;
        mGravity = builder.mGravity;
        mMaskOpacity = builder.mMaskOpacity;
        mDismissOnTouchOutSide = builder.mDismissOnTouchOutSide;
        mDismissOnBackKey = builder.mDismissOnBackKey;
        mAdaptiveInput = builder.mAdaptiveInput;
    }

    public LaunchModel getLaunchModel() {
        return mLaunchModel;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Width, height, the animation names and gravity can still be changed after build; the other
     * fields are fixed once built.
     */
    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getCornerRadius() {
        return mCornerRadius;
    }

    public String getAnimateIn() {
        return mAnimateIn;
    }

    public void setAnimateIn(String mAnimateIn) {
        this.mAnimateIn = mAnimateIn;
    }

    public String getAnimateOut() {
        return mAnimateOut;
    }

    public void setAnimateOut(String mAnimateOut) {
        this.mAnimateOut = mAnimateOut;
    }

    public String getGravity() {
        return mGravity;
    }

    public void setGravity(String mGravity) {
        this.mGravity = mGravity;
    }

    /**
     * Example results: null or "" gives 0.3, text that Float.parseFloat rejects such as "abc" also
     * gives 0.3, "1.5" is capped to 1.0, and "0.6" is returned as 0.6.
     */
    public float getMaskOpacity() {
        Object result = PatchProxy.apply(this, KrnFloatingConfig.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }

        // Checked before parsing so that a null string never reaches Float.parseFloat.
        if (TextUtils.isEmpty(mMaskOpacity)) {
            return DEFAULT_MASK_COLOR;
        }

        float maskOpacity;
        try {
            maskOpacity = Float.parseFloat(mMaskOpacity);
        } catch (Exception e) {
            return DEFAULT_MASK_COLOR;
        }

        // Only the upper bound is enforced; a parsed "-0.2" comes back as -0.2.
        if (maskOpacity > 1f) {
            return 1.0f;
        } else {
            return maskOpacity;
        }
    }

    public boolean isEnableAnimation() {
        return enableAnimation;
    }

    public boolean isDismissOnTouchOutSide() {
        return mDismissOnTouchOutSide;
    }

    public boolean isDismissOnBackKey() {
        return mDismissOnBackKey;
    }

    public boolean getAdaptiveInput() {
        return mAdaptiveInput;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.applyVoidObjectInt(KrnFloatingConfig.class, "4", this, dest, flags)) {
            return;
        }

        // The write order defines the parcel layout, and the Parcel constructor reads in exactly
        // this order. Any field that is added, removed or moved must change in both places
        // together, or every later value is misread.
        dest.writeParcelable(mLaunchModel, flags);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mCornerRadius);
        dest.writeString(mAnimateIn);
        dest.writeString(mAnimateOut);
        dest.writeString(mGravity);
        dest.writeString(mMaskOpacity);
        // The boolean goes out as a single byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(mAdaptiveInput ? (byte) 1 : (byte) 0);
    }

    /**
     * Public so that CREATOR can call it; it expects a parcel written by writeToParcel, because
     * the reads carry no markers to detect a mismatch.
     */
    public KrnFloatingConfig(Parcel in) {
        if (PatchProxy.applyVoidOneRefs(in, this, KrnFloatingConfig.class, "3")) {
            return;
        }

        // LaunchModel's class loader is passed so the nested Parcelable's class can be resolved
        // while unparcelling.
        mLaunchModel = in.readParcelable(LaunchModel.class.getClassLoader());
        mWidth = in.readInt();
        mHeight = in.readInt();
        mCornerRadius = in.readInt();
        mAnimateIn = in.readString();
        mAnimateOut = in.readString();
        mGravity = in.readString();
        mMaskOpacity = in.readString();
        mAdaptiveInput = in.readByte() != 0;
    }
}
