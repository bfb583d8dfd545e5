/*
 * Draws a single bitmap loaded from a resource and varies the paint (alpha, dither, filtering,
 * anti-aliasing) and the placement gravity with the view state, like a state list that shares one
 * image. Callers register rules with addState. Each rule is a set of required and excluded state
 * attributes mapped onto the fixed VIEW_STATE_IDS columns and stored in mStates, with its settings
 * at the same index in mBitmapStates. On a state change, onStateChange picks the first matching
 * rule and draw applies its settings. If no rule matches, the bitmap fills the bounds with default
 * paint.
 */
package com.velbeno.utility.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Array;

public class SingleBitmapStateListDrawable extends Drawable {
    /**
     * draw requires this to be a BitmapDrawable; the intrinsic size and the opacity are also taken
     * from it.
     */
    private Drawable mDrawable;
    /**
     * Reused scratch rect that Gravity.apply fills on each draw with the target area inside
     * getBounds().
     */
    private Rect mDstRect;
    /**
     * Reused paint, reset on every draw so settings from the previous state do not carry over.
     */
    private Paint mPaint;
    private static final boolean DEBUG = false;
    /**
     * The view state attribute IDs that this drawable supports.
     */
    private static final int[] VIEW_STATE_IDS = new int[] {
            android.R.attr.state_window_focused,
            android.R.attr.state_selected,
            android.R.attr.state_focused,
            android.R.attr.state_enabled,
            android.R.attr.state_pressed,
            android.R.attr.state_activated,
            android.R.attr.state_accelerated,
            android.R.attr.state_hovered,
            android.R.attr.state_drag_can_accept,
            android.R.attr.state_drag_hovered,
    };
    /**
     * Settings chosen by the last onStateChange; null before any state change or when no rule
     * matched.
     */
    private BitmapState mCurrentState;
    /**
     * Parallel to mStates: mBitmapStates[i] holds the settings for rule mStates[i], and both
     * arrays grow by one per addState call.
     */
    private BitmapState[] mBitmapStates;
    /**
     * One row per rule and one column per VIEW_STATE_IDS entry: 1 means the state must be present,
     * -1 means it must be absent, and 0 means either.
     */
    private int[][] mStates;

    /**
     * The context is used only to load the drawable and is not kept.
     */
    public SingleBitmapStateListDrawable(Context context, int resId) {
        if (PatchProxy.applyVoidObjectInt(SingleBitmapStateListDrawable.class, "1", this, context, resId)) {
            return;
        }
        mDstRect = new Rect();
        mPaint = new Paint();
        mDrawable = context.getResources().getDrawable(resId);
    }

    /**
     * stateSpec is a row of mStates indexed like VIEW_STATE_IDS, while stateSet lists the raw
     * attribute ids currently on the view. For example, a row with 1 under pressed and -1 under
     * enabled matches {state_pressed} but not {state_pressed, state_enabled}. A row of all zeros
     * matches any state, so it works as a catch-all when added last.
     */
    private static boolean stateSetMatches(int[] stateSpec, int[] stateSet) {
        for (int i = 0, length = stateSpec.length; i < length; i++) {
            final int stateSpecState = stateSpec[i];
            if (stateSpecState == 0) {
                // Ignore any 0s in the state spec.
                continue;
            }

            // i indexes VIEW_STATE_IDS, so stateSpec must be no longer than that array; rows built
            // by addState have exactly its length.
            final int viewStateId = VIEW_STATE_IDS[i];

            boolean contains = false;
            for (int j = 0, stateSetLength = stateSet.length; j < stateSetLength; j++) {
                if (stateSet[j] == viewStateId) {
                    contains = true;
                    break;
                }
            }


            if (stateSpecState > 0 && !contains) {
                return false;
            } else if (stateSpecState < 0 && contains) {
                return false;
            }
        }
        return true;
    }

