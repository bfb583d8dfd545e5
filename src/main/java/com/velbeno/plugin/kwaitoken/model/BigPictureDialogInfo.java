package com.velbeno.plugin.kwaitoken.model;

import java.io.Serializable;

/**
 * A token dialog of type "bigPictureDialog" (101): one big picture with a title and an action button.
 */
public class BigPictureDialogInfo extends BaseDialogInfo implements Serializable {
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
    public String mActionButtonPicUrl;
    public String mBigPicUrl;
    public String mBigPicTargetUrl;
    public float mAspectRatio;
}
