/*
 * Keeps an API name string as a globally shared setting.
 */
package com.kwai.theater.api.component.login;

public class PlayletApiConfig {

    /**
     * Not final, so any code can reassign it for every reader.
     */
    public static String apiName = "playlet.api";
}
