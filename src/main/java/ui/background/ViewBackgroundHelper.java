/*
 * Manages a view's background for a component. The first style call lazily creates a
 * TKViewBackgroundDrawable and installs it on the view, and later calls forward color, gradient,
 * border, radius and shadow settings to that same drawable. Per-state colors are kept as copies of
 * the base drawable in a map, which is rebuilt into a StateListDrawable whose fallback is the base
 * drawable. After release, every set method returns without effect and getBackgroundDrawable
 * returns null.
 */
package ui.background;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.tk.annotation.Nullable;
import com.tk.core.component.view.TKViewBackgroundDrawable;

import util.ResourceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 实现当前视图的背景属性设置
 */

public class ViewBackgroundHelper {

    private View view;
    @Nullable
    private TKViewBackgroundDrawable backgroundDrawable;

    private float radius;
    /**
     * Holds per-corner pairs, two floats per corner, written by setCornerRadius.
     */
    private float[] radii = new float[8];

    private int color = Color.WHITE;

    /**
     * Keys are state arrays; HashMap compares arrays by identity, so any lookup by content must go
     * through equalStates, as removeState does.
     */
    private Map<int[], Drawable> stateDrawables;
    private StateListDrawable stateDrawable;
    private boolean released;

    public ViewBackgroundHelper(View view) {
        this.view = view;
    }

    /**
     * Compares element by element, so order matters and {1,2} differs from {2,1}; a null array or
     * differing lengths count as unequal.
     */
    public final boolean equalStates(int[] state1, int[] state2) {
        if (state1 == null || state2 == null || state1.length != state2.length) {
            return false;
        }

        for (int i = 0; i < state1.length; i++) {
            if (state1[i] != state2[i]) {
                return false;
            }
        }
        return true;
    }



    public void release() {
        // Later calls check released before touching the view, which is cleared here.
        released = true;
        this.view = null;
    }

    @Nullable
    public final TKViewBackgroundDrawable getBackgroundDrawable() {
        if (released) {
            return null;
        }
        if (backgroundDrawable != null) {
            return backgroundDrawable;
        }

        // The drawable is created once. If a state list already exists it is installed instead, so
        // the state colors stay visible.
        backgroundDrawable = new TKViewBackgroundDrawable(view.getContext());

        if (stateDrawable != null) {
            applyBackground(stateDrawable);
        } else {
            applyBackground(backgroundDrawable);
        }

        return backgroundDrawable;
    }

