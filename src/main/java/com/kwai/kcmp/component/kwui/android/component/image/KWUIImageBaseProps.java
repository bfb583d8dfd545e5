/*
 * Abstract property holder for an image component that extends KWUIBaseProps and declares a getter
 * and setter pair per image property for subclasses to back with storage. Every property except
 * fade is nullable, so null stands for not set, while fade is a plain boolean with no unset state.
 */
package com.kwai.kcmp.component.kwui.android.component.image;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *  存放 image 属性的基类
 */
public abstract class KWUIImageBaseProps extends KWUIBaseProps {

    public KWUIImageBaseProps(@NotNull Context context) {
        super(context);
    }

    @Nullable
    public abstract String getSrc();

    public abstract void setSrc(@Nullable String src);

    @Nullable
    public abstract Resize getResize();

    public abstract void setResize(@Nullable Resize resize);

    @Nullable
    public abstract String getPlaceholder();

    public abstract void setPlaceholder(@Nullable String placeholder);

    /**
     * The getter returns Map<String, Object> while the setter accepts Map<String, ? extends
     * Object>, leaving the subclass to decide how it holds the incoming map.
     */
    @Nullable
    public abstract Map<String, Object> getCapInsets();

    public abstract void setCapInsets(@Nullable Map<String, ? extends Object> capInsets);

    @Nullable
    public abstract String getTintColor();

    public abstract void setTintColor(@Nullable String tintColor);

    @Nullable
    public abstract String getBizType();

    public abstract void setBizType(@Nullable String bizType);

    /**
     * Boxed so null can mean absent, distinct from a radius of 0.
     */
    @Nullable
    public abstract Float getBlurRadius();

    public abstract void setBlurRadius(@Nullable Float blurRadius);

    @Nullable
    public abstract Map<String, Object> getCdnResizeMode();

    public abstract void setCdnResizeMode(@Nullable Map<String, ? extends Object> cdnResizeMode);

    /**
     * Three states: true, false, or null when unset.
     */
    @Nullable
    public abstract Boolean getProgressive();

    public abstract void setProgressive(@Nullable Boolean progressive);

    public abstract boolean getFade();

    public abstract void setFade(boolean fade);
}
