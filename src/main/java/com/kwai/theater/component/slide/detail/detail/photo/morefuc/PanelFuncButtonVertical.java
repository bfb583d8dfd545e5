/*
 * A LinearLayout that inflates one of two share-button layouts into itself and offers setters for
 * the icon resource and the label text. mIsHorizontal picks the layout, so it has to be set before
 * initView runs. Only the boolean constructor sets it; the other constructors leave it false and
 * always get the non-horizontal layout.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

public class PanelFuncButtonVertical extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;
    private boolean mIsHorizontal;

    private void initView() {
        if (PatchProxy.applyVoid(this, PanelFuncButtonVertical.class, "2")) {
            return;
        }
        // The layout choice rests only on mIsHorizontal at this moment; changing the field later
        // does not re-inflate.
        WrapperUtils.inflate(getContext(), mIsHorizontal ?
                        R.layout.slide_detail_more_func_share_button_hor : R.layout.slide_detail_more_func_share_button,
                this, true);
        // Both layouts have to provide these two ids, since the lookups are the same whichever
        // layout was chosen.
        mImageView = (ImageView) findViewById(R.id.ksad_photo_func_button_image);
        mTextView = (TextView) findViewById(R.id.ksad_photo_func_button_text);
    }

    public PanelFuncButtonVertical(Context context) {
        // Delegates with null attributes, which leaves mIsHorizontal false.
        this(context, null);
    }

    /**
     * Takes a drawable resource id, unlike PanelFuncButton, which takes a Drawable.
     */
    public void setButtonImageResource(int drawable) {
        if (PatchProxy.applyVoidInt(PanelFuncButtonVertical.class, "3", this, drawable)) {
            return;
        }
        mImageView.setImageResource(drawable);
    }

    public void setButtonText(String text) {
        if (PatchProxy.applyVoidOneRefs(text, this, PanelFuncButtonVertical.class, "4")) {
            return;
        }

        mTextView.setText(text);
    }

    public PanelFuncButtonVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, PanelFuncButtonVertical.class, "1")) {
            return;
        }
        mImageView = null;
        mTextView = null;
        initView();
    }

    /**
     * The flag is stored before initView, because initView reads it to choose the layout. This
     * constructor has no PatchProxy check, so setup always runs.
     */
    public PanelFuncButtonVertical(Context context, boolean hor) {
        super(context, null);
        mImageView = null;
        mTextView = null;
        mIsHorizontal = hor;
        initView();
    }
}
