package com.kuaishou.krn.instance;

/**
 * The engine an executor config asks for (JsExecutorConfig): V8 with its JIT, or the lite V8
 * without it, which KRN starts with until the V8 library is ready.
 */
public class BaseJsExecutorType {

    public enum Type {
        V8_JIT,
        V8_LITE
    }
}
