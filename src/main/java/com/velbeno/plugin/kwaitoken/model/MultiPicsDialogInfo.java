package com.velbeno.plugin.kwaitoken.model;

import java.io.Serializable;
import java.util.List;

/**
 * A token dialog of type "multiPicsDialog" (102): several covers with a title and an action button.
 */
public class MultiPicsDialogInfo extends BaseDialogInfo implements Serializable {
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
    public List<String> mCoverUrls;
    public List<String> mCoverTargetUrls;
}
