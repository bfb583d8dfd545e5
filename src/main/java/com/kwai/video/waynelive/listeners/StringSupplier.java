/*
 * Supplier that returns a String whenever asked, taking no input.
 */
package com.kwai.video.waynelive.listeners;

public interface StringSupplier {

  String getString();

}
