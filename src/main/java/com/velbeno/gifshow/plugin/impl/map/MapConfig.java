/*
 * Static holder for the map plugin's adapter; getMapAdapter falls back to a no-op default, so
 * passing null to setMapAdapter restores it.
 */
package com.velbeno.gifshow.plugin.impl.map;

public class MapConfig {
    private static MapAdapter sMapAdapter;
    private static final MapAdapter DEFAULT = new MapAdapter() {
    };


    public static MapAdapter getMapAdapter() {
        return sMapAdapter != null ? sMapAdapter : DEFAULT;
    }

    public static void setMapAdapter(MapAdapter mapAdapter) {
        sMapAdapter = mapAdapter;
    }
}
