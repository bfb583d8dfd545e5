package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

/**
 * The reward ad that a treasure box's button asks for: its link url carries this as Base64 JSON
 * ({@code TreasureBoxPopupDialog}), the ad slot to load and, when not 0, the item source the
 * reward page is opened with. Read and written by {@code RewardAdInfoHolder}.
 */
@KsJson
public class RewardAdInfo extends JsonModel {
    public long posId;
    public int itemSource;
}
