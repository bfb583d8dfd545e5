/*
 * Builds and restyles a web page's top bar from page-supplied parameters: the title text and
 * color, the title buttons, the bar's visibility and background, and its bottom border line. The
 * constructor finds the title bar and border line inside the given top-bar layout, and finds the
 * refresh layout through the web view's root view. Buttons are built as text or image views by
 * buildIconView and placed by the title bar under their button id. iconClickEvent then wires each
 * one so that a click toggles its selected state, notifies the page action caller and sends a
 * "top-bar-button-click" JSON event to the web view. Most methods first ask PatchProxy for a
 * result, and they return that result, or return early, when one is supplied.
 */
package com.kwai.yoda.manager;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.R;
import com.kwai.yoda.TitleBarCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.interfaces.TitleBarManager;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModelInternal;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.model.TitleButtonClickParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.DebugUtil;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.kwai.yoda.kernel.debug.YodaLogcat;
import com.kwai.yoda.view.YodaTitleBar;
import com.kwai.yoda.view.YodaWebTitleBar;

import java.util.Locale;

public class DefaultTitleBarManager implements TitleBarManager {
    /**
     * Used by networkScheme, which compares with String.equals, so only these exact lower-case
     * strings count as network schemes.
     */
    private static final String HTTP = "http";
    private static final String HTTPS = "https";

    private View mTitleLayout;
    private YodaTitleBar mTitleBar;
    private View mBorderBottomLine;
    private SwipeRefreshLayout mRefreshLayout;
    private YodaBaseWebView mWebView;

    /**
     * findViewById returns null when an id is absent from the layout; setTitle checks mTitleBar
     * for null, while the other methods use these fields directly.
     */
    public DefaultTitleBarManager(View topBarLayout, YodaBaseWebView webView) {
        if (PatchProxy.applyVoidTwoRefs(topBarLayout, webView, this, DefaultTitleBarManager.class, "2")) {
            return;
        }
        mTitleLayout = topBarLayout;
        mTitleBar = topBarLayout.findViewById(R.id.title_bar);
        mBorderBottomLine = topBarLayout.findViewById(R.id.border_bottom_line);
        mRefreshLayout = webView.getRootView().findViewById(R.id.yoda_refresh_layout);
        mWebView = webView;
    }

