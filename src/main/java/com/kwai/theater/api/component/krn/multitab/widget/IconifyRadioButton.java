/*
 * A tab-style item that wraps a RadioButton, found by id after inflation, with an optional badge
 * and lazily inflated image and Lottie views for an image-style tab. The badge is either a dot
 * icon or a count text. Text, color, size, check state and scale calls are forwarded to the inner
 * radio button, so most methods assume onFinishInflate has already set mRadioButton. Clicks on
 * either the radio button or the container reach the single listener in mOnClickListener, and a
 * newly checked button asks a parent IconifyRadioGroup to check this view's id. Instance state is
 * saved and restored by this view itself through SavedState rather than by its children. Each
 * method first offers its call to PatchProxy and, when that returns something other than
 * PatchProxyResult.class, returns that result without running its own body.
 */
package com.kwai.theater.api.component.krn.multitab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.R;
import com.kwai.theater.api.component.krn.multitab.tabs.LottieAnimationView;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.util.CommonUtil;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.ViewUtil;

public class IconifyRadioButton extends ConstraintLayout {
    /**
     * Horizontal offset for the dot icon: 4 dp converted to pixels once, when the class loads,
     * through ViewUtil.dip2px with GlobalConfig.CONTEXT; it is negated for right-to-left locales.
     */
    private static final int TRANSLATION_X = ViewUtil.dip2px(GlobalConfig.CONTEXT, 4.0f);
    /**
     * Horizontal offset for the count text: 6 dp converted the same way, so the count sits further
     * out than the dot.
     */
    private static final int TRANSLATION_X_NUM = ViewUtil.dip2px(GlobalConfig.CONTEXT, 6.0f);

    /**
     * These four activity views stay null until checkActivityCompInflated inflates the
     * irb_activity_stub layout. The getters trigger that inflation, while isImageStyle,
     * setImageButtonAlpha, setSelected and isActivityLottieAnimating read the fields as they are.
     */
    @Nullable
    public LottieAnimationView mButtonLottie;

    @Nullable
    public KwaiImageView mDarkBgImageButton;
    public ImageView mIcon;

    @Nullable
    public KwaiImageView mLightBgImageButton;
    /**
     * Pixel sizes read from irb_maxTextSize and irb_minTextSize, 0 when the attribute is absent;
     * this class only exposes them through getters.
     */
    private float mMaxTextSize;
    private float mMinTextSize;
    /**
     * Current badge count. setNumber compares against it to skip repeat calls, so writing this
     * public field directly leaves the badge views out of step with it.
     */
    public int mNumber;
    /**
     * Receives clicks from both the inner radio button and the container; the overridden
     * setOnClickListener only replaces this field.
     */
    public View.OnClickListener mOnClickListener;
    /**
     * Null until onFinishInflate runs. setText, setChecked, setTextColor, setScaleX, setScaleY,
     * getScaleX, getScaleY, isChecked, isImageStyle and setOnTouchListener all use it without a
     * null check.
     */
    private RadioButton mRadioButton;
    private boolean mSelectBold;

    @Nullable
    public KwaiImageView mSelectedImageButton;
    /**
     * Text and color from the irb_text and irb_textColor attributes, held only until
     * onFinishInflate applies them to the radio button.
     */
    private CharSequence mText;
    private ColorStateList mTextColor;

    @Nullable
    public TextView mTvNumber;
    /**
     * Only stored here and carried through saved state as a byte.
     */
    private boolean mUseLiveIcon;
    /**
     * When true and the count view exists, setNumber shows the count as text instead of the dot
     * icon; every constructor starts it false.
     */
    public boolean showNumberText;

    /**
     * Parcels the radio button's text, scale, check state and text size, plus the badge count and
     * the live-icon flag. The Parcel constructor must read the fields in exactly the order
     * writeToParcel writes them (text, scaleX, scaleY, checked, num, textSize, useLiveIcon), or
     * every value after the first mismatch is misread.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                Object applyOneRefs = PatchProxy.applyOneRefs(parcel, this, getClass(), "1");
                if (applyOneRefs != PatchProxyResult.class) {
                    return (SavedState) applyOneRefs;
                }
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        /**
         * Check state stored as 1 or 0; onRestoreInstanceState treats any value above 0 as
         * checked.
         */
        public int checked;
        public int num;
        public String text;
        public float textSize;
        /**
         * Same 1-or-0 encoding as checked, written as a single byte.
         */
        public byte useLiveIcon;
        public float scaleX;
        public float scaleY;

