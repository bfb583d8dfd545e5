// Stand-in for the Sigmob ad SDK (see com.sigmob.windad.WindAds): an ad's meta data, of which the app reads none.
package com.sigmob.sdk.base.models;

public class WindAdMetaData {
}
