package com.kwai.library.widget.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.R;

/**
 * The empty/error state of a page: a message and a retry button below it, centred; the retry
 * button tells the listener set with {@link #setRetryClickListener}.
 */
public class KwaiEmptyStateView extends LinearLayout {
  private final TextView mRetryBtn;

  public KwaiEmptyStateView(@NonNull Context context) {
    this(context, null);
  }

  public KwaiEmptyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    TextView message = new TextView(context);
    message.setText(R.string.empty_state_load_failed);
    addView(message);
    mRetryBtn = new TextView(context);
    mRetryBtn.setText(R.string.empty_state_retry);
    mRetryBtn.setGravity(Gravity.CENTER);
    addView(mRetryBtn);
  }

  public KwaiEmptyStateView setRetryClickListener(@Nullable View.OnClickListener listener) {
    mRetryBtn.setOnClickListener(listener);
    return this;
  }
}
