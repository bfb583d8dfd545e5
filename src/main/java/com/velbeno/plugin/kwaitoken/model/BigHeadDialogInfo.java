package com.velbeno.plugin.kwaitoken.model;

import java.io.Serializable;

/**
 * A token dialog of type "bigHeadDialog" (100): a big avatar, a title and an action button.
 */
public class BigHeadDialogInfo extends BaseDialogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mBackgroundUrl;
    public String mTitle;
    public String mSubTitle;
    public String mFooterText;
    public String mFooterTargetUrl;
    public String mIconUrl;
    public String mIconTargetUrl;
    public String mActionButtonText;
    public String mActionButtonTargetUrl;
}
