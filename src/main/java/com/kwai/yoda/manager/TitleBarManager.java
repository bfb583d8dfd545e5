/*
 * Builds and styles the title bar views found by id under a root view. It creates text, URL image
 * or built-in icon buttons from ButtonParams, adds or removes them on the title bar, and sets the
 * centre title. Clicks on buttons that have a role run TitleButtonHandler and then post a
 * "top-bar-button-click" event with a JSON summary to the web view. Page styles go through
 * applyPageStyle, which shows or hides the whole root view by position and recolours the bar and
 * its bottom border. It then hands the same style to PageStyleHelper.
 */
package com.kwai.yoda.manager;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwai.yoda.PageStyleHelper;
import com.kwai.yoda.TitleButtonHandler;
import com.kwai.yoda.ViewIds;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.YodaEventManager;
import com.kwai.yoda.interfaces.TitleBarController;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModelInternal;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.model.TitleButtonClickParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.ExceptionHelper;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.kwai.yoda.util.YodaLogger;
import com.kwai.yoda.view.TitleBarView;
import com.kwai.yoda.view.YodaWebTitleBar;

import java.util.Locale;

/**
 * 标题处理者 持有对标题相关View的引用，对标题进添加、删除、样式修改等操作。开放可供外部定制的方法。
 */
public class TitleBarManager implements TitleBarController {

  public TitleBarView titleBar;
  public View rootView;
  public View borderView;
  public YodaBaseWebView webView;
  public final SwipeRefreshLayout refreshLayout;

  /**
   * 移除一个 Button。
   */
  @Override
  public void removeButton(ButtonParams buttonParams) {
    // The view is located by its position id, so removal targets whatever view currently holds
    // that position.
    titleBar.removeButton(titleBar.findViewById(buttonParams.mButtonId.mPositionId));
  }

  /**
   * 添加一个 Button。
   */
  @Override
  public void addButton(ButtonParams buttonParams) {
    // Runtime failures go to ExceptionHelper, while checked exceptions are only logged. Either way
    // no listener is bound and nothing propagates to the caller.
    try {
      View view = createButtonView(buttonParams);
      titleBar.addButton(buttonParams.mButtonId, view);
      bindClickListener(view, buttonParams);
    } catch (RuntimeException e) {
      ExceptionHelper.handle(e);
    } catch (Exception e) {
      YodaLogger.d(TitleBarManager.class.getSimpleName(), e.getMessage());
    }
  }

  /**
   * 获取标题栏 View 对象。
   */
  @Override
  public View getRootView() {
    return rootView;
  }

  /**
   * 设置页面标题。
   */
  @Override
  public void setCenterTitle(ButtonParams buttonParams) {
    // Logs and returns when there is no title bar.
    if (titleBar == null) {
      YodaLogger.d(getClass().getSimpleName(), "titlebar is NULL.");
      return;
    }
    // The centre title is looked up by its position id. When it is absent, a new view is built,
    // styled, given that id and installed, so later calls restyle the same view instead of adding
    // another.
    TextView titleView = titleBar
        .findViewById(ButtonParams.PositionId.CENTER.mPositionId);
    if (titleView == null) {
      titleView = createTitleBarBuilder(titleBar.getContext()).buildTitleView();
      applyTextStyle(titleView, buttonParams);
      titleView.setId(ButtonParams.PositionId.CENTER.mPositionId);
      titleBar.setPageTitle(titleView);
    } else {
      applyTextStyle(titleView, buttonParams);
    }
  }

  /**
   * 应用 PageStyle 到「标题栏」部分。
   */
  @Override
  public void applyPageStyle(PageStyleParams pageStyle) {
    // applyPosition does nothing here, so the effective order is the bar styling first and
    // PageStyleHelper with the same params afterwards.
    applyPosition(pageStyle.mPosition);
    applyStyle(pageStyle);
    PageStyleHelper.apply(webView, pageStyle);
  }

  /**
   * 通过 ButtonParams 创建一个 View。
   */
  public View createButtonView(ButtonParams buttonParams) throws Exception {
    switch (buttonParams.mViewType) {
      case "textView": {
        YodaWebTitleBar.Builder builder = createTitleBarBuilder(
            titleBar.getContext()).setText(buttonParams.mText);
        try {
          // Color.parseColor throws IllegalArgumentException on an unrecognised colour; the error
          // is reported and the button is built without a text colour.
          builder.setTextColor(Color.parseColor(buttonParams.mTextColor));
        } catch (IllegalArgumentException e) {
          ExceptionHelper.handle(e);
          YodaLogger.d(TitleBarManager.class.getSimpleName(), e.getMessage());
        }
        return builder.buildTextView();
      }
      case "imageView": {
        // An http or https image is loaded by URL, and the same URL is used for the selected
        // state, so selecting the button shows the same picture.
        if (isHttpScheme(Uri.parse(buttonParams.mImage).getScheme())) {
          return createTitleBarBuilder(
              titleBar.getContext()).setImageUrl(buttonParams.mImage)
              .setSelectedImageUrl(buttonParams.mImage).buildImageUrlView();
        } else {
          YodaWebTitleBar.Builder builder = createTitleBarBuilder(
              titleBar.getContext());
          try {
            // Any other value is taken as the name of a built-in icon, upper-cased with Locale.US
            // so casing does not depend on the device locale, e.g. "back" looks up BACK. A name
            // with no matching constant makes valueOf throw, and the icon view is then built with
            // no icon resource.
            builder.setIconRes(ButtonParams.Icon.valueOf(
                buttonParams.mImage.toUpperCase(Locale.US)).mIconId);
          } catch (IllegalArgumentException e) {
            ExceptionHelper.handle(e);
            YodaLogger.d(TitleBarManager.class.getSimpleName(), e.getMessage());
          }
          return builder.buildIconView();
        }
      }
    }
    // Any other view type yields null, and bindClickListener returns early for a null view.
    return null;
  }

