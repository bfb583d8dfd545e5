package com.kwai.theater.api.host.push;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

/**
 * What the home-screen widget shows (IHostPushService.buildWidgetRemoteViews): type 1 is the
 * welfare amount, type 2 (4 in dark theme) three drama covers with their clicks.
 */
@Keep
public class WidgetInfo {
    public int widgetType;
    public Integer amount;
    public String tubeName;
    public PendingIntent clickIntent;
    public PendingIntent leftClickIntent;
    public PendingIntent rightClickIntent;
    public Bitmap leftBitmap;
    public Bitmap middleBitmap;
    public Bitmap rightBitmap;

    public WidgetInfo setWidgetType(int widgetType) {
        this.widgetType = widgetType;
        return this;
    }

    public WidgetInfo setAmount(Integer amount) {
        this.amount = amount;
        return this;
    }

    public WidgetInfo setTubeName(String tubeName) {
        this.tubeName = tubeName;
        return this;
    }

    public WidgetInfo setClickIntent(PendingIntent clickIntent) {
        this.clickIntent = clickIntent;
        return this;
    }

    public WidgetInfo setLeftClickIntent(PendingIntent leftClickIntent) {
        this.leftClickIntent = leftClickIntent;
        return this;
    }

    public WidgetInfo setRightClickIntent(PendingIntent rightClickIntent) {
        this.rightClickIntent = rightClickIntent;
        return this;
    }

    public WidgetInfo setLeftBitmap(Bitmap leftBitmap) {
        this.leftBitmap = leftBitmap;
        return this;
    }

    public WidgetInfo setMiddleBitmap(Bitmap middleBitmap) {
        this.middleBitmap = middleBitmap;
        return this;
    }

    public WidgetInfo setRightBitmap(Bitmap rightBitmap) {
        this.rightBitmap = rightBitmap;
        return this;
    }
}
