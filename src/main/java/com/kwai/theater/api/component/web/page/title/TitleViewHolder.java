/*
 * Keeps references to the title bar, title text, back button and web view of a web page. bindViews
 * looks these up by WebViewIds inside the container and must run before TitleBarController touches
 * them. The web view is set later and separately through setWebView.
 */
package com.kwai.theater.api.component.web.page.title;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.theater.api.component.web.WebViewIds;
import com.kwai.theater.api.core.util.ActivityResultFragment;

public class TitleViewHolder {

    public RelativeLayout titleBar;
    public TextView titleText;
    public WebView webView;
    public ImageView backButton;

    public void bindViews(final View container, final Activity activity) {
        titleBar = (RelativeLayout) container.findViewById(WebViewIds.titleBar);
        titleText = (TextView) container.findViewById(WebViewIds.titleText);
        backButton = (ImageView) container.findViewById(WebViewIds.backButton);
        // A tap on the back button is forwarded to onSingleClick, which passes it on as the
        // activity's back press. With a null activity the tap is ignored.
        backButton.setOnClickListener(new ActivityResultFragment() {
            @Override
            public void onSingleClick(final View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
