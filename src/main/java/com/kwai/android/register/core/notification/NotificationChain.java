package com.kwai.android.register.core.notification;

import android.content.Context;

import com.kwai.android.common.bean.PushData;
import com.kwai.android.common.intercept.Chain;
import com.kwai.android.common.intercept.Interceptor;

import java.util.List;

/**
 * The chain an arriving push message goes through before it is shown: each process interceptor
 * sees it (e.g. to set the launcher badge); after the last one {@code onShow} shows it.
 */
public class NotificationChain implements Chain {
  private final Context mContext;
  private final PushData mPushData;
  private final List<Interceptor<NotificationChain>> mInterceptors;
  private final Runnable mOnShow;
  private int mIndex;

  public NotificationChain(Context context, PushData pushData,
      List<Interceptor<NotificationChain>> interceptors, Runnable onShow) {
    mContext = context;
    mPushData = pushData;
    mInterceptors = interceptors;
    mOnShow = onShow;
  }

  public Context getContext() {
    return mContext;
  }

  public PushData getPushData() {
    return mPushData;
  }

  @Override
  public void proceed() {
    if (mIndex < mInterceptors.size()) {
      mInterceptors.get(mIndex++).intercept(this);
    } else {
      mOnShow.run();
    }
  }
}
