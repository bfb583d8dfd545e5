/*
 * Abstract WMCustomBaseAdapter subtype that adds no members of its own.
 */
package com.velrilio.sdk.release;

import com.velrilio.sdk.custom.WMCustomBaseAdapter;

public abstract class BannerAdapterHandle extends WMCustomBaseAdapter {
}
