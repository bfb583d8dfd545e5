/*
 * Helpers that strip the params strings from page and element packages and normalise a top-page
 * type with a leading underscore.
 */
package com.velbeno.gifshow.log.utils;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.utility.TextUtils;

public class PageInfoUtil {

    public static void deleteReferInfo(ClientEvent.UrlPackage urlPackage, ClientEvent.ElementPackage elementPackage,
                                       boolean isNeedDelete) {
        // When the flag is false, both packages are left unchanged. When it is true, any non-null
        // package has its params set to an empty string.
        if (!isNeedDelete) {
            return;
        }
        if (urlPackage != null) {
            urlPackage.params = "";
        }
        if (elementPackage != null) {
            elementPackage.params = "";
        }
    }

    public static String updateTopPage(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }

        // Adds the prefix only once, so "home" becomes "_home" and "_home" is returned unchanged.
        if (type.startsWith("_")) {
            return type;
        } else {
            return "_" + type;
        }
    }

}
