/*
 * Describes a linear gradient for canvas fills from a start point, an end point and a list of
 * colour stops. toString serialises them as a "linear-gradient" prefix followed by a JSON object.
 * Stops added with addColorStop are kept in call order and are read back only by toString.
 */
package com.kwai.kcmp.core.views.kcmp.canvas;

import com.kwai.kcmp.core.base.Color;
import com.kwai.kcmp.core.base.ColorStop;
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * canvas 填充色渐变
 */
public final class KCMPCanvasLinearGradient {
    // 渐变起始点坐标x
    private float x0;
    // 渐变起始点坐标y
    private float y0;
    // 渐变结束点坐标x
    private float x1;
    // 渐变结束点坐标y
    private float y1;
    // 渐变过渡区
    @NotNull
    private ArrayList<ColorStop> colorStops;

    public KCMPCanvasLinearGradient(float x0, float y0, float x1, float y1) {
        if (PatchProxy.isSupport(KCMPCanvasLinearGradient.class) && PatchProxy.applyVoidFourRefs(Float.valueOf(x0), Float.valueOf(y0), Float.valueOf(x1), Float.valueOf(y1), this, KCMPCanvasLinearGradient.class, "1")) {
            return;
        }
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.colorStops = new ArrayList();
    }

    public final float getX0() {
        return this.x0;
    }

    public final float getY0() {
        return this.y0;
    }

    public final float getX1() {
        return this.x1;
    }

    public final float getY1() {
        return this.y1;
    }

    @Override
    @NotNull
    public String toString() {
        Object result = PatchProxy.apply(this, KCMPCanvasLinearGradient.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        } else {
            // Each stop's toString is appended followed by a comma, and then the final comma is
            // cut. Stops A and B give "A,B," and then "A,B"; with no stops the string stays empty
            // and is stored that way.
            String colorStopsString = "";
            Iterator<ColorStop> iterator = this.colorStops.iterator();

            while (iterator.hasNext()) {
                ColorStop colorStop = (ColorStop) iterator.next();
                colorStopsString = colorStopsString + colorStop + ',';
            }

            // 去掉末尾多余的逗号
            if (colorStopsString.length() > 0) {
                colorStopsString = colorStopsString.substring(0, colorStopsString.length() - 1);
            }

            JSONObject jo = new JSONObject();
            jo.put("x0", Float.valueOf(this.x0));
            jo.put("y0", Float.valueOf(this.y0));
            jo.put("x1", Float.valueOf(this.x1));
            jo.put("y1", Float.valueOf(this.y1));
            // The stops go into the JSON as one string value rather than as an array.
            jo.put("colorStops", colorStopsString);
            return "linear-gradient" + jo;
        }
    }

    public final void addColorStop(float offset, @NotNull Color color) {
        if (PatchProxy.isSupport(KCMPCanvasLinearGradient.class) && PatchProxy.applyVoidTwoRefs(Float.valueOf(offset), color, this, KCMPCanvasLinearGradient.class, "2")) {
            return;
        }
        // Offsets are neither range-checked nor sorted, and a stop with a repeated offset is added
        // alongside the earlier one.
        this.colorStops.add(new ColorStop(color, offset));
    }
}