        public SavedState(Parcel parcel) {
            super(parcel);
            if (PatchProxy.applyVoidOneRefs(parcel, this, SavedState.class, "1")) {
                return;
            }
            this.text = parcel.readString();
            this.scaleX = parcel.readFloat();
            this.scaleY = parcel.readFloat();
            this.checked = parcel.readInt();
            this.num = parcel.readInt();
            this.textSize = parcel.readFloat();
            this.useLiveIcon = parcel.readByte();
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int flags) {
            if (PatchProxy.applyVoidObjectInt(SavedState.class, "2", this, parcel, flags)) {
                return;
            }
            super.writeToParcel(parcel, flags);
            parcel.writeString(this.text);
            parcel.writeFloat(this.scaleX);
            parcel.writeFloat(this.scaleY);
            parcel.writeInt(this.checked);
            parcel.writeInt(this.num);
            parcel.writeFloat(this.textSize);
            parcel.writeByte(this.useLiveIcon);
        }

        /**
         * Used when saving: it wraps the superclass state and leaves the other fields at their
         * defaults until onSaveInstanceState fills them.
         */
        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }
    }

    /**
     * Each constructor clears showNumberText and reads attributes; the radio button itself is
     * bound later, in onFinishInflate.
     */
    public IconifyRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(IconifyRadioButton.class, "1", this, context, attributeSet, defStyleAttr)) {
            return;
        }
        this.showNumberText = false;
        initialize(context, attributeSet);
    }

    /**
     * Inflates the activity ViewStub at most once, and only when the caller's field is still null.
     * After inflation a ViewStub is no longer in its parent, so getParent() returns null and later
     * calls skip it; a stub with layout resource 0 is also skipped. If an id is absent from the
     * inflated layout, its field stays null on later calls too.
     */
    private void checkActivityCompInflated(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, IconifyRadioButton.class, "12")) {
            return;
        }
        if (view == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.irb_activity_stub);
            View inflate = (viewStub == null || viewStub.getParent() == null || viewStub.getLayoutResource() == 0) ? null : viewStub.inflate();
            if (inflate != null) {
                this.mDarkBgImageButton = (KwaiImageView) inflate.findViewById(R.id.irb_activity_dark_image);
                this.mLightBgImageButton = (KwaiImageView) inflate.findViewById(R.id.irb_activity_light_image);
                this.mSelectedImageButton = (KwaiImageView) inflate.findViewById(R.id.irb_activity_selected_image);
                this.mButtonLottie = (LottieAnimationView) inflate.findViewById(R.id.irb_activity_lottie);
            }
        }
    }

    // A NaN scale falls back to 1.
    private void handleSetScaleX(View view, float scale) {
        if (PatchProxy.applyVoidObjectFloat(IconifyRadioButton.class, "38", this, view, scale)) {
            return;
        }
        if (Float.isNaN(scale)) {
            view.setScaleX(1.0f);
        } else {
            view.setScaleX(scale);
        }
    }

    /**
     * Reads the styled attributes into fields only; they are applied in onFinishInflate because
     * the radio button is not bound yet. With a null AttributeSet, as from the one-argument
     * constructor, every attribute falls back to its default of 0 or null.
     */
    private void initialize(Context context, AttributeSet attributeSet) {
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, IconifyRadioButton.class, "6")) {
            return;
        }
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.IconifyRadioButton);
        this.mMaxTextSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.IconifyRadioButton_irb_maxTextSize, 0);
        this.mMinTextSize = obtainStyledAttributes.getDimensionPixelSize(R.styleable.IconifyRadioButton_irb_minTextSize, 0);
        this.mText = obtainStyledAttributes.getText(R.styleable.IconifyRadioButton_irb_text);
        this.mTextColor = obtainStyledAttributes.getColorStateList(R.styleable.IconifyRadioButton_irb_textColor);
        obtainStyledAttributes.recycle();
        // Lets badges shifted by a translation draw outside this layout's bounds instead of being
        // cut off.
        setClipChildren(false);
    }

    /**
     * Returns true as soon as one non-null view is VISIBLE (0). Null entries are ignored, so an
     * all-null input returns false.
     */
    private boolean isAnyViewVisible(View... viewArr) {
        Object applyOneRefs = PatchProxy.applyOneRefs(viewArr, this, IconifyRadioButton.class, "25");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        for (View view : viewArr) {
            if (view != null && view.getVisibility() == 0) {
                return true;
            }
        }
        return false;
    }

    // Restores only this view's own state, not that of its children.
    @Override
    public void dispatchRestoreInstanceState(@NonNull SparseArray<Parcelable> sparseArray) {
        if (PatchProxy.applyVoidOneRefs(sparseArray, this, IconifyRadioButton.class, "35")) {
            return;
        }
        // Because only this view restores its state, the radio button's own saved state is not
        // reapplied; its check state, text and scale come from onRestoreInstanceState below.
        super.dispatchThawSelfOnly(sparseArray);
    }

    @Nullable
    public LottieAnimationView getActivityLottieView() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "11");
        if (apply != PatchProxyResult.class) {
            return (LottieAnimationView) apply;
        }
        checkActivityCompInflated(this.mButtonLottie);
        return this.mButtonLottie;
    }

    @Nullable
    public KwaiImageView getDarkBgImageButton() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "8");
        if (apply != PatchProxyResult.class) {
            return (KwaiImageView) apply;
        }
        checkActivityCompInflated(this.mDarkBgImageButton);
        return this.mDarkBgImageButton;
    }

    public ImageView getIcon() {
        return this.mIcon;
    }

    @Nullable
    public KwaiImageView getLightBgImageButton() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "9");
        if (apply != PatchProxyResult.class) {
            return (KwaiImageView) apply;
        }
        checkActivityCompInflated(this.mLightBgImageButton);
        return this.mLightBgImageButton;
    }

    public float getMaxTextSize() {
        return this.mMaxTextSize;
    }

    public float getMinTextSize() {
        return this.mMinTextSize;
    }

    public int getNumber() {
        return this.mNumber;
    }

    public RadioButton getRadioButton() {
        return this.mRadioButton;
    }

    /**
     * Reports the inner radio button's scale, not the container's, matching setScaleX, which
     * scales only the radio button.
     */
    public float getScaleX() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "21");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        return this.mRadioButton.getScaleX();
    }

    @Override
    public float getScaleY() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "20");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        return this.mRadioButton.getScaleY();
    }

    @Nullable
    public KwaiImageView getSelectedImageButton() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "10");
        if (apply != PatchProxyResult.class) {
            return (KwaiImageView) apply;
        }
        checkActivityCompInflated(this.mSelectedImageButton);
        return this.mSelectedImageButton;
    }

    public String getText() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "29");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        RadioButton radioButton = this.mRadioButton;
        // Returns an empty string, not null, when the radio button is not bound or has no text.
        return (radioButton == null || radioButton.getText() == null) ? "" : this.mRadioButton.getText().toString();
    }

    public TextPaint getTextPaint() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "28");
        if (apply != PatchProxyResult.class) {
            return (TextPaint) apply;
        }
        RadioButton radioButton = this.mRadioButton;
        if (radioButton != null) {
            return radioButton.getPaint();
        }
        return null;
    }

    public float getTextSize() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "31");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        RadioButton radioButton = this.mRadioButton;
        if (radioButton != null) {
            return radioButton.getTextSize();
        }
        return 0.0f;
    }

    /**
     * Width in pixels of the current text as measured by the radio button's paint, so it follows
     * the current text size and typeface; 0 before binding or without text.
     */
    public float getTextWidth() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "30");
        if (apply != PatchProxyResult.class) {
            return ((Number) apply).floatValue();
        }
        RadioButton radioButton = this.mRadioButton;
        if (radioButton != null && radioButton.getText() != null) {
            return this.mRadioButton.getPaint().measureText(this.mRadioButton.getText().toString());
        }
        return 0.0f;
    }

    public boolean isActivityLottieAnimating() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "14");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        LottieAnimationView lottieAnimationView = this.mButtonLottie;
        return lottieAnimationView != null && lottieAnimationView.isAnimating();
    }

    public boolean isChecked() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "27");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        return this.mRadioButton.isChecked();
    }

    /**
     * Image style means the radio button is not VISIBLE (INVISIBLE or GONE, as after showImage)
     * while at least one of the three activity images is visible. It reads the fields directly, so
     * before the stub is inflated all three are null and the result is false.
     */
    public boolean isImageStyle() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "23");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        return this.mRadioButton.getVisibility() != 0 && isAnyViewVisible(this.mDarkBgImageButton, this.mLightBgImageButton, this.mSelectedImageButton);
    }

    public boolean isRtl() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "17");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        // Direction comes from the configuration locale, not from this view's resolved layout
        // direction; 1 is the right-to-left value of TextUtilsCompat.
        return TextUtilsCompat.getLayoutDirectionFromLocale(getContext().getResources().getConfiguration().locale) == 1;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.applyVoid(this, IconifyRadioButton.class, "7")) {
            return;
        }
        super.onFinishInflate();
        // Binding happens here, after the XML children exist; the cast expects irb_radioButton to
        // be a RadioButton in the layout.
        RadioButton radioButton = (RadioButton) findViewById(R.id.irb_radioButton);
        this.mRadioButton = radioButton;
        ColorStateList colorStateList = this.mTextColor;
        if (colorStateList != null) {
            radioButton.setTextColor(colorStateList);
        }
        setText(this.mText);
        // Unit 1 is dip, so the starting size is 14 dp whatever the attributes say; setTextSize
        // later works in pixels.
        this.mRadioButton.setTextSize(1, 14.0f);
        this.mIcon = (ImageView) findViewById(R.id.irb_iconify);
        this.mTvNumber = (TextView) findViewById(R.id.irb_iconify_num);
        // Forwards the radio button's clicks with this container, not the radio button, as the
        // clicked view.
        this.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                IconifyRadioButton iconifyRadioButton = IconifyRadioButton.this;
                View.OnClickListener onClickListener = iconifyRadioButton.mOnClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(iconifyRadioButton);
                }
            }
        });
        this.mRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (PatchProxy.applyVoidObjectBoolean(getClass(), "1", this, compoundButton, checked)) {
                    return;
                }
                // Only a newly checked button notifies the group, and it passes this container's
                // id rather than the radio button's; unchecking is left to the group.
                if (IconifyRadioButton.this.getParent() instanceof IconifyRadioGroup) {
                    if (checked) {
                        ((IconifyRadioGroup) IconifyRadioButton.this.getParent()).check(IconifyRadioButton.this.getId());
                    }

                }

            }

        });
        // Registered on the superclass directly because this class's setOnClickListener only
        // stores the listener; container clicks also go to mOnClickListener.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                View.OnClickListener onClickListener = IconifyRadioButton.this.mOnClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }

        });
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (PatchProxy.applyVoidOneRefs(parcelable, this, IconifyRadioButton.class, "37")) {
            return;
        }
        // The cast expects the SavedState built by onSaveInstanceState. If the radio button is not
        // bound, only the superclass state is restored.
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        RadioButton radioButton = this.mRadioButton;
        if (radioButton != null) {
            radioButton.setChecked(savedState.checked > 0);
            // scaleX passes through handleSetScaleX while scaleY is applied unchecked, so only the
            // X axis is guarded.
            handleSetScaleX(this.mRadioButton, savedState.scaleX);
            this.mRadioButton.setScaleY(savedState.scaleY);
            this.mRadioButton.setText(savedState.text);
            setUseLiveIcon(savedState.useLiveIcon > 0);
            // The count is restored with the default dot drawable. Since setNumber skips unchanged
            // values, a saved count of 0 on a fresh view, whose mNumber is already 0, leaves the
            // badge views untouched.
            setNumber(savedState.num, R.drawable.icon_dot_notify);
            // The saved size is in pixels from getTextSize and setTextSize applies pixels, so the
            // value round-trips without unit conversion.
            setTextSize(savedState.textSize);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Object apply = PatchProxy.apply(this, IconifyRadioButton.class, "36");
        if (apply != PatchProxyResult.class) {
            return (Parcelable) apply;
        }
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        RadioButton radioButton = this.mRadioButton;
        if (radioButton != null) {
            // Without a bound radio button, the state holds only the superclass state and default
            // fields of 0 or null.
            savedState.checked = radioButton.isChecked() ? 1 : 0;
            savedState.scaleX = this.mRadioButton.getScaleX();
            savedState.scaleY = this.mRadioButton.getScaleY();
            savedState.text = this.mRadioButton.getText() != null ? this.mRadioButton.getText().toString() : "";
            savedState.num = this.mNumber;
            savedState.textSize = this.mRadioButton.getTextSize();
            savedState.useLiveIcon = this.mUseLiveIcon ? (byte) 1 : (byte) 0;
        }
        return savedState;
    }

    public void setChecked(boolean checked) {
        if (PatchProxy.applyVoidBoolean(IconifyRadioButton.class, "26", this, checked)) {
            return;
        }
        this.mRadioButton.setChecked(checked);
    }

    /**
     * Returns false when any of the three activity image fields is null, which includes before the
     * activity stub is inflated; otherwise it returns isImageStyle().
     */
    public boolean setImageButtonAlpha(boolean dark, float alpha, float selectedAlpha) {
        Object applyThreeRefs;
        if (PatchProxy.isSupport(IconifyRadioButton.class) && (applyThreeRefs = PatchProxy.applyThreeRefs(Boolean.valueOf(dark), Float.valueOf(alpha), Float.valueOf(selectedAlpha), this, IconifyRadioButton.class, "24")) != PatchProxyResult.class) {
            return ((Boolean) applyThreeRefs).booleanValue();
        }
        if (this.mDarkBgImageButton == null || this.mLightBgImageButton == null || this.mSelectedImageButton == null) {
            return false;
        }
        return isImageStyle();
    }

    public void setNumber(int number, int drawableRes) {
        if (PatchProxy.applyVoidIntInt(IconifyRadioButton.class, "15", this, number, drawableRes)) {
            return;
        }
        // Resolves the resource through CommonUtil.drawable and delegates to the Drawable
        // overload.
        setNumber(number, CommonUtil.drawable(drawableRes));
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Does not call the superclass, so the container's click wiring from onFinishInflate stays
        // in place.
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        if (PatchProxy.applyVoidOneRefs(onTouchListener, this, IconifyRadioButton.class, "32")) {
            return;
        }
        // The same listener goes on both the radio button and the container, so touches on either
        // reach it; the radio button must already be bound.
        this.mRadioButton.setOnTouchListener(onTouchListener);
        super.setOnTouchListener(onTouchListener);
    }

    public void setScaleX(float scaleX) {
        if (PatchProxy.applyVoidFloat(IconifyRadioButton.class, "19", this, scaleX)) {
            return;
        }
        handleSetScaleX(this.mRadioButton, scaleX);
    }

    public void setScaleY(float scaleY) {
        if (PatchProxy.applyVoidFloat(IconifyRadioButton.class, "18", this, scaleY)) {
            return;
        }
        this.mRadioButton.setScaleY(scaleY);
    }

    public void setSelectTextBold(boolean selectBold) {
        this.mSelectBold = selectBold;
    }

    @Override
    public void setSelected(boolean selected) {
        if (PatchProxy.applyVoidBoolean(IconifyRadioButton.class, "5", this, selected)) {
            return;
        }
        // Whatever the selected value, a running activity animation is cancelled and the Lottie
        // view is hidden as GONE (8).
        super.setSelected(selected);
        LottieAnimationView lottieAnimationView = this.mButtonLottie;
        if (lottieAnimationView != null) {
            if (lottieAnimationView.isAnimating()) {
                this.mButtonLottie.cancelAnimation();
            }
            this.mButtonLottie.setVisibility(8);
        }
    }

    public void setText(CharSequence charSequence) {
        if (PatchProxy.applyVoidOneRefs(charSequence, this, IconifyRadioButton.class, "4")) {
            return;
        }
        this.mRadioButton.setText(charSequence);
    }

    public void setTextAppearance(int resId) {
        if (PatchProxy.applyVoidInt(IconifyRadioButton.class, "34", this, resId)) {
            return;
        }
        RadioButton radioButton = this.mRadioButton;
        if (radioButton != null) {
            // Uses the Context overload of setTextAppearance and does nothing before binding.
            radioButton.setTextAppearance(getContext(), resId);
        }
    }

    public void setTextColor(int color) {
        if (PatchProxy.applyVoidInt(IconifyRadioButton.class, "22", this, color)) {
            return;
        }
        this.mRadioButton.setTextColor(color);
    }

    public void setTextSize(float size) {
        if (PatchProxy.applyVoidFloat(IconifyRadioButton.class, "33", this, size)) {
            return;
        }
        RadioButton radioButton = this.mRadioButton;
        if (radioButton != null) {
            // Unit 0 is pixels, so passing 42 sets 42 px, unlike the 14 dp applied in
            // onFinishInflate.
            radioButton.setTextSize(0, size);
        }
    }

    public void setUseLiveIcon(boolean useLiveIcon) {
        this.mUseLiveIcon = useLiveIcon;
    }

    public void showImage(@Nullable KwaiImageView kwaiImageView) {
        if (PatchProxy.applyVoidOneRefs(kwaiImageView, this, IconifyRadioButton.class, "13")) {
            return;
        }
        // VISIBLE (0) for the given image and INVISIBLE (4) for the radio button, so the text
        // keeps its layout space. Afterwards isImageStyle is true if the image is one of the three
        // activity images.
        ViewUtil.setViewsVisibility(0, kwaiImageView);
        ViewUtil.setViewsVisibility(4, this.mRadioButton);
    }

    public IconifyRadioButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, IconifyRadioButton.class, "2")) {
            return;
        }
        this.showNumberText = false;
        initialize(context, attributeSet);
    }

    public IconifyRadioButton(Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, IconifyRadioButton.class, "3")) {
            return;
        }
        this.showNumberText = false;
        initialize(context, null);
    }

    /**
     * Skips when the count is unchanged. For 0, the dot becomes INVISIBLE and the count text GONE.
     * For any other value, negatives included, the count text is shown when showNumberText is set
     * and the view exists; otherwise the dot is shown with the given drawable as background.
     * Example: number 3, showNumberText false, left-to-right locale: mIcon moves TRANSLATION_X to
     * the right, becomes VISIBLE, and the count text is GONE.
     */
    public void setNumber(int number, Drawable drawable) {
        if (PatchProxy.applyVoidIntObject(IconifyRadioButton.class, "16", this, number, drawable)) {
            return;
        }
        if (this.mNumber == number) {
            return;
        }
        // Stored before the view checks, so the count updates even when mIcon is null and no view
        // changes.
        this.mNumber = number;
        if (this.mIcon != null) {
            if (number == 0) {
                this.mIcon.setVisibility(4);
                TextView textView = this.mTvNumber;
                if (textView != null) {
                    textView.setVisibility(8);
                    return;
                }
                return;
            }
            if (this.showNumberText && this.mTvNumber != null) {
                if (isRtl()) {
                    // A negative offset moves the count left for right-to-left locales, mirroring
                    // the rightward offset used otherwise.
                    this.mTvNumber.setTranslationX(-TRANSLATION_X_NUM);
                } else {
                    this.mTvNumber.setTranslationX(TRANSLATION_X_NUM);
                }
                this.mTvNumber.setText(String.valueOf(this.mNumber));
                this.mTvNumber.setVisibility(0);
                // GONE rather than INVISIBLE, so the dot takes no layout space while the count
                // shows.
                this.mIcon.setVisibility(8);
                return;
            }
            if (isRtl()) {
                this.mIcon.setTranslationX(-TRANSLATION_X);
            } else {
                this.mIcon.setTranslationX(TRANSLATION_X);
            }
            this.mIcon.setVisibility(0);
            this.mIcon.setBackground(drawable);
            TextView textView2 = this.mTvNumber;
            if (textView2 != null) {
                textView2.setVisibility(8);
            }

        }

    }

}
