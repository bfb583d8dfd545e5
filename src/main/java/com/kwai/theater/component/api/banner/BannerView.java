/*
 * Component contract that takes a presenter to attach and a request to refresh the banner.
 */
package com.kwai.theater.component.api.banner;

import com.kwai.theater.framework.core.components.Component;
import com.kwai.theater.framework.core.mvp.Presenter;

public interface BannerView extends Component {
    void attachPresenter(Presenter pendingPresenter);

    void refreshBanner();
}
