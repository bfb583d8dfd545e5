/*
 * Checks whether a string, after trimming, is a dotted IPv4 address.
 */
package com.kwai.video.waynelive.extend;

import android.text.TextUtils;

public class IpAddressUtils {

    /**
     * @param domain Need To Be Checked
     */
    public static boolean isIpAddress(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        domain = domain.trim();
        boolean isIpAddress = false;
        if (domain.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            String[] ips = domain.split("\\.");
            if (Integer.parseInt(ips[0]) <= 255) {
                if (Integer.parseInt(ips[1]) <= 255) {
                    if (Integer.parseInt(ips[2]) <= 255) {
                        if (Integer.parseInt(ips[3]) <= 255) {
                            isIpAddress = true;
                        }
                    }
                }
            }
        }
        return isIpAddress;
    }

}
