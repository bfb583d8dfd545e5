package com.kwai.theater.component.base.core.listener;

/**
 * A {@link TubeHomeUpdateListener} that takes the request as one route: the home tab's name first,
 * then the page inside it ({@code updateHomeSelectedTab("CHASE", "CHASE_NOVEL")}), so a page reads
 * as many levels of the route as it knows.
 */
public abstract class TubeHomeUpdateAdapter implements TubeHomeUpdateListener {

    @Override
    public void updateHomeSelectedTab(String tabName, String subTabName) {
        updateHomeSelectedTab(new String[]{tabName, subTabName});
    }

    public abstract void updateHomeSelectedTab(String... tabInfo);
}
