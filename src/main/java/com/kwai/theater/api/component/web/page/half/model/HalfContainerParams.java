/*
 * Holds the settings of a half-screen (bottom sheet) web container: sizes, gravity, drag and
 * dismiss switches, corner radius, scrim alpha, window animation and the query map. It can travel
 * between Android components as a Parcelable. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them. The height getters fall back to the full screen
 * height from ScreenUtils whenever no positive height is set.
 */
package com.kwai.theater.api.component.web.page.half.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.kwai.theater.api.component.web.page.half.ContainerBottomSheetBehavior;
import com.kwai.theater.utility.ScreenUtils;

import java.util.Map;

public class HalfContainerParams implements Parcelable {
    /**
     * Android requires this public CREATOR to rebuild instances; createFromParcel hands the Parcel
     * to the Parcel constructor below.
     */
    public static final Parcelable.Creator<HalfContainerParams> CREATOR = new Parcelable.Creator<HalfContainerParams>() {
        @Override
        public HalfContainerParams createFromParcel(Parcel in) {
            return new HalfContainerParams(in);
        }

        @Override
        public HalfContainerParams[] newArray(int size) {
            return new HalfContainerParams[size];
        }
    };
    public ContainerBottomSheetBehavior behavior;
    public int gravity;
    public int animationStyle;
    public float height;
    public float maxHeight;
    public float peekHeight;

    public boolean expandable = true;

    public boolean draggable;
    public boolean cancelable;
    public boolean dismissOnTouchOutside;



    public Map<String, String> extras;

    public boolean isDimmed;

    /**
     * Set from the page URL's query (see HalfContainerConstants) by the parser and completed by
     * HalfContainerController: the sheet's share of the display (1 or more is full screen), its
     * height in px, top corner radius, scrim alpha (below 0: not set), window animation (0 or
     * below: the default one), and the container's switches.
     */
    public float mHeightRatio;
    public boolean mFullScreen;
    public float mAbsoluteHeight;
    public float mContainerRadius;
    public float mMaskAlpha = -1f;
    public int mWindowAnim = -1;
    public boolean mEnableDragHalfToFull;
    public boolean mDisableClickOutsideDismiss;
    public boolean showStatusBar = true;
    public boolean isAdjustKeyBoard = true;
    public Map<String, String> queryParams;

    public HalfContainerParams() {
    }

    /**
     * The fallback for both height getters is the whole screen height, so a sheet with no size set
     * fills the screen.
     */
    public float getDefaultHeight(final Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /**
     * The sheet's height: the absolute height when one was worked out, else the default.
     */
    public float getHalfHeight(final Context context) {
        return mAbsoluteHeight > 0 ? mAbsoluteHeight : getDefaultHeight(context);
    }

    /**
     * Reads the plain height field, not mAbsoluteHeight; a zero or negative value falls back, so
     * height 0 on a 2400 px tall screen gives 2400.
     */
    public float getContainerHeight(final Context context) {
        return height > 0 ? height : getDefaultHeight(context);
    }


    /**
     * Behavior, extras, animationStyle, expandable and isDimmed are not written: they come back at
     * their field defaults, with expandable reset to true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.dismissOnTouchOutside ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.maxHeight);
        dest.writeFloat(this.height);
        dest.writeFloat(this.peekHeight);
        dest.writeInt(this.gravity);
        dest.writeByte(this.draggable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cancelable ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.mHeightRatio);
        dest.writeByte(this.mFullScreen ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.mAbsoluteHeight);
        dest.writeFloat(this.mContainerRadius);
        dest.writeFloat(this.mMaskAlpha);
        dest.writeInt(this.mWindowAnim);
        dest.writeByte(this.mEnableDragHalfToFull ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mDisableClickOutsideDismiss ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showStatusBar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdjustKeyBoard ? (byte) 1 : (byte) 0);
        dest.writeMap(this.queryParams);
    }

    /**
     * Mirrors writeToParcel field by field; a field added to one side but not the other shifts
     * every later read, e.g. the int gravity would be read from the bytes of a float.
     */
    public HalfContainerParams(final Parcel in) {
        this.dismissOnTouchOutside = in.readByte() != 0;
        this.maxHeight = in.readFloat();
        this.height = in.readFloat();
        this.peekHeight = in.readFloat();
        this.gravity = in.readInt();
        this.draggable = in.readByte() != 0;
        this.cancelable = in.readByte() != 0;
        this.mHeightRatio = in.readFloat();
        this.mFullScreen = in.readByte() != 0;
        this.mAbsoluteHeight = in.readFloat();
        this.mContainerRadius = in.readFloat();
        this.mMaskAlpha = in.readFloat();
        this.mWindowAnim = in.readInt();
        this.mEnableDragHalfToFull = in.readByte() != 0;
        this.mDisableClickOutsideDismiss = in.readByte() != 0;
        this.showStatusBar = in.readByte() != 0;
        this.isAdjustKeyBoard = in.readByte() != 0;
        // The map comes back as a HashMap, whatever Map type was written by writeMap.
        this.queryParams = in.readHashMap(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

}
