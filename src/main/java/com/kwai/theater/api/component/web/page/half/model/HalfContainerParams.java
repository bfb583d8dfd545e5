package com.kwai.theater.api.component.web.page.half.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.kwai.theater.api.component.web.page.half.ContainerBottomSheetBehavior;
import com.kwai.theater.api.core.util.ScreenUtils;

import java.util.Map;

/**
 * Parcelable carrier for half-screen container settings; only some fields survive a parcel round
 * trip.
 */
public class HalfContainerParams implements Parcelable {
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

    public HalfContainerParams() {
    }

    /**
     * Full screen height, used whenever no positive height was given.
     */
    public float getDefaultHeight(final Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /**
     * Any height of zero or below means "use the default", so a 2400 px screen with height 0 gives
     * 2400.
     */
    public float getContainerHeight(final Context context) {
        return height > 0 ? height : getDefaultHeight(context);
    }


    /**
     * Only these seven fields are written. Behavior, extras, animationStyle, expandable and
     * isDimmed come back at their field defaults, with expandable reset to true.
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
    }

    /**
     * Reads must follow exactly the order writeToParcel uses, or every later value shifts.
     */
    public HalfContainerParams(final Parcel in) {
        this.dismissOnTouchOutside = in.readByte() != 0;
        this.maxHeight = in.readFloat();
        this.height = in.readFloat();
        this.peekHeight = in.readFloat();
        this.gravity = in.readInt();
        this.draggable = in.readByte() != 0;
        this.cancelable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