    /**
     * A string with no scheme, such as a plain icon name with no colon, parses to a null scheme,
     * which returns false here and sends buildIconView to the built-in icon branch.
     */
    private static boolean networkScheme(String scheme) {
        Object result = PatchProxy.applyOneRefs(scheme, null, DefaultTitleBarManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        return HTTPS.equals(scheme) || HTTP.equals(scheme);
    }

    private void setTitleBarBackground(String backgroundColor) {
        if (PatchProxy.applyVoidOneRefs(backgroundColor, this, DefaultTitleBarManager.class, "13")) {
            return;
        }

        // Null or empty leaves the current background untouched; any value other than "default"
        // that Color.parseColor cannot parse is logged and leaves the background untouched.
        if (com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(backgroundColor)) {
            return;
        }
        if (com.kwai.middleware.azeroth.utils.TextUtils.equals(backgroundColor, "default")) {
            mTitleBar.setBackgroundColor(Color.parseColor(LaunchModelInternal.DEFAULT_BG_COLOR));
        } else {
            try {
                mTitleBar.setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (IllegalArgumentException e) {
                YodaLogcat.e(DefaultTitleBarManager.class.getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * An empty value leaves the line as it is, and "transparent" or "default" hide it. Any other
     * value shows the line but recolors it only when ColorUtil.matchColorString accepts the
     * string, so an unmatched value leaves the line visible in its previous color.
     */
    private void setTitleBorderBottomLineColor(String borderColor) {
        if (PatchProxy.applyVoidOneRefs(borderColor, this, DefaultTitleBarManager.class, "14")) {
            return;
        }

        if (com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(borderColor)) {
            return;
        }

        if (com.kwai.middleware.azeroth.utils.TextUtils.equals(borderColor, "transparent")
                || com.kwai.middleware.azeroth.utils.TextUtils.equals(borderColor, "default")) {
            mBorderBottomLine.setVisibility(View.GONE);
        } else {
            mBorderBottomLine.setVisibility(View.VISIBLE);
            if (ColorUtil.matchColorString(borderColor)) {
                mBorderBottomLine.setBackgroundColor(
                        Color.parseColor(borderColor));
            }
        }
    }

    @Override
    public void addTitleButton(final ButtonParams buttonParams) {
        if (PatchProxy.applyVoidOneRefs(buttonParams, this, DefaultTitleBarManager.class, "5")) {
            return;
        }

        try {
            View icon = buildIconView(buttonParams);
            mTitleBar.addTitleButton(buttonParams.mButtonId, icon);
            iconClickEvent(icon, buttonParams);
        } catch (RuntimeException re) {
            DebugUtil.fail(re);
        } catch (Exception e) {
            YodaLogcat.e(DefaultTitleBarManager.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * mViewType selects the branch: "textView" gives a text view, "imageView" gives an image view,
     * and any other string gives null, which iconClickEvent ignores.
     */
    public View buildIconView(ButtonParams titleButtonParams) throws Exception {
        Object result = PatchProxy.applyOneRefs(titleButtonParams, this, DefaultTitleBarManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (View) result;
        }

        switch (titleButtonParams.mViewType) {
            case "textView":
                YodaWebTitleBar.Builder textViewBuilder = createBuilder(mTitleBar.getContext())
                        .setText(titleButtonParams.mText);
                // A text color that cannot be parsed is reported and logged, and the text view is
                // still built with the builder's default color.
                try {
                    textViewBuilder
                            .setTitleTextColor(Color.parseColor(titleButtonParams.mTextColor));
                } catch (IllegalArgumentException e) {
                    DebugUtil.fail(e);
                    YodaLogcat.e(DefaultTitleBarManager.class.getSimpleName(), e.getMessage());
                }
                return textViewBuilder.buildTextView();

            case "imageView":
                // An image string whose scheme is "http" or "https" is loaded as a remote image
                // for both the normal and selected states. Any other string is upper-cased and
                // looked up as a ButtonParams.Icon constant.
                if (networkScheme(Uri.parse(titleButtonParams.mImage).getScheme())) {
                    return createBuilder(mTitleBar.getContext())
                            .setImageNormalUrl(titleButtonParams.mImage)
                            .setImageSelectedUrl(titleButtonParams.mImage)
                            .buildCustomImageView();
                } else {
                    YodaWebTitleBar.Builder builder = createBuilder(mTitleBar.getContext());
                    // Locale.US keeps the upper-casing independent of the device locale. An
                    // unknown name makes valueOf throw IllegalArgumentException, and the image
                    // view is then built without a resource id.
                    try {
                        builder.setImageResourceId(
                                ButtonParams.Icon.valueOf(titleButtonParams.mImage.toUpperCase(
                                        Locale.US)
                                ).mIconId
                        );
                    } catch (IllegalArgumentException e) {
                        DebugUtil.fail(e);
                        YodaLogcat
                                .e(DefaultTitleBarManager.class.getSimpleName(), e.getMessage());
                    }
                    return builder.buildImageView();
                }
            default:
                return null;
        }
    }

    /**
     * Every view built by this manager comes from a fresh builder obtained through this method.
     */
    public YodaWebTitleBar.Builder createBuilder(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, DefaultTitleBarManager.class, "9");
        if (result != PatchProxyResult.class) {
            return (YodaWebTitleBar.Builder) result;
        }

        return new YodaWebTitleBar.Builder(context);
    }

    @Override
    public View getTitleLayout() {
        return mTitleLayout;
    }

    /**
     * A null view, from an unsupported view type, gets no listener. An empty mRole clears any
     * existing listener, so the button triggers none of the click work below.
     */
    private void iconClickEvent(View view, final ButtonParams buttonParams) {
        if (PatchProxy.applyVoidTwoRefs(view, buttonParams, this, DefaultTitleBarManager.class, "7")) {
            return;
        }

        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(buttonParams.mRole)) {
            view.setOnClickListener(null);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.applyVoidOneRefs(v, this, getClass(), "1")) {
                        return;
                    }

                    // The selected state flips on every click before the page action runs, so
                    // repeated clicks alternate between the selected and normal states.
                    v.setSelected(!v.isSelected());
                    PageActionCallerKt.titleBarClicked(mWebView, buttonParams);

                    TitleButtonClickParams focusTitleButtonClickParams = new TitleButtonClickParams();

                    // The event carries the button id's value, its view type and role, and
                    // mPageAction as the behavior, or "none" when mPageAction is empty.
                    focusTitleButtonClickParams.mId = buttonParams.mButtonId.mValue;
                    focusTitleButtonClickParams.mViewType = buttonParams.mViewType;
                    focusTitleButtonClickParams.mRole = buttonParams.mRole;
                    focusTitleButtonClickParams.mBehavior = com.kwai.middleware.azeroth.utils.TextUtils
                            .defaultIfEmpty(buttonParams.mPageAction, "none");

                    WebViewEventCommunication
                            .getInstance().dispatchEventListener(mWebView, "top-bar-button-click",
                            GsonHelper.toJson(focusTitleButtonClickParams));
                }
            });
        }

    }

    @Override
    public void removeTitleButton(ButtonParams buttonParams) {

        if (PatchProxy.applyVoidOneRefs(buttonParams, this, DefaultTitleBarManager.class, "6")) {
            return;
        }

        // The view to remove is looked up by the button's position id, not by its button id.
        mTitleBar.removeTitleButton(
                mTitleBar.findViewById(buttonParams.mButtonId.mPositionId)
        );
    }

    @Override
    public void setTitle(ButtonParams titleParams) {
        if (PatchProxy.applyVoidOneRefs(titleParams, this, DefaultTitleBarManager.class, "3")) {
            return;
        }

        // Logs and returns when there is no title bar.
        if (mTitleBar == null) {
            YodaLogcat.e(getClass().getSimpleName(), "titlebar is NULL.");
            return;
        }
        // The centre title is found by the CENTER position id. When it is missing, one is built,
        // filled, given that id and installed, so later calls find it and update it in place.
        TextView titleTextView = (TextView) mTitleBar.findViewById(
                ButtonParams.PositionId.CENTER.mPositionId);

        if (titleTextView == null) {
            titleTextView = createBuilder(mTitleBar.getContext()).buildTitleTextView();
            updateTitle(titleTextView, titleParams);
            titleTextView.setId(ButtonParams.PositionId.CENTER.mPositionId);
            mTitleBar.setPageTitle(titleTextView);
        } else {
            updateTitle(titleTextView, titleParams);
        }
    }

    @Override
    public void setTitleBar(PageStyleParams pageStyleParams) {
        if (PatchProxy.applyVoidOneRefs(pageStyleParams, this, DefaultTitleBarManager.class, "10")) {
            return;
        }

        // Each helper returns early on an empty value, so a params object changes only the fields
        // it actually sets.
        setTitleBarPosition(pageStyleParams.mPosition);
        setTitleBarBackground(pageStyleParams.mBackgroundColor);
        setTitleBorderBottomLineColor(pageStyleParams.mBorderBottomColor);
    }

    /**
     * "default" shows the whole top-bar layout, while "none" and "fixed" hide it; an empty or any
     * other value leaves its visibility unchanged.
     */
    public void setTitleBarPosition(String position) {
        if (PatchProxy.applyVoidOneRefs(position, this, DefaultTitleBarManager.class, "12")) {
            return;
        }

        if (com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(position)) {
            return;
        }
        switch (position) {
            case "default":
                mTitleLayout.setVisibility(View.VISIBLE);
                break;
            case "none":
            case "fixed":
                mTitleLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTopBarStyle(PageStyleParams pageStyleParams) {
        if (PatchProxy.applyVoidOneRefs(pageStyleParams, this, DefaultTitleBarManager.class, "11")) {
            return;
        }

        // The steps run in this order: the top-bar position, then the title bar's position,
        // background and border, then the status bar, updated with the same params through
        // TitleBarCallerKt.
        setTopBarPosition(pageStyleParams.mPosition);
        setTitleBar(pageStyleParams);
        TitleBarCallerKt.setStatusBar(mWebView, pageStyleParams);
    }

    /**
     * An empty title keeps the current text. A text color of "default" takes the launch model's
     * title color, but only when a launch model exists and ColorUtil.matchColorString accepts its
     * color. Any other color is applied only when the matcher accepts it, otherwise the current
     * color stays.
     */
    public void updateTitle(TextView textView, ButtonParams params) {
        if (PatchProxy.applyVoidTwoRefs(textView, params, this, DefaultTitleBarManager.class, "4")) {
            return;
        }

        if (!com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(params.mTitle)) {
            textView.setText(params.mTitle);
        }

        if (!com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(params.mTextColor)) {
            if (com.kwai.middleware.azeroth.utils.TextUtils.equals(params.mTextColor, "default")) {
                if (mWebView.getLaunchModel() != null
                        && ColorUtil.matchColorString(mWebView.getLaunchModel().getTitleColor())) {
                    textView.setTextColor(Color.parseColor(mWebView.getLaunchModel().getTitleColor()));
                }
            } else if (ColorUtil.matchColorString(params.mTextColor)) {
                textView.setTextColor(Color.parseColor(params.mTextColor));
            }
        }
    }

    public void setTopBarPosition(String position) {
    }
}
