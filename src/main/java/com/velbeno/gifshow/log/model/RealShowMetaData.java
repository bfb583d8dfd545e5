package com.velbeno.gifshow.log.model;

import com.kuaishou.log.realshow.nano.RealShowLogs;

/**
 * A real show to log (ILogManager.logRealShow): the page of feeds that were on screen.
 */
public class RealShowMetaData {
    public RealShowLogs.RealShowPage realShowPage;
}
