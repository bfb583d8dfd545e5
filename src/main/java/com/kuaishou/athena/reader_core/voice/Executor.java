/*
 * Empty marker interface that declares no methods, so it serves only as a type.
 */
package com.kuaishou.athena.reader_core.voice;

public interface Executor{
}
