/*
 * Holds what is needed to create one tab's fragment: its tab spec, the fragment class and the
 * argument bundle. All three are stored as given and read back through getters.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class TabInfo<T extends Fragment> {
    public Bundle args;
    public Class<T> clazz;
    public TabSpec spec;

    public TabInfo(TabSpec tabSpec, Class<T> clazz, Bundle args) {
        this.spec = tabSpec;
        this.clazz = clazz;
        this.args = args;
    }

    public Bundle getArgs() {
        return this.args;
    }

    public Class<T> getClazz() {
        return this.clazz;
    }

    public TabSpec getSpec() {
        return this.spec;
    }
}
