/*
 * Inflates a bubble layout holding an icon and a text, and styles it from XML attributes: text,
 * text color, icon resource, and one of seven background drawables chosen by an integer. Every
 * constructor calls init, which inflates the layout first and then finds the two child views that
 * the public setters write to.
 */
package com.kwai.theater.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.library.widget.R;

public class BubbleView extends RelativeLayout {
    private ImageView mBubbleImageView;
    private TextView mBubbleTextView;

    public BubbleView(Context context) {
        super(context);
        if (!PatchProxy.applyVoidOneRefs(context, this, BubbleView.class, "1")) {
            init(context, null);
        }
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.applyVoidTwoRefs(context, attrs, this, BubbleView.class, "2")) {
            init(context, attrs);
        }
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!PatchProxy.applyVoidObjectObjectInt(BubbleView.class, "3", this, context, attrs, defStyleAttr)) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (!PatchProxy.applyVoidTwoRefs(context, attrs, this, BubbleView.class, "4")) {
            inflate(context, R.layout.ksad_guide_bubble_view, this);
            this.mBubbleImageView = (ImageView) findViewById(R.id.bubble_icon);
            this.mBubbleTextView = (TextView) findViewById(R.id.bubble_text);
            // Without attributes, as with the single-argument constructor, no text, color, icon or
            // background is applied here.
            if (attrs != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
                String bubbleTextString = typedArray.getString(R.styleable.BubbleView_bubbleText);
                // The text color is applied whenever attributes are present, falling back to the
                // given default when the attribute is missing.
                int bubbleTextColor = typedArray.getColor(R.styleable.BubbleView_bubbleTextColor, -16777216);
                this.mBubbleTextView.setTextColor(bubbleTextColor);
                // A value of -1 marks a missing icon, so setBubbleImage runs, and makes the icon
                // visible, only when the attribute names a resource.
                int bubbleImageDrawable = typedArray.getResourceId(R.styleable.BubbleView_bubbleImage, -1);
                // The default is 0, so whenever attributes are present a background is set, using
                // the left bubble if none is given.
                int bubbleBackground = typedArray.getInt(R.styleable.BubbleView_bubbleBackground, 0);
                // An absent or empty string leaves the text from the inflated layout in place.
                if (!TextUtils.isEmpty(bubbleTextString)) {
                    setBubbleText(bubbleTextString);
                }
                if (bubbleImageDrawable != -1) {
                    setBubbleImage(bubbleImageDrawable);
                }
                setBubbleBackground(bubbleBackground);
                // The array is recycled only after every value has been read from it.
                typedArray.recycle();
            }
        }
    }

    private void setBubbleBackground(int bubbleBackgroundType) {
        if (!PatchProxy.applyVoidInt(BubbleView.class, "5", this, bubbleBackgroundType)) {
            // Values 0 to 6 select a drawable. Any other value leaves the current background
            // unchanged.
            switch (bubbleBackgroundType) {
                case 0:
                    setBackgroundResource(R.drawable.guide_bubble_left);
                    return;
                case 1:
                    setBackgroundResource(R.drawable.guide_bubble_right);
                    return;
                case 2:
                    setBackgroundResource(R.drawable.guide_bubble_top_left);
                    return;
                case 3:
                    setBackgroundResource(R.drawable.guide_bubble_top_right);
                    return;
                case 4:
                    setBackgroundResource(R.drawable.guide_bubble_bottom_left);
                    return;
                case 5:
                    setBackgroundResource(R.drawable.guide_bubble_bottom_right);
                    return;
                case 6:
                    setBackgroundResource(R.drawable.guide_bubble_top_left_black);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The icon is made visible whenever an image is set.
     */
    public void setBubbleImage(int imageResId) {
        if (!PatchProxy.applyVoidInt(BubbleView.class, "7", this, imageResId)) {
            this.mBubbleImageView.setImageResource(imageResId);
            this.mBubbleImageView.setVisibility(VISIBLE);
        }
    }

    public void setBubbleText(String text) {
        // Sets the text only. Unlike setBubbleImage, it does not change any view's visibility.
        if (!PatchProxy.applyVoidOneRefs(text, this, BubbleView.class, "6")) {
            this.mBubbleTextView.setText(text);
        }
    }
}
