/*
 * Empty marker interface with no methods; ParagraphListener extends it as a dispatch event type.
 */
package com.kuaishou.athena.reader_core.voice;

public interface DispatchEvent {
}
