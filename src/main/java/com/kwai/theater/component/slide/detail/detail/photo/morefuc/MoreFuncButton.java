/*
 * Icon-over-label button used for each entry in the more-functions panel. It inflates its child
 * layout at construction, choosing the new-style or the old layout from the theme, and then offers
 * setters for the icon and the text.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.framework.core.wrapper.ContextUtils;

public class MoreFuncButton extends LinearLayout {
    public ImageView icon;
    public TextView label;

    public MoreFuncButton(Context context) {
        this(context, null);
    }

    /**
     * Must run before either setter, because both setters dereference the fields it assigns; the
     * two-argument constructor calls it after clearing them.
     */
    public final void initViews() {
        ContextUtils.inflate(getContext(), ThemeUtils.isNewStyle() ? SlideDetailLayouts.moreFuncButtonNew : SlideDetailLayouts.moreFuncButton, this, true);
        this.icon = (ImageView) findViewById(SlideDetailResourceIds.moreFuncButtonIcon);
        this.label = (TextView) findViewById(SlideDetailResourceIds.moreFuncButtonText);
    }

    public void setButtonImageResource(int resId) {
        this.icon.setImageResource(resId);
    }

    public void setButtonText(String text) {
        this.label.setText(text);
    }

    /**
     * The one-argument constructor also lands here, with null attributes.
     */
    public MoreFuncButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.icon = null;
        this.label = null;
        initViews();
    }
}
