/*
 * Holds the vocabulary of placement ad filters: item keys, bidding-type values and operator codes;
 * getStack returns groups of IWMFilterItem, with each inner list forming one group.
 */
package com.velrilio.sdk.core.api;

import java.util.ArrayList;
import java.util.List;

public interface IWMFilter {

    String NORMAL = "normal";
    String C2S = "c2s";
    String S2S = "s2s";

    String KEY_BIDDING_TYPE = "biddingType";
    String KEY_ADN_PLACEMENT_ID = "adnPlacementId";
    String KEY_ADN_PLACEMENT_RENDER_TYPE = "adnPlacementRenderType";
    String KEY_E_CPM = "eCpm";
    String KEY_CHANNEL_ID = "channelId";
    String KEY_ADN_PLACEMENT_SUB_TYPE = "adnPlacementSubType";

    int OP_IN = 0x02;
    int OP_EQUAL = 0x01;
    int OP_GTE = 0x04;
    int OP_LTE = 0x05;
    int OP_GT = 0x06;
    int OP_LT = 0x07;

    String getPlacementID();

    ArrayList<List<IWMFilterItem>> getStack();
}
