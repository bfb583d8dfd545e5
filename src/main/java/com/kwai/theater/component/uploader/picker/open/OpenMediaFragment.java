/*
 * Shows preview media as swipeable pages, with a "current/total" title and a close button that
 * finishes the host activity. It reads the media list and start index from its arguments and
 * builds an OpenMediaPagerAdapter, which fills the shared map with one player per instantiated
 * page. On each page change it pauses every other page's player and resumes the selected one when
 * that item's type is 2. The players are released in onDestroyView, together with the visibility
 * helper's listener and observation.
 */
package com.kwai.theater.component.uploader.picker.open;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.merchant.PreviewMediaInfo;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.uploader.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenMediaFragment extends BaseKSFragment {
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    private ViewPager viewPager;
    /**
     * Keyed by page position and shared with the adapter, which writes a player for each page it
     * instantiates. Entries stay after the adapter destroys a page, so a key can refer to a player
     * whose page is no longer attached.
     */
    public Map<Integer, DetailMediaPlayerImpl> map;
    private PageVisibleListener mListener;

    public OpenMediaFragment() {
        if (PatchProxy.applyVoid(this, OpenMediaFragment.class, "1")) {
            return;
        }
        this.map = new HashMap<>();
        // Registered with the visibility helper, but both callbacks are empty, so visibility
        // changes have no effect on playback here.
        this.mListener = new PageVisibleListener() {
            @Override
            public void onPageInvisible() {
            }

            @Override
            public void onPageVisible() {
            }
        };
    }

    @Override
    public int getLayoutResId() {
        return R.layout.open_media_layout;
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, OpenMediaFragment.class, "2")) {
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, OpenMediaFragment.class, "4")) {
            return;
        }
        super.onDestroyView();
        // The helper is only created in onViewCreated; the null check covers a view destroyed
        // before it was assigned.
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.unRegisterListener(this.mListener);
            this.mFragmentPageVisibleHelper.stopObserveViewVisible();
        }
        // Releases every player the adapter stored and skips null values.
        for (Map.Entry<Integer, DetailMediaPlayerImpl> entry : this.map.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().release();
            }
        }
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, OpenMediaFragment.class, "3")) {
            return;
        }
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // Arguments are the activity's intent extras and are not null-checked, and list.size()
        // below needs a non-null list, so the fragment must be created with both, as
        // OpenMediaBrowserActivityImpl does.
        final List list = (List) arguments.getSerializable("mediaList");
        final int pageIndex = arguments.getInt(OpenMediaBrowserActivityImpl.PAGE_INDEX);
        // Observes mContainerView through the helper, with 70 passed as its third argument;
        // observation is stopped in onDestroyView.
        FragmentPageVisibleHelper fragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, this.mContainerView, 70);
        this.mFragmentPageVisibleHelper = fragmentPageVisibleHelper;
        fragmentPageVisibleHelper.registerListener(this.mListener);
        this.mFragmentPageVisibleHelper.startObserveViewVisible();
        final TextView textView = (TextView) view.findViewById(R.id.title_text);
        // The title is 1-based: pageIndex 0 with 5 items shows "1/5".
        textView.setText((pageIndex + 1) + "/" + list.size());
        ((ImageView) view.findViewById(R.id.title_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is not null-checked, and the click finishes the whole host
                // activity, not only this fragment.
                OpenMediaFragment.this.getActivity().finish();
            }
        });
        this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The adapter gets this same map instance, so the players it creates are reachable here
        // for pause, resume and release.
        this.viewPager.setAdapter(new OpenMediaPagerAdapter(list, this.map));
        // The page-change listener is added after this call, so it does not fire for the start
        // page; the title set above covers that page.
        this.viewPager.setCurrentItem(pageIndex);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                    return;
                }
                textView.setText((position + 1) + "/" + list.size());
                // Pause every other page's player; resume the selected one if it is a video
                for (Map.Entry<Integer, DetailMediaPlayerImpl> entry : OpenMediaFragment.this.map.entrySet()) {
                    if (entry.getValue() != null) {
                        if (position != entry.getKey().intValue()) {
                            entry.getValue().pause();
                        } else if (((PreviewMediaInfo) list.get(position)).type == 2) {
                            entry.getValue().resume();
                        }
                    }
                }
            }
        });
    }
}
