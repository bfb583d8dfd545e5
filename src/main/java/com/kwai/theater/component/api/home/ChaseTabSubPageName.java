/*
 * String constants for the sub-pages of the chase tab. @StringDef lets lint hold annotated String
 * values to these five names.
 */
package com.kwai.theater.component.api.home;

import androidx.annotation.StringDef;

@StringDef(value = {
        ChaseTabSubPageName.CHASE_TUBE,
        ChaseTabSubPageName.CHASE_NOVEL,
        ChaseTabSubPageName.CHASE_HISTORY,
        ChaseTabSubPageName.CHASE_NOVEL_COLLECT,
        ChaseTabSubPageName.CHASE_NOVEL_DOWNLOAD,
})
public @interface ChaseTabSubPageName {
    // Each value is spelled exactly like its constant name.
    String CHASE_TUBE = "CHASE_TUBE";
    String CHASE_NOVEL = "CHASE_NOVEL";
    String CHASE_HISTORY = "CHASE_HISTORY";
    String CHASE_NOVEL_COLLECT = "CHASE_NOVEL_COLLECT";
    String CHASE_NOVEL_DOWNLOAD = "CHASE_NOVEL_DOWNLOAD";

}
