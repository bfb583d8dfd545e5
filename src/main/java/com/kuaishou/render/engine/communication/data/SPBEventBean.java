package com.kuaishou.render.engine.communication.data;

import java.io.Serializable;

/**
 * One event of the page communication bus: its action, JSON data, and where it goes (a page, a
 * custom page, a fragment, or every subscriber when it is no page event).
 */
public class SPBEventBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String action;
    public String data;
    public String pageId;
    public String customPageId;
    public String fragmentId;
    public boolean isPageEvent;
    public boolean isSticky;
    public boolean isPostYodaEvent;
    public boolean ignoreKrn;
}