  public TitleBarManager(View rootView, YodaBaseWebView webView) {
    this.rootView = rootView;
    titleBar = rootView.findViewById(ViewIds.TITLE_BAR);
    borderView = rootView.findViewById(ViewIds.TITLE_BAR_BORDER);
    // The refresh layout is looked up under the web view's root view, not under the rootView
    // passed in, while the title bar and border are found under rootView.
    refreshLayout = (SwipeRefreshLayout) webView.getRootView()
        .findViewById(ViewIds.REFRESH_LAYOUT);
    this.webView = webView;
  }

  public YodaWebTitleBar.Builder createTitleBarBuilder(Context context) {
    // Every button, icon and title view in this class is built through this method.
    return new YodaWebTitleBar.Builder(context);
  }

  public final void bindClickListener(final View view, final ButtonParams buttonParams) {
    if (null == view) {
      return;
    }
    // A button without a role gets no click handling, and any earlier listener is cleared.
    if (TextUtils.isEmpty(buttonParams.mRole)) {
      view.setOnClickListener(null);
    } else {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          clickedView.setSelected(!clickedView.isSelected());
          TitleButtonHandler.handleClick(webView, buttonParams);
          TitleButtonClickParams baseResultParams = new TitleButtonClickParams();
          baseResultParams.mId = buttonParams.mButtonId.mValue;
          baseResultParams.mViewType = buttonParams.mViewType;
          baseResultParams.mRole = buttonParams.mRole;
          // The event reports the page action as its behaviour, or "none" when it is empty; e.g. a
          // button with role set and no page action sends behavior "none".
          baseResultParams.mBehavior = com.kwai.middleware.azeroth.utils.TextUtils
              .defaultIfEmpty(buttonParams.mPageAction, "none");
          YodaEventManager.getInstance().dispatchEvent(webView, "top-bar-button-click",
              GsonHelper.toJson(baseResultParams));
        }
      });
    }
  }

  /**
   * 应用 PageStyle 到「标题栏」部分。
   */
  public void applyStyle(PageStyleParams pageStyle) {
    // 设置显示状态
    setVisibilityFromPosition(pageStyle.mPosition);
    // 设置标题栏颜色
    applyBackgroundColor(pageStyle.mBackgroundColor);
    // 设置标题栏底部分界线颜色
    applyBorderColor(pageStyle.mBorderBottomColor);
  }

  public final void applyBackgroundColor(String pageStyle) {
    // An empty value leaves the bar's colour unchanged; "default" uses
    // LaunchModelInternal.DEFAULT_BG_COLOR.
    if (com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(pageStyle)) {
      return;
    }
    if (com.kwai.middleware.azeroth.utils.TextUtils
        .equals(pageStyle, "default")) {
      titleBar.setBackgroundColor(Color.parseColor(LaunchModelInternal.DEFAULT_BG_COLOR));
    } else {
      // Values other than "default" are applied only when they are valid colours.
      if (ColorUtil.isValidColor(pageStyle)) {
        titleBar.setBackgroundColor(Color.parseColor(pageStyle));
      }
    }
  }

  public static boolean isHttpScheme(String scheme) {
    // The comparison is case-sensitive, and a null scheme, as Uri gives for a relative path,
    // yields false.
    return "https".equals(scheme) || "http".equals(scheme);
  }

  public void setVisibilityFromPosition(String pagePosition) {
    if (com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(pagePosition)) {
      return;
    }

    // "fixed" and "none" both hide the whole root view and "default" shows it; any other value
    // leaves visibility as it is.
    switch (pagePosition) {
      case "fixed":
      case "none":
        rootView.setVisibility(View.GONE);
        break;
      case "default":
        rootView.setVisibility(View.VISIBLE);
        break;
    }
  }

  public final void applyBorderColor(String borderColor) {
    if (com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(borderColor)) {
      return;
    }

    // "transparent" and "default" both hide the border. Any other value shows it, but an invalid
    // colour string keeps its previous background, so the border can become visible in an older
    // colour.
    if (com.kwai.middleware.azeroth.utils.TextUtils.equals(borderColor, "transparent")
        || com.kwai.middleware.azeroth.utils.TextUtils.equals(borderColor, "default")) {
      borderView.setVisibility(View.GONE);
    } else {
      borderView.setVisibility(View.VISIBLE);
      if (ColorUtil.isValidColor(borderColor)) {
        borderView.setBackgroundColor(Color.parseColor(borderColor));
      }
    }
  }

  public void applyPosition(String position) {
    //do nothing.
  }

  public void applyTextStyle(TextView titleView, ButtonParams buttonParams) {
    // An empty title or colour leaves the view's current value. A colour of "default" takes the
    // launch model's title colour, applied only when a launch model exists and that colour is
    // valid; otherwise the current colour stays.
    if (!com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(buttonParams.mTitle)) {
      titleView.setText(buttonParams.mTitle);
    }
    if (!com.kwai.middleware.azeroth.utils.TextUtils.isEmpty(buttonParams.mTextColor)) {
      if (com.kwai.middleware.azeroth.utils.TextUtils
          .equals(buttonParams.mTextColor, "default")) {
        if (webView.getLaunchModel() != null
            && ColorUtil.isValidColor(webView.getLaunchModel().getTitleColor())) {
          titleView.setTextColor(Color.parseColor(webView.getLaunchModel().getTitleColor()));
        }
      } else if (ColorUtil.isValidColor(buttonParams.mTextColor)) {
        titleView.setTextColor(Color.parseColor(buttonParams.mTextColor));
      }
    }
  }
}
