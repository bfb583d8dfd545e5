package com.kwai.android.register.core.click;

import android.content.Context;
import android.content.Intent;

import com.kwai.android.common.bean.PushData;
import com.kwai.android.common.intercept.Chain;
import com.kwai.android.common.intercept.Interceptor;

import java.util.List;

/**
 * The chain a tapped push notification goes through: each click interceptor may rewrite the intent
 * that opens it; after the last one the intent is started.
 */
public class ClickChain implements Chain {
  private final Context mContext;
  private final PushData mPushData;
  private final List<Interceptor<ClickChain>> mInterceptors;
  private int mIndex;
  private Intent mIntent;

  public ClickChain(Context context, PushData pushData, Intent intent,
      List<Interceptor<ClickChain>> interceptors) {
    mContext = context;
    mPushData = pushData;
    mIntent = intent;
    mInterceptors = interceptors;
  }

  public Context getContext() {
    return mContext;
  }

  public PushData getPushData() {
    return mPushData;
  }

  public Intent getIntent() {
    return mIntent;
  }

  public void setIntent(Intent intent) {
    mIntent = intent;
  }

  @Override
  public void proceed() {
    if (mIndex < mInterceptors.size()) {
      mInterceptors.get(mIndex++).intercept(this);
      return;
    }
    if (mIntent != null) {
      Intent intent = new Intent(mIntent);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      mContext.startActivity(intent);
    }
  }
}
