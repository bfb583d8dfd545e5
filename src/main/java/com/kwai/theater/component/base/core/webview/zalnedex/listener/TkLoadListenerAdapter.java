/*
 * Base for load listeners that ignores success by default, so subclasses only have to implement
 * onTkLoadFailed.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.listener;

public abstract class TkLoadListenerAdapter implements AdTkLoadListener{
    @Override
    public void onTkLoadSuccess(String templateId, long tkFileLoadTime, long tkReaderInitTime, long tkReaderRenderTime) {

    }
}
