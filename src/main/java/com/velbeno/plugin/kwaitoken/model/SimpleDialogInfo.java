package com.velbeno.plugin.kwaitoken.model;

import java.io.Serializable;

/**
 * A token dialog of type "simpleDialog" (104): a title and a picture (also the layout of any type the SDK does not know).
 */
public class SimpleDialogInfo extends BaseDialogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mBackgroundUrl;
    public String mTitle;
    public String mFooterText;
    public String mFooterTargetUrl;
    public String mBigPicUrl;
    public String mDialogKwaiUrl;
}
