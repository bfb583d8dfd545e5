/*
 * Adds nothing to ChildProcessService; a separately declared privileged service, index 0.
 */
package com.kuaishou.webkit.process;

public class PrivilegedProcessService0 extends ChildProcessService {
}
