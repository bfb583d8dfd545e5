/*
 * Shared state for one welfare page, handed to its presenters as their caller context. It holds
 * the hosting fragment, two visibility helpers, entry and progress flags, and a list of visibility
 * listeners that notifyVisibleChanged calls in insertion order. release destroys whichever helpers
 * were set.
 */
package com.kwai.theater.component.welfare.page.mvp;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.base.widget.visible.VisibilityHelper;
import com.kwai.theater.component.welfare.page.listener.OnWelfareVisibleListener;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.core.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class WelfarePageModel extends BaseModel {

    public BaseFragment item;

    public VisibleHelper pageVisibleHelper;
    public VisibilityHelper pageVisibleBinder;

    public boolean isFromHomePage;
    public boolean isFromEpisodeSlide;
    public String openSource;
    public boolean isDataReady;
    public boolean isTaskFinished;
    public boolean isInCoinBox;

    /**
     * Not synchronized; adding or removing a listener during notifyVisibleChanged makes the
     * for-each throw ConcurrentModificationException.
     */
    public List<OnWelfareVisibleListener> listeners = new ArrayList<>();
    public int ownerHashCode = 0;
    public String pageTemplateId;

    @Override
    public void release() {
        // The null checks let release run even when a helper was never assigned.
        if (pageVisibleHelper != null) {
            pageVisibleHelper.destroy();
        }
        if (pageVisibleBinder != null) {
            pageVisibleBinder.destroy();
        }
    }

    public void notifyVisibleChanged(boolean visible) {
        for (OnWelfareVisibleListener listener : listeners) {
            listener.onVisibleChanged(visible);
        }
    }
}
