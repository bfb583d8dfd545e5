/*
 * Builds and shows list bubbles whose outer layout is chosen by position: left, top, right or
 * bottom. Builder.applyStyle and Companion.applyStyle read a StyleConfig for a style resource and
 * resolve a position, falling back to LEFT. They then fill in list defaults and install a view
 * callback that inflates the layout given by Companion.getBubbleLayoutRes. Companion.applyStyle
 * also shows the popup. showBubble and Builder.setLayoutRes skip styling and only make sure an
 * adapter exists. Each non-constructor method first asks PatchProxy and returns its value whenever
 * that value differs from the PatchProxyResult.class sentinel.
 */
package com.kwai.theater.framework.popup.bubble;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.kwai.theater.framework.popup.bubble.adapter.BubbleSimpleAdapter;
import com.kwai.theater.framework.popup.bubble.adjust.CustomerAdjustStyle;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.decoration.HorizontalItemDecoration;
import com.kwai.theater.framework.popup.common.id.DIALOG_FT;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class BubbleList extends Bubble {
    /**
     * Only instance of Companion; its constructor is private, so no other instance can be created
     * outside this class.
     */
    @NotNull
    public static final Companion companion = new Companion();

    /**
     * Outer bubble layouts for the four positions. They are read only by getBubbleLayoutRes, and
     * the list item layout is set separately on the builder.
     */
    @LayoutRes
    private static int mLeftLayoutRes = R.layout.bubble_layout_list_left;

    @LayoutRes
    private static int mTopLayoutRes = R.layout.bubble_layout_list_top;

    @LayoutRes
    private static int mRightLayoutRes = R.layout.bubble_layout_list_right;

    @LayoutRes
    private static int mBottomLayoutRes = R.layout.bubble_layout_list_bottom;

    @API(level = APIAccessLevel.PUBLIC)
    public static class Builder extends KwaiBubbleBuilder {
        public Builder(@NotNull Activity activity, @NotNull DIALOG_FT ft, @NotNull DIALOG_TYPE type, @NotNull String popupId) {
            super(activity, type, popupId);
        }

        /**
         * Callback body used by Builder.applyStyle: inflates the layout for the position resolved
         * there.
         */
        private static final View createStyledView(BubbleInterface.Position position, Popup popup, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            // The argument array is allocated only when isSupport2 reports that a replacement may
            // exist. A non-sentinel result is used as the view instead.
            if (PatchProxy.isSupport2(Builder.class, "3")) {
                Object apply = PatchProxy.apply(new Object[]{position, popup, inflater, container, bundle}, null, Builder.class, "3");
                if (apply != PatchProxyResult.class) {
                    return (View) apply;
                }
            }
            // With attachToRoot false, the container only supplies layout params, and the view
            // comes back unattached.
            View inflate = inflater.inflate(BubbleList.companion.getBubbleLayoutRes(position), container, false);
            // Reached only on the normal path, after inflation.
            PatchProxy.onMethodExit(Builder.class, "3");
            return inflate;
        }

        /**
         * Configures the builder without showing it. Example: if getStyleConfig returns null,
         * position becomes LEFT, CustomerAdjustStyle receives null, and the callback later
         * inflates bubble_layout_list_left.
         */
        @Override
        @NotNull
        public Builder applyStyle(int styleRes) {
            Object applyInt = PatchProxy.applyInt(Builder.class, "1", this, styleRes);
            if (applyInt != PatchProxyResult.class) {
                return (Builder) applyInt;
            }
            StyleConfig styleConfig = StyleConfig.companion.getStyleConfig(this, styleRes);
            BubbleInterface.Position position = null;
            if (styleConfig != null) {
                position = styleConfig.getPosition();
            }
            // A missing config and a config without a position both end up as LEFT.
            if (position == null) {
                position = BubbleInterface.Position.LEFT;
            }
            // The item layout is filled only while it is still 0, so a layout set earlier is kept.
            if (this.mListItemLayout == 0) {
                setListItemLayout(R.layout.bubble_list_item_view);
            }
            // The default HorizontalItemDecoration is added only when orientation is 0 and no
            // decorations list exists yet, so decorations added by the caller are not mixed with
            // it.
            if (this.mListOrientation == 0 && this.mItemDecorations == null) {
                addItemDecoration(new HorizontalItemDecoration());
            }
            // An adapter set earlier is reused; otherwise a BubbleSimpleAdapter built from this
            // builder is installed.
            RecyclerView.Adapter adapter = this.mAdapter;
            if (adapter == null) {
                adapter = new BubbleSimpleAdapter(this);
            }
            setAdapter(adapter);
            setPosition(position);
            // The adjust style carries the looked-up config, which may be null.
            addAdjustStyles(0, new CustomerAdjustStyle(styleConfig));
            // position is reassigned above, so the lambda cannot capture it directly; this final
            // copy holds the resolved value, fallback included.
            final BubbleInterface.Position viewPosition = position;
            setOnViewStateCallback((popup, inflater, container, bundle) -> createStyledView(viewPosition, popup, inflater, container, bundle));
            return this;
        }

        /**
         * The layout is stored through the superclass first. An adapter is then ensured, so a
         * builder configured only this way still has one.
         */
        @Override
        @NotNull
        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            Object applyInt = PatchProxy.applyInt(Builder.class, "2", this, layoutRes);
            if (applyInt != PatchProxyResult.class) {
                return (Builder) applyInt;
            }
            super.setLayoutRes(layoutRes);
            if (this.mAdapter == null) {
                setAdapter(new BubbleSimpleAdapter(this));
            }
            return this;
        }
    }

    /**
     * Holds the static helpers. applyStyle and showBubble both end by calling show() on the
     * builder, while getBubbleLayoutRes is a pure lookup.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Callback body for Companion.applyStyle; it inflates the same way as
         * Builder.createStyledView.
         */
        private static final View createPositionView(BubbleInterface.Position position, Popup popup, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            if (PatchProxy.isSupport2(Companion.class, "4")) {
                Object apply = PatchProxy.apply(new Object[]{position, popup, inflater, container, bundle}, null, Companion.class, "4");
                if (apply != PatchProxyResult.class) {
                    return (View) apply;
                }
            }
            View inflate = inflater.inflate(BubbleList.companion.getBubbleLayoutRes(position), container, false);
            PatchProxy.onMethodExit(Companion.class, "4");
            return inflate;
        }

        /**
         * Callback body for showBubble: inflates the caller's layout rather than one derived from
         * a position. layoutRes is boxed only when the argument array is built.
         */
        private static final View createBubbleView(int layoutRes, Popup popup, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            if (PatchProxy.isSupport2(Companion.class, "5")) {
                Object apply = PatchProxy.apply(new Object[]{Integer.valueOf(layoutRes), popup, inflater, container, bundle}, null, Companion.class, "5");
                if (apply != PatchProxyResult.class) {
                    return (View) apply;
                }
            }
            View inflate = inflater.inflate(layoutRes, container, false);
            PatchProxy.onMethodExit(Companion.class, "5");
            return inflate;
        }

        /**
         * Runs the same steps as Builder.applyStyle on the given builder, then shows it.
         */
        @NotNull
        public final Bubble applyStyle(@StyleRes int styleRes, @NotNull Builder builder) {
            Object applyIntObject = PatchProxy.applyIntObject(Companion.class, "2", this, styleRes, builder);
            if (applyIntObject != PatchProxyResult.class) {
                return (Bubble) applyIntObject;
            }
            StyleConfig styleConfig = StyleConfig.companion.getStyleConfig(builder, styleRes);
            BubbleInterface.Position position = null;
            if (styleConfig != null) {
                position = styleConfig.getPosition();
            }
            if (position == null) {
                position = BubbleInterface.Position.LEFT;
            }
            if (builder.mListItemLayout == 0) {
                builder.setListItemLayout(R.layout.bubble_list_item_view);
            }
            if (builder.mListOrientation == 0 && builder.mItemDecorations == null) {
                builder.addItemDecoration(new HorizontalItemDecoration());
            }
            RecyclerView.Adapter adapter = builder.mAdapter;
            if (adapter == null) {
                adapter = new BubbleSimpleAdapter(builder);
            }
            final BubbleInterface.Position viewPosition = position;
            // The adapter, position, adjust style and view callback are all set before show()
            // runs, and the shown popup is returned cast to Bubble.
            Popup show = builder.setAdapter(adapter).setPosition(position).addAdjustStyles(0, new CustomerAdjustStyle(styleConfig)).setOnViewStateCallback((popup, inflater, container, bundle) -> createPositionView(viewPosition, popup, inflater, container, bundle)).show();
            return (Bubble) show;
        }

        /**
         * Maps each position to its layout field; for example, TOP gives bubble_layout_list_top.
         * Any other constant throws NoWhenBranchMatchedException, and a null position throws
         * NullPointerException at the switch.
         */
        public final int getBubbleLayoutRes(@NotNull BubbleInterface.Position position) {
            Object applyOneRefs = PatchProxy.applyOneRefs(position, this, Companion.class, "1");
            if (applyOneRefs != PatchProxyResult.class) {
                return ((Number) applyOneRefs).intValue();
            }
            switch (position) {
                case LEFT:
                    return BubbleList.mLeftLayoutRes;
                case TOP:
                    return BubbleList.mTopLayoutRes;
                case RIGHT:
                    return BubbleList.mRightLayoutRes;
                case BOTTOM:
                    return BubbleList.mBottomLayoutRes;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * Shows with an explicit layout. StyleConfig, the position fallback and the item layout
         * and decoration defaults are all skipped, and only a missing adapter is filled in.
         */
        @NotNull
        public final Bubble showBubble(@NotNull Builder builder, @LayoutRes int layoutRes) {
            Object applyObjectInt = PatchProxy.applyObjectInt(Companion.class, "3", this, builder, layoutRes);
            if (applyObjectInt != PatchProxyResult.class) {
                return (Bubble) applyObjectInt;
            }
            if (builder.mAdapter == null) {
                builder.setAdapter(new BubbleSimpleAdapter(builder));
            }
            Popup show = builder.setOnViewStateCallback((popup, inflater, container, bundle) -> createBubbleView(layoutRes, popup, inflater, container, bundle)).show();
            return (Bubble) show;
        }
    }

    public BubbleList(@NotNull Builder builder) {
        super(builder);
    }
}