    public final void removeState(int[] states) {
        // Only the first matching entry is removed. setStateColor calls this before put, so a new
        // array with the same content replaces the old entry instead of sitting beside it.
        if (states != null && states.length > 0 && stateDrawables != null && stateDrawables.size() > 0) {
            Iterator<Map.Entry<int[], Drawable>> iterator = stateDrawables.entrySet().iterator();
            while (iterator.hasNext()) {
                int[] state = iterator.next().getKey();
                if (equalStates(state, states)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public void setColor(int color) {
        if (released) return;
        // Color 0 (transparent) is ignored while no drawable exists, so no background is created
        // just to be transparent.
        if (color == 0 && backgroundDrawable == null) {
            return;
        }
        this.color = color;
        TKViewBackgroundDrawable backgroundDrawable = getBackgroundDrawable();
        if (backgroundDrawable != null) {
            backgroundDrawable.setColor(color);
        }
    }

    public final void applyBackground(Drawable backgroundDrawable) {
        if (released || backgroundDrawable == null) {
            return;
        }
        // Clears the background first, then layers the new drawable under whatever getBackground
        // still returns; LayerDrawable draws its first layer at the bottom.
        GradientUtils.setViewBackground(view, null);
        Drawable d = view.getBackground();
        if (d == null) {
            GradientUtils.setViewBackground(view, backgroundDrawable);
        } else {
            LayerDrawable drawable = new LayerDrawable(new Drawable[]{backgroundDrawable, d});
            GradientUtils.setViewBackground(view, drawable);
        }
    }

    /**
     * 线性渐变
     */
    public void setBackgroundGradient(int angle, int[] backgroundGradientColor, float[] positions) {
        if (released) return;
        TKViewBackgroundDrawable backgroundDrawable = getBackgroundDrawable();
        if (backgroundDrawable != null) {
            backgroundDrawable.setBackgroundGradientColor(angle, backgroundGradientColor, positions);
        }
    }

    public void setBackgroundImage(String bgImage) {
        if (released) return;
        if (!TextUtils.isEmpty(bgImage)) {
            // A value starting with "/" is decoded as a file path; any other value is looked up as
            // a drawable resource name. A missing resource (id 0) yields null, which
            // applyBackground ignores, so the current background stays.
            if (bgImage.startsWith("/")) {
                Bitmap bitmap = BitmapFactory.decodeFile(bgImage);
                applyBackground(new BitmapDrawable(bitmap));
            } else {
                int resId = ResourceUtil.getIdentifier(bgImage, "drawable",  null);
                applyBackground(view != null && resId != 0 ? view.getResources().getDrawable(resId) : null);
            }
        } else {
            applyBackground(null);
        }
    }

    public void setStateColor(int[] states, @ColorInt int color) {
        if (released) return;
        if (states == null || states.length <= 0) {
            return;
        }
        TKViewBackgroundDrawable drawable = getBackgroundDrawable();


        // Each state gets its own copy of the base drawable, so setting its color leaves the base
        // and the other states unchanged.
        TKViewBackgroundDrawable ckd = drawable.newDrawable();
        ckd.setColor(color);

        // The state list is rebuilt from the whole map on every call rather than appended to.
        stateDrawable = new StateListDrawable();
        removeState(states);
        if (stateDrawables == null) {
            stateDrawables = new HashMap<>();
        }
        stateDrawables.put(states, ckd);

        for (Map.Entry<int[], Drawable> entry : stateDrawables.entrySet()) {
            if (entry == null) continue;
            int[] state = entry.getKey();
            Drawable dr = entry.getValue();
            if (state != null && state.length > 0 && dr != null) {
                stateDrawable.addState(state, dr);
            }
        }
        // Added last as the catch-all: StateListDrawable shows the first entry that matches, so
        // the base drawable appears whenever no stored state matches.
        stateDrawable.addState(StateSet.WILD_CARD, drawable);

        applyBackground(stateDrawable);
    }


    public void setBorderColor(int borderColor) {
        if (released) return;
        TKViewBackgroundDrawable drawable = getBackgroundDrawable();
        if (drawable != null) {
            drawable.setBorderColor(borderColor);
        }
    }

    public void setBorderColorRange(int color, float start, float range) {
        if (released) return;
        TKViewBackgroundDrawable drawable = getBackgroundDrawable();
        if (drawable != null) {
            drawable.setBorderColor(color, start, range);
        }
    }

    public void setRadius(float radius) {
        if (released) return;
        TKViewBackgroundDrawable drawable = getBackgroundDrawable();
        if (drawable != null) {
            drawable.setRadius(radius);
            // The radius is recorded only after the drawable has accepted it.
            this.radius = radius;
        }
    }

    public void setCornerRadius(float radius, int index) {
        if (released) return;
        TKViewBackgroundDrawable drawable = getBackgroundDrawable();
        if (drawable != null) {
            drawable.setRadius(radius, index);
            // index % 4 selects a corner and both values of its pair are set; index 2 writes
            // radii[4] and radii[5], and index 5 wraps to corner 1.
            this.radii[(index % 4) * 2] = radius;
            this.radii[(index % 4) * 2 + 1] = radius;
        }
    }

    public void setBorderStyle(@Nullable String style) {
        if (released) return;
        TKViewBackgroundDrawable drawable = getBackgroundDrawable();
        if (drawable != null) {
            drawable.setBorderStyle(style);
        }
    }

    public void setBorderWidth(int side, float width) {
        if (released) return;
        TKViewBackgroundDrawable drawable = getBackgroundDrawable();
        if (drawable != null) {
            // The side index is passed through unchanged; its meaning is left to the drawable.
            drawable.setBorderWidth(side, width);
        }
    }

    public void setShadow(float dx, float dy, float blur, int shadowColor) {
        if (released) return;
        TKViewBackgroundDrawable drawable = getBackgroundDrawable();
        if (drawable != null) {
            drawable.setShadow(dx, dy, blur, shadowColor);
        }
    }
}
