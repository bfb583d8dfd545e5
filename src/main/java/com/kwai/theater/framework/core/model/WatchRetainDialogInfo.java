/*
 * Title and abandon text of a reward's retain dialog, written by TubeRewardInfo.setDialogTitle and
 * setAbandonText.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class WatchRetainDialogInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -7821801996876239744L;
    public String abandonText;
    public String dialogTitle;
}
