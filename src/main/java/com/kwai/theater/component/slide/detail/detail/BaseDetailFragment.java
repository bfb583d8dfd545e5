/*
 * A base fragment for one page of a swiping detail pager. It passes Android lifecycle calls and
 * its own page-visibility events on to listener lists held by its model. onCreateView records the
 * pager when the container is a SlidePlayViewPager. onViewCreated then compares the page index
 * from the arguments with the pager's real position, and on a match it fires entered and then
 * shown. The four dispatch methods keep the entered and shown flags so each event fires once per
 * change, and onDestroyView fires exited and hidden before the view is torn down.
 */
package com.kwai.theater.component.slide.detail.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.listener.DetailFragmentListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;

import java.util.List;

public abstract class BaseDetailFragment extends BaseMvpFragment<DetailPageModel>
        implements PageListener {
    /**
     * Set and cleared only by the dispatch methods, which use these flags to drop a repeated
     * entered or shown call and any exited or hidden call without a matching earlier one.
     */
    public boolean entered;
    public boolean shown;
    /**
     * True from onViewCreated until onDestroyView clears it first thing; read through
     * isViewCreated.
     */
    public boolean viewCreated;

    /**
     * Assigned only when onCreateView gets a SlidePlayViewPager container; while it is null,
     * checkCurrentPage dispatches nothing.
     */
    @Nullable
    public SlidePlayViewPager viewPager;

    @NonNull
    public HomePageHelper homeModel = new HomePageHelper();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are told after the superclass has handled the call; a null model or a null
        // list is skipped without error, and the same pattern is used by each lifecycle method
        // below.
        if (model != null) {
            List<DetailFragmentListener> list = model.lifecycleListeners;
            if (list != null) {
                for (DetailFragmentListener v : list) {
                    v.onActivityCreated();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (model != null) {
            List<DetailFragmentListener> list = model.lifecycleListeners;
            if (list != null) {
                for (DetailFragmentListener v : list) {
                    v.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (container instanceof SlidePlayViewPager) {
            this.viewPager = (SlidePlayViewPager) container;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            List<DetailFragmentListener> list = model.lifecycleListeners;
            if (list != null) {
                for (DetailFragmentListener v : list) {
                    v.onDestroy();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The order matters: exited and hidden go out while the model and its listeners still
        // exist, then lifecycle listeners are told, and only then does the superclass unbind the
        // presenter and release the model.
        viewCreated = false;
        dispatchExited();
        dispatchHidden();
        if (model != null) {
            List<DetailFragmentListener> list = model.lifecycleListeners;
            if (list != null) {
                for (DetailFragmentListener v : list) {
                    v.onDestroyView();
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (model != null) {
            List<DetailFragmentListener> list = model.lifecycleListeners;
            if (list != null) {
                for (DetailFragmentListener v : list) {
                    v.onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (model != null) {
            List<DetailFragmentListener> list = model.lifecycleListeners;
            if (list != null) {
                for (DetailFragmentListener v : list) {
                    v.onResume();
                }
            }
        }
    }

    public void setHomeModel(HomePageHelper model) {
        homeModel = model;
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        checkCurrentPage();
    }

    /**
     * Example: if the arguments hold index 3 and the pager's real position is 3, entered and then
     * shown are fired; at position 4 nothing happens. Without arguments the index stays -1.
     */
    public final void checkCurrentPage() {
        int index = -1;
        //查询当前的Index属于哪一页
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a fragment whose arguments lack
            // the key is treated as page 0.
            index = bundle.getInt("KEY_INDEX_IN_VIEW_PAGER");
        }
        if (viewPager == null) {
            return;
        }
        // Calling this again while still current changes nothing, because the dispatch flags block
        // a second entered or shown.
        if (index == viewPager.getRealPosition()) {
            dispatchEntered();
            dispatchShown();
        }
    }

    /**
     * Fires onEntered only when entered goes from false to true, so two calls with no exit between
     * them notify once.
     */
    public final void dispatchEntered() {
        if (!canDispatch()) {
            return;
        }
        if (entered) {
            return;
        }
        entered = true;
        onEntered();
    }

    public final void dispatchShown() {
        if (!canDispatch()) {
            return;
        }
        if (shown) {
            return;
        }
        shown = true;
        onShown();
    }

    /**
     * Acts only if entered is set, so exiting a page that was never entered does nothing.
     */
    public final void dispatchExited() {
        if (!canDispatch()) {
            return;
        }
        if (!entered) {
            return;
        }
        entered = false;
        onExited();
    }

    public final void dispatchHidden() {
        if (!canDispatch()) {
            return;
        }
        if (!shown) {
            return;
        }
        shown = false;
        onHidden();
    }

    /**
     * Each page event fans out to model.pageListeners in list order.
     */
    @Override
    public void onEntered() {
        if (model != null) {
            List<PageListener> list = model.pageListeners;
            if (list != null) {
                for (PageListener v : list) {
                    v.onEntered();
                }
            }
        }
    }

    @Override
    public void onShown() {
        if (model != null) {
            List<PageListener> list = model.pageListeners;
            if (list != null) {
                for (PageListener v : list) {
                    v.onShown();
                }
            }
        }
    }

    @Override
    public void onHidden() {
        if (model != null) {
            List<PageListener> list = model.pageListeners;
            if (list != null) {
                for (PageListener v : list) {
                    v.onHidden();
                }
            }
        }
    }

    @Override
    public void onExited() {
        if (model != null) {
            List<PageListener> list = model.pageListeners;
            if (list != null) {
                for (PageListener v : list) {
                    v.onExited();
                }
            }
        }
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Returning false blocks all four dispatch methods, including the exited and hidden calls from
     * onDestroyView, so the flags keep their last values.
     */
    public boolean canDispatch() {
        return true;
    }
}
