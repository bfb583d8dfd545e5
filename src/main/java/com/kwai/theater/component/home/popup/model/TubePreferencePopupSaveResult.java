/*
 * Result type for saving a tube preference popup, adding nothing to BaseResultData.
 */
package com.kwai.theater.component.home.popup.model;

import com.kwai.theater.framework.core.response.model.BaseResultData;

public class TubePreferencePopupSaveResult extends BaseResultData {
}
