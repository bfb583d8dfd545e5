/*
 * Acts as a single click listener that replays each click to all registered click listeners, in
 * the order they were added.
 */
package com.velbeno.utility.delegate;

import android.view.View;

import com.kwai.robust.PatchProxy;

public class OnClickProxy extends BaseSingleMethodProxy<View.OnClickListener> implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (PatchProxy.applyVoidOneRefs(v, this, OnClickProxy.class, "1")) {
            return;
        }
        traversal(v);
    }

    @Override
    public void doWork(View.OnClickListener onClickListener, Object[] objs) {
        if (PatchProxy.applyVoidTwoRefs(onClickListener, objs, this, OnClickProxy.class, "2")) {
            return;
        }
        // objs[0] is the View that onClick passed to traversal.
        onClickListener.onClick((View) objs[0]);
    }

}
