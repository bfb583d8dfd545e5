/*
 * Texts and counters for a reward's watch-another dialog. TubeRewardInfo's setPlayAgainText,
 * setPlayAgainDoneText and setPlayAgainButtonText write its three strings, while the flag starts
 * false and both counts start at 0.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class WatchAnotherDialogInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -2704611996561432577L;
    public boolean needShowOnceAgainDialog;
    public int nextRewardAmount;
    public String playAgainButtonText;
    public String playAgainDoneText;
    public String playAgainText;
    public int showOnceAgainDialogCount;
}
