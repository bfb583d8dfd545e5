/*
 * A LinearLayout that inflates a fixed icon-and-label layout into itself and offers setters for
 * the icon drawable and the label text. Both constructors end in initView, which fills the two
 * child references, so the setters work as soon as construction returns.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;

public class PanelFuncButton extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;

    private void initView() {
        if (PatchProxy.applyVoid(this, PanelFuncButton.class, "2")) {
            return;
        }
        // Attaching to this view as root makes it the parent of the inflated children, so the
        // findViewById calls below search this view's own subtree.
        WrapperUtils.inflate(getContext(), R.layout.ksad_content_alliance_func_button,
                this, true);
        mImageView = (ImageView) findViewById(R.id.ksad_photo_func_button_image);
        mTextView = (TextView) findViewById(R.id.ksad_photo_func_button_text);
    }

    public PanelFuncButton(Context context) {
        // Delegates with null attributes, so code-built and XML-inflated instances run the same
        // setup.
        this(context, null);
    }

    public void setButtonImageDrawable(Drawable drawable) {
        if (PatchProxy.applyVoidOneRefs(drawable, this, PanelFuncButton.class, "3")) {
            return;
        }
        mImageView.setImageDrawable(drawable);
    }

    public void setButtonText(String text) {
        if (PatchProxy.applyVoidOneRefs(text, this, PanelFuncButton.class, "4")) {
            return;
        }
        mTextView.setText(text);
    }

    public PanelFuncButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If PatchProxy takes the call, initView is skipped and both child references stay null.
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, PanelFuncButton.class, "1")) {
            return;
        }
        mImageView = null;
        mTextView = null;
        initView();
    }
}
