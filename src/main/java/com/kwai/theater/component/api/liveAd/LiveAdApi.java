/*
 * Component that provides a live fragment and checks whether a given fragment is currently
 * showing.
 */
package com.kwai.theater.component.api.liveAd;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.core.components.Component;

public interface LiveAdApi extends Component {

    KSFragment getLiveFragment();

    boolean isFragmentShowing(KSFragment fragment);
}
