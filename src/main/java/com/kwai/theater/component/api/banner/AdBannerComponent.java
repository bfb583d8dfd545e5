/*
 * Declares a banner ad component: an ad union init step, a banner load with an optional source and
 * an optional AdResultData listener, and a hook that is handed a Presenter.
 */
package com.kwai.theater.component.api.banner;

import androidx.annotation.Nullable;

import com.kwai.theater.component.model.ad.request.AdRequestListener;
import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.model.AdResultData;

public abstract interface AdBannerComponent extends Components
{
  public abstract void initAdUnion();

  public abstract void loadAdBanner(@Nullable String source, @Nullable AdRequestListener<AdResultData> listener);

  public abstract void onBannerCreatePresenter(Presenter presenter);
}
