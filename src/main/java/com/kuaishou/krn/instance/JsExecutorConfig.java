package com.kuaishou.krn.instance;

/**
 * Which engine a React instance is made with (KrnExecutorFactory): the type asked for, whether
 * that type is forced (a lite engine is then made even when V8 could be had), and whether the
 * engine creates a snapshot.
 */
public class JsExecutorConfig {

    public final BaseJsExecutorType.Type mType;
    public final boolean mIsForceUsed;
    public boolean mIsCreateSnapshot;

    /** V8, not forced: what a page gets when it asks for no engine. */
    public JsExecutorConfig() {
        this(BaseJsExecutorType.Type.V8_JIT, false);
    }

    public JsExecutorConfig(BaseJsExecutorType.Type type, boolean isForceUsed) {
        mType = type;
        mIsForceUsed = isForceUsed;
    }
}
