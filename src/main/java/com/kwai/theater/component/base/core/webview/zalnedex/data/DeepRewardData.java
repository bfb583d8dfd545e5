package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;

/**
 * The deep reward state that the "registerDeepRewardListener" bridge sends to the page.
 */
public class DeepRewardData extends JsonModel {
}