    /**
     * Forwards with dither off, gravity FILL, and filtering and anti-aliasing off; the second
     * argument becomes the rule's paint alpha.
     */
    public void addState(int[] stateSet, int colorId) {
        if (PatchProxy.applyVoidObjectInt(SingleBitmapStateListDrawable.class, "2", this, stateSet, colorId)) {
            return;
        }
        addState(stateSet, colorId, false);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, SingleBitmapStateListDrawable.class, "7")) {
            return;
        }
        // Throws ClassCastException if the resource did not load as a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) mDrawable).getBitmap();
        mPaint.reset();
        // By default drawing dithers and filters; when a rule is active, its own dither and filter
        // values override these flags.
        mPaint.setFlags(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (mCurrentState != null) {
            mPaint.setAlpha(mCurrentState.mAlpha);
            mPaint.setDither(mCurrentState.mDither);
            mPaint.setAntiAlias(mCurrentState.mAntiAlias);
            mPaint.setFilterBitmap(mCurrentState.mFilterBitmap);
            // Gravity.apply places a box of the intrinsic size inside the bounds according to the
            // rule's gravity. For example, CENTER with 100x100 bounds and a 40x40 bitmap gives the
            // rect 30,30 to 70,70, while FILL stretches to the whole bounds.
            Gravity.apply(mCurrentState.mGravity, getIntrinsicWidth(), getIntrinsicHeight(), getBounds(), mDstRect,
                    0);
        } else {
            // With no active rule, the reset paint keeps full opacity and the bitmap is stretched
            // over the bounds.
            Gravity.apply(Gravity.FILL, getIntrinsicWidth(), getIntrinsicHeight(), getBounds(), mDstRect,
                    0);
        }
        // A null source rect draws the whole bitmap scaled into mDstRect.
        canvas.drawBitmap(bitmap, null, mDstRect, mPaint);
    }

    /**
     * Paint alpha comes only from the active rule's BitmapState, so values passed here are
     * dropped.
     */
    @Override
    public void setAlpha(int alpha) {
        //no use
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        //no use
    }

    @Override
    public int getIntrinsicHeight() {
        Object applyResult = PatchProxy.apply(this, SingleBitmapStateListDrawable.class, "8");
        if (applyResult != PatchProxyResult.class) {
            return ((Number) applyResult).intValue();
        }
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        Object applyResult = PatchProxy.apply(this, SingleBitmapStateListDrawable.class, "9");
        if (applyResult != PatchProxyResult.class) {
            return ((Number) applyResult).intValue();
        }
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        Object applyResult = PatchProxy.apply(this, SingleBitmapStateListDrawable.class, "10");
        if (applyResult != PatchProxyResult.class) {
            return ((Number) applyResult).intValue();
        }
        return mDrawable.getOpacity();
    }

    /**
     * Rules are tested in the order they were added and the first match wins, so more specific
     * rules must be added before general ones. At least one addState call must come first, because
     * mStates is read here without a null check.
     */
    @Override
    public boolean onStateChange(int[] stateSet) {
        Object applyResult = PatchProxy.applyOneRefs(stateSet, this, SingleBitmapStateListDrawable.class, "6");
        if (applyResult != PatchProxyResult.class) {
            return (boolean) applyResult;
        }

        BitmapState lastState = mCurrentState;
        BitmapState bestState = null;

        for (int i = 0; i < mStates.length; i++) {
            if (stateSetMatches(mStates[i], stateSet)) {
                bestState = mBitmapStates[i];
                break;
            }
        }

        // A miss stores null, which makes draw fall back to FILL with default paint.
        mCurrentState = bestState;

        // This compares BitmapState identity: switching between two rules with equal settings
        // still redraws, while staying on the same rule returns false and skips invalidation.
        if (bestState != lastState) {
            invalidateSelf();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returning true makes the view pass its state changes to onStateChange.
     */
    @Override
    public boolean isStateful() {
        return true;
    }


    public void addState(int[] stateSet, int alpha, boolean dither) {
        if (PatchProxy.applyVoidObjectIntBoolean(SingleBitmapStateListDrawable.class, "3", this, stateSet, alpha, dither)) {
            return;
        }
        addState(stateSet, alpha, dither, Gravity.FILL);
    }

    /**
     * gravity is a Gravity constant that draw applies together with the intrinsic bitmap size.
     */
    public void addState(int[] stateSet, int alpha, boolean dither, int gravity) {
        if (PatchProxy.isSupport(SingleBitmapStateListDrawable.class) && PatchProxy.applyVoidFourRefs(stateSet, alpha, dither, gravity, this, SingleBitmapStateListDrawable.class, "4")) {
            return;
        }
        addState(stateSet, alpha, dither, gravity, false, false);
    }

    public void addState(int[] stateSet, int alpha, boolean dither, int gravity, boolean filterBitmap, boolean antiAlias) {
        if (PatchProxy.isSupport(SingleBitmapStateListDrawable.class) && PatchProxy.applyVoid(new Object[]{stateSet, Integer.valueOf(alpha), Boolean.valueOf(dither), Integer.valueOf(gravity), Boolean.valueOf(filterBitmap), Boolean.valueOf(antiAlias)}, this, SingleBitmapStateListDrawable.class, "5")) {
            return;
        }

        // Converts the signed attribute list into a row aligned with VIEW_STATE_IDS, where a
        // positive id maps to 1 and its negation to -1. For example, {state_pressed,
        // -state_enabled} gives 1 under pressed, -1 under enabled and 0 elsewhere. Ids not in
        // VIEW_STATE_IDS are dropped, and if an id appears twice the later entry wins.
        int[] mappedStateSet = new int[VIEW_STATE_IDS.length];
        for (int i = 0, length = mappedStateSet.length; i < length; i++) {
            mappedStateSet[i] = 0;
            for (int j = 0; j < stateSet.length; j++) {
                int stateIdNoSign = Math.abs(stateSet[j]);
                if (stateIdNoSign == VIEW_STATE_IDS[i]) {
                    mappedStateSet[i] = (stateSet[j] == VIEW_STATE_IDS[i]) ? 1 : -1;
                }
            }
        }

        if (mStates == null) {
            mStates = new int[1][VIEW_STATE_IDS.length];
            mStates[0] = mappedStateSet;
        } else {
            // The row references are copied into an array one longer, and the new row is appended
            // last, keeping the insertion order that the first-match search relies on.
            final int[][] states = new int[mStates.length + 1][];
            System.arraycopy(mStates, 0, states, 0, mStates.length);
            mStates = states;
            mStates[mStates.length - 1] = mappedStateSet;
        }

        BitmapState bitmapState = new BitmapState();
        bitmapState.setAlpha(alpha)
                .setDither(dither)
                .setGravity(gravity)
                .setFilterBitmap(filterBitmap)
                .setAntiAlias(antiAlias);

        if (mBitmapStates == null) {
            mBitmapStates = new BitmapState[1];
            mBitmapStates[0] = bitmapState;
        } else {
            BitmapState[] bitmapStates = new BitmapState[mBitmapStates.length + 1];
            System.arraycopy(mBitmapStates, 0, bitmapStates, 0, mBitmapStates.length);
            mBitmapStates = bitmapStates;
            // mStates was grown above, so mStates.length - 1 is the new last index here. This
            // keeps the two arrays aligned, but only because mStates is appended first.
            mBitmapStates[mStates.length - 1] = bitmapState;
        }
    }

    /**
     * Settings for one rule, with setters that return this for chaining. As an inner, non-static
     * class, each instance holds a reference to its enclosing drawable.
     */
    public class BitmapState {
        /**
         * Passed to Paint.setAlpha, which takes values from 0 (transparent) to 255 (opaque); it
         * stays 0 if never set.
         */
        public int mAlpha;
        public boolean mDither;
        public int mGravity = Gravity.FILL;
        public boolean mFilterBitmap;
        public boolean mAntiAlias;

        public BitmapState() {
        }

        public BitmapState setAlpha(int alpha) {
            mAlpha = alpha;
            return this;
        }

        public BitmapState setDither(boolean dither) {
            mDither = dither;
            return this;
        }

        public BitmapState setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public BitmapState setFilterBitmap(boolean filterBitmap) {
            mFilterBitmap = filterBitmap;
            return this;
        }

        public BitmapState setAntiAlias(boolean antiAlias) {
            mAntiAlias = antiAlias;
            return this;
        }
    }

}
