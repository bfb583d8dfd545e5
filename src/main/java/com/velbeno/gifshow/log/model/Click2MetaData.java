package com.velbeno.gifshow.log.model;

import com.kuaishou.log.realshow.nano.ClickLogs;

/**
 * A click to log (ILogManager.logClick2): the click log of the feeds that were clicked.
 */
public class Click2MetaData {
    public ClickLogs.ClickLog clickLog;
}
