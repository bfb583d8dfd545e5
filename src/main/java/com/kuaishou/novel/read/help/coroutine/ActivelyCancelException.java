/*
 * A CancellationException subtype with no members of its own, which catch blocks can match by its
 * type.
 */
package com.kuaishou.novel.read.help.coroutine;

import java.util.concurrent.CancellationException;

public final class ActivelyCancelException extends CancellationException {
}
