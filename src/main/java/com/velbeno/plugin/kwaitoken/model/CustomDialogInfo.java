package com.velbeno.plugin.kwaitoken.model;

import java.io.Serializable;

/**
 * A token dialog of type "customDialog" (107): a dialog that the app draws itself from the token's data.
 */
public class CustomDialogInfo extends BaseDialogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

}
