/*
 * Model-defined equality that CommonDiffCallBack uses for both its identity and its content
 * checks.
 */
package com.velbeno.utility.diff;

/**
 * {@link com.velbeno.utility.diff.CommonDiffCallBack} 需要对象实现该接口
 */
@Deprecated
public interface ContentEquals {

    boolean contentEquals(Object other);
}
