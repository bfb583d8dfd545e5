/*
 * A LinearLayout that inflates a logo layout with a text view and an icon, then styles both by
 * whether the view had a background when it was built. The public image-load listener can be
 * handed to an image loader. On success it only notifies the finish listener; on failure it first
 * resets the icon to the bundled drawable through updateIcon, then notifies. hasNoBackground is
 * set once in init and read later by updateIcon, so the fallback icon matches the first styling.
 */
package com.kwai.theater.component.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.assist.FailReason;
import com.kwad.sdk.core.imageloader.decode.DecodeResult;
import com.kwad.sdk.core.imageloader.listener.ImageLoadListener;
import com.kwai.theater.component.base.DrawableIds;
import com.kwai.theater.component.base.LayoutIds;
import com.kwai.theater.component.base.ResourceIds;
import com.kwai.theater.framework.core.wrapper.ContextUtils;

public class KsLogoView extends LinearLayout {
    public TextView textView;
    public ImageView icon;
    public boolean hasNoBackground;
    public LogoLoadFinishListener logoLoadFinishListener;

    public interface LogoLoadFinishListener {
        void onLogoLoaded();
    }

    public KsLogoView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public KsLogoView(Context context, @Nullable AttributeSet attributeSet, int i) {
        // The context is wrapped before super, so the inflation and resource lookups in init all
        // go through the wrapped context.
        super(ContextUtils.wrapContext(context), attributeSet, i);
        init();
    }

    public final void updateIcon() {
        // Chooses the same drawable init chose for the same background state, so a failed remote
        // load falls back to the initial look.
        Drawable drawable = getContext().getResources().getDrawable(hasNoBackground ? DrawableIds.m : DrawableIds.n);
        icon.setImageDrawable(drawable);
    }

    public ImageLoadListener imageLoadListener = new ImageLoadListener() {
        @Override
        public void onLoadingComplete(String str, View view, DecodeResult decodeResult) {
            // With no listener registered, callbacks that arrive before setLogoLoadFinishListener
            // are dropped.
            if (logoLoadFinishListener != null) {
                logoLoadFinishListener.onLogoLoaded();
            }
        }

        @Override
        public void onLoadingFailed(String str, View view, FailReason failReason) {
            updateIcon();
            if (logoLoadFinishListener != null) {
                logoLoadFinishListener.onLogoLoaded();
            }
        }
    };

    public final void init() {
        ContextUtils.inflate(getContext(), LayoutIds.v, this);
        textView = (TextView) findViewById(ResourceIds.Y);
        icon = (ImageView) findViewById(ResourceIds.X);
        // Inflating only adds children, so this still reflects any background supplied through the
        // attribute set.
        boolean z = getBackground() == null;
        hasNoBackground = z;
        if (z) {
            icon.setImageDrawable(getResources().getDrawable(DrawableIds.m));
            // Each background state gets its own icon and text colour pair.
            textView.setTextColor(-6513508);
            return;
        }
        icon.setImageDrawable(getResources().getDrawable(DrawableIds.n));
        textView.setTextColor(-1711276033);
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setLogoLoadFinishListener(LogoLoadFinishListener logoLoadFinishListener) {
        this.logoLoadFinishListener = logoLoadFinishListener;
    }
}
