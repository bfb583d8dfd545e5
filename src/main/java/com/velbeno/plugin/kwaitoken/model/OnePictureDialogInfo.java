package com.velbeno.plugin.kwaitoken.model;

import java.io.Serializable;

/**
 * A token dialog of type "onePictureDialog" (106): one picture that opens its link.
 */
public class OnePictureDialogInfo extends BaseDialogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mBackgroundUrl;
    public String mBigPicUrl;
    public String mBigPicTargetUrl;
}
