package com.kwai.theater.component.reward.reward.extrareward;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

/**
 * Written for {@link com.kwai.theater.framework.core.json.holder.ExtraDialogParamsHolder}, which
 * reads and writes its {@link ExtraDialogParams}: the extra-reward dialog's event sent to the
 * page. Only the model the holder names stands here.
 */
public class RegisterExtraDialogListener {

    @KsJson
    public static class ExtraDialogParams extends BaseJsonParse {
        public String dialogEvent;
    }
}
