/*
 * Tab delegate that also keeps a key made by joining the fragment class name with a
 * caller-supplied suffix; its fragment created and reused hooks do nothing.
 */
package com.kwai.theater.api.component.krn.multitab.tabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;

public class KrnMultiTabFragmentDelegate<T extends Fragment> extends FragmentDelegate<T> {

    private String mKey;

    public KrnMultiTabFragmentDelegate(PagerSlidingTabStrip.Tab tab, Class<T> mClazz, Bundle mParameters,
                                       String key) {
        super(tab, mClazz, mParameters);
        // No separator is added, e.g. class a.B with key "1" gives "a.B1".
        mKey = mClazz.getName() + key;
    }

    @Override
    public void onFragmentCreated(int position, T fragment) {
    }

    public void onFragmentReused(int position, T fragment) {
    }

    public String getKey() {
        return mKey;
    }
}
