/*
 * Declares an empty class with no fields or methods.
 */
package com.kwai.video.wayne.player.config.module;

public class PlaceholderModule {

}
