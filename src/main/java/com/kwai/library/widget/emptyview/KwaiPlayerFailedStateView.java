/*
 * Builds a full-size failure panel for a player from an inflated layout that holds a retry button,
 * a network-resolve button and a description text. Construction runs in a fixed order: the network
 * listener is fetched from KwaiEmptyStateInit, then the XML attributes are read into
 * mEnableBgCover and mNetworkBtn, then initView inflates the layout, finds the three TextViews and
 * applies those values. The public setters change text, listeners and visibility on those views
 * and return the view itself so calls can be chained. Each method first asks PatchProxy for a
 * replacement result; if it gives one, that result is returned and the method's own body does not
 * run.
 */
package com.kwai.library.widget.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class KwaiPlayerFailedStateView extends FrameLayout {
  /**
   * Fetched in the constructor before initView runs, because initView hands it to the network
   * button.
   */
  private View.OnClickListener mNetworkBtnClickListener;
  private TextView tvRetryBtn;
  private TextView tvNetworkBtn;
  private TextView tvFailedDesc;

  /**
   * Defaults to true when the enableBgCover attribute is absent, and is read only during
   * construction.
   */
  private boolean mEnableBgCover;
  /**
   * Null when networkResolveText is not set in XML; initView then leaves the layout's own button
   * text in place.
   */
  private CharSequence mNetworkBtn;

  public KwaiPlayerFailedStateView(@NonNull Context context) {
    this(context, null);
  }

  public KwaiPlayerFailedStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KwaiPlayerFailedStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (PatchProxy.applyVoidObjectObjectInt(KwaiPlayerFailedStateView.class, "1", this, context, attrs, defStyleAttr)) {
      return;
    }
    mNetworkBtnClickListener = KwaiEmptyStateInit.INSTANCE.getNetworkResolveClickListener();
    // Attributes must be read before initView, because initView uses mEnableBgCover and
    // mNetworkBtn.
    initAttr(context, attrs, defStyleAttr);
    initView();
  }

  private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
    if (PatchProxy.applyVoidObjectObjectInt(KwaiPlayerFailedStateView.class, "2", this, context, attrs, defStyleAttr)) {
      return;
    }
    // defStyleRes is 0, so only the XML attributes and the theme style named by defStyleAttr
    // supply values; the TypedArray is recycled right after the two reads.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KwaiPlayerFailedStateView, defStyleAttr, 0);
    mEnableBgCover = array.getBoolean(R.styleable.KwaiPlayerFailedStateView_enableBgCover, true);
    mNetworkBtn = array.getString(R.styleable.KwaiPlayerFailedStateView_networkResolveText);

    array.recycle();
  }

  private void initView() {
    if (PatchProxy.applyVoid(this, KwaiPlayerFailedStateView.class, "3")) {
      return;
    }
    // Inflating with this view as root attaches the layout's children directly to this
    // FrameLayout, so the findViewById calls below can only run after this line.
    LayoutInflater.from(getContext()).inflate(R.layout.widget_view_player_failed_status_view, this);
    // Replaces any layout params with MATCH_PARENT in both directions; a parent that later adds
    // this view with its own params overrides them.
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    tvRetryBtn = findViewById(R.id.retry_btn);
    tvNetworkBtn = findViewById(R.id.tv_network_resolve);
    tvFailedDesc = findViewById(R.id.tv_empty_desc);

    // TextUtils.isEmpty treats null and an empty string alike, so an unset attribute keeps the
    // inflated text.
    if (!TextUtils.isEmpty(mNetworkBtn)) {
      setNetworkResolveBtn(mNetworkBtn);
    }
    // With the default of true, the panel paints the widget_emptyview_player_failed_cover color
    // behind its children.
    if (mEnableBgCover) {
      setBackgroundColor(getContext().getResources().getColor(R.color.widget_emptyview_player_failed_cover));
    }

    // Applied even when the fetched listener is null, which leaves the button with no click
    // action.
    setNetworkBtnClickListener(mNetworkBtnClickListener);
  }

  /**
   * A null listener hides the retry button with GONE, so it takes no space. Any non-null listener
   * is installed and the button is shown. Setting the text alone never makes the button visible.
   */
  public KwaiPlayerFailedStateView setRetryClickListener(View.OnClickListener listener) {
    Object result = PatchProxy.applyOneRefs(listener, this, KwaiPlayerFailedStateView.class, "4");
    if (result != PatchProxyResult.class) {
      return (KwaiPlayerFailedStateView) result;
    }
    if (listener == null) {
      tvRetryBtn.setVisibility(GONE);
    } else {
      tvRetryBtn.setOnClickListener(listener);
      tvRetryBtn.setVisibility(VISIBLE);
    }
    return this;
  }

  /**
   * Only swaps the click listener; showing or hiding the network button is done separately through
   * setNetworkBtnVisibility.
   */
  public KwaiPlayerFailedStateView setNetworkBtnClickListener(View.OnClickListener listener) {
    Object result = PatchProxy.applyOneRefs(listener, this, KwaiPlayerFailedStateView.class, "5");
    if (result != PatchProxyResult.class) {
      return (KwaiPlayerFailedStateView) result;
    }
    tvNetworkBtn.setOnClickListener(listener);
    return this;
  }

  /**
   * Resolves the string resource and then goes through the CharSequence overload, so the same
   * empty-text rule applies; an unknown id throws Resources.NotFoundException.
   */
  public KwaiPlayerFailedStateView setNetworkResolveBtn(@StringRes int resId) {
    Object result = PatchProxy.applyInt(KwaiPlayerFailedStateView.class, "6", this, resId);
    if (result != PatchProxyResult.class) {
      return (KwaiPlayerFailedStateView) result;
    }
    return setNetworkResolveBtn(getResources().getString(resId));
  }

  public KwaiPlayerFailedStateView setNetworkResolveBtn(CharSequence resId) {
    Object result = PatchProxy.applyOneRefs(resId, this, KwaiPlayerFailedStateView.class, "7");
    if (result != PatchProxyResult.class) {
      return (KwaiPlayerFailedStateView) result;
    }
    // Null or empty text is ignored rather than clearing the button. setFailedDesc works
    // differently and sets whatever text it is given, including empty text.
    if (!TextUtils.isEmpty(resId)) {
      tvNetworkBtn.setText(resId);
    }
    return this;
  }

  public KwaiPlayerFailedStateView setFailedDesc(@StringRes int resId) {
    Object result = PatchProxy.applyInt(KwaiPlayerFailedStateView.class, "8", this, resId);
    if (result != PatchProxyResult.class) {
      return (KwaiPlayerFailedStateView) result;
    }
    setFailedDesc(getResources().getString(resId));
    return this;
  }

  public KwaiPlayerFailedStateView setFailedDesc(CharSequence resId) {
    Object result = PatchProxy.applyOneRefs(resId, this, KwaiPlayerFailedStateView.class, "9");
    if (result != PatchProxyResult.class) {
      return (KwaiPlayerFailedStateView) result;
    }
    tvFailedDesc.setText(resId);
    return this;
  }

  /**
   * 控制网络解决按钮的展示
   */
  public KwaiPlayerFailedStateView setNetworkBtnVisibility(int visibitity) {
    Object result = PatchProxy.applyInt(KwaiPlayerFailedStateView.class, "10", this, visibitity);
    if (result != PatchProxyResult.class) {
      return (KwaiPlayerFailedStateView) result;
    }
    // Expects View.VISIBLE, INVISIBLE or GONE, and passes the value straight to the button.
    tvNetworkBtn.setVisibility(visibitity);
    return this;
  }

  public String getRetryBtnText() {
    Object result = PatchProxy.apply(this, KwaiPlayerFailedStateView.class, "11");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Returns the text currently shown, whether it came from the layout or from setRetryBtnText;
    // styled text loses its spans in toString.
    return tvRetryBtn.getText().toString();
  }

  public KwaiPlayerFailedStateView setRetryBtnText(@StringRes int resId) {
    Object result = PatchProxy.applyInt(KwaiPlayerFailedStateView.class, "12", this, resId);
    if (result != PatchProxyResult.class) {
      return (KwaiPlayerFailedStateView) result;
    }
    return setRetryBtnText(getResources().getString(resId));
  }

  public KwaiPlayerFailedStateView setRetryBtnText(CharSequence resId) {
    Object result = PatchProxy.applyOneRefs(resId, this, KwaiPlayerFailedStateView.class, "13");
    if (result != PatchProxyResult.class) {
      return (KwaiPlayerFailedStateView) result;
    }
    tvRetryBtn.setText(resId);
    return this;
  }
}
