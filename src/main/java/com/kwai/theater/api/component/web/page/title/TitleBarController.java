/*
 * Implements Yoda's TitleBarHandler over the views held in a TitleViewHolder. setTitle applies the
 * title text and its colour. setPageStyle shows or hides the bar and recolours it, then passes the
 * same style to PageStyleHelper when the bound web view is a YodaBaseWebView. bindWebView must run
 * before setPageStyle for the web view part to apply. Until then only the title bar is styled.
 */
package com.kwai.theater.api.component.web.page.title;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.kwai.theater.api.core.util.StringUtils;
import com.kwai.yoda.PageStyleHelper;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.interfaces.TitleBarHandler;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModelInternal;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.util.ColorUtils;

public class TitleBarController implements TitleBarHandler {

    public TitleViewHolder viewHolder;

    public TitleBarController(Activity activity, TitleViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public View getTitleBar() {
        return viewHolder.titleBar;
    }

    @Override
    public void setLeftButton(ButtonParams buttonParams) {
    }

    @Override
    public void setRightButton(ButtonParams buttonParams) {
    }

    @Override
    public void setTitle(ButtonParams buttonParams) {
        // The incoming values are copied into JsPageTitleParams. The text colour is kept only if
        // ColorUtils.isValidColor accepts it, so the later Color.parseColor call gets a checked
        // string.
        JsPageTitleParams titleParams = new JsPageTitleParams();
        titleParams.mTitle = buttonParams.mTitle;

        if (ColorUtils.isValidColor(buttonParams.mTextColor)) {
            titleParams.mTitleTextColor = buttonParams.mTextColor;
        }

        if (!StringUtils.isEmpty(titleParams.mTitleTextColor)) {
            viewHolder.titleText.setTextColor(Color.parseColor(titleParams.mTitleTextColor));
        }

        // A null or empty title leaves the current text in place, and the background colour is
        // only tried inside this branch.
        if (!StringUtils.isEmpty(titleParams.mTitle)) {
            viewHolder.titleText.setText(titleParams.mTitle);

            if (!StringUtils.isEmpty(titleParams.mTitleBackgroundColor)) {
                // A colour string that does not parse is swallowed here and leaves the old
                // background.
                try {
                    viewHolder.titleBar.setBackgroundColor(Color.parseColor(titleParams.mTitleBackgroundColor));
                } catch (Throwable throwable) {
                }
            }
        }
    }

    @Override
    public void setPageStyle(PageStyleParams pageStyleParams) {
        // The native title bar is styled first, then the page inside the web view.
        applyPageStyle(pageStyleParams);
        WebView webView = viewHolder.webView;
        if (webView instanceof YodaBaseWebView) {
            PageStyleHelper.applyPageStyle((YodaBaseWebView) webView, pageStyleParams);
        }

    }

    public void applyPageStyle(PageStyleParams mPageStyleParams) {
        applyBorderBottomColor(mPageStyleParams.mBorderBottomColor);
        applyPosition(mPageStyleParams.mPosition);
        applyBackgroundColor(mPageStyleParams.mBackgroundColor);
    }

    public final void applyBorderBottomColor(@Nullable String borderBottomColor) {
    }

    public final void applyBackgroundColor(@Nullable String backgroundColor) {
        if (StringUtils.isEmpty(backgroundColor)) {
            return;
        }
        Drawable drawable = viewHolder.titleBar.getBackground();
        int bgColorInt;
        // The literal "default" maps to LaunchModelInternal.DEFAULT_BG_COLOR. Any other non-empty
        // value goes to Color.parseColor, which throws on a string it cannot parse, and nothing
        // here catches it.
        if (StringUtils.isEqual(backgroundColor, "default")) {
            bgColorInt = Color.parseColor(LaunchModelInternal.DEFAULT_BG_COLOR);
        } else {
            bgColorInt = Color.parseColor(backgroundColor);
        }
        // A GradientDrawable is recoloured in place, so its shape and corners stay. Any other
        // background is replaced by a flat colour.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(bgColorInt);
            viewHolder.titleBar.setBackground(drawable);
        } else {
            viewHolder.titleBar.setBackgroundColor(bgColorInt);
        }
    }

    public final void applyPosition(@Nullable String position) {
        if (StringUtils.isEmpty(position)) {
            return;
        }
        // "none" and "fixed" hide the bar with GONE, so it takes no space. "default" shows it
        // again, and other values change nothing.
        switch (position) {
            case "none":
            case "fixed":
                viewHolder.titleBar.setVisibility(View.GONE);
                break;
            case "default":
                viewHolder.titleBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the web view in the holder, where setPageStyle reads it.
     */
    public void bindWebView(WebView webView) {
        viewHolder.setWebView(webView);
    }
}
