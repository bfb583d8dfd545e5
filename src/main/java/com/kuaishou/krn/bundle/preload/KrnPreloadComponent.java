package com.kuaishou.krn.bundle.preload;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of a preloaded bundle: its name, the launch options it runs with (a query string,
 * "a=1&b=2"), and the JS module ids to require ahead.
 */
public class KrnPreloadComponent {

    public String name;
    public String launchOptions;
    public List<Object> moduleIds = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getLaunchOptions() {
        return launchOptions;
    }

    public List<Object> getModuleIds() {
        return moduleIds;
    }

    @Override
    public String toString() {
        return name;
    }
}
