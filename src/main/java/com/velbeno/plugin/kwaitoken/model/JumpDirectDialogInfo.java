package com.velbeno.plugin.kwaitoken.model;

import java.io.Serializable;

/**
 * A token dialog of type "jumpDirectDialog" (105): no dialog: the token opens its link at once.
 */
public class JumpDirectDialogInfo extends BaseDialogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mDialogKwaiUrl;
}
