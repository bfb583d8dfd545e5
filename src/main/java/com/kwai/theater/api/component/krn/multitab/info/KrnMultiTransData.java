package com.kwai.theater.api.component.krn.multitab.info;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Gson-mapped data that a page sends to its multi-tab container (KrnMultiTabBridge.updateMultiTabData):
 * the tabs, the selected index, the header's pull and size limits (in dp) and the pager's look.
 */
public class KrnMultiTransData {

    /** The pager under the header: margins and radii in dp, colors as ints. */
    public static class KrnMultiTabPagerConfig {
        @SerializedName("disableScroll")
        public boolean disableScroll;
        @SerializedName("leftMargin")
        public double leftMargin;
        @SerializedName("rightMargin")
        public double rightMargin;
        @SerializedName("topMargin")
        public double topMargin;
        @SerializedName("bottomMargin")
        public double bottomMargin;
        @SerializedName("backgroundColor")
        public int backgroundColor;
        @SerializedName("darkModeBackgroundColor")
        public int darkModeBackgroundColor;
        @SerializedName("borderRadius")
        public double borderRadius;
        @SerializedName("borderTopLeftRadius")
        public double borderTopLeftRadius;
        @SerializedName("borderTopRightRadius")
        public double borderTopRightRadius;
        @SerializedName("borderBottomLeftRadius")
        public double borderBottomLeftRadius;
        @SerializedName("borderBottomRightRadius")
        public double borderBottomRightRadius;
    }

    /**
     * The tabs, one map each: its id ("tabId"), title ("title"), the component that renders it
     * ("componentName", else the container's) and its launch options ("params").
     */
    @SerializedName("dataList")
    public List<Map<String, Object>> dataList;
    @SerializedName("index")
    public int index;
    @SerializedName("useTabBarNativeDriver")
    public boolean useTabBarNativeDriver;
    @SerializedName("pagerConfig")
    public KrnMultiTabPagerConfig pageConfig;
    @SerializedName("enableDynamicView")
    public boolean enableDynamicView;
    @SerializedName("pullRefreshType")
    public int pullRefreshType;
    @SerializedName("minHeight")
    public double minHeight;
    @SerializedName("reboundMaxHeight")
    public double reboundMaxHeight;
    @SerializedName("maxContentWidth")
    public double maxContentWidth;
    @SerializedName("backgroundColor")
    public int backgroundColor;
}
