/*
 * Drives a ViewPager with one fragment per tab delegate, keeping three structures in step: the
 * delegate list that supplies tabs, the fragment list that supplies pages by position, and a
 * key-to-fragment map that lets a later setFragments call reuse a fragment instead of creating it
 * again. setFragments and updateFragment hand their work to Utils.runOnUiThread, rebuild these
 * structures, then call notifyDataSetChanged so the pager asks getItemPosition which pages
 * survived. instantiateItem queues fragment adds on a shared pending transaction, which
 * finishUpdate commits. A fragment's view is placed in the pager either directly or, once it is
 * created, by a one-shot lifecycle callback.
 */
package com.kwai.theater.api.component.krn.multitab.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.multitab.tabs.FragmentDelegate;
import com.kwai.theater.api.component.krn.multitab.tabs.KrnMultiTabFragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip.Tab;
import com.velbeno.gifshow.widget.ScrollToTopUtility;
import com.velbeno.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the tab provider for PagerSlidingTabStrip and the fragment provider for
 * scroll-to-top, both reading by position from the same lists.
 */
public class KrnMultiTabFragmentAdapter extends PagerAdapter
        implements PagerSlidingTabStrip.Tab.Provider, TabFragmentLogAdapter, ScrollToTopUtility.FragmentProvider {
    private static final String TAG = "KrnMultiTabFragmentAdapter";
    private FragmentManager mFragmentManager;
    private Context mContext;
    /**
     * Delegates in tab order; getTab and getItem read this list and mFragments by the same
     * position, so index i here should match index i there.
     */
    private List<KrnMultiTabFragmentDelegate> mDelegates;

    private List<Fragment> mFragments;

    // fragments cached by delegate key, reused when the same key is set again
    private HashMap<String, Fragment> mMaps;

    /**
     * Pending transaction shared by instantiateItem, updateFragment and clearFragments; it is
     * created lazily and set back to null once finishUpdate commits it.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Page last passed to setPrimaryItem; kept so the previous page can be hidden when another
     * becomes primary, and cleared when that page is destroyed.
     */
    private Fragment mCurrentPrimaryItem = null;

    public KrnMultiTabFragmentAdapter(Context context, FragmentManager manager) {
        // Each method first offers the call to PatchProxy; when PatchProxy reports the call
        // handled, the method returns at once, or returns the patch's result, and skips the body
        // below.
        if (PatchProxy.applyVoidTwoRefs(context, manager, this, KrnMultiTabFragmentAdapter.class, "1")) {
            return;
        }
        mDelegates = new ArrayList<>();
        mFragments = new ArrayList<>();
        mMaps = new HashMap<>();

        mFragmentManager = manager;
        mContext = context;
    }

    /**
     * Lets a view that survived an earlier pager pass be re-added, since addView on a view that
     * still has a parent throws IllegalStateException.
     */
    private void detachFromParent(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, KrnMultiTabFragmentAdapter.class, "14")) {
            return;
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private String makeFragmentName(int viewId, long id) {
        if (PatchProxy.isSupport(KrnMultiTabFragmentAdapter.class)) {
            Object result = PatchProxy.applyTwoRefs(Integer.valueOf(viewId), Long.valueOf(id), this, KrnMultiTabFragmentAdapter.class, "24");
            if (result != PatchProxyResult.class) {
                return (String) result;
            }
        }
        // For container id 100 and position 2 this gives "android:switcher:100:2", a tag that
        // identifies the fragment in the FragmentManager by pager and position.
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Needed because a fragment added through the transaction has no view until the
     * FragmentManager creates it; the callback then puts that view into the pager container.
     */
    private void scheduleViewAttach(final Fragment fragment, final ViewGroup container) {
        if (PatchProxy.applyVoidTwoRefs(fragment, container, this, KrnMultiTabFragmentAdapter.class, "13")) {
            return;
        }
        // The false argument limits the callback to fragments of this manager, not their child
        // fragments.
        this.mFragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                ViewParent parent;
                if (PatchProxy.applyVoidFourRefs(fm, f, v, savedInstanceState, this, getClass(), "1")) {
                    return;
                }
                // Events for other fragments are ignored; the callback unregisters itself on the
                // first match, so it runs once per scheduled attach.
                if (f == fragment) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    parent = v.getParent();
                    // A view with no parent is added, and one under another parent is moved. One
                    // already in the container is left alone, avoiding a double add.
                    if (parent == null) {
                        container.addView(v);
                    } else if (parent != container) {
                        ((ViewGroup) parent).removeView(v);
                        container.addView(v);
                    }
                }
            }

            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // Unregisters when the fragment is detached before its view is created, so the
                // callback does not stay registered.
                if (f == fragment) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                }
            }
        }, false);
    }

    /**
     * Rebuilds both lists from delegates in order. A delegate whose key is already in mMaps gets
     * the cached fragment back, with onFragmentCreated then onFragmentReused. Otherwise a new
     * fragment is made and cached under that key. Map entries for keys absent from the new list
     * remain. Example: keys [a, b] followed by [b, c] put b's old fragment at position 0 and a new
     * c at 1, while a stays cached.
     */
    private void setFragmentsOnMainThread(List<KrnMultiTabFragmentDelegate> delegates) {
        int i = 0;
        if (PatchProxy.applyVoidOneRefs(delegates, this, KrnMultiTabFragmentAdapter.class, "5")) {
            return;
        }
        // A null list throws; an empty list clears both lists and leaves zero pages.
        if (delegates == null) {
            throw new RuntimeException("delegates should not be null for setFragments()");
        }
        this.mDelegates.clear();
        this.mFragments.clear();
        List<Fragment> fragments = new ArrayList();
        for (KrnMultiTabFragmentDelegate delegate : delegates) {
            Fragment fragment;
            // Two delegates with the same key in one list share a single fragment, because the
            // first puts it into mMaps and the second finds it there.
            if (this.mMaps.containsKey(delegate.getKey())) {
                fragment = this.mMaps.get(delegate.getKey());
                delegate.onFragmentCreated(i, fragment);
                delegate.onFragmentReused(i, fragment);
                fragments.add(fragment);
            } else {
                fragment = newInstance(delegate.getFragmentClass(), delegate.getArgs());
                delegate.onFragmentCreated(i, fragment);
                fragments.add(fragment);
                this.mMaps.put(delegate.getKey(), fragment);
            }
            i++;
        }
        // The lists are filled only after the loop. notifyDataSetChanged then makes the pager call
        // getItemPosition for each live page.
        this.mDelegates.addAll(delegates);
        this.mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @MainThread
    private void updateFragmentOnMainThread(KrnMultiTabFragmentDelegate delegate) {
        if (PatchProxy.applyVoidOneRefs(delegate, this, KrnMultiTabFragmentAdapter.class, "7")) {
            return;
        }

        Fragment originFragment = null;
        int i = 0;
        // Removing from mDelegates inside the loop is followed at once by break, so iteration
        // never continues over the changed list.
        for (KrnMultiTabFragmentDelegate existed : mDelegates) {
            if (TextUtils.equals(delegate.getTab().getId(), existed.getTab().getId())) {
                originFragment = mMaps.remove(existed.getKey());
                mDelegates.remove(existed);
                mDelegates.add(i, delegate);
                break;
            }
            i++;
        }
        // With no match the loop leaves i equal to the size, so the delegate is appended. After a
        // match, i is the matched index and the size is unchanged.
        if (i == mDelegates.size()) {
            mDelegates.add(delegate);
        }

        // index stays -1 when there was no old fragment or it is not in mFragments; then index !=
        // i and the new fragment is inserted at i instead of set. Example: a tab matched at
        // delegate 1 whose old fragment sits at mFragments 1 gives index = i = 1, so set replaces
        // it.
        int index = -1;
        if (originFragment != null) {
            index = mFragments.indexOf(originFragment);
            if (index >= 0) {
                i = index;
            }
        }

        Fragment fragment = newInstance(delegate.getFragmentClass(), delegate.getArgs());
        delegate.onFragmentCreated(i, fragment);
        if (index == i) {
            mFragments.set(i, fragment);
        } else {
            mFragments.add(i, fragment);
        }
        mMaps.put(delegate.getKey(), fragment);
        notifyDataSetChanged();
        // The old fragment is removed only after the lists and the pager are updated. finishUpdate
        // commits at once, together with any adds already queued.
        if (originFragment != null) {
            if (this.mCurTransaction == null) {
                this.mCurTransaction = this.mFragmentManager.beginTransaction();
            }
            this.mCurTransaction.remove(originFragment);
            finishUpdate(null);
        }
    }

    /**
     * Removes every current fragment from the FragmentManager and commits before emptying the
     * cache and lists, so a later setFragments call reuses none of them.
     */
    public void clearFragments() {
        if (PatchProxy.applyVoid(this, KrnMultiTabFragmentAdapter.class, "8")) {
            return;
        }
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction();
        }
        for (Fragment fragment : this.mFragments) {
            this.mCurTransaction.remove(fragment);
        }
        finishUpdate(null);
        this.mMaps.clear();
        this.mDelegates.clear();
        this.mFragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.applyVoidObjectIntObject(KrnMultiTabFragmentAdapter.class, "15", this, container, position, object)) {
            return;
        }

        // Only detaches the view; the fragment stays added and listed, so instantiateItem can
        // re-add that same view later. Exceptions from removeView are printed and swallowed.
        Fragment f = (Fragment) object;
        try {
            container.removeView(f.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f == this.mCurrentPrimaryItem) {
            this.mCurrentPrimaryItem = null;
        }

    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (PatchProxy.applyVoidOneRefs(container, this, KrnMultiTabFragmentAdapter.class, "17")) {
            return;
        }
        // Does nothing when no transaction is pending, so repeated calls have no effect.
        if (this.mCurTransaction != null) {
            try {
                // Commits at once so views are made before the pager lays out; on failure the
                // transaction is logged and committed asynchronously instead.
                this.mCurTransaction.commitNowAllowingStateLoss();
            }
            catch (Exception e) {
                Log.e(TAG, "commitNowAllowingStateLoss failed", e);
                this.mCurTransaction.commitAllowingStateLoss();
            }
            // Cleared on both paths, so the next add or remove starts a new transaction.
            this.mCurTransaction = null;
        }
    }

    @Override
    public int getCount() {
        Object result = PatchProxy.apply(this, KrnMultiTabFragmentAdapter.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return this.mFragments.size();
    }

    @Override
    public Fragment getFragment(int position) {
        Object result = PatchProxy.applyInt(KrnMultiTabFragmentAdapter.class, "19", this, position);
        if (result != PatchProxyResult.class) {
            return (Fragment) result;
        }
        return getItem(position);
    }

    public List<Fragment> getFragments() {
        return this.mFragments;
    }

    public Fragment getItem(int position) {
        Object result = PatchProxy.applyInt(KrnMultiTabFragmentAdapter.class, "2", this, position);
        if (result != PatchProxyResult.class) {
            return (Fragment) result;
        }
        // Out-of-range positions return null, which instantiateItem turns into an empty
        // placeholder fragment.
        if (position < 0 || position >= this.mFragments.size()) {
            return null;
        }
        return this.mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        Object result = PatchProxy.applyOneRefs(object, this, KrnMultiTabFragmentAdapter.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // A fragment still added and still listed reports its current index, so the pager can move
        // it after a reorder. Anything else returns -2 (POSITION_NONE), and the pager destroys
        // that page.
        if (((Fragment) object).isAdded() && this.mFragments.contains(object)) {
            return this.mFragments.indexOf(object);
        }
        return -2;
    }

    @Override
    public Tab getTab(int position) {
        Object result = PatchProxy.applyInt(KrnMultiTabFragmentAdapter.class, "20", this, position);
        if (result != PatchProxyResult.class) {
            return (Tab) result;
        }
        // Returns null for an empty list or an out-of-range position, so tab strip callers get
        // null rather than an exception.
        if (this.mDelegates.isEmpty()) {
            return null;
        }
        if (position < 0 || position >= this.mDelegates.size()) {
            return null;
        }
        return this.mDelegates.get(position).getTab();
    }

    public String getTabIdByPosition(int position) {
        Object result = PatchProxy.applyInt(KrnMultiTabFragmentAdapter.class, "23", this, position);
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Tab tab = getTab(position);
        // A missing tab or a null id becomes the empty string.
        return (tab == null || tab.getId() == null) ? "" : tab.getId();
    }

    public int getTabPositionById(String tabId) {
        Object result = PatchProxy.applyOneRefs(tabId, this, KrnMultiTabFragmentAdapter.class, "22");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // An empty or null id returns -1, as does no match; the first delegate whose tab id equals
        // tabId wins.
        if (TextUtils.isEmpty(tabId)) {
            return -1;
        }
        for (int index = 0; index < this.mDelegates.size(); index++) {
            FragmentDelegate delegate = (FragmentDelegate) this.mDelegates.get(index);
            if (!(delegate == null || delegate.getTab() == null || !tabId.equals(delegate.getTab().getId()))) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object result = PatchProxy.applyObjectInt(KrnMultiTabFragmentAdapter.class, "12", this, container, position);
        if (result != PatchProxyResult.class) {
            return result;
        }
        // A fragment whose view already exists, as after destroyItem, has that view moved into the
        // container directly. Otherwise the fragment is queued under its pager tag, and
        // scheduleViewAttach adds its view later.
        Fragment frag = getItem(position);
        if (frag == null) {
            // The placeholder is a bare Fragment that is never added to the manager or cached.
            return Fragment.instantiate(this.mContext, Fragment.class.getName());
        }
        if (frag.getView() != null) {
            detachFromParent(frag.getView());
            container.addView(frag.getView());
        } else {
            if (this.mCurTransaction == null) {
                this.mCurTransaction = this.mFragmentManager.beginTransaction();
            }
            this.mCurTransaction.add(frag, makeFragmentName(container.getId(), (long) position));
            scheduleViewAttach(frag, container);
        }
        // Pages that are not primary start hidden; setPrimaryItem shows the selected one.
        if (frag != this.mCurrentPrimaryItem) {
            frag.setMenuVisibility(false);
            frag.setUserVisibleHint(false);
        }
        return frag;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Object result = PatchProxy.applyTwoRefs(view, object, this, KrnMultiTabFragmentAdapter.class, "18");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Matches only once the fragment's view exists; before that, no view matches.
        return ((Fragment) object).getView() == view;
    }

    public Fragment newInstance(Class<?> clazz, Bundle args) {
        Object result = PatchProxy.applyTwoRefs(clazz, args, this, KrnMultiTabFragmentAdapter.class, "9");
        if (result != PatchProxyResult.class) {
            return (Fragment) result;
        }
        // Creates the fragment reflectively by class name with args as its arguments, so the class
        // needs a public no-argument constructor.
        return Fragment.instantiate(this.mContext, clazz.getName(), args);
    }

    /**
     * Hands the rebuild to Utils.runOnUiThread; the lists are changed in setFragmentsOnMainThread,
     * not in this method.
     */
    public void setFragments(final List<KrnMultiTabFragmentDelegate> delegates) {
        if (PatchProxy.applyVoidOneRefs(delegates, this, KrnMultiTabFragmentAdapter.class, "4")) {
            return;
        }
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                setFragmentsOnMainThread(delegates);
            }
        });
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.applyVoidObjectIntObject(KrnMultiTabFragmentAdapter.class, "16", this, container, position, object)) {
            return;
        }
        Fragment fragment = (Fragment) object;
        if (fragment != this.mCurrentPrimaryItem) {
            if (this.mCurrentPrimaryItem != null) {
                this.mCurrentPrimaryItem.setMenuVisibility(false);
                this.mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (PatchProxy.applyVoidOneRefs(container, this, KrnMultiTabFragmentAdapter.class, "10")) {
            return;
        }
        // -1 is View.NO_ID. The container id is part of each fragment tag from makeFragmentName,
        // so a pager without an id is rejected.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    public void updateFragment(final KrnMultiTabFragmentDelegate delegate) {
        if (PatchProxy.applyVoidOneRefs(delegate, this, KrnMultiTabFragmentAdapter.class, "6")) {
            return;
        }
        Utils.runOnUiThread(() -> updateFragmentOnMainThread(delegate));
    }

    /**
     * Uses the same matching as getTabPositionById but returns the tab instead of its index;
     * returns null for an empty id or no match.
     */
    public Tab getTab(String tabId) {
        Object result = PatchProxy.applyOneRefs(tabId, this, KrnMultiTabFragmentAdapter.class, "21");
        if (result != PatchProxyResult.class) {
            return (Tab) result;
        }
        if (TextUtils.isEmpty(tabId)) {
            return null;
        }
        for (FragmentDelegate delegate : this.mDelegates) {
            if (!(delegate == null || delegate.getTab() == null || !tabId.equals(delegate.getTab().getId()))) {
                return delegate.getTab();
            }
        }
        return null;
    }

    @Override
    @Deprecated
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    @Deprecated
    public int getCurrentIndex() {
        return 0;
    }
}
