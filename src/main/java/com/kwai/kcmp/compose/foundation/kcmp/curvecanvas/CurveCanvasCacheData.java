/*
 * Records canvas drawing calls as a list of named DrawCommand entries instead of drawing them.
 * Each KCMPCanvasContextApi method appends one command whose payload is a JSON-like string built
 * from its arguments, so the list keeps the order in which the calls were made. Several calls drop
 * no-op input, namely zero rotation, unit scale, zero translate or skew, and identity transforms.
 * Others route through shared helpers such as clip, lineCap and the four-argument font. The
 * wrapped context is used only to measure text, and lastList and lastColor are only stored and
 * handed back. Each method first runs a PatchProxy check and returns early when that check reports
 * true.
 */
package com.kwai.kcmp.compose.foundation.kcmp.curvecanvas;

import androidx.compose.runtime.internal.StabilityInferred;

import functions.OneArgFunction;

import com.kwai.kcmp.core.base.Color;
import com.kwai.kcmp.core.module.ImageRef;
import com.kwai.kcmp.core.nvi.serialization.json.JSONArray;
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject;
import com.kwai.kcmp.core.views.kcmp.canvas.DrawCommand;
import com.kwai.kcmp.core.views.kcmp.canvas.FontStyle;
import com.kwai.kcmp.core.views.kcmp.canvas.FontWeight;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasContext;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasContextApi;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPCanvasLinearGradient;
import com.kwai.kcmp.core.views.kcmp.canvas.KCMPTextMetrics;
import com.kwai.kcmp.core.views.kcmp.canvas.TextAlign;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class CurveCanvasCacheData implements KCMPCanvasContextApi {
    public static final int $stable = 8;
    /**
     * Used only by measureText; no recorded command reaches it.
     */
    @NotNull
    private final KCMPCanvasContext context;
    /**
     * Stored at construction and returned unchanged by its getter; nothing else in this class
     * reads it, and the same holds for lastColor.
     */
    @NotNull
    private final List<PointModel> lastList;
    @NotNull
    private final String lastColor;
    @NotNull
    private final List<DrawCommand> commands;

    /**
     * All four arguments must be non-null. The lists are assigned directly, not copied.
     */
    public CurveCanvasCacheData(
            @NotNull KCMPCanvasContext context,
            @NotNull List<PointModel> lastList,
            @NotNull String lastColor,
            @NotNull List<DrawCommand> commands) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lastList, "lastList");
        Intrinsics.checkNotNullParameter(lastColor, "lastColor");
        Intrinsics.checkNotNullParameter(commands, "commands");
        this.context = context;
        this.lastList = lastList;
        this.lastColor = lastColor;
        this.commands = commands;
    }

    // Default-argument constructor: bit 8 of the mask selects a new empty command list
    public CurveCanvasCacheData(
            KCMPCanvasContext context,
            List lastList,
            String lastColor,
            List commands,
            int mask,
            DefaultConstructorMarker marker) {
        // When the commands slot takes the default, the commands argument passed in is ignored.
        // The other three arguments still go through the null checks of the main constructor.
        this(
                context,
                lastList,
                lastColor,
                (mask & 8) != 0 ? new ArrayList() : commands);
    }

    @NotNull
    public final List<DrawCommand> getCommands() {
        // Returns the live list, so commands appended after this call also show up through the
        // returned reference.
        return this.commands;
    }

    @NotNull
    public final String getLastColor() {
        return this.lastColor;
    }

    @NotNull
    public final List<PointModel> getLastList() {
        return this.lastList;
    }

    /**
     * Each three-way comparison yields 0 only on exact equality, so the result is true only when
     * the nine entries are exactly 1,0,0,0,1,0,0,0,1 in order. A NaN entry makes every comparison
     * false and so gives false. The caller must supply at least nine elements.
     */
    private final boolean isIdentity(float[] matrix) {
        return ((matrix[0] > 1.0f ? 1 : (matrix[0] == 1.0f ? 0 : -1)) == 0)
                && ((matrix[1] > 0.0f ? 1 : (matrix[1] == 0.0f ? 0 : -1)) == 0)
                && ((matrix[2] > 0.0f ? 1 : (matrix[2] == 0.0f ? 0 : -1)) == 0)
                && ((matrix[3] > 0.0f ? 1 : (matrix[3] == 0.0f ? 0 : -1)) == 0)
                && ((matrix[4] > 1.0f ? 1 : (matrix[4] == 1.0f ? 0 : -1)) == 0)
                && ((matrix[5] > 0.0f ? 1 : (matrix[5] == 0.0f ? 0 : -1)) == 0)
                && ((matrix[6] > 0.0f ? 1 : (matrix[6] == 0.0f ? 0 : -1)) == 0)
                && ((matrix[7] > 0.0f ? 1 : (matrix[7] == 0.0f ? 0 : -1)) == 0)
                && ((matrix[8] > 1.0f ? 1 : (matrix[8] == 1.0f ? 0 : -1)) == 0);
    }

    /**
     * Shared by lineCapButt, lineCapRound and lineCapSquare; lineCapRound, for example, records
     * the payload {"style": "round"}.
     */
    private final void lineCap(String style) {
        if (PatchProxy.applyVoidOneRefs(style, this, CurveCanvasCacheData.class, "17")) {
            return;
        }
        commands.add(new DrawCommand("lineCap", "{\"style\": \"" + style + "\"}"));
    }

    @Override
    public void arc(float x, float y, float radius, float startAngle, float endAngle, boolean counterclockwise) {
        // When isSupport is true, the six arguments are boxed into an array and offered to
        // PatchProxy.applyVoid; a true result skips recording entirely.
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)) {
            Object[] args = {Float.valueOf(x), Float.valueOf(y), Float.valueOf(radius), Float.valueOf(startAngle), Float.valueOf(endAngle), Boolean.valueOf(counterclockwise)};
            if (PatchProxy.applyVoid(args, this, CurveCanvasCacheData.class, "4")) {
                return;
            }
        }
        // A full circle is shortened slightly and drawn clockwise
        boolean fullCircle = true;
        // The test is exact float equality, so only an end of exactly start plus 2π as a float
        // counts. For example, 0 to 6.2831855 is recorded as 0 to 6.2731855 with counterclockwise
        // 0, while any other sweep keeps its angles and direction.
        if (startAngle + 6.2831855f != endAngle) {
            fullCircle = false;
        }
        if (fullCircle) {
            endAngle -= 0.01f;
            counterclockwise = false;
        }
        // The direction flag is written as 1 or 0 rather than true or false.
        commands.add(new DrawCommand("arc", "{\n            \"x\": " + x + ",\n            \"y\": " + y + ",\n            \"r\": " + radius + ",\n            \"sAngle\": " + startAngle + ",\n            \"eAngle\": " + endAngle + ",\n            \"counterclockwise\": " + (counterclockwise ? 1 : 0) + "\n        }"));
    }

    @Override
    public void beginPath() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "1")) {
            return;
        }
        // Path and state commands such as this one pass null where other commands pass a payload,
        // so only the name is recorded.
        commands.add(new DrawCommand("beginPath", null, 2, null));
    }

    @Override
    public void bezierCurveTo(float cp1x, float cp1y, float cp2x, float cp2y, float x, float y) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)) {
            Object[] args = {Float.valueOf(cp1x), Float.valueOf(cp1y), Float.valueOf(cp2x), Float.valueOf(cp2y), Float.valueOf(x), Float.valueOf(y)};
            if (PatchProxy.applyVoid(args, this, CurveCanvasCacheData.class, "19")) {
                return;
            }
        }
        // Two control points come first and then the end point; quadraticCurveTo uses the same
        // layout with a single control point under cpx and cpy.
        commands.add(new DrawCommand("bezierCurveTo", "{\n            \"cp1x\": " + cp1x + ",\n            \"cp1y\": " + cp1y + ",\n            \"cp2x\": " + cp2x + ",\n            \"cp2y\": " + cp2y + ",\n            \"x\": " + x + ",\n            \"y\": " + y + "\n        }"));
    }

    @Override
    public void clearRect(@Nullable Float x, @Nullable Float y, @Nullable Float width, @Nullable Float height) {
        // The arguments are boxed and may be null. String concatenation then writes the literal
        // null into the payload, so clearRect(null, 0, 10, 10) gives "x": null.
        if (PatchProxy.applyVoidFourRefs(x, y, width, height, this, CurveCanvasCacheData.class, "42")) {
            return;
        }
        commands.add(new DrawCommand("clearRect", "\n            {\n                \"x\": " + x + ",\n                \"y\": " + y + ",\n                \"width\": " + width + ",\n                \"height\": " + height + "\n            }\n        "));
    }

    @Override
    public void clip(boolean intersect) {
        if (PatchProxy.applyVoidBoolean(CurveCanvasCacheData.class, "23", this, intersect)) {
            return;
        }
        // clipPathIntersect and clipPathDifference both end up here, with true and false
        // respectively, and the flag is recorded as 1 or 0.
        commands.add(new DrawCommand("clip", "{\"intersect\": " + (intersect ? 1 : 0) + "}"));
    }

    @Override
    public void clipPathDifference() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "25")) {
            return;
        }
        clip(false);
    }

    @Override
    public void clipPathIntersect() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "24")) {
            return;
        }
        clip(true);
    }

    @Override
    public void closePath() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "5")) {
            return;
        }
        commands.add(new DrawCommand("closePath", null, 2, null));
    }

    @Override
    @NotNull
    public KCMPCanvasLinearGradient createLinearGradient(float x0, float y0, float x1, float y1) {
        Object patchResult;
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && (patchResult =
                        PatchProxy.applyFourRefs(
                                Float.valueOf(x0),
                                Float.valueOf(y0),
                                Float.valueOf(x1),
                                Float.valueOf(y1),
                                this,
                                CurveCanvasCacheData.class,
                                "31"))
                        != PatchProxyResult.class) {
            return (KCMPCanvasLinearGradient) patchResult;
        }
        // Only the gradient object is built here and nothing is appended to commands. It is
        // recorded later, as its string form, when passed to fillStyle or strokeStyle.
        return new KCMPCanvasLinearGradient(x0, y0, x1, y1);
    }

    @Override
    public void createRadialGradient(
            float x0,
            float y0,
            float r0,
            float x1,
            float y1,
            float r1,
            float alpha,
            @NotNull Color... colors) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)) {
            Object[] args = {Float.valueOf(x0), Float.valueOf(y0), Float.valueOf(r0), Float.valueOf(x1), Float.valueOf(y1), Float.valueOf(r1), Float.valueOf(alpha), colors};
            if (PatchProxy.applyVoid(args, this, CurveCanvasCacheData.class, "32")) {
                return;
            }
        }
        Intrinsics.checkNotNullParameter(colors, "colors");
        JSONObject json = new JSONObject();
        json.put("x0", Float.valueOf(x0));
        json.put("y0", Float.valueOf(y0));
        json.put("r0", Float.valueOf(r0));
        json.put("x1", Float.valueOf(x1));
        json.put("y1", Float.valueOf(y1));
        json.put("r1", Float.valueOf(r1));
        json.put("alpha", Float.valueOf(alpha));
        // Each color's string form is followed by a comma, and the final comma is cut off. For
        // colors A and B, the string becomes "A,B," and then "A,B". With no colors the string
        // stays empty, so the colors key is left out.
        String joined = "";
        for (Color color : colors) {
            joined = joined + color + ",";
        }
        if (joined.length() > 0) {
            String trimmed = joined.substring(0, joined.length() - 1);
            Intrinsics.checkNotNullExpressionValue(trimmed, "substring(...)");
            json.put("colors", trimmed);
        }
        // Unlike the linear form, the radial gradient is recorded at once as its own command and
        // nothing is returned to the caller.
        commands.add(new DrawCommand("createRadialGradient", json.toString()));
    }

    @Override
    public void drawImage(@NotNull ImageRef imageRef, float dx, float dy) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && PatchProxy.applyVoidThreeRefs(imageRef, Float.valueOf(dx), Float.valueOf(dy), this, CurveCanvasCacheData.class, "39")) {
            return;
        }
        Intrinsics.checkNotNullParameter(imageRef, "image");
        // The image appears in the payload only through its cache key. All three drawImage
        // overloads share this command name and differ only in which coordinate keys they add.
        commands.add(new DrawCommand("drawImage", "\n            {\n                \"cacheKey\": \"" + imageRef.getCacheKey() + "\",\n                \"dx\": " + dx + ",\n                \"dy\": " + dy + "\n            }\n        "));
    }

    @Override
    public void fill() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "7")) {
            return;
        }
        // Appended after whatever path commands were recorded before it, so a replay meets them in
        // that same order; stroke works the same way.
        commands.add(new DrawCommand("fill", null, 2, null));
    }

    @Override
    public void fillStyle(@NotNull KCMPCanvasLinearGradient linearGradient) {
        if (PatchProxy.applyVoidOneRefs(linearGradient, this, CurveCanvasCacheData.class, "11")) {
            return;
        }
        Intrinsics.checkNotNullParameter(linearGradient, "linearGradient");
        // The gradient's string form is quoted under the same style key that the Color overload
        // uses, so a replay tells them apart by content alone.
        commands.add(new DrawCommand("fillStyle", "{\"style\": \"" + linearGradient + "\"}"));
    }

    @Override
    public void fillStyle(@NotNull Color color) {
        if (PatchProxy.applyVoidOneRefs(color, this, CurveCanvasCacheData.class, "10")) {
            return;
        }
        Intrinsics.checkNotNullParameter(color, "color");
        commands.add(new DrawCommand("fillStyle", "{\"style\": \"" + color + "\"}"));
    }

    @Override
    public void fillText(@NotNull String text, float x, float y) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && PatchProxy.applyVoidThreeRefs(text, Float.valueOf(x), Float.valueOf(y), this, CurveCanvasCacheData.class, "37")) {
            return;
        }
        Intrinsics.checkNotNullParameter(text, "text");
        // The text is placed between quotes exactly as given. The payload carries the template's
        // newlines and indentation, as in clearRect and drawImage.
        commands.add(new DrawCommand("fillText", "\n            {\n                \"text\": \"" + text + "\",\n                \"x\": " + x + ",\n                \"y\": " + y + "\n            }\n        "));
    }

    @Override
    public void font(float size, @NotNull String family) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && PatchProxy.applyVoidTwoRefs(Float.valueOf(size), family, this, CurveCanvasCacheData.class, "34")) {
            return;
        }
        Intrinsics.checkNotNullParameter(family, "family");
        // Delegates with NORMAL style and weight, so font(12, f) records the same command as
        // font(FontStyle.NORMAL, FontWeight.NORMAL, 12, f).
        font(FontStyle.NORMAL, FontWeight.NORMAL, size, family);
    }

    @Override
    public void lineCapButt() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "15")) {
            return;
        }
        lineCap("butt");
    }

    @Override
    public void lineCapRound() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "14")) {
            return;
        }
        lineCap("round");
    }

    @Override
    public void lineCapSquare() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "16")) {
            return;
        }
        lineCap("square");
    }

    @Override
    public void lineTo(float x, float y) {
        if (PatchProxy.applyVoidFloatFloat(CurveCanvasCacheData.class, "3", this, x, y)) {
            return;
        }
        // lineTo(3, 4) records {"x": 3.0, "y":4.0}, with floats printed by Java's default
        // float-to-string conversion; moveTo uses the same layout.
        commands.add(new DrawCommand("lineTo", "{\"x\": " + x + ", \"y\":" + y + "}"));
    }

    @Override
    public void lineWidth(float width) {
        if (PatchProxy.applyVoidFloat(CurveCanvasCacheData.class, "12", this, width)) {
            return;
        }
        // Any width is recorded as given, including zero or a negative value.
        commands.add(new DrawCommand("lineWidth", "{\"width\": " + width + "}"));
    }

    @Override
    public void measureText(@NotNull String value, @NotNull OneArgFunction<? super KCMPTextMetrics, Unit> callback) {
        if (PatchProxy.applyVoidTwoRefs(value, callback, this, CurveCanvasCacheData.class, "36")) {
            return;
        }
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Nothing is recorded for this call. The measurement is delegated to the wrapped context,
        // and the result arrives through the callback rather than through the command list.
        context.measureText(value, callback);
    }

    @Override
    public void moveTo(float x, float y) {
        if (PatchProxy.applyVoidFloatFloat(CurveCanvasCacheData.class, "2", this, x, y)) {
            return;
        }
        commands.add(new DrawCommand("moveTo", "{\"x\": " + x + ", \"y\":" + y + "}"));
    }

    @Override
    public void quadraticCurveTo(float cpx, float cpy, float x, float y) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && PatchProxy.applyVoidFourRefs(Float.valueOf(cpx), Float.valueOf(cpy), Float.valueOf(x), Float.valueOf(y), this, CurveCanvasCacheData.class, "18")) {
            return;
        }
        commands.add(new DrawCommand("quadraticCurveTo", "{\n            \"cpx\": " + cpx + ",\n            \"cpy\": " + cpy + ",\n            \"x\": " + x + ",\n            \"y\": " + y + "\n        }"));
    }

    @Override
    public void restore() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "22")) {
            return;
        }
        commands.add(new DrawCommand("restore", null, 2, null));
    }

    @Override
    public void rotate(float angle) {
        if (PatchProxy.applyVoidFloat(CurveCanvasCacheData.class, "28", this, angle)) {
            return;
        }
        // A zero angle is dropped. Negative zero also compares equal to 0.0f, so it is dropped
        // too.
        if (angle == 0.0f) {
            return;
        }
        commands.add(new DrawCommand("rotate", "{\"angle\": " + angle + "}"));
    }

    @Override
    public void save() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "20")) {
            return;
        }
        // save and restore are each recorded on their own; nothing here checks that they come in
        // matching pairs.
        commands.add(new DrawCommand("save", null, 2, null));
    }

    @Override
    public void saveLayer(float x, float y, float width, float height) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && PatchProxy.applyVoidFourRefs(Float.valueOf(x), Float.valueOf(y), Float.valueOf(width), Float.valueOf(height), this, CurveCanvasCacheData.class, "21")) {
            return;
        }
        // Unlike scale or translate, saveLayer is always recorded, even for a zero-sized
        // rectangle.
        commands.add(new DrawCommand("saveLayer", "{\n            \"x\": " + x + ",\n            \"y\": " + y + ",\n            \"width\": " + width + ",\n            \"height\": " + height + "\n        }"));
    }

    @Override
    public void scale(float x, float y) {
        if (PatchProxy.applyVoidFloatFloat(CurveCanvasCacheData.class, "27", this, x, y)) {
            return;
        }
        // Only the exact pair (1, 1) is skipped; scale(1, 2) is still recorded with both values.
        if (x == 1.0f && y == 1.0f) {
            return;
        }
        commands.add(new DrawCommand("scale", "{\"x\": " + x + ", \"y\":" + y + "}"));
    }

    @Override
    public void setLineDash(@NotNull List<Float> intervals) {
        String payload;
        if (PatchProxy.applyVoidOneRefs(intervals, this, CurveCanvasCacheData.class, "13")) {
            return;
        }
        Intrinsics.checkNotNullParameter(intervals, "intervals");
        // An empty list becomes an explicit null intervals value. Otherwise the floats are joined
        // with commas, so [4.0, 2.0] gives {"intervals": [4.0,2.0]}. The command name is lineDash.
        if (intervals.isEmpty()) {
            payload = "{\"intervals\": null}";
        } else {
            payload = "{\"intervals\": [" + CollectionsKt___CollectionsKt.joinToString$default(intervals, ",", null, null, 0, null, null, 62, null) + "]}";
        }
        commands.add(new DrawCommand("lineDash", payload));
    }

    @Override
    public void skew(float x, float y) {
        if (PatchProxy.applyVoidFloatFloat(CurveCanvasCacheData.class, "29", this, x, y)) {
            return;
        }
        // Skipped only when both factors are zero; skew(0, 0.5) is still recorded.
        if (x == 0.0f && y == 0.0f) {
            return;
        }
        commands.add(new DrawCommand("skew", "{\"x\": " + x + ", \"y\":" + y + "}"));
    }

    @Override
    public void stroke() {
        if (PatchProxy.applyVoid(this, CurveCanvasCacheData.class, "6")) {
            return;
        }
        commands.add(new DrawCommand("stroke", null, 2, null));
    }

    @Override
    public void strokeStyle(@NotNull KCMPCanvasLinearGradient linearGradient) {
        if (PatchProxy.applyVoidOneRefs(linearGradient, this, CurveCanvasCacheData.class, "9")) {
            return;
        }
        Intrinsics.checkNotNullParameter(linearGradient, "linearGradient");
        commands.add(new DrawCommand("strokeStyle", "{\"style\": \"" + linearGradient + "\"}"));
    }

    @Override
    public void strokeStyle(@NotNull Color color) {
        if (PatchProxy.applyVoidOneRefs(color, this, CurveCanvasCacheData.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(color, "color");
        commands.add(new DrawCommand("strokeStyle", "{\"style\": \"" + color + "\"}"));
    }

    @Override
    public void strokeText(@NotNull String text, float x, float y) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && PatchProxy.applyVoidThreeRefs(text, Float.valueOf(x), Float.valueOf(y), this,
                CurveCanvasCacheData.class, "38")) {
            return;
        }
        Intrinsics.checkNotNullParameter(text, "text");
        commands.add(new DrawCommand("strokeText", "\n            {\n                \"text\": \"" + text + "\",\n                \"x\": " + x + ",\n                \"y\": " + y + "\n            }\n        "));
    }

    @Override
    public void textAlign(@NotNull TextAlign textAlign) {
        if (PatchProxy.applyVoidOneRefs(textAlign, this, CurveCanvasCacheData.class, "33")) {
            return;
        }
        Intrinsics.checkNotNullParameter(textAlign, "textAlign");
        // The payload is the alignment's value itself, not a JSON object as in the other commands.
        commands.add(new DrawCommand("textAlign", textAlign.getValue()));
    }

    @Override
    public void transform(@NotNull float[] array) {
        if (PatchProxy.applyVoidOneRefs(array, this, CurveCanvasCacheData.class, "30")) {
            return;
        }
        Intrinsics.checkNotNullParameter(array, "array");
        // Arrays shorter than nine elements are ignored without any error, and from longer arrays
        // only the first nine entries are sent. An exact identity matrix is dropped as a no-op.
        if (array.length >= 9 && !isIdentity(array)) {
            JSONArray values = new JSONArray();
            for (int i = 0; i < 9; i++) {
                values.put(Float.valueOf(array[i]));
            }
            JSONObject json = new JSONObject();
            json.put("values", values);
            commands.add(new DrawCommand("transform", json.toString()));
        }
    }

    @Override
    public void translate(float x, float y) {
        if (PatchProxy.applyVoidFloatFloat(CurveCanvasCacheData.class, "26", this, x, y)) {
            return;
        }
        // Skipped only when both offsets are zero; translate(0, 5) is still recorded.
        if (x == 0.0f && y == 0.0f) {
            return;
        }
        commands.add(new DrawCommand("translate", "{\"x\": " + x + ", \"y\":" + y + "}"));
    }

    @Override
    public void font(@NotNull FontStyle fontStyle, @NotNull FontWeight fontWeight, float size,
            @NotNull String family) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && PatchProxy.applyVoidFourRefs(fontStyle, fontWeight, Float.valueOf(size), family, this,
                CurveCanvasCacheData.class, "35")) {
            return;
        }
        Intrinsics.checkNotNullParameter(fontStyle, "style");
        Intrinsics.checkNotNullParameter(fontWeight, "weight");
        Intrinsics.checkNotNullParameter(family, "family");
        JSONObject json = new JSONObject();
        json.put("style", fontStyle.getValue());
        json.put("weight", fontWeight.getValue());
        json.put("size", Float.valueOf(size));
        // An empty family leaves the family key out, so font(s, w, 14, "") records only style,
        // weight and size.
        if (family.length() > 0) {
            json.put("family", family);
        }
        commands.add(new DrawCommand("font", json.toString()));
    }

    @Override
    public void drawImage(@NotNull ImageRef imageRef, float dx, float dy, float dWidth, float dHeight) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && PatchProxy.applyVoid(new Object[]{imageRef, Float.valueOf(dx), Float.valueOf(dy), Float.valueOf(dWidth), Float.valueOf(dHeight)}, this, CurveCanvasCacheData.class, "40")) {
            return;
        }
        Intrinsics.checkNotNullParameter(imageRef, "image");
        // Adds the destination width and height to the keys of the two-coordinate form.
        commands.add(new DrawCommand("drawImage", "\n            {\n                \"cacheKey\": \"" + imageRef.getCacheKey() + "\",\n                \"dx\": " + dx + ",\n                \"dy\": " + dy + ",\n                \"dWidth\": " + dWidth + ",\n                \"dHeight\": " + dHeight + "\n            }\n        "));
    }

    @Override
    public void drawImage(@NotNull ImageRef imageRef, float sx, float sy, float sWidth, float sHeight, float dx, float dy, float dWidth, float dHeight) {
        if (PatchProxy.isSupport(CurveCanvasCacheData.class)
                && PatchProxy.applyVoid(new Object[]{imageRef, Float.valueOf(sx), Float.valueOf(sy), Float.valueOf(sWidth), Float.valueOf(sHeight), Float.valueOf(dx), Float.valueOf(dy), Float.valueOf(dWidth), Float.valueOf(dHeight)}, this, CurveCanvasCacheData.class, "41")) {
            return;
        }
        Intrinsics.checkNotNullParameter(imageRef, "image");
        // The source rectangle keys come first, then the destination rectangle, all under the same
        // drawImage command name.
        commands.add(new DrawCommand("drawImage", "\n            {\n                \"cacheKey\": \"" + imageRef.getCacheKey() + "\",\n                \"sx\": " + sx + ",\n                \"sy\": " + sy + ",\n                \"sWidth\": " + sWidth + ",\n                \"sHeight\": " + sHeight + ",\n                \"dx\": " + dx + ",\n                \"dy\": " + dy + ",\n                \"dWidth\": " + dWidth + ",\n                \"dHeight\": " + dHeight + "\n            }\n        "));
    }
}
