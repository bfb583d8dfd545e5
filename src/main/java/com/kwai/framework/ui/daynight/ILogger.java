/*
 * Sink for named custom events; updateUiModeIfNessesary reports uiMode changes here.
 */
package com.kwai.framework.ui.daynight;

public interface ILogger {
    void logCustomEvent(String action, String message);
}
