package com.kwai.theater.component.api;

import com.kwai.theater.framework.core.components.Component;

/**
 * Component interface for opening a drama to watch from a page (GotoWatchTubeHandler), with the
 * source that asked for it when the page names one.
 */
public interface LoginApi extends Component {
    void watchTube(String tubeId);

    void watchTubeWithSource(String tubeId, String source);
}
